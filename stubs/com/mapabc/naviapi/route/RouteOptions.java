/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi.route;

public class RouteOptions {
	public String routeDataPath;
	public String crossImgPath;
	public String httpCrossImgPath;
}
