/*
 * Stand-in for the navigation engine SDK (com.mapabc.naviapi), which no registry serves.
 * Written from the app's call sites; it lets the app's code run and logs under the tag "naviapi".
 */
package com.mapabc.naviapi.utils;

import android.content.Context;
import android.os.Environment;

import com.mapabc.naviapi.map.MapOptions;
import com.mapabc.naviapi.route.GPSExOptions;
import com.mapabc.naviapi.route.RouteOptions;
import com.mapabc.naviapi.search.SearchOption;
import com.mapabc.naviapi.traffic.TrafficOption;
import com.mapabc.naviapi.tts.TTSOptions;

import java.io.File;

/** Lays the engine's data paths out under the data folder, &lt;external storage&gt;/brivario/. */
public class SysParameterManager {

	private static String mSearchPath;
	private static String mRoutePath;
	private static String mTrafficPath;
	public static String mCargoPath;
	public static String mfavoritePath;

	public static void getCMapOption(MapOptions options, Context context) {
		String dataPath = new File(Environment.getExternalStorageDirectory(), "brivario").getPath();
		mSearchPath = dataPath + "/search";
		mRoutePath = dataPath + "/route";
		mTrafficPath = dataPath + "/traffic";
		mCargoPath = dataPath + "/cargo";
		mfavoritePath = dataPath + "/favorite";
		options.mapDataPath = dataPath + "/map";
	}

	public static void getSearchOpt(SearchOption option) {
		option.strADPath = mSearchPath;
		option.strDataPath = mSearchPath + "/poi";
		option.strTypePath = mSearchPath + "/type";
	}

	public static void getRouteOpt(RouteOptions options) {
		options.routeDataPath = mRoutePath;
		options.crossImgPath = mRoutePath + "/cross";
	}

	public static void getCGPSExOptions(GPSExOptions options) {
	}

	public static void getTrafficOpt(TrafficOption option) {
		option.dataPath = mTrafficPath;
	}

	public static void getTTSOptions(TTSOptions options) {
	}
}
