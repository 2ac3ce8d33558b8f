/*
 * Single shared RouteListener; the private constructor makes getInstance the only way to get it.
 */
package com.brivario.android.app.model;

import com.mapabc.naviapi.route.RouteListener;

/**
 * 路径引擎的回调接口
 */
public class NaviListener implements RouteListener {

	private static final NaviListener INSTANCE = new NaviListener();

	private NaviListener() {
	}

	public static NaviListener getInstance() {
		return INSTANCE;
	}
}
