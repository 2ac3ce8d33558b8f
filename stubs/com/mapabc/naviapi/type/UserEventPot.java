/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi.type;

/** A user eye: a point where the driver is warned, with its type and limit speed. */
public class UserEventPot {
	public int id;
	public int type;
	public int longitude;
	public int latitude;
	public int limitSpeed;
}
