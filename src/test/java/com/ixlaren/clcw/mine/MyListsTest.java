/*
 * Covers the list screens opened from the Mine tab: my jokes, replies, collections, shares,
 * follows, fans and the experts list. Tests write Store rows directly with newUser, joke, follow
 * and relate, open the screen through the tab, then drive the list: clicks land on row views built
 * by the adapter, loadMore clicks the footer, and pull sends a synthetic pull-down.
 * TestSupport.failing swaps an action for a failing one and server().on puts the saved action
 * back, which checks that a failed page or refresh is asked for again. The public static helpers
 * are shared with other test classes.
 */
package com.ixlaren.clcw.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlaren.clcw.MainActivity;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.TestSupport;
import com.ixlaren.clcw.home.activity.DiscussActivity;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.mine.activity.MyDiacussActivity;
import com.ixlaren.clcw.mine.activity.MyFjADrActivity;
import com.ixlaren.clcw.mine.bean.LoginBean;
import com.ixlaren.clcw.mine.bean.MyDaRenBean;
import com.ixlaren.clcw.mine.bean.MyFocusBean;
import com.ixlaren.clcw.stub.StandInServer;
import com.ixlaren.clcw.stub.Store;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab's lists: my jokes, replies, collections, shares, follows, fans and the experts. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

	private Store store;
	/**
	 * The logged-in user's id; login gives LoginBean only this field.
	 */
	private String me;

	@Before
	public void setUp() {
		store = TestSupport.server().store;
		me = newUser(store);
		login(me);
	}

	@Test
	public void myJokesActAndDelete() {
		// The joke gets a picture so its row has an ivContent image to click.
		String id = joke(store, me, "lists", "2021-01-01 10:00:00", true);
		Activity activity = open(R.id.itemDZ);
		TestSupport.waitFor(() -> items(activity).size() == 1);
		BaseAdapter adapter = adapter(activity);
		row(activity, 0).findViewById(R.id.rlZan).performClick();
		// The row view is built anew, but the praise count is read from the adapter's bean, which
		// the click updates once the server answers.
		TestSupport.waitFor(() -> "1".equals(((JokeBeanContent) adapter.getItem(0)).getPraiseNumber()));
		row(activity, 0).findViewById(R.id.rlDiscuss).performClick();
		assertEquals(DiscussActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		row(activity, 0).findViewById(R.id.ivContent).performClick();
		// The fully qualified name is needed because this picture viewer has the same simple name
		// as the imported main screen.
		assertEquals(com.ixlaren.clcw.home.pic.MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		row(activity, 0).findViewById(R.id.btnDel).performClick();
		TestSupport.waitFor(() -> adapter.getCount() == 0);
		assertNull(store.find("jokes", "id", id));
	}

	@Test
	public void myJokesRefreshStartsAgainAndLoadMoreAppends() {
		for (int i = 0; i < 12; i++) {
			joke(store, me, "lists", String.format("2021-01-01 10:00:%02d", i), false);
		}
		Activity activity = open(R.id.itemDZ);
		TestSupport.waitFor(() -> items(activity).size() == 10);
		assertEquals("2021-01-01 10:00:11", ((JokeBeanContent) items(activity).get(0)).getReleaseTime());
		loadMore(activity);
		TestSupport.waitFor(() -> items(activity).size() == 12);
		// The third page is empty, so the list keeps 12 items, shows "暂无数据" and the footer
		// switches to "没有更多了".
		loadMore(activity);
		TestSupport.waitFor(() -> shown(activity, "暂无数据"));
		assertEquals(12, items(activity).size());
		assertEquals("没有更多了", ((TextView) list(activity).findViewById(R.id.load_more_tv)).getText().toString());
		// A refresh starts again from the first page, dropping back to 10 items.
		pull(list(activity));
		TestSupport.waitFor(() -> items(activity).size() == 10);
	}

	@Test
	public void deletingAnotherUsersJokeIsRefused() {
		String id = joke(store, me, "lists", "2021-01-01 10:00:00", false);
		Activity activity = open(R.id.itemDZ);
		TestSupport.waitFor(() -> items(activity).size() == 1);
		// Logging in as another user before deleting makes the server refuse; the row stays both
		// in the store and in the list.
		login(newUser(store));
		row(activity, 0).findViewById(R.id.btnDel).performClick();
		TestSupport.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(store.find("jokes", "id", id));
		assertEquals(1, items(activity).size());
	}

	@Test
	public void repliesCollectionsAndSharesListTheirJokes() {
		String other = newUser(store);
		String replied = joke(store, other, "lists", "2021-01-01 10:00:00", false);
		String collected = joke(store, other, "lists", "2021-01-01 10:00:01", false);
		String shared = joke(store, other, "lists", "2021-01-01 10:00:02", false);
		// Each joke belongs to another user and is tied to me only through its own table, so each
		// screen must list exactly that one joke.
		relate(store, "comments", replied, me);
		relate(store, "collects", collected, me);
		relate(store, "shares", shared, me);
		assertEquals(replied, onlyJoke(open(R.id.itemPL), "我的回复"));
		assertEquals(collected, onlyJoke(open(R.id.itemSC), "我的收藏"));
		assertEquals(shared, onlyJoke(open(R.id.itemfx), "我的分享"));
	}

	/**
	 * Checks the screen's title, waits for one item and returns that joke's id.
	 */
	private String onlyJoke(Activity activity, String title) {
		assertEquals(title, ((TextView) activity.findViewById(R.id.top_center_tv)).getText().toString());
		TestSupport.waitFor(() -> items(activity).size() == 1);
		return ((JokeBeanContent) items(activity).get(0)).getId();
	}

	@Test
	public void myFollowsUnfollowFollowAndReloadAfterAdding() {
		String star = newUser(store);
		follow(store, me, star);
		Activity activity = open(R.id.itemGZ);
		TestSupport.waitFor(() -> items(activity).size() == 1);
		MyFocusBean bean = (MyFocusBean) items(activity).get(0);
		// In this list isFocus "1" means followed and "2" means unfollowed; the same button
		// toggles between them, and the bean is updated in place.
		assertEquals("1", bean.getIsFocus());
		row(activity, 0).findViewById(R.id.cancelfocus_img).performClick();
		TestSupport.waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", bean.getIsFocus());
		assertTrue(store.where("follows", "userid", me).isEmpty());
		row(activity, 0).findViewById(R.id.cancelfocus_img).performClick();
		TestSupport.waitFor(() -> "添加关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", bean.getIsFocus());

		// The second follow is written straight to the store; only the result code 11 from the add
		// screen makes the list reload and show it.
		follow(store, me, newUser(store));
		activity.findViewById(R.id.top_right_btn).performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyFjADrActivity.class.getName(), add.getComponent().getClassName());
		shadowOf(activity).receiveResult(add, 11, null);
		TestSupport.waitFor(() -> items(activity).size() == 2);
	}

	@Test
	public void myFansFollowBackAndReloadFansAfterAdding() {
		String fan = newUser(store);
		follow(store, fan, me);
		// Me following someone else puts a follows row for me in the store, so the later count of
		// 2 means exactly one follow was added by the follow-back.
		follow(store, me, newUser(store));
		Activity activity = open(R.id.itemWDFS);
		TestSupport.waitFor(() -> items(activity).size() == 1);
		MyFocusBean bean = (MyFocusBean) items(activity).get(0);
		assertEquals(fan, bean.getUserid());
		assertEquals("2", bean.getIsFocus());
		row(activity, 0).findViewById(R.id.cancelfocus_img).performClick();
		TestSupport.waitFor(() -> "1".equals(bean.getIsFocus()));
		assertEquals(2, store.where("follows", "userid", me).size());

		String newFan = newUser(store);
		follow(store, newFan, me);
		activity.findViewById(R.id.top_right_btn).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 11, null);
		TestSupport.waitFor(() -> items(activity).size() == 2);
		// After the reload the newer fan comes second.
		assertEquals(newFan, ((MyFocusBean) items(activity).get(1)).getUserid());
	}

	@Test
	public void expertsFollowUnfollowAndResult11() {
		String star = newUser(store);
		// Fifty follows from made-up ids give star enough fans to be placed among the experts
		// shown.
		for (int i = 0; i < 50; i++) {
			follow(store, "fan" + i, star);
		}
		Activity focus = open(R.id.itemGZ);
		focus.findViewById(R.id.top_right_btn).performClick();
		Activity activity = Robolectric.buildActivity(MyFjADrActivity.class, shadowOf(focus).getNextStartedActivity()).setup().get();
		TestSupport.waitFor(() -> items(activity).size() > 0);
		int row = expert(list(activity), star);
		MyDaRenBean bean = (MyDaRenBean) items(activity).get(row);
		// In the experts list isFocus "3" means not followed and "2" followed, unlike the follows
		// list.
		assertEquals("3", bean.getIsFocus());
		row(activity, row).findViewById(R.id.cancelfocus_img).performClick();
		TestSupport.waitFor(() -> "添加关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", bean.getIsFocus());
		assertEquals(1, store.where("follows", "userid", me).size());
		row(activity, row).findViewById(R.id.cancelfocus_img).performClick();
		TestSupport.waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", bean.getIsFocus());
		assertTrue(store.where("follows", "userid", me).isEmpty());

		// Leaving with the back key must finish the screen with result code 11, the code the
		// follows and fans screens reload on.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(11, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pagedListsAskAFailedPageAgain() {
		String other = newUser(store);
		// Eleven of each give every list a second page holding one row.
		for (int i = 0; i < 11; i++) {
			joke(store, me, "lists", String.format("2021-01-02 10:00:%02d", i), false);
			follow(store, newUser(store), me);
			relate(store, "collects", joke(store, other, "lists", String.format("2021-01-03 10:00:%02d", i), false), me);
		}
		Object[][] lists = {{R.id.itemDZ, "MyDetailsAction$myJokes"}, {R.id.itemWDFS, "MyDetailsAction$myFans"},
				{R.id.itemSC, "MyDetailsAction$myCollect"}};
		for (Object[] paged : lists) {
			Activity activity = open((Integer) paged[0]);
			TestSupport.waitFor(() -> items(activity).size() == 10);
			// The saved action is restored after one failing load-more; the next load-more must
			// then bring the 11th row, so the failed page is asked for again rather than skipped.
			StandInServer.Action action = TestSupport.failing((String) paged[1]);
			ShadowToast.reset();
			loadMore(activity);
			TestSupport.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
			TestSupport.server().on((String) paged[1], action);
			loadMore(activity);
			TestSupport.waitFor(() -> items(activity).size() == 11);
		}
	}

	@Test
	public void myFollowsRefreshAgainAfterAFailedRefresh() {
		follow(store, me, newUser(store));
		Activity activity = open(R.id.itemGZ);
		TestSupport.waitFor(() -> items(activity).size() == 1);
		// One failed refresh, then the action is restored and a follow is added, so the second
		// pull must show two rows.
		StandInServer.Action action = TestSupport.failing("FocusAction$myFocus2");
		pull(list(activity));
		TestSupport.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.server().on("FocusAction$myFocus2", action);
		follow(store, me, newUser(store));
		pull(list(activity));
		TestSupport.waitFor(() -> items(activity).size() == 2);
	}

	@Test
	public void myCommentsRefreshAfterAFailureAndAnEmptyPage() {
		JsonArray jokes = store.table("jokes");
		JsonArray all = new JsonArray();
		Activity activity;
		try {
			// The jokes table is emptied under the store's lock and copied aside; finally puts the
			// rows back even if an assertion fails.
			synchronized (store) {
				all.addAll(jokes);
				while (jokes.size() > 0) {
					jokes.remove(0);
				}
			}
			// MyDiacussActivity is built directly with its title extra, not opened through the
			// tab.
			activity = Robolectric.buildActivity(MyDiacussActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), MyDiacussActivity.class).putExtra("title", "我的评论")).setup().get();
			// Three "暂无数据" toasts in turn: the empty first load, the failed refresh and an empty
			// refresh after the action is restored; the toast record is reset between them so each
			// wait needs a new toast.
			TestSupport.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
			StandInServer.Action action = TestSupport.failing("JokesAction$accessPost");
			ShadowToast.reset();
			pull(list(activity));
			TestSupport.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
			TestSupport.server().on("JokesAction$accessPost", action);
			ShadowToast.reset();
			pull(list(activity));
			TestSupport.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			synchronized (store) {
				jokes.addAll(all);
			}
		}
		// With the jokes back, a refresh must now fill the list.
		pull(list(activity));
		TestSupport.waitFor(() -> adapter(list(activity)).getCount() > 0);
	}

	/** The row of the user among the experts shown (those with many fans come first). */
	public static int expert(ListView list, String userid) {
		int row = 0;
		while (!userid.equals(((MyDaRenBean) items(list).get(row)).getUserid())) {
			row++;
		}
		return row;
	}

	/** Opens the Mine tab's item and the screen it starts. */
	private Activity open(int item) {
		MainActivity main = TestSupport.mainScreen().get();
		main.findViewById(R.id.radio_4).performClick();
		main.getSupportFragmentManager().findFragmentByTag("MineFragment").getView().findViewById(item).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.lv_home_list);
	}

	public static BaseAdapter adapter(ListView list) {
		// The list wraps its adapter for its header and footer views; the rows live in the wrapped
		// adapter.
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static BaseAdapter adapter(Activity activity) {
		return adapter(list(activity));
	}

	/**
	 * Copies the adapter's items at the time of the call, so waitFor lambdas that call it again
	 * see fresh contents.
	 */
	public static List<Object> items(ListView list) {
		List<Object> items = new ArrayList<Object>();
		BaseAdapter adapter = adapter(list);
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i));
		}
		return items;
	}

	private static List<Object> items(Activity activity) {
		return items(list(activity));
	}

	/** The row's view as the list would show it. */
	private static View row(Activity activity, int position) {
		// Builds the row with no view to reuse, so its click listeners are set up without the list
		// ever laying it out.
		return adapter(activity).getView(position, null, list(activity));
	}

	private static void loadMore(Activity activity) {
		// load_more_view is the footer inside the list; clicking it asks for the next page.
		list(activity).findViewById(R.id.load_more_view).performClick();
	}

	/** Pulls the list down from its top and lets go. */
	public static void pull(ListView list) {
		// Down at y 0, a move to y 2000 and up, all with one timestamp: a drag far longer than any
		// pull threshold, started at the top.
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	/** Whether a shown view of the activity has the text. */
	public static boolean shown(Activity activity, String text) {
		return shown(activity.getWindow().getDecorView(), text);
	}

	private static boolean shown(View view, String text) {
		// isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
		// as a whole.
		if (!view.isShown()) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shown(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** A user of the test's own, so that no other test's rows change what it sees. */
	public static String newUser(Store store) {
		// Only id, nickname and an empty photo path are set; the new id keeps the user apart from
		// other tests' rows.
		synchronized (store) {
			JsonObject user = new JsonObject();
			user.addProperty("userid", store.newId());
			user.addProperty("nickName", "用户" + user.get("userid").getAsString());
			user.addProperty("selfphoto", "");
			store.table("users").add(user);
			return user.get("userid").getAsString();
		}
	}

	public static void login(String userid) {
		// The bean is built from JSON holding only the userid; every other field keeps LoginBean's
		// default.
		MyApplication.loginBean = new Gson().fromJson("{\"userid\": \"" + userid + "\"}", LoginBean.class);
	}

	/** A joke of the user in the category, as publishing stores it; with a picture if asked. */
	public static String joke(Store store, String userid, String typeid, String time, boolean picture) {
		// Builds the joke as publishing stores it: all four counts "0", release and renewal time
		// both set to time, not stuck to the top.
		synchronized (store) {
			JsonObject joke = new JsonObject();
			String id = store.newId();
			joke.addProperty("id", id);
			joke.addProperty("userid", userid);
			joke.addProperty("detail", "段子" + id);
			JsonArray attachments = new JsonArray();
			// A picture adds one attachment, cat.png under seed/; without one the attachment list
			// is empty but still present.
			if (picture) {
				JsonObject attachment = new JsonObject();
				attachment.addProperty("fileName", "cat.png");
				attachment.addProperty("filePath", "seed/");
				attachments.add(attachment);
			}
			joke.add("attachmentUrl", attachments);
			joke.addProperty("jokestypeid", typeid);
			for (String count : new String[] {"praiseNumber", "collectNumber", "shareNumber", "replyNumber"}) {
				joke.addProperty(count, "0");
			}
			joke.addProperty("releaseTime", time);
			joke.addProperty("renewalTime", time);
			joke.addProperty("isStick", "0");
			store.table("jokes").add(joke);
			return id;
		}
	}

	public static void follow(Store store, String userid, String focusid) {
		add(store, "follows", "userid", userid, "focusid", focusid);
	}

	private static void relate(Store store, String table, String jokesid, String userid) {
		add(store, table, "userid", userid, "jokesid", jokesid);
	}

	/**
	 * Adds a two-field row to the named table under the store's lock; follow and relate both use
	 * it.
	 */
	public static void add(Store store, String table, String key1, String value1, String key2, String value2) {
		synchronized (store) {
			JsonObject row = new JsonObject();
			row.addProperty(key1, value1);
			row.addProperty(key2, value2);
			store.table(table).add(row);
		}
	}
}
