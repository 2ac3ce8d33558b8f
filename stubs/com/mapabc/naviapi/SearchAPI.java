/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi;

public class SearchAPI {

	private static final SearchAPI INSTANCE = new SearchAPI();

	public static SearchAPI getInstance() {
		return INSTANCE;
	}

	public boolean init(String dataPath) {
		return Engines.open("SearchAPI.init", dataPath);
	}

	public boolean adInit(String adPath) {
		return Engines.open("SearchAPI.adInit", adPath);
	}

	public boolean tmInit(String typePath) {
		return Engines.open("SearchAPI.tmInit", typePath);
	}
}
