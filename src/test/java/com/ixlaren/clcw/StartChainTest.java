/*
 * Launches the app twice and checks the screens it passes through. The first launch shows the
 * welcome pages, then the splash, and lands on MainActivity with its first tab button shown. The
 * second launch skips the welcome pages. Every fetched advert must end today or later, and one
 * must have put place "0".
 */
package com.ixlaren.clcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.home.bean.GetGuangGaoBean;
import com.ixlaren.clcw.login.welcome.acitivity.MoaWelcomeActivity;
import com.ixlaren.clcw.login.welcome.acitivity.StartActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** The app's start: welcome pages on the first run, the splash on the next, then the main screen. */
public class StartChainTest extends StartApp {

	@Test
	@Override
	public void start() {
		Activity first = launch();
		assertEquals(MoaWelcomeActivity.class, screens.get(0).getClass());
		assertEquals(StartActivity.class, screens.get(1).getClass());
		assertEquals(MainActivity.class, first.getClass());
		assertTrue(first.findViewById(R.id.radio_1).isShown());

		// Emptied so that the second launch's screens count from index 0 again.
		screens.clear();
		launch();
		assertEquals(StartActivity.class, screens.get(0).getClass());
		assertEquals(MainActivity.class, screens.get(1).getClass());

		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<String> places = new ArrayList<String>();
		for (GetGuangGaoBean advert : Constants.getGuangGaoBeans) {
			places.add(advert.getPutPlace());
			// Strings in yyyy-MM-dd form sort the way the dates do, so a plain string comparison
			// works, and an advert ending today compares equal and passes.
			assertTrue("only running adverts are fetched", advert.getEnd().compareTo(today) >= 0);
		}
		assertTrue(places.contains("0"));
	}
}
