/*
 * Checks the start-up task's rules one step at a time, with an uncreated NaviLogoActivity as
 * target. runBackground drives the background step and waits for the threads it starts;
 * runBehindKeyCheck drives the completion step. Tests then read the engine log, the settings file
 * and the Configs and InitConfigs flags. The TTS tests call the task's listener directly and time
 * the delayed audio-focus release with real sleeps.
 */
package com.brivario.android.app.control;

import static com.brivario.android.NaviTestSupport.dataFolder;
import static com.brivario.android.NaviTestSupport.deleteData;
import static com.brivario.android.NaviTestSupport.engineLog;
import static com.brivario.android.NaviTestSupport.writeData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognitionService;

import com.brivario.android.Configs;
import com.brivario.android.MainApplication;
import com.brivario.android.NaviTestSupport;
import com.brivario.android.activity.NaviLogoActivity;
import com.brivario.android.app.common.CrashHandler;
import com.brivario.android.app.common.SettingSysUtils;
import com.brivario.android.app.common.XmlParse;
import com.mapabc.naviapi.InitConfigs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The start-up task's rules, with the launcher as its target, on a copy of stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class NaviStudioSystemInitTest {

	private NaviLogoActivity target;
	private NaviStudioSystemInit task;
	private SharedPreferences settings;
	private Thread.UncaughtExceptionHandler originalHandler;

	@Before
	public void setUp() throws Exception {
		NaviTestSupport.copyData(new File("stubs/data"));
		// get() without setup, so onCreate does not run and does not start a second task.
		target = Robolectric.buildActivity(NaviLogoActivity.class).get();
		task = new NaviStudioSystemInit(target);
		// Mode 0 is MODE_PRIVATE, so this is the same file SettingSysUtils reads, and values put
		// here are what the task sees.
		settings = target.getSharedPreferences(SettingSysUtils.PREFS_NAME, 0);
		// Saved because the completion step installs CrashHandler and some tests install a handler
		// of their own.
		originalHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void tearDown() {
		// cancels a pending release of audio focus, so that it does not reach a later test
		task.ttsListener.OnTTSStatus(0, 0);
		// Restores the default handler so a handler installed here does not reach later tests.
		Thread.setDefaultUncaughtExceptionHandler(originalHandler);
	}

	private void runBackground() throws Exception {
		// Cleared first, so engineLog and engineGot see only this run even when a test runs twice.
		ShadowLog.clear();
		// Called directly on the test thread instead of through execute(); waitForStartUp then
		// waits for the threads the step started.
		task.doInBackground(target);
		NaviTestSupport.waitForStartUp();
	}

	/** Where tests begin: behind the user key check, which nothing passes. */
	private void runBehindKeyCheck() {
		// Reset on every call because background runs and earlier tests can change these static
		// flags.
		Configs.isNoEngine = false;
		InitConfigs.isMapOK = false;
		task.onPostExecute(target, true);
		// Idling runs what the completion step posted to the main looper, such as the finish
		// message.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean engineGot(String prefix) {
		return engineLog().stream().anyMatch(call -> call.startsWith(prefix));
	}

	@Test
	public void searchNeedsBothDistrictFiles() throws Exception {
		// Each file is deleted in turn, then written back empty, so the next pass deletes only the
		// other file.
		for (String districtFile : new String[] {"search/region/region_county",
				"search/poi/distbasicinfo.dat"}) {
			deleteData(districtFile);
			runBackground();
			assertFalse(districtFile, InitConfigs.isSearchOK);
			assertFalse(districtFile, engineGot("SearchAPI"));
			writeData(districtFile, "");
		}
	}

	@Test
	public void gpsStartsOnlyWithMapAndRoute() throws Exception {
		deleteData("route");
		runBackground();
		assertFalse(InitConfigs.isRouteOK);
		assertFalse(InitConfigs.isGpsOk);
		assertFalse(engineGot("RouteAPI.gpsInit"));

		// Route data is back but the map is gone: route starts, yet GPS still does not, so GPS
		// needs both.
		new File(dataFolder(), "route").mkdirs();
		deleteData("map");
		runBackground();
		assertTrue(InitConfigs.isRouteOK);
		assertFalse(InitConfigs.isGpsOk);
		assertFalse(engineGot("RouteAPI.gpsInit"));
	}

	@Test
	public void trafficWithoutItsDataIsNotStarted() throws Exception {
		deleteData("traffic");
		runBackground();
		assertFalse(engineGot("TrafficAPI.init"));
	}

	@Test
	public void savedVehiclePositionCentresTheMap() throws Exception {
		// A saved position replaces the centre expected in the launcher tests.
		settings.edit().putInt(SettingSysUtils.KEY_VEHICLE_X, 116397128)
				.putInt(SettingSysUtils.KEY_VEHICLE_Y, 39916527).commit();
		runBackground();
		assertTrue(engineLog().contains("setMapCenter x=116397128 y=39916527"));
	}

	@Test
	public void routeModeAboveTwoSelectsTruckRouting() throws Exception {
		// Mode 3 sends false and mode 2 sends true, which puts the switch between 2 and 3.
		settings.edit().putInt(SettingSysUtils.KEY_ROUTE_MODE, 3).commit();
		runBackground();
		assertTrue(engineLog().contains("truck_UpdateVehicleType false"));

		settings.edit().putInt(SettingSysUtils.KEY_ROUTE_MODE, 2).commit();
		runBackground();
		assertTrue(engineLog().contains("truck_UpdateVehicleType true"));
	}

	@Test
	public void behindTheKeyCheckVoiceTtsSettingsAndTruckAreSetUp() throws Exception {
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.serviceInfo = new ServiceInfo();
		recognizer.serviceInfo.packageName = "org.example.speech";
		recognizer.serviceInfo.name = "org.example.speech.Recognizer";
		// Registering a recognition service in the shadow package manager makes
		// SpeechRecognizer.isRecognitionAvailable true, so VoiceManager.init succeeds.
		shadowOf(target.getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
		Configs.isAitalkOk = false;
		// A saved brightness of 120 is expected to be copied into the system setting.
		settings.edit().putInt(SettingSysUtils.KEY_SCREEN_BRIGHTNESS, 120).commit();

		runBehindKeyCheck();

		assertTrue(Configs.isAitalkOk);
		assertEquals(120, Settings.System.getInt(target.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS));
		assertFalse(settings.getBoolean(SettingSysUtils.KEY_FIRST_START, true));
		// The default city code from resources is stored on the first start.
		assertEquals("310000", settings.getString(SettingSysUtils.KEY_ADCODE, null));
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		List<String> engine = engineLog();
		assertTrue(engine.contains("TTSAPI.init: true"));
		assertTrue(engine.contains("addPlayContent 欢迎使用货车导航 type=3 priority=3"));
		// height 4.25 m and weight 30 t in tenths
		assertTrue(engine.contains("truck_SetInfo plate=沪A12345 height=42 weight=300"));
		assertTrue(target.isFinishing());
	}

	@Test
	public void firstStartSavesDefaultsAndLaterStartsKeepSavedSettings() throws Exception {
		// The first start saves route mode 0 and prompts on.
		runBehindKeyCheck();
		assertEquals(0, settings.getInt(SettingSysUtils.KEY_ROUTE_MODE, -1));
		assertTrue(settings.getBoolean(SettingSysUtils.KEY_TTS_OPEN, false));

		// Values changed after the first start survive a second pass, because initSystem writes
		// only while the first-start flag is unset.
		settings.edit().putInt(SettingSysUtils.KEY_ROUTE_MODE, 4)
				.putBoolean(SettingSysUtils.KEY_TTS_OPEN, false).commit();
		runBehindKeyCheck();
		assertEquals(4, settings.getInt(SettingSysUtils.KEY_ROUTE_MODE, -1));
		assertFalse(settings.getBoolean(SettingSysUtils.KEY_TTS_OPEN, true));
	}

	@Test
	public void welcomeVoiceIsTheConfigsOwnAndSilentWithPromptsOff() throws Exception {
		// as the launcher does before it starts the task
		XmlParse.getPara(((MainApplication) target.getApplication()).para);
		runBehindKeyCheck();
		// The config's own welcomeVoice is queued instead of the default greeting, with type 3 and
		// priority 3.
		assertTrue(engineLog().contains("addPlayContent 欢迎使用货车导航，祝您一路平安 type=3 priority=3"));

		ShadowLog.clear();
		// With prompts off, nothing is queued at all.
		settings.edit().putBoolean(SettingSysUtils.KEY_TTS_OPEN, false).commit();
		runBehindKeyCheck();
		assertFalse(engineGot("addPlayContent"));
	}

	@Test
	public void truckInfoNeedsAPlate() throws Exception {
		// Height and weight without carNumber: no truck info is sent.
		writeData("config.xml", "<config><height>4</height><weight>20</weight></config>");
		runBehindKeyCheck();
		assertFalse(engineGot("truck_SetInfo"));
	}

	private static int audioFocusReleases() {
		return Collections.frequency(engineLog(), "relAudioFocus");
	}

	@Test
	public void ttsDoneReleasesAudioFocusOnce2sLater() throws Exception {
		// The first done event at 0 ms arms a release 2 s later. The second, at about 1000 ms,
		// must not move it to 3000 ms, so the release is expected between 1950 and 2900 ms.
		long started = System.currentTimeMillis();
		task.ttsListener.OnTTSStatus(1, 1);
		Thread.sleep(1000);
		// a second "done" does not push the release back
		task.ttsListener.OnTTSStatus(2, 1);
		while (audioFocusReleases() == 0 && System.currentTimeMillis() - started < 6000) {
			Thread.sleep(20);
		}
		long released = System.currentTimeMillis() - started;
		assertTrue("released after " + released + " ms", released >= 1950 && released < 2900);
		// Waiting past another 2 s window shows that only one release happened.
		Thread.sleep(2200);
		assertEquals(1, audioFocusReleases());
	}

	@Test
	public void otherTtsStatusCancelsThePendingRelease() throws Exception {
		task.ttsListener.OnTTSStatus(1, 1);
		// A call with 0 as the second argument cancels the release armed just before, so none
		// appears within 2.5 s.
		task.ttsListener.OnTTSStatus(2, 0);
		Thread.sleep(2500);
		assertEquals(0, audioFocusReleases());
	}

	@Test
	public void ttsEventsWhileAReleaseRunsKeepTheNewlyArmedRelease() throws Exception {
		CountDownLatch releasing = new CountDownLatch(1);
		CountDownLatch eventsIn = new CountDownLatch(1);
		// holds the timer thread inside its release until the events below are in (at most 500 ms)
		ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
			@Override
			public void println(String line) {
				// Blocks only the first relAudioFocus line, on the timer thread, until the events
				// thread has run or 500 ms pass.
				if (line.endsWith("relAudioFocus") && releasing.getCount() > 0) {
					releasing.countDown();
					try {
						eventsIn.await(500, TimeUnit.MILLISECONDS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
		};
		try {
			// Arms a release and waits until the timer thread is inside it.
			task.ttsListener.OnTTSStatus(1, 1);
			assertTrue(releasing.await(5, TimeUnit.SECONDS));
			// While the first release is held, a cancel and then a new arm arrive. The new arm
			// must survive the running release finishing, so two releases are expected in all.
			Thread events = new Thread(() -> {
				task.ttsListener.OnTTSStatus(2, 0);
				task.ttsListener.OnTTSStatus(3, 1);
				eventsIn.countDown();
			});
			events.start();
			events.join(5000);
			long armed = System.currentTimeMillis();
			while (audioFocusReleases() < 2 && System.currentTimeMillis() - armed < 6000) {
				Thread.sleep(20);
			}
			assertEquals(2, audioFocusReleases());
		} finally {
			// Removes the blocking stream so later log lines are not held.
			ShadowLog.stream = null;
		}
	}

	@Test
	public void uncaughtExceptionGoesToTheLogFileThenToThePreviousHandler() throws Exception {
		List<Throwable> previous = new ArrayList<Throwable>();
		// The test's own handler plays the earlier default, which CrashHandler installed by the
		// completion step must chain to.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> previous.add(ex));
		runBehindKeyCheck();

		Throwable crash = new IllegalStateException("route layer crashed");
		// Calls the installed default handler directly instead of crashing a thread.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

		// The earlier handler got the same exception exactly once, after the stack trace was
		// written to log.txt.
		assertEquals(Collections.singletonList(crash), previous);
		String log = new String(Files.readAllBytes(new File(dataFolder(), "log.txt").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(log.contains("java.lang.IllegalStateException: route layer crashed"));
	}
}
