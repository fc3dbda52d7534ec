package com.ixlaren.clcw.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixlaren.clcw.MainActivity;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.TestSupport;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The More tab's update item asks the server: the latest version says so, a newer one is downloaded and installed. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	private JsonObject version;
	private MainActivity main;

	@Before
	public void setUp() {
		version = TestSupport.server().store.value("appVersion").getAsJsonObject();
		main = MoreTabTest.openMoreTab();
	}

	/** Whether the dialog shown last has that title or message. */
	private static boolean shown(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a missing title or message into the text null instead of throwing,
		// so a dialog with only a message can still match on it.
		return dialog != null && dialog.isShowing() && (text.equals(String.valueOf(shadowOf(dialog).getTitle()))
				|| text.equals(String.valueOf(shadowOf(dialog).getMessage())));
	}

	@Test
	public void latestVersionSaysSo() {
		MoreTabTest.row(main, R.id.update).performClick();
		TestSupport.waitFor(() -> shown("当前为最新版本"));
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() {
		String current = version.get("versionName").getAsString();
		// The test needs 9.9 to count as newer than the app's own version, so that the update
		// dialog appears instead of the latest-version message.
		version.addProperty("versionName", "9.9");
		try {
			MoreTabTest.row(main, R.id.update).performClick();
			TestSupport.waitFor(() -> shown(main.getString(R.string.updatetitle)));
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// A one-element array lets the lambda keep the intent it polled, because a lambda may
			// only capture effectively final locals.
			Intent[] install = new Intent[1];
			// getNextStartedActivity removes what it returns, so the assignment inside the poll is
			// the only place the install intent is kept for the checks below.
			TestSupport.waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// A non-empty file at the intent's path shows the download was written out before the
			// install was asked for.
			assertTrue(new File(install[0].getData().getPath()).length() > 0);
		} finally {
			version.addProperty("versionName", current);
		}
	}
}
