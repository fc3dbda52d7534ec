/*
 * Robolectric tests drive the personal-space screen against the StandInServer that TestSupport
 * hands out. Each test opens the screen for a user id, waits for asynchronous answers to fill its
 * views, then checks texts, button visibility or the latest toast. Login state is the static
 * MyApplication.loginBean: setUp empties it to mean logged out, and login() replaces it. The
 * follow test makes its own user in the server's store, so its follows start from nothing.
 */
package com.ixlaren.clcw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.TestSupport;
import com.ixlaren.clcw.home.activity.PersonalSpaceActivity;
import com.ixlaren.clcw.mine.bean.LoginBean;
import com.ixlaren.clcw.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A user's personal space: their data and jokes, following and unfollowing them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalSpaceTest {

	private StandInServer server;

	@Before
	public void setUp() {
		// The server's store is read to count a user's jokes and written to add users.
		server = TestSupport.server();
		// The bean is static, so it is replaced before every test; otherwise one test's login
		// would leak into the next.
		MyApplication.loginBean = new LoginBean();
	}

	@Test
	public void spaceShowsTheUserAndTheirJokes() {
		Activity activity = open("2");
		// The profile arrives asynchronously, so the test waits for the sign text before checking
		// any field.
		TestSupport.waitFor(() -> text(activity, R.id.sign_tv).length() > 0);
		assertEquals("小红", text(activity, R.id.name_tv));
		assertEquals("爱笑的人运气不会差", text(activity, R.id.sign_tv));
		// Counts are matched by pattern, not value, because other tests' follows can change them.
		assertTrue(text(activity, R.id.gz_tv).matches("关注 \\d+"));
		assertTrue(text(activity, R.id.fs_tv).matches("粉丝 \\d+"));
		ListView jokes = (ListView) activity.findViewById(R.id.measuredListViewNew);
		int count = 0;
		// Only non-null adapter items are counted, so the total compares directly with the store's
		// rows.
		for (int i = 0; i < jokes.getAdapter().getCount(); i++) {
			if (jokes.getAdapter().getItem(i) != null) {
				count++;
			}
		}
		assertEquals(server.store.where("jokes", "userid", "2").size(), count);
	}

	@Test
	public void followAndUnfollowMoveTheFanCount() {
		login(newUser());
		Activity activity = open("2");
		TestSupport.waitFor(() -> text(activity, R.id.fs_tv).length() > 0);
		// substring(3) drops the three characters "粉丝 ", so "粉丝 7" gives 7.
		int fans = Integer.parseInt(text(activity, R.id.fs_tv).substring(3));

		// top_right_btn_phone acts as the follow button here; after following, it is hidden and
		// the cancel button is shown.
		activity.findViewById(R.id.top_right_btn_phone).performClick();
		TestSupport.waitFor(() -> ("粉丝 " + (fans + 1)).equals(text(activity, R.id.fs_tv)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.top_right_btn_cancel).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.top_right_btn_phone).getVisibility());

		// A fresh screen for the same user shows whether the follow persisted, because it must
		// load the state again.
		Activity again = open("2");
		TestSupport.waitFor(() -> again.findViewById(R.id.top_right_btn_cancel).getVisibility() == View.VISIBLE);
		assertEquals("粉丝 " + (fans + 1), text(again, R.id.fs_tv));
		again.findViewById(R.id.top_right_btn_cancel).performClick();
		TestSupport.waitFor(() -> ("粉丝 " + fans).equals(text(again, R.id.fs_tv)));
		assertEquals(View.VISIBLE, again.findViewById(R.id.top_right_btn_phone).getVisibility());
	}

	@Test
	public void followIsRefusedLoggedOutAndOnOwnSpace() {
		Activity activity = open("2");
		// No wait is needed: the logged-out refusal toasts at once, without a server round trip.
		activity.findViewById(R.id.top_right_btn_phone).performClick();
		assertEquals("请先登录再关注", ShadowToast.getTextOfLatestToast());

		login("1");
		Activity own = open("1");
		own.findViewById(R.id.top_right_btn_phone).performClick();
		assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
	}

	/** A praise the server refuses says why. */
	@Test
	public void refusedPraiseSaysWhy() {
		// The store has no user with this id, so the server refuses the praise.
		login("no-such-user");
		Activity activity = open("2");
		TestSupport.waitFor(() -> activity.findViewById(R.id.rlZan) != null);
		activity.findViewById(R.id.rlZan).performClick();
		TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The space as a link without the user's name opens it. */
	private Activity open(String userid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalSpaceActivity.class);
		intent.putExtra("url", "");
		intent.putExtra("name", "");
		intent.putExtra("userid", userid);
		// setup() takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(PersonalSpaceActivity.class, intent).setup().get();
	}

	/** A user of this test's own, so that no other test's follows change its state. */
	private String newUser() {
		JsonObject user = new JsonObject();
		user.addProperty("userid", server.store.newId());
		user.addProperty("nickName", "观众");
		server.store.table("users").add(user);
		return user.get("userid").getAsString();
	}

	private void login(String userid) {
		// Gson fills a LoginBean that holds only the userid.
		MyApplication.loginBean = new Gson().fromJson("{\"userid\": \"" + userid + "\"}", LoginBean.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
