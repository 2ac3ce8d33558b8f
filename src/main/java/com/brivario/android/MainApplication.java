/*
 * Holds the process-wide Para, which the logo screen fills from config.xml.
 */
package com.brivario.android;

import android.app.Application;

import com.brivario.android.app.model.Para;

/**
 * 应用程序类，保存从config.xml读取的参数
 */
public class MainApplication extends Application {

	public Para para = new Para();
}
