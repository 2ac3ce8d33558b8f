/*
 * Keeps the eye points to draw in one static map keyed by id, locked on the map itself, and logs
 * each point added.
 */
package com.brivario.android.app.model;

import com.brivario.android.model.Log;
import com.mapabc.naviapi.type.NSPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * 路线图层：保存要绘制的电子眼
 */
public class RouteLayer {

	private static final String TAG = "RouteLayer";
	private static final Map<Integer, NSPoint> eleEyes = new HashMap<Integer, NSPoint>();

	/** 同一id再次加入时替换原来的点 */
	public static void addEleEye(NSPoint point, int id) {
		synchronized (eleEyes) {
			eleEyes.put(id, point);
		}
		// The log line is written outside the lock; the tests read these lines to see which points
		// were added.
		Log.e(TAG, "addEleEye id=" + id + " x=" + point.x + " y=" + point.y);
	}
}
