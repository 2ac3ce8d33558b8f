package com.brivario.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.brivario.android.activity.NaviLogoActivity;
import com.brivario.android.app.control.NaviStudioSystemInit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Lays the data folder out and starts the app as Android would, then waits for its start-up. */
public class NaviTestSupport {

	/** The app's data folder, &lt;external storage&gt;/brivario. */
	public static File dataFolder() {
		return new File(Environment.getExternalStorageDirectory(), "brivario");
	}

	/** Copies a folder such as stubs/data into the data folder. */
	public static void copyData(File from) throws IOException {
		copy(from, dataFolder());
	}

	private static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File child : from.listFiles()) {
				copy(child, new File(to, child.getName()));
			}
		} else {
			Files.copy(from.toPath(), to.toPath());
		}
	}

	public static void writeData(String path, String text) throws IOException {
		File file = new File(dataFolder(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	public static void deleteData(String path) {
		delete(new File(dataFolder(), path));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Creates the launcher, as Android does, and waits until its start-up task is done. */
	public static NaviLogoActivity start() throws InterruptedException {
		ActivityController<NaviLogoActivity> controller = Robolectric.buildActivity(NaviLogoActivity.class);
		controller.setup();
		waitForStartUp();
		return controller.get();
	}

	/** Waits for the start-up task, the main looper and the threads that the task started. */
	public static void waitForStartUp() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(NaviStudioSystemInit.class.getName() + "$")) {
				thread.join(30000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the engine was given, in order. */
	public static List<String> engineLog() {
		return logOf("naviapi");
	}

	public static List<String> logOf(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
