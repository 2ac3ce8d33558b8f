/*
 * Launcher screen: it fills the application's Para from config.xml, keeps the screen awake and
 * starts the start-up task with itself as target, in that order so the task finds Para already
 * read. When the task is done it calls sendMsgToStartActivity, which posts to a handler on the
 * main looper, so finish() runs on the UI thread whichever thread made the call.
 */
package com.brivario.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivario.android.MainApplication;
import com.brivario.android.app.common.Utils;
import com.brivario.android.app.common.XmlParse;
import com.brivario.android.app.control.NaviStudioSystemInit;
import com.brivario.android.app.model.AsyncTaskInterface;

/**
 * 启动界面：运行启动任务，完成后结束
 */
public class NaviLogoActivity extends Activity implements AsyncTaskInterface {

	private static final int MSG_START_ACTIVITY = 1;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_START_ACTIVITY) {
				// 地图界面不在本程序中：启动界面的工作到此结束
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XmlParse.getPara(((MainApplication) getApplication()).para);
		Utils.acquireWakeLock(this);
		new NaviStudioSystemInit(this).execute();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void sendMsgToStartActivity() {
		handler.sendEmptyMessage(MSG_START_ACTIVITY);
	}
}
