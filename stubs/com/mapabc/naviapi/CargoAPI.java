/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi;

public class CargoAPI {

	private static final CargoAPI INSTANCE = new CargoAPI();

	public static CargoAPI getInstance() {
		return INSTANCE;
	}

	/** 1 when the folder exists, else 0. */
	public int init(String path) {
		return Engines.open("CargoAPI.init", path) ? 1 : 0;
	}
}
