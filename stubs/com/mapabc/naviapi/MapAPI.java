/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi;

import com.mapabc.naviapi.type.NSPoint;

public class MapAPI {

	private static final MapAPI INSTANCE = new MapAPI();

	public static MapAPI getInstance() {
		return INSTANCE;
	}

	public void setMapCenter(NSPoint point) {
		Engines.log("setMapCenter x=" + point.x + " y=" + point.y);
	}
}
