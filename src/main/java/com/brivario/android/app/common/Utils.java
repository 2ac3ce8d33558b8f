/*
 * Small helpers for resource strings and screen size, plus one static screen-bright wake lock
 * shared by the whole process.
 */
package com.brivario.android.app.common;

import android.content.Context;
import android.os.PowerManager;

/**
 * 通用工具
 */
public class Utils {

	private static PowerManager.WakeLock wakeLock = null;

	public static String getValue(Context context, int resId) {
		return context.getString(resId);
	}

	public static int getCurScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getCurScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 导航时保持屏幕常亮 */
	@SuppressWarnings("deprecation")
	public static void acquireWakeLock(Context context) {
		// A new lock is taken only when none is held, so repeated calls from later launches leave
		// a single lock to release.
		if (wakeLock == null || !wakeLock.isHeld()) {
			PowerManager pm = (PowerManager) context.getApplicationContext()
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "brivario:navi");
			wakeLock.acquire();
		}
	}

	public static void releaseWakeLock() {
		// Does nothing when no lock is held, so it may be called repeatedly or before any acquire.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
