/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi;

import android.content.Context;

import com.mapabc.naviapi.map.MapOptions;

public class MapEngineManager {

	public MapEngineManager(Context context) {
	}

	public boolean initMapEngine(MapOptions options) {
		return Engines.open("initMapEngine " + options.screenWidth + "x"
				+ options.screenHeight, options.mapDataPath);
	}

	public static void release() {
		Engines.log("MapEngineManager.release");
	}
}
