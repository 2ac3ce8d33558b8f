/*
 * Reads and writes the navigation settings in one private SharedPreferences file, each under its
 * own key. The getters supply defaults when a key is absent. initSystem writes those defaults
 * once, on the first start, so later starts keep whatever the user saved.
 * systemStart_SetScreenBrightness copies a saved brightness into the system setting.
 */
package com.brivario.android.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.brivario.android.activity.R;

/**
 * 系统设置，保存在应用的SharedPreferences中
 */
public class SettingSysUtils {

	public static final String PREFS_NAME = "navi_settings";
	public static final String KEY_ADCODE = "adcode";
	public static final String KEY_VEHICLE_X = "vehicle_x";
	public static final String KEY_VEHICLE_Y = "vehicle_y";
	public static final String KEY_ROUTE_MODE = "route_mode";
	public static final String KEY_TTS_OPEN = "tts_open";
	public static final String KEY_SCREEN_BRIGHTNESS = "screen_brightness";
	public static final String KEY_FIRST_START = "first_start";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 当前行政区编码，默认为search_default_citycode */
	public static String getADCode(Context context) {
		return getPrefs(context).getString(KEY_ADCODE,
				context.getString(R.string.search_default_citycode));
	}

	/** 保存的车辆位置，没有时为传入的默认值 */
	public static int getVehicleX(Context context, int defaultX) {
		return getPrefs(context).getInt(KEY_VEHICLE_X, defaultX);
	}

	public static int getVehicleY(Context context, int defaultY) {
		return getPrefs(context).getInt(KEY_VEHICLE_Y, defaultY);
	}

	/** 路线规划方式的序号，大于2为货车路线 */
	public static int getRouteModeButton(Context context) {
		return getPrefs(context).getInt(KEY_ROUTE_MODE, 0);
	}

	/** 是否开通提示音 */
	public static boolean isTTSOpen(Context context) {
		return getPrefs(context).getBoolean(KEY_TTS_OPEN, true);
	}

	/** 将保存的屏幕亮度设置到系统 */
	public static void systemStart_SetScreenBrightness(Context context) {
		// -1 marks that no brightness was ever saved, so the system brightness is left alone. Any
		// value of 0 or more is written through, e.g. 120 becomes the system's SCREEN_BRIGHTNESS.
		int brightness = getPrefs(context).getInt(KEY_SCREEN_BRIGHTNESS, -1);
		if (brightness >= 0) {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, brightness);
		}
	}

	/** 第一次启动时保存各项设置的默认值 */
	public static void initSystem(Context context) {
		SharedPreferences prefs = getPrefs(context);
		// A missing flag counts as the first start. The getters read back the defaults (city code
		// from resources, route mode 0, prompts on), and the same edit clears the flag, so a
		// second call writes nothing.
		if (prefs.getBoolean(KEY_FIRST_START, true)) {
			prefs.edit()
					.putString(KEY_ADCODE, getADCode(context))
					.putInt(KEY_ROUTE_MODE, getRouteModeButton(context))
					.putBoolean(KEY_TTS_OPEN, isTTSOpen(context))
					.putBoolean(KEY_FIRST_START, false)
					.apply();
		}
	}
}
