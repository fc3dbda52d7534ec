package com.ixlaren.clcw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.ixlaren.clcw.login.welcome.acitivity.MainMenuActivity;
import com.ixlaren.clcw.stub.StandInServer;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** What the tests share: the server stand-in, and waiting for the app's requests to come back. */
public final class TestSupport {

	private TestSupport() {
	}

	public static StandInServer server() {
		try {
			return StandInServer.ensureStarted();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Makes the stand-in fail that action; gives the action to put back with server().on(action, it). */
	public static StandInServer.Action failing(String action) {
		return server().on(action, p -> {
			throw new StandInServer.Failure("服务器忙");
		});
	}

	/**
	 * The main screen as the app reaches it: the launcher first (it opens the database and says where it is),
	 * then MainActivity, without the welcome pages and the splash's two seconds in between.
	 */
	public static ActivityController<MainActivity> mainScreen() {
		server();
		MainMenuActivity launcher = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		while (shadowOf(launcher).getNextStartedActivity() != null) {
			// the welcome pages or the splash: not opened here
		}
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Runs the main looper until the condition holds, as the app's background requests answer. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out waiting");
	}

	/** Lets the main looper run for a while (requests that are expected to change nothing). */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		ShadowLooper.idleMainLooper();
	}
}
