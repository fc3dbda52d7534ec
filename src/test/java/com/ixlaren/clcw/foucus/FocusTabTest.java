/*
 * Drives the Subscriptions tab of MainActivity against StandInServer's shared store. Each test
 * writes users, jokes, follows or subscriptions straight into the store, opens the tab, then pumps
 * the main looper until the list shows what the server now answers. The feed holds jokes of
 * followed users or subscribed categories, newest first, ten to a page. Search, the experts screen
 * and the category chooser are reached from the tab's title bar, and resuming MainActivity reloads
 * the feed. Helpers read rows back through the list's adapter.
 */
package com.ixlaren.clcw.foucus;

import static com.ixlaren.clcw.mine.MyListsTest.add;
import static com.ixlaren.clcw.mine.MyListsTest.follow;
import static com.ixlaren.clcw.mine.MyListsTest.items;
import static com.ixlaren.clcw.mine.MyListsTest.joke;
import static com.ixlaren.clcw.mine.MyListsTest.newUser;
import static com.ixlaren.clcw.mine.MyListsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlaren.clcw.MainActivity;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.TestSupport;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.SharedPreferencesUtils;
import com.ixlaren.clcw.foucus.activity.ChooseFoucuseActivity;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.mine.MyListsTest;
import com.ixlaren.clcw.mine.activity.MyFjADrActivity;
import com.ixlaren.clcw.stub.StandInServer;
import com.ixlaren.clcw.stub.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Subscriptions tab: the feed of followed users and categories, its search, adding and subscribing. */
@RunWith(RobolectricTestRunner.class)
public class FocusTabTest {

	/**
	 * The server's data, read and changed directly by the tests. Blocks that change or scan it
	 * lock it, as the server answers on other threads.
	 */
	private Store store;
	/**
	 * The userid created and logged in for each test before MainActivity opens.
	 */
	private String me;
	/**
	 * Kept so tests can pause and resume MainActivity, which is what makes the tab reload after
	 * another screen.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() {
		store = TestSupport.server().store;
		me = newUser(store);
		MyListsTest.login(me);
		controller = TestSupport.mainScreen();
		main = controller.get();
	}

	@Test
	public void feedShowsFollowedUsersJokesNewestFirst() {
		String star = newUser(store);
		String older = joke(store, star, "lists", "2021-02-01 10:00:00", false);
		String newer = joke(store, star, "lists", "2021-02-02 10:00:00", false);
		// Written by a user nobody follows, so it must stay out of the feed though it is the
		// newest joke.
		joke(store, newUser(store), "lists", "2021-02-03 10:00:00", false);
		follow(store, me, star);
		ListView list = tab();
		TestSupport.waitFor(() -> ids(list).equals(Arrays.asList(newer, older)));
	}

	@Test
	public void refreshStartsAgainAndLoadMoreAppends() {
		String star = newUser(store);
		for (int i = 0; i < 12; i++) {
			// Twelve jokes at seconds 00 to 11 via %02d, so a page of ten leaves two for
			// load-more.
			joke(store, star, "lists", String.format("2021-03-01 10:00:%02d", i), false);
		}
		follow(store, me, star);
		ListView list = tab();
		TestSupport.waitFor(() -> items(list).size() == 10);
		// a load-more that fails ends, and the next one asks for that page again
		StandInServer.Action feed = TestSupport.failing("FocusAction$myFocus4");
		list.findViewById(R.id.load_more_view).performClick();
		// The footer's text reappears once the failed load-more has ended.
		TestSupport.waitFor(() -> list.findViewById(R.id.load_more_tv).getVisibility() == View.VISIBLE);
		TestSupport.server().on("FocusAction$myFocus4", feed);
		list.findViewById(R.id.load_more_view).performClick();
		TestSupport.waitFor(() -> items(list).size() == 12);
		// A pull-down refresh starts again from page one, so the list drops back from twelve to
		// ten.
		MyListsTest.pull(list);
		TestSupport.waitFor(() -> items(list).size() == 10);
		// unfollowed, the feed is empty and a refresh shows it so
		synchronized (store) {
			// Deletes every follow row of me, locked against the server's own threads.
			store.remove("follows", "userid", me);
		}
		MyListsTest.pull(list);
		TestSupport.waitFor(() -> items(list).isEmpty());
	}

	@Test
	public void searchShowsResultsInThisTabOnly() {
		String id = joke(store, newUser(store), "lists", "2021-04-01 10:00:00", false);
		ListView list = tab();
		// The Home tab's list; its jokes live in the shared Constants.jokeList, whose size must
		// not change through the search.
		ListView home = (ListView) main.getSupportFragmentManager().findFragmentByTag("HomeListFragment").getView()
				.findViewById(R.id.lv_home_list);
		TestSupport.waitFor(() -> items(home).size() > 0);
		int homeJokes = Constants.jokeList.size();
		// A known joke update time, checked after the search to show the search leaves it alone.
		SharedPreferencesUtils.setJokeUpdataTime(main, "2021-01-01 00:00:00");

		tabView().findViewById(R.id.top_left_btn_img).performClick();
		assertEquals(View.VISIBLE, tabView().findViewById(R.id.searchrelativelayout).getVisibility());
		// The result must be exactly this joke, though its author is not followed.
		search("段子" + id);
		TestSupport.waitFor(() -> ids(list).equals(Arrays.asList(id)));
		assertEquals(homeJokes, Constants.jokeList.size());
		assertEquals("2021-01-01 00:00:00", SharedPreferencesUtils.getJokeUpdataTime(main));
		String other = joke(store, newUser(store), "lists", "2021-04-01 10:00:00", false);
		// A second search replaces the first one's results rather than adding to them.
		search("段子" + other);
		TestSupport.waitFor(() -> ids(list).equals(Arrays.asList(other)));

		search("没有这样的段子");
		TestSupport.waitFor(() -> shown(main, "暂无内容"));
	}

	@Test
	public void followingAnExpertReloadsTheFeedOnReturn() {
		String star = newUser(store);
		for (int i = 0; i < 50; i++) {
			// Fifty followers for star, none of them me, so star's joke is not in the feed until
			// me follows star from the experts screen.
			follow(store, "fan" + i, star);
		}
		String id = joke(store, star, "lists", "2021-05-01 10:00:00", false);
		ListView list = tab();
		// A non-empty last-updated label shows that the first refresh has answered.
		TestSupport.waitFor(() -> text(list, R.id.head_lastUpdatedTextView).length() > 0);
		list.findViewById(R.id.load_more_view).performClick();
		// With nothing followed yet, load-more ends with 没有更多了.
		TestSupport.waitFor(() -> "没有更多了".equals(text(list, R.id.load_more_tv)));
		tabView().findViewById(R.id.top_right_btn).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MyFjADrActivity.class.getName(), intent.getComponent().getClassName());
		// Paused so that the resume after the experts screen triggers the feed's reload.
		controller.pause();
		Activity experts = Robolectric.buildActivity(MyFjADrActivity.class, intent).setup().get();
		ListView expertList = MyListsTest.list(experts);
		TestSupport.waitFor(() -> items(expertList).size() > 0);
		// getView builds star's row fresh, and its follow icon is clicked; the toast confirms the
		// server took it.
		MyListsTest.adapter(expertList).getView(MyListsTest.expert(expertList, star), null, expertList).findViewById(R.id.cancelfocus_img).performClick();
		TestSupport.waitFor(() -> "添加关注成功".equals(ShadowToast.getTextOfLatestToast()));
		experts.finish();
		controller.resume();
		TestSupport.waitFor(() -> ids(list).contains(id));
	}

	@Test
	public void subscribingToACategoryReloadsTheFeed() {
		// The joke is in category "4" and released now. me is subscribed to "2" only, so the joke
		// appears only once "4" is added.
		String id = joke(store, newUser(store), "4", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), false);
		add(store, "subscriptions", "userid", me, "typeid", "2");
		ListView list = tab();
		ListView categories = choose();
		// Only the row of category "2" starts checked, matching the stored subscription.
		assertEquals(Arrays.asList(typeRow("2")), checked(categories));
		((CheckBox) row(categories, typeRow("4")).findViewById(R.id.cb)).performClick();
		categories.getRootView().findViewById(R.id.top_right_btn_img).performClick();
		Activity activity = (Activity) categories.getContext();
		TestSupport.waitFor(activity::isFinishing);
		// The new subscription is appended after the existing one, so it sits at index 1.
		assertEquals(2, store.where("subscriptions", "userid", me).size());
		assertEquals("4", store.where("subscriptions", "userid", me).get(1).get("typeid").getAsString());
		controller.pause().resume();
		TestSupport.waitFor(() -> ids(list).contains(id));
	}

	@Test
	public void savingNoCategoryIsRefused() {
		add(store, "subscriptions", "userid", me, "typeid", "2");
		tab();
		ListView categories = choose();
		((CheckBox) row(categories, typeRow("2")).findViewById(R.id.cb)).performClick();
		categories.getRootView().findViewById(R.id.top_right_btn_img).performClick();
		// The save is refused with a toast, the chooser stays open and the store keeps its single
		// subscription.
		assertEquals("请选择一个分类", ShadowToast.getTextOfLatestToast());
		assertFalse(((Activity) categories.getContext()).isFinishing());
		assertEquals(1, store.where("subscriptions", "userid", me).size());
	}

	/** Shows the Subscriptions tab and gives its list. */
	private ListView tab() {
		// radio_2 is the tab bar button that shows FocusFragment.
		main.findViewById(R.id.radio_2).performClick();
		return (ListView) tabView().findViewById(R.id.lv);
	}

	private View tabView() {
		return main.getSupportFragmentManager().findFragmentByTag("FocusFragment").getView();
	}

	private void search(String keyWord) {
		EditText etSearch = (EditText) tabView().findViewById(R.id.etSearch);
		etSearch.setText(keyWord);
		etSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** Opens the categories from the tab's title button, once they are listed. */
	private ListView choose() {
		tabView().findViewById(R.id.top_right_btn_img).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ChooseFoucuseActivity.class.getName(), intent.getComponent().getClassName());
		ListView categories = (ListView) Robolectric.buildActivity(ChooseFoucuseActivity.class, intent).setup().get()
				.findViewById(R.id.lv);
		// Waits until every category in the jokeTypes table is listed, so the row indices from
		// typeRow are valid.
		TestSupport.waitFor(() -> categories.getAdapter().getCount() == store.table("jokeTypes").size());
		return categories;
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new row for that position, on screen or
		// not. A state such as the checkbox therefore comes straight from the adapter.
		return list.getAdapter().getView(position, null, list);
	}

	/** The rows checked. */
	private static List<Integer> checked(ListView list) {
		// Collects positions, not category ids; typeRow maps an id to its position.
		List<Integer> checked = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((CheckBox) row(list, i).findViewById(R.id.cb)).isChecked()) {
				checked.add(i);
			}
		}
		return checked;
	}

	/** The row of the category: they are listed as the stand-in keeps them. */
	private int typeRow(String id) {
		synchronized (store) {
			int row = 0;
			// Linear scan over jokeTypes in stored order. An id that is not in the table runs past
			// the end and throws IndexOutOfBoundsException.
			while (!id.equals(store.table("jokeTypes").get(row).getAsJsonObject().get("id").getAsString())) {
				row++;
			}
			return row;
		}
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<String>();
		for (Object joke : items(list)) {
			// Every item must be a JokeBeanContent, or the cast throws.
			ids.add(((JokeBeanContent) joke).getId());
		}
		return ids;
	}
}
