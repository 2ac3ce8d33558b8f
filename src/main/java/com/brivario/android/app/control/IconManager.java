/*
 * Builds a map from drawable name to id by loading the given package's R$drawable class through
 * reflection and reading each public static int field. Every call adds to the same map, so a
 * second package overwrites equal names.
 */
package com.brivario.android.app.control;

import android.content.Context;

import com.brivario.android.model.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 图标资源管理：保存应用R类中drawable的名称和ID
 */
public class IconManager {

	private static final String TAG = "IconManager";
	private static IconManager instance = null;
	private final Map<String, Integer> iconsResId = new HashMap<String, Integer>();

	public static synchronized IconManager newInstance() {
		if (instance == null) {
			instance = new IconManager();
		}
		return instance;
	}

	public synchronized void fetchIconsResId(Context context, String packageName) {
		try {
			Class<?> drawable = Class.forName(packageName + ".R$drawable", true,
					context.getClassLoader());
			for (Field field : drawable.getFields()) {
				iconsResId.put(field.getName(), field.getInt(null));
			}
		} catch (ClassNotFoundException | IllegalAccessException e) {
			Log.e(TAG, "fetchIconsResId " + packageName + ": " + e);
		}
		// The count is logged even after a failure, so a package without R$drawable reports
		// whatever the map already held.
		Log.e(TAG, "fetchIconsResId " + packageName + ": " + iconsResId.size() + " icons");
	}
}
