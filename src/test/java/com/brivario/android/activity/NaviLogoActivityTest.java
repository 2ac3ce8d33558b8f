/*
 * Runs the launcher end to end under Robolectric. Each test lays stubs/data into the data folder,
 * starts the activity as Android would and waits for the start-up task. It then checks the engine
 * calls logged under the naviapi tag, other log tags, dialogs, the wake lock and log.txt. The wake
 * lock and engine flags are static and outlive a single start, so setup resets what an earlier
 * start left behind.
 */
package com.brivario.android.activity;

import static com.brivario.android.NaviTestSupport.dataFolder;
import static com.brivario.android.NaviTestSupport.deleteData;
import static com.brivario.android.NaviTestSupport.engineLog;
import static com.brivario.android.NaviTestSupport.logOf;
import static com.brivario.android.NaviTestSupport.start;
import static com.brivario.android.NaviTestSupport.writeData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.brivario.android.NaviTestSupport;
import com.brivario.android.app.common.Utils;
import com.brivario.android.app.model.NaviListener;
import com.mapabc.naviapi.InitConfigs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;

/** The app started as Android starts it, on a copy of stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class NaviLogoActivityTest {

	@Before
	public void layOutData() throws Exception {
		// Each test begins from the stub data folder, whatever the previous test deleted or wrote.
		NaviTestSupport.copyData(new File("stubs/data"));
		// the wake lock is static: an earlier test's start left it held
		Utils.releaseWakeLock();
	}

	@Test
	public void androidStartsTheLauncherWhichRunsTheStartUpTask() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest, so this first checks that the launcher entry
		// is NaviLogoActivity, then starts it with that intent.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(NaviLogoActivity.class.getName(), launch.getComponent().getClassName());

		Robolectric.buildActivity(NaviLogoActivity.class, launch).setup();
		NaviTestSupport.waitForStartUp();

		// The task's opening log line shows that the start-up task itself ran, not just the
		// activity.
		assertTrue(logOf("NaviStudioSystemInit").contains("________________导航开始_______________"));
	}

	@Test
	public void startUpBringsUpEveryModule() throws Exception {
		start();

		// With the full stub data, every module flag must be true after one start.
		assertTrue(InitConfigs.isMapOK && InitConfigs.isSearchOK && InitConfigs.isTMCOK
				&& InitConfigs.isRouteOK && InitConfigs.isGpsOk);
		String data = dataFolder().getPath();
		List<String> engine = engineLog();
		// Only presence in the naviapi log is checked, not order. With no saved vehicle position,
		// the map centre is expected at these coordinates.
		for (String call : new String[] {"RouteAPI.setCallBack " + NaviListener.class.getName(),
				"TrafficAPI.init " + data + "/traffic: true",
				"UserEyeAPI.init " + data + "/favorite: 3",
				"FavoriteAPI.init " + data + "/favorite: true",
				"TraceAPI.init " + data + "/favorite: true",
				"TravelAPI.init " + data + "/favorite: true",
				"CargoAPI.init " + data + "/cargo: true",
				"setMapCenter x=121323515 y=31322310"}) {
			assertTrue(call, engine.contains(call));
		}
	}

	@Test
	public void drawableIdsOfTheAppsRClassAreFetched() throws Exception {
		start();

		// The expected count is the number of fields of the app's own R.drawable, which
		// IconManager reads by reflection and then logs.
		assertTrue(logOf("IconManager").contains("fetchIconsResId com.brivario.android.activity: "
				+ R.drawable.class.getFields().length + " icons"));
	}

	@Test
	public void userEyesGoToTheRouteLayerAndTheRouteEngine() throws Exception {
		// Each line gives id, type, x, y and a speed field. The expectations below show the route
		// layer id as 50000 plus the file id (1 becomes 50001) and the speed passed on as
		// limitSpeed (6 becomes 60, 40 stays 40).
		writeData("favorite/usereye.txt", "1,22,121323515,31322310,6\n"
				+ "7,25,121300000,31300000,8\n" + "8,3,121310000,31310000,40\n");

		start();

		assertEquals(Arrays.asList("addEleEye id=50001 x=121323515 y=31322310",
				"addEleEye id=50007 x=121300000 y=31300000",
				"addEleEye id=50008 x=121310000 y=31310000"), logOf("RouteLayer"));
		List<String> engine = engineLog();
		assertTrue(engine.contains("addUserEyeData id=1 type=22 limitSpeed=60 x=121323515 y=31322310"));
		assertTrue(engine.contains("addUserEyeData id=7 type=25 limitSpeed=80 x=121300000 y=31300000"));
		assertTrue(engine.contains("addUserEyeData id=8 type=3 limitSpeed=40 x=121310000 y=31310000"));
	}

	@Test
	public void registrationCodesOfTheConfigGoToTheSdk() throws Exception {
		start();

		List<String> engine = engineLog();
		// The codes come from the stub config.xml, and each call is expected to report false.
		assertTrue(engine.contains("setRegistrationCodeMap MAP-2026-0001: false"));
		assertTrue(engine.contains("setRegistrationCodeTruck TRUCK-2026-0001: false"));
		assertTrue(engine.contains("setRegistrationCodeEle ELE-2026-0001: false"));
		assertTrue(engine.contains("setRegistrationCodeRegion REGION-2026-0001: false"));
	}

	@Test
	public void emptyOrMissingRegistrationCodesAreSkipped() throws Exception {
		// truckSn has empty text, and the other code elements are absent; both cases are left out,
		// so only mapSn reaches the engine.
		writeData("config.xml", "<config><mapSn>M1</mapSn><truckSn></truckSn></config>");
		start();
		assertEquals(Arrays.asList("setRegistrationCodeMap M1: false"), registrationCalls());

		// With no config.xml at all every code is empty, and start-up must still carry on.
		deleteData("config.xml");
		ShadowLog.clear();
		start();
		assertEquals(Arrays.asList(), registrationCalls());
		// the start went on past the codes to the key check
		assertTrue(engineLog().contains("verifyUserKey: -1"));
	}

	/**
	 * Keeps only the registration calls, in logged order, so the lists above compare exactly.
	 */
	private static List<String> registrationCalls() {
		return engineLog().stream().filter(call -> call.startsWith("setRegistrationCode"))
				.collect(java.util.stream.Collectors.toList());
	}

	@Test
	public void withoutMapEngineStartUpHandsOnWithoutKeyCheck() throws Exception {
		// Without map data, the launcher is expected to finish at once, with no dialog and no user
		// key check.
		deleteData("map");

		NaviLogoActivity activity = start();

		assertTrue(activity.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(engineLog().contains("verifyUserKey: -1"));
	}

	@Test
	public void refusedUserKeyShowsExitDialogWhoseConfirmReleasesAndExits() throws Exception {
		// On the stub data the user key is refused, so start-up stops at an exit dialog instead of
		// finishing.
		NaviLogoActivity activity = start();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.common_tip), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.asyncforward_registe_tip), shadowOf(dialog).getMessage());
		assertFalse(activity.isFinishing());
		// The wake lock taken in onCreate is still held while the dialog waits.
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());

		SecurityManager previous = System.getSecurityManager();
		// Confirming the dialog exits the process. This security manager lets everything else
		// through but turns System.exit into an exception, so the test JVM keeps running and the
		// exit status can be read.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Reaching this line means confirming did not call exit.
			fail("the process did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		// Before exiting, confirming released the wake lock and the map engine and finished the
		// activity.
		assertFalse(wakeLock.isHeld());
		assertTrue(engineLog().contains("MapEngineManager.release"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void logLinesMarkedForTheFileAreAppendedToLogTxt() throws Exception {
		// Content already in the file shows that the log appends rather than overwrites.
		writeData("log.txt", "earlier\n");

		start();

		String log = new String(Files.readAllBytes(new File(dataFolder(), "log.txt").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(log.startsWith("earlier\n"));
		// Only lines logged with the file flag reach log.txt. The truck line does, and is logged
		// exactly once; the start banner goes to logcat only.
		assertTrue(log.contains("initTruckComplexInfo: res=1,cargoPath=" + dataFolder() + "/cargo\n"));
		assertFalse(log.contains("导航开始"));
		assertEquals(1, logOf("initTruckComplexInfo").size());
	}
}
