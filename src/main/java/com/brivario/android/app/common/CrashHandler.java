/*
 * Process-wide handler for uncaught exceptions. init installs the single instance as the default
 * handler and remembers the one it replaced. On a crash it writes the thread name and stack trace
 * to logcat and to log.txt, then passes the exception on to that earlier handler, if there was
 * one.
 */
package com.brivario.android.app.common;

import android.content.Context;

import com.brivario.android.model.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常捕获处理类：未捕获的异常写入日志文件，再交给原来的处理者
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler newInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 再次启动时不把自己当作原来的处理者
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		Log.e(TAG, "uncaught exception in " + thread.getName() + ": " + writer, true);
		// With no earlier handler, the log line is the only effect before the thread ends.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
