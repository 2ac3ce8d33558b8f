/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi.type;

public class NSPoint {
	public int x;
	public int y;

	public NSPoint() {
	}

	public NSPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
