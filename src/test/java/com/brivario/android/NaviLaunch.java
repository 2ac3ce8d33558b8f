package com.brivario.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brivario.android.activity.NaviLogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Not a test: the README's start command. Starts the app under Robolectric, its host here, on the
 * data folder named by -Dnavi.data, and prints its log, any dialog and whether the logo screen
 * finished.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviLaunch {

	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		String data = System.getProperty("navi.data");
		if (data != null && !data.isEmpty()) {
			System.out.println("data folder: " + data + " -> " + NaviTestSupport.dataFolder());
			NaviTestSupport.copyData(new File(data));
		}
		NaviLogoActivity activity = NaviTestSupport.start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			ShadowAlertDialog shadow = shadowOf(dialog);
			System.out.println("dialog: [" + shadow.getTitle() + "] " + shadow.getMessage() + " ["
					+ dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
		} else {
			System.out.println("dialog: none");
		}
		System.out.println("logo screen finished: " + activity.isFinishing());
	}
}
