/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi;

public class TraceAPI {

	private static final TraceAPI INSTANCE = new TraceAPI();

	public static TraceAPI getInstance() {
		return INSTANCE;
	}

	/** 1 when the folder exists, else 0. */
	public int init(String path) {
		return Engines.open("TraceAPI.init", path) ? 1 : 0;
	}
}
