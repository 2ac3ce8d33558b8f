/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi;

/** The start-up results of the engine's modules. */
public class InitConfigs {

	public static boolean isMapOK = false;
	public static boolean isSearchOK = false;
	public static boolean isTMCOK = false;
	public static boolean isRouteOK = false;
	public static boolean isGpsOk = false;

	public static void reset() {
		isMapOK = false;
		isSearchOK = false;
		isTMCOK = false;
		isRouteOK = false;
		isGpsOk = false;
	}
}
