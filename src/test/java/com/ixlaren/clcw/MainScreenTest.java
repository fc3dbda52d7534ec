/*
 * Robolectric tests that drive MainActivity through TestSupport. They cover switching bottom tabs,
 * opening the publish chooser from the centre button, the Mine tab swapping between login and user
 * pages across login and logout, and swiping the welcome pages. Each test starts from an empty
 * LoginBean and a cleared quitloginState, because both are static and would otherwise carry over
 * between tests. shown asserts that one tag is visible and the other tab tags are not.
 */
package com.ixlaren.clcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.login.welcome.acitivity.MoaWelcomeActivity;
import com.ixlaren.clcw.login.welcome.acitivity.StartActivity;
import com.ixlaren.clcw.mine.activity.MyAccountActivity;
import com.ixlaren.clcw.mine.bean.LoginBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen's bottom bar and centre button, the Mine tab following the login, and the welcome pages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() {
		MyApplication.loginBean = new LoginBean();
		Constants.quitloginState = "";
		controller = TestSupport.mainScreen();
		main = controller.get();
	}

	/** The fragment of that tag, asserting it is the only tab shown. */
	private Fragment shown(String tag) {
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
		assertTrue(tag + " shown", fragment != null && fragment.isVisible());
		// The six tags the main screen can show; a fragment never added counts as hidden.
		for (String other : new String[] { "HomeListFragment", "FocusFragment", "NavigationFragment",
				"ClcwLoginFragment", "MineFragment", "MoreFragment" }) {
			Fragment f = main.getSupportFragmentManager().findFragmentByTag(other);
			assertTrue(other + " hidden", other.equals(tag) || f == null || !f.isVisible());
		}
		return fragment;
	}

	/**
	 * Clicks a bottom-bar button, then gives the switch 200 ms through TestSupport.settle before
	 * any assertion.
	 */
	private void tab(int id) {
		main.findViewById(id).performClick();
		TestSupport.settle(200);
	}

	@Test
	public void bottomBarSwitchesTabs() {
		Fragment home = shown("HomeListFragment");
		assertTrue(((RadioButton) main.findViewById(R.id.radio_1)).isChecked());
		tab(R.id.radio_2);
		shown("FocusFragment");
		tab(R.id.radio_3);
		shown("NavigationFragment");
		tab(R.id.radio_5);
		shown("MoreFragment");
		tab(R.id.radio_1);
		// assertSame proves that returning to Home reuses the first fragment instance instead of
		// creating a new one.
		assertSame(home, shown("HomeListFragment"));
	}

	@Test
	public void centreButtonShowsThePublishChooser() {
		main.findViewById(R.id.btncenter).performClick();
		TestSupport.settle(200);
		DialogFragment publish = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PublishFragment");
		assertTrue(publish.getDialog().isShowing());
		assertTrue(publish.getDialog().findViewById(R.id.btnWZ).isShown());
		// The chooser is a dialog over the current tab, so Home stays the visible tab.
		shown("HomeListFragment");
	}

	@Test
	public void mineTabFollowsLoginAndLogout() {
		tab(R.id.radio_4);
		Fragment login = shown("ClcwLoginFragment");
		((EditText) login.getView().findViewById(R.id.etName)).setText("xiaoming");
		((EditText) login.getView().findViewById(R.id.etPassword)).setText("123456");
		login.getView().findViewById(R.id.btnLogin).performClick();
		// These credentials are expected to log in as user id "1"; waitFor blocks until the reply
		// sets it.
		TestSupport.waitFor(() -> "1".equals(MyApplication.loginBean.getUserid()));

		// the login page starts the main screen again, which now shows the user's page
		Intent again = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
		// newIntent hands the restart to the existing activity, which must not finish.
		controller.newIntent(again);
		assertFalse(main.isFinishing());
		shown("MineFragment");
		// The login fragment is removed, not just hidden, once the user page replaces it.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("ClcwLoginFragment"));

		// logout from the account screen returns to the Mine tab, showing the login page
		tab(R.id.radio_1);
		// Leaving Mine and coming back shows the user page again before logout is tried.
		tab(R.id.radio_4);
		shown("MineFragment").getView().findViewById(R.id.itemWDZH).performClick();
		Intent account = shadowOf(main).getNextStartedActivity();
		assertEquals(MyAccountActivity.class.getName(), account.getComponent().getClassName());
		MyAccountActivity accountScreen = Robolectric.buildActivity(MyAccountActivity.class, account).setup().get();
		// Switching to Focus first checks that logout selects Mine again from another tab.
		tab(R.id.radio_2);
		accountScreen.findViewById(R.id.btnLogout).performClick();
		// The intent that logout starts from the account screen is delivered to the main screen.
		controller.newIntent(shadowOf(accountScreen).getNextStartedActivity());
		TestSupport.settle(200);
		assertTrue(((RadioButton) main.findViewById(R.id.radio_4)).isChecked());
		shown("ClcwLoginFragment");
		// quitloginState is back to empty once the main screen has handled the logout.
		assertEquals("", Constants.quitloginState);
	}

	@Test
	public void welcomePagesSwipeAndEnter() {
		MoaWelcomeActivity welcome = Robolectric.buildActivity(MoaWelcomeActivity.class).setup().get();
		View pages = welcome.findViewById(R.id.switchLayoutID);
		View enter = welcome.findViewById(R.id.lijitiyan);
		View[] dots = new View[3];
		for (int i = 0; i < 3; i++) {
			dots[i] = ((android.view.ViewGroup) welcome.findViewById(R.id.linerLayoutID)).getChildAt(i);
		}
		// A disabled dot marks the current page; the enter button is hidden on the first page.
		assertFalse(dots[0].isEnabled());
		assertFalse(enter.isShown());

		// swipe to the next page
		int w = pages.getWidth();
		long t = SystemClock.uptimeMillis();
		// Drags left from 90% to 10% of the width in eight 20 ms steps of a tenth each, releasing
		// at 180 ms.
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 100, 0));
		for (int i = 1; i <= 8; i++) {
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), 100, 0));
		}
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, w * 0.1f, 100, 0));
		TestSupport.settle(300);
		// Now on page two: dot 1 is disabled, dot 0 is enabled again, and the enter button shows.
		assertFalse(dots[1].isEnabled());
		assertTrue(dots[0].isEnabled());
		assertTrue(enter.isShown());

		// the dots page too, and the enter button follows the page
		dots[2].performClick();
		TestSupport.settle(300);
		// Page three hides the enter button, and going back to page two shows it again.
		assertFalse(dots[2].isEnabled());
		assertFalse(enter.isShown());
		dots[1].performClick();
		TestSupport.settle(300);
		assertTrue(enter.isShown());

		enter.performClick();
		assertEquals(StartActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// Entering starts StartActivity and finishes the welcome screen.
		assertTrue(welcome.isFinishing());
	}
}
