/*
 * Drives the More tab through Robolectric. setUp resets the static login bean, builds the main
 * screen and clicks radio_5, and each test then clicks rows found inside the fragment tagged
 * MoreFragment. openMoreTab and row are package-visible statics, so UpdateCheckTest reaches the
 * tab the same way. Screens a row starts are taken from the main activity's queue of started
 * intents and built from that intent to read their text. The customer service row is checked
 * through the latest AlertDialog and the dial intent its positive button starts.
 */
package com.ixlaren.clcw.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixlaren.clcw.MainActivity;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.TestSupport;
import com.ixlaren.clcw.mine.activity.AboutUsActivity;
import com.ixlaren.clcw.mine.activity.AlawayQuestionActivity;
import com.ixlaren.clcw.mine.bean.LoginBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The More tab: its rows open their screens, and the customer service dialog dials the hot-line. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	private MainActivity main;

	@Before
	public void setUp() {
		main = openMoreTab();
	}

	/** Starts the app to its main screen, then shows the More tab. */
	static MainActivity openMoreTab() {
		// The login bean is a static field, so it is replaced before the main screen is built and
		// state from an earlier test does not carry into this one.
		MyApplication.loginBean = new LoginBean();
		MainActivity main = TestSupport.mainScreen().get();
		// Clicking the tab button attaches the fragment that row later finds by its tag.
		main.findViewById(R.id.radio_5).performClick();
		return main;
	}

	static View row(MainActivity main, int id) {
		// The fragment lookup returns null until the tab has been opened, so calling this first
		// ends in a NullPointerException.
		return main.getSupportFragmentManager().findFragmentByTag("MoreFragment").getView().findViewById(id);
	}

	@Test
	public void rowsOpenTheirScreens() {
		// Both rows lead to AboutUsActivity, so they are told apart only by the text each shows in
		// helps.
		assertTrue(opened(R.id.companyInfo, AboutUsActivity.class, R.id.helps).contains("公司名称"));
		assertTrue(opened(R.id.about, AboutUsActivity.class, R.id.helps).contains("联系邮箱"));
		assertEquals("常见问题", opened(R.id.help, AlawayQuestionActivity.class, R.id.top_center_tv));
	}

	/** Clicks the row, opens the screen it started and gives that screen's text of the view. */
	private String opened(int rowId, Class<? extends Activity> screen, int textId) {
		row(main, rowId).performClick();
		// getNextStartedActivity takes the intent off the queue, so each click's intent is read
		// once and later reads see only newer starts.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is built from the very intent the row sent, so it receives the same extras it
		// would in the app.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		return ((TextView) activity.findViewById(textId)).getText().toString();
	}

	@Test
	public void contactServiceDialsTheHotLine() {
		row(main, R.id.contactService).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("021-55550100"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle(0);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel", dial.getData().getScheme());
		assertTrue(dial.getData().toString().contains("021-55550100"));

		// The dialog is opened a second time to check the negative button. It must close the
		// dialog and start nothing.
		row(main, R.id.contactService).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.settle(0);
		assertFalse(dialog.isShowing());
		// Null here also depends on the dial intent having been taken off the queue above;
		// otherwise that earlier intent would still be returned.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
