package com.ixlaren.clcw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaren.clcw.login.welcome.acitivity.MainMenuActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app as its launcher would, here under Robolectric, with the server stand-in: launches
 * MainMenuActivity, follows the app's own intents to the main screen, prints the texts of each screen it
 * reaches and writes a PNG of it under target/screens. It starts the app twice: the first run shows the
 * welcome pages, the next one the splash. Run it with the README's start command (the pom sets Robolectric's
 * NATIVE graphics mode, which draws real pixels).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	/** The screens reached, in order, by their activity class. */
	protected final List<Activity> screens = new ArrayList<Activity>();

	@Test
	public void start() {
		launch();
		launch();
	}

	/** One start of the app from its launcher: follows every activity that the app starts until none is left. */
	protected Activity launch() {
		TestSupport.server();
		Activity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		while (next != null) {
			activity = show(next);
			next = leave(activity);
		}
		return activity;
	}

	private Activity show(Intent intent) {
		Class<? extends Activity> type;
		try {
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		screens.add(activity);
		TestSupport.settle(1500);
		print(activity);
		return activity;
	}

	/** What the user does on a screen to go on: the welcome pages' 立即体验 button; the splash goes by itself. */
	private Intent leave(Activity activity) {
		View enter = activity.findViewById(R.id.lijitiyan);
		if (enter != null) {
			enter.performClick();
		}
		long end = System.currentTimeMillis() + 5000;
		Intent next = shadowOf(activity).getNextStartedActivity();
		while (next == null && !activity.isFinishing() && System.currentTimeMillis() < end) {
			TestSupport.settle(100);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	private void print(Activity activity) {
		String name = activity.getClass().getSimpleName();
		List<String> texts = new ArrayList<String>();
		View root = activity.getWindow().getDecorView();
		texts(root, texts);
		System.out.println("== " + name + ": " + texts);
		File dir = new File("target/screens");
		dir.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(dir, screens.size() + "-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.out.println("   " + file.getPath());
	}

	private static void texts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
