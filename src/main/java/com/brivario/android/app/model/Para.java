package com.brivario.android.app.model;

/**
 * config.xml中的应用参数
 */
public class Para {

	/** 欢迎语，不为空时代替默认欢迎语；从不为null */
	public String welcomeVoice = "";
}
