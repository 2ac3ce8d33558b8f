package com.brivario.android;

/**
 * 全局配置标志
 */
public class Configs {

	/** 地图引擎未能启动 */
	public static boolean isNoEngine = false;

	/** 语音识别可用 */
	public static boolean isAitalkOk = false;
}
