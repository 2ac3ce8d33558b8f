/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi;

import com.mapabc.naviapi.traffic.TrafficOption;

public class TrafficAPI {

	private static final TrafficAPI INSTANCE = new TrafficAPI();

	public static TrafficAPI getInstance() {
		return INSTANCE;
	}

	public boolean init(TrafficOption option) {
		return Engines.open("TrafficAPI.init", option.dataPath);
	}
}
