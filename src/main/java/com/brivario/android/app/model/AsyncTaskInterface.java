/*
 * Everything the start-up task needs from its launcher: context, strings, the application,
 * finishing, and the signal that start-up is done.
 */
package com.brivario.android.app.model;

import android.app.Application;
import android.content.Context;

/**
 * 启动任务的目标，由启动界面实现
 */
public interface AsyncTaskInterface {

	Context getContext();

	/** 启动完成，进入下一个界面 */
	void sendMsgToStartActivity();

	void finish();

	Context getApplicationContext();

	Application getApplication();

	String getString(int resId);
}
