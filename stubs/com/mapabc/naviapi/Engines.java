/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi;

import android.util.Log;

import java.io.File;

/** What the stand-in's engines share: the log of what they were given, and their data folders. */
class Engines {

	static final String TAG = "naviapi";

	static void log(String msg) {
		Log.i(TAG, msg);
	}

	/** An engine comes up when its data folder exists. */
	static boolean open(String call, String path) {
		boolean ok = path != null && new File(path).exists();
		log(call + " " + path + ": " + ok);
		return ok;
	}
}
