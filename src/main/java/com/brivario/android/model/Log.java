/*
 * Logs errors to logcat, with the option of also appending the line as "tag: msg" to
 * brivario/log.txt on external storage. The folder is created when needed, and a write failure is
 * reported to logcat instead of thrown.
 */
package com.brivario.android.model;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志：写到logcat，需要时同时追加到数据目录下的log.txt
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void e(String tag, String msg, boolean toFile) {
		e(tag, msg);
		if (toFile) {
			File file = new File(Environment.getExternalStorageDirectory(), "brivario/log.txt");
			file.getParentFile().mkdirs();
			try (FileWriter writer = new FileWriter(file, true)) {
				writer.write(tag + ": " + msg + "\n");
			} catch (IOException e) {
				android.util.Log.e(tag, "log file " + file + ": " + e);
			}
		}
	}
}
