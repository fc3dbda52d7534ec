package com.ixlaren.clcw.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlaren.clcw.MainActivity;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.TestSupport;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.home.activity.DiscussActivity;
import com.ixlaren.clcw.home.bean.GetGuangGaoBean;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.mine.bean.LoginBean;
import com.ixlaren.clcw.mine.MyListsTest;
import com.ixlaren.clcw.navigation.activity.NavDetialActivity;
import com.ixlaren.clcw.navigation.activity.NewsActivity;
import com.ixlaren.clcw.navigation.activity.SevenDaysActivity;
import com.ixlaren.clcw.navigation.activity.SevenDaysDetailActivity;
import com.ixlaren.clcw.navigation.adapter.NavDetialAdapter;
import com.ixlaren.clcw.navigation.bean.NavBean;
import com.ixlaren.clcw.navigation.ormlitedb.SaveNavBeanService;
import com.ixlaren.clcw.stub.StandInServer;
import com.ixlaren.clcw.stub.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The navigation tab (MainActivity's radio_3): channels, labels, the week's hottest, the newest, one joke. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTabTest {

	private StandInServer server;
	private MainActivity main;

	@Before
	public void setUp() {
		server = TestSupport.server();
		MyApplication.loginBean = new LoginBean();
		// The advert list is static and tests add banners to it, so a fresh list keeps one test's
		// banners out of the next.
		Constants.getGuangGaoBeans = new ArrayList<GetGuangGaoBean>();
		Constants.isNav = false;
		main = TestSupport.mainScreen().get();
		// what the launcher opened before
		shadowOf(main).getNextStartedActivity();
	}

	private View openTab() {
		main.findViewById(R.id.radio_3).performClick();
		// The view is that of the fragment registered under NavigationFragment; it exists only
		// after the tab button has been clicked.
		return main.getSupportFragmentManager().findFragmentByTag("NavigationFragment").getView();
	}

	/** The tab once the stand-in's channels and labels are shown. */
	private View loadedTab() {
		View tab = openTab();
		// The counts are read from the store before waiting, so any labels or channels a test adds
		// must be stored before this is called.
		int channels = server.store.table("jokeTypes").size();
		int labels = server.store.table("labels").size();
		// Waits until the grid holds exactly as many cells as the jokeTypes table and the label
		// group as many children as the labels table.
		TestSupport.waitFor(() -> grid(tab).getCount() == channels
				&& ((ViewGroup) tab.findViewById(R.id.labelview1)).getChildCount() == labels);
		return tab;
	}

	private static GridView grid(View tab) {
		return (GridView) tab.findViewById(R.id.navigation_gv);
	}

	/** The shown cell or label whose text is that, else null. */
	private static View labelled(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			// Grid cells are item layouts with an ItemText view inside, while the label group's
			// children are the TextViews themselves, hence the two ways of getting the text.
			TextView textView = (TextView) (group instanceof GridView
					? group.getChildAt(i).findViewById(R.id.ItemText) : group.getChildAt(i));
			if (text.equals(textView.getText().toString())) {
				return group.getChildAt(i);
			}
		}
		return null;
	}

	private static View cell(View tab, String typeName) {
		GridView grid = grid(tab);
		// A GridView creates child views only when laid out, so it is measured and laid out at 720
		// by 4000 pixels before its children are searched.
		grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 720, 4000);
		return labelled(grid, typeName);
	}

	private Intent started(Activity from, Class<? extends Activity> screen) {
		// peekNextStartedActivity leaves the intent queued, so the poll can wait for a start that
		// happens later and the next line still removes it.
		TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	private static List<JokeBeanContent> rows(ListView list) {
		List<JokeBeanContent> rows = new ArrayList<JokeBeanContent>();
		// Header and footer positions are skipped, such as the refresh header at position 0, so
		// index 0 of the result is the first joke.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			rows.add((JokeBeanContent) list.getAdapter().getItem(i));
		}
		return rows;
	}

	/** The list position of the joke, -1 if not shown. */
	private static int rowOf(ListView list, String id) {
		// Unlike rows, this scans every position, so the result is the adapter position that
		// getView and performItemClick expect. Header positions, whose item is null, are passed
		// over.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) != null && id.equals(((JokeBeanContent) list.getAdapter().getItem(i)).getId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * One day in milliseconds, 86,400,000.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	private static String time(long ago) {
		// Formats the moment ago milliseconds before now, for example time(DAY * 6) is six days
		// back and time(DAY * 8) eight days back.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - ago));
	}

	/** Stores a joke of user 2 and gives its id. */
	private String joke(String field, String value, String releaseTime, int praise) {
		Store store = server.store;
		synchronized (store) {
			JsonObject joke = new JsonObject();
			String id = store.newId();
			joke.addProperty("id", id);
			joke.addProperty("userid", "2");
			// The detail text carries the id, so a detail page showing this joke can be checked by
			// its text.
			joke.addProperty("detail", "导航段子" + id);
			joke.add("attachmentUrl", new JsonArray());
			// field is jokestypeid or labelid, which decides whether the joke belongs to a channel
			// or to a label.
			joke.addProperty(field, value);
			joke.addProperty("praiseNumber", String.valueOf(praise));
			joke.addProperty("releaseTime", releaseTime);
			store.table("jokes").add(joke);
			return id;
		}
	}

	private void addRow(String table, String json) {
		synchronized (server.store) {
			server.store.table(table).add(new Gson().fromJson(json, JsonObject.class));
		}
	}

	private static GetGuangGaoBean advert(String typeid, String linkPlace, String linkage) {
		GetGuangGaoBean advert = new GetGuangGaoBean();
		// typeid ties the advert to a channel id; linkPlace and linkage choose what a banner tap
		// opens, as bannerOpensItsJokeOrItsLabelsList checks for linkPlace 0 and 2.
		advert.setPutPlace("2");
		advert.setTypeid(typeid);
		advert.setLinkPlace(linkPlace);
		advert.setLinkage(linkage);
		advert.setImg("/advert/channel.png");
		return advert;
	}

	@Test
	public void tabShowsAndSavesTheChannelsAndLabels() {
		View tab = loadedTab();
		assertTrue(cell(tab, "冷笑话") != null);
		assertTrue(labelled((ViewGroup) tab.findViewById(R.id.labelview1), "原创") != null);
		// Reads back what the tab saved through SaveNavBeanService, which must hold the channel
		// and as many labels as the server's table.
		NavBean saved = new SaveNavBeanService(main).getNavBean();
		assertTrue(saved.getJokesType().stream().anyMatch(channel -> "冷笑话".equals(channel.getTypeName())));
		assertEquals(server.store.table("labels").size(), saved.getLabel().size());
	}

	@Test
	public void channelOpensItsJokesPageByPageUnderItsBanner() {
		// Eleven jokes with seconds 10 to 20 make a full first page of ten and one more row after
		// loading more. The oldest, at 00:00:10, is the row that arrives last.
		for (int i = 0; i < 11; i++) {
			joke("jokestypeid", "1", "2020-01-01 00:00:" + (10 + i), 0);
		}
		// An advert whose typeid is the clicked channel's id 1, so the channel page shows its
		// banner.
		Constants.getGuangGaoBeans.add(advert("1", "3", "1"));
		cell(loadedTab(), "冷笑话").performClick();
		Intent intent = started(main, NavDetialActivity.class);
		// Flag 1 marks a channel list; a label click sends flag 2.
		assertEquals("1", intent.getStringExtra("flag"));
		assertEquals("1", intent.getStringExtra("id"));

		NavDetialActivity channel = Robolectric.buildActivity(NavDetialActivity.class, intent).setup().get();
		assertEquals("冷笑话", ((TextView) channel.findViewById(R.id.top_center_tv)).getText().toString());
		assertEquals(View.VISIBLE, channel.findViewById(R.id.advert_relat).getVisibility());
		ListView list = list(channel, R.id.lv_home_list);
		assertEquals(10, rows(list).size());
		channel.findViewById(R.id.load_more_view).performClick();
		TestSupport.waitFor(() -> rows(list).size() == 11);
		assertEquals("2020-01-01 00:00:10", rows(list).get(10).getReleaseTime());
	}

	@Test
	public void labelOpensItsJokes() {
		addRow("labels", "{'id': 'navl', 'labelName': '导航标签'}");
		String id = joke("labelid", "navl", "2020-02-01 00:00:00", 0);
		View tab = loadedTab();
		labelled((ViewGroup) tab.findViewById(R.id.labelview1), "导航标签").performClick();
		Intent intent = started(main, NavDetialActivity.class);
		assertEquals("2", intent.getStringExtra("flag"));

		NavDetialActivity label = Robolectric.buildActivity(NavDetialActivity.class, intent).setup().get();
		assertEquals("导航标签", ((TextView) label.findViewById(R.id.top_center_tv)).getText().toString());
		assertEquals(id, rows(list(label, R.id.lv_home_list)).get(0).getId());
	}

	/** SevenDaysActivity opened from the tab's 7-days tile, once its list is shown. */
	private ListView sevenDays() {
		openTab().findViewById(R.id.navigation_ll_7days).performClick();
		Intent intent = started(main, SevenDaysActivity.class);
		SevenDaysActivity hottest = Robolectric.buildActivity(SevenDaysActivity.class, intent).setup().get();
		// The adapter also counts the refresh header, so a count above 1 means at least one joke
		// is shown.
		TestSupport.waitFor(() -> list(hottest, R.id.lvSevenDays).getAdapter().getCount() > 1);
		return list(hottest, R.id.lvSevenDays);
	}

	@Test
	public void sevenDaysTileShowsTheWeeksHottestAndOpensOne() {
		// Six days old falls inside the seven-day window.
		String id = joke("jokestypeid", "2", time(DAY * 6), 100000);
		ListView list = sevenDays();
		int position = rowOf(list, id);
		View row = list.getAdapter().getView(position, null, list);
		// The rank text equals the adapter position, so ranks start at 1 because the header takes
		// position 0.
		assertEquals(String.valueOf(position), ((TextView) row.findViewById(R.id.num_button)).getText().toString());
		assertEquals("100000", ((TextView) row.findViewById(R.id.tvNum)).getText().toString());

		list.performItemClick(row, position, position);
		Intent intent = started((Activity) list.getContext(), SevenDaysDetailActivity.class);
		assertEquals(id, ((JokeBeanContent) intent.getSerializableExtra("myFootBeans")).getId());
		assertEquals("1", intent.getStringExtra("flag"));
	}

	@Test
	public void titleButtonOpensTheNewest() {
		for (int i = 0; i < 11; i++) {
			joke("jokestypeid", "navn", "2019-01-01 00:00:" + (10 + i), 0);
		}
		// the home feed has loaded its list
		TestSupport.waitFor(() -> Constants.jokeList.size() > 0);
		openTab().findViewById(R.id.top_right_btn).performClick();
		Intent intent = started(main, NewsActivity.class);
		NewsActivity newest = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		ListView list = list(newest, R.id.lv_home_list);
		TestSupport.waitFor(() -> rows(list).size() > 0);
		assertEquals("最新", ((TextView) newest.findViewById(R.id.top_center_tv)).getText().toString());

		TestSupport.settle(1100);
		String id = joke("jokestypeid", "2", time(0), 0);
		// OnRefresh is called directly in place of a pull, and the just-stored joke must then come
		// first.
		newest.OnRefresh();
		TestSupport.waitFor(() -> rows(list).get(0).getId().equals(id));
		int shown = rows(list).size();
		newest.findViewById(R.id.load_more_view).performClick();
		TestSupport.waitFor(() -> rows(list).size() > shown);
	}

	@Test
	public void jokePageShowsPicturesAndTakesPraiseShareAndComments() {
		// Logs in as user 1 from the store's users table before the detail page takes praise.
		MyApplication.loginBean = new Gson().fromJson(server.store.find("users", "userid", "1"), LoginBean.class);
		String id = joke("jokestypeid", "2", time(DAY * 6), 200000);
		synchronized (server.store) {
			// One attachment is added, so the picture screen must receive a url list of exactly
			// one entry.
			server.store.find("jokes", "id", id).add("attachmentUrl",
					new Gson().fromJson("[{'fileName': 'cat.png', 'filePath': 'seed/'}]", JsonArray.class));
		}
		ListView list = sevenDays();
		// Only the position matters to this click, so no row view is passed.
		list.performItemClick(null, rowOf(list, id), 0);
		SevenDaysDetailActivity detail = Robolectric.buildActivity(SevenDaysDetailActivity.class,
				started((Activity) list.getContext(), SevenDaysDetailActivity.class)).setup().get();
		assertEquals("七天排行", ((TextView) detail.findViewById(R.id.top_center_tv)).getText().toString());
		assertEquals("导航段子" + id, ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());

		detail.findViewById(R.id.ivContent).performClick();
		// The picture screen is a different class also named MainActivity, hence the full name.
		Intent pictures = started(detail, com.ixlaren.clcw.home.pic.MainActivity.class);
		assertEquals(1, ((List<?>) pictures.getSerializableExtra("url")).size());

		detail.findViewById(R.id.rlZan).performClick();
		TextView praise = (TextView) detail.findViewById(R.id.tvZan);
		// The praise of 200000 must become 200001, both on the page and in the stored joke.
		TestSupport.waitFor(() -> "200001".equals(praise.getText().toString()));
		assertEquals("200001", server.store.find("jokes", "id", id).get("praiseNumber").getAsString());

		detail.findViewById(R.id.rlShare).performClick();
		TestSupport.waitFor(() -> "1".equals(server.store.find("jokes", "id", id).get("shareNumber").getAsString()));

		detail.findViewById(R.id.rlDiscuss).performClick();
		assertEquals(id, ((JokeBeanContent) started(detail, DiscussActivity.class).getSerializableExtra("jokes")).getId());
	}

	@Test
	public void savedNavigationShowsBeforeTheServerAnswers() {
		// Saves a NavBean with one channel and one label, both of id navs, before the tab is
		// opened.
		new SaveNavBeanService(main).saveNavBean(new Gson().fromJson(
				"{'jokesType': [{'id': 'navs', 'typeName': '保存的频道'}], 'label': [{'id': 'navs', 'labelName': '保存的标签'}]}",
				NavBean.class));
		View tab;
		synchronized (server.store) {
			// the stand-in answers only once this block is left
			tab = openTab();
			// While the lock is held the server cannot answer, so anything shown here must come
			// from the saved copy.
			assertTrue(cell(tab, "保存的频道") != null);
			assertTrue(labelled((ViewGroup) tab.findViewById(R.id.labelview1), "保存的标签") != null);
		}
		// Once the lock is released and the server answers, its channels replace the saved ones
		// and the saved label disappears.
		TestSupport.waitFor(() -> cell(tab, "冷笑话") != null);
		assertNull(labelled((ViewGroup) tab.findViewById(R.id.labelview1), "保存的标签"));
	}

	@Test
	public void emptyPagesOpenNothing() {
		// A label with no jokes stored under it, so clicking it must show a toast and start
		// nothing.
		addRow("labels", "{'id': 'nave', 'labelName': '空标签'}");
		View tab = loadedTab();
		labelled((ViewGroup) tab.findViewById(R.id.labelview1), "空标签").performClick();
		TestSupport.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void hebdomadRanksThisWeeksJokesByPraise() {
		// less (900) and more (901) are both about six days old. old has far more praise but is
		// eight days back.
		String less = joke("jokestypeid", "2", time(DAY * 6), 900);
		String more = joke("jokestypeid", "2", time(DAY * 6 + 60000), 901);
		String old = joke("jokestypeid", "2", time(DAY * 8), 999999);
		ListView list = sevenDays();
		// more must rank above less, and above 0, which is the header's position. old must be
		// absent, because it lies outside the week whatever its praise.
		assertTrue(rowOf(list, more) > 0 && rowOf(list, more) < rowOf(list, less));
		assertEquals(-1, rowOf(list, old));
	}

	/** The channel's list, opened with a title and no rows yet. */
	private NavDetialActivity channel(String id) {
		// An empty jokeBeanContents list means the page starts with no rows and loads them itself.
		Intent intent = new Intent(main, NavDetialActivity.class).putExtra("title", "导航频道").putExtra("flag", "1")
				.putExtra("id", id).putExtra("jokeBeanContents", new ArrayList<JokeBeanContent>());
		return Robolectric.buildActivity(NavDetialActivity.class, intent).setup().get();
	}

	/** A channel list under a banner that links to linkPlace's linkage; its banner is tapped. */
	private NavDetialActivity tappedBanner(String linkPlace, String linkage) {
		// The list is cleared so only this banner applies when the helper is called twice in one
		// test.
		Constants.getGuangGaoBeans.clear();
		Constants.getGuangGaoBeans.add(advert("navb", linkPlace, linkage));
		NavDetialActivity channel = channel("navb");
		channel.findViewById(R.id.img).performClick();
		return channel;
	}

	@Test
	public void bannerOpensItsJokeOrItsLabelsList() {
		// The joke is stored under label navb, so both banner targets below lead to it.
		String id = joke("labelid", "navb", "2020-02-01 00:00:00", 0);
		// With linkPlace 0 the linkage is a joke id, and the tap opens that joke's detail page.
		NavDetialActivity channel = tappedBanner("0", id);
		SevenDaysDetailActivity detail = Robolectric.buildActivity(SevenDaysDetailActivity.class,
				started(channel, SevenDaysDetailActivity.class)).setup().get();
		assertEquals("导航段子" + id, ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());

		// With linkPlace 2 the linkage is a label id, and the tap opens that label's list.
		channel = tappedBanner("2", "navb");
		NavDetialActivity label = Robolectric.buildActivity(NavDetialActivity.class,
				started(channel, NavDetialActivity.class)).setup().get();
		assertEquals(id, rows(list(label, R.id.lv_home_list)).get(0).getId());
	}

	@Test
	public void closedBannerStaysClosedOnTheNextChannel() {
		Constants.getGuangGaoBeans.add(advert("navc", "3", "navc"));
		// The banner is closed on one page, and a freshly built page for the same channel must
		// keep it hidden, so the closed state outlives the activity.
		channel("navc").findViewById(R.id.delete_advert_img).performClick();
		assertEquals(View.GONE, channel("navc").findViewById(R.id.advert_relat).getVisibility());
	}

	/** Pulls the list down and lets go, and waits for the refresh's answer. */
	private static void pull(ListView list) {
		MyListsTest.pull(list);
		// The refresh shows a dialog, and its closing marks that the answer has been handled.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The refresh header's words: 下拉刷新 once a refresh has ended. */
	private static String header(ListView list) {
		// Position 0 is the refresh header, built anew to read its tip text.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.head_tipsTextView)).getText().toString();
	}

	@Test
	public void sevenDaysEndsAFailedRefresh() {
		ListView list = sevenDays();
		// failing returns the working action, which the finally block restores.
		StandInServer.Action hebdomad = TestSupport.failing("SeeTypeAction$hebdomad");
		try {
			pull(list);
		} finally {
			server.on("SeeTypeAction$hebdomad", hebdomad);
		}
		// Even after a failed refresh, the header must return to its idle text.
		assertEquals("下拉刷新", header(list));
	}

	@Test
	public void channelEndsFailedRequestsAndLoadsTheFailedPageAgain() {
		for (int i = 0; i < 11; i++) {
			joke("jokestypeid", "navf", "2020-03-01 00:00:" + (10 + i), 0);
		}
		NavDetialActivity channel = channel("navf");
		ListView list = list(channel, R.id.lv_home_list);
		// The first pull fills ten of the eleven jokes.
		pull(list);
		assertEquals(10, rows(list).size());
		StandInServer.Action type = TestSupport.failing("TypeAction$type");
		try {
			channel.findViewById(R.id.load_more_view).performClick();
			TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			// After a failed load more, load_more_tv is visible again so the same page can be
			// asked for once more.
			assertEquals(View.VISIBLE, channel.findViewById(R.id.load_more_tv).getVisibility());
			server.on("TypeAction$type", type);
			channel.findViewById(R.id.load_more_view).performClick();
			TestSupport.waitFor(() -> rows(list).size() == 11);
			// The return value is dropped, because type already holds the working action that the
			// finally block puts back.
			TestSupport.failing("TypeAction$type");
			pull(list);
		} finally {
			server.on("TypeAction$type", type);
		}
		assertEquals("下拉刷新", header(list));
	}

	@Test
	public void newestKeepsItsListAfterAFailedLoadAndAPause() {
		for (int i = 0; i < 11; i++) {
			joke("jokestypeid", "navn", "2019-02-01 00:00:" + (10 + i), 0);
		}
		// Built without an intent, so the list loads its first page of ten by itself.
		ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
		NewsActivity newest = controller.get();
		ListView list = list(newest, R.id.lv_home_list);
		TestSupport.waitFor(() -> rows(list).size() == 10);
		StandInServer.Action access = TestSupport.failing("JokesAction$accessPost");
		try {
			newest.findViewById(R.id.load_more_view).performClick();
			TestSupport.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.on("JokesAction$accessPost", access);
		}
		// Pausing and resuming must keep the rows, so the refresh below ends with ten plus the new
		// joke.
		controller.pause().resume();
		TestSupport.settle(1100);
		String id = joke("jokestypeid", "2", time(0), 0);
		newest.OnRefresh();
		TestSupport.waitFor(() -> rows(list).get(0).getId().equals(id));
		assertEquals(11, rows(list).size());
	}

	@Test
	public void navDetialAdapterRowsShowTheirCollectsTogglePraiseAndOpenTheirJoke() {
		MyApplication.loginBean = new Gson().fromJson(server.store.find("users", "userid", "1"), LoginBean.class);
		JokeBeanContent joke = new Gson().fromJson(server.store.find("jokes", "id",
				joke("jokestypeid", "2", "2020-04-01 00:00:00", 0)), JokeBeanContent.class);
		// The collect count is set only on this object, so the row must show it from the bean
		// itself.
		joke.setCollectNumber("3");
		List<JokeBeanContent> jokes = new ArrayList<JokeBeanContent>();
		jokes.add(joke);
		NavDetialAdapter adapter = new NavDetialAdapter(main);
		adapter.setDataChanged(jokes);
		View row = adapter.getView(0, null, null);
		assertEquals("3", ((TextView) row.findViewById(R.id.tvCollect)).getText().toString());
		row.findViewById(R.id.rlZan).performClick();
		// The adapter changes the bean it was given, so isZan goes to 1 on the first click and
		// back to 0 on the second.
		TestSupport.waitFor(() -> "1".equals(joke.getIsZan()));
		row.findViewById(R.id.rlZan).performClick();
		TestSupport.waitFor(() -> "0".equals(joke.getIsZan()));
		// A click on the row itself opens DiscussActivity with this joke.
		row.performClick();
		assertEquals(joke.getId(), ((JokeBeanContent) started(main, DiscussActivity.class).getSerializableExtra("jokes")).getId());
	}

	@Test
	public void newestLeavesTheHomeFeedsListAndRefreshesOnTopAfterItsLastPage() {
		// Keeps the home feed's own list object to compare with after the newest list has been
		// paged and refreshed.
		List<JokeBeanContent> home = Constants.jokeList;
		TestSupport.waitFor(() -> home.size() > 0);
		int homeRows = home.size();
		openTab().findViewById(R.id.top_right_btn).performClick();
		ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class,
				started(main, NewsActivity.class)).setup();
		NewsActivity newest = controller.get();
		ListView list = list(newest, R.id.lv_home_list);
		TestSupport.waitFor(() -> rows(list).size() > 0);
		TextView more = (TextView) newest.findViewById(R.id.load_more_tv);
		// Loads more until the end text appears. Each wait ends on either more rows or that text,
		// so the loop cannot stall on the last page.
		while (!"没有更多了".equals(more.getText().toString())) {
			int shown = rows(list).size();
			newest.findViewById(R.id.load_more_view).performClick();
			TestSupport.waitFor(() -> rows(list).size() > shown || "没有更多了".equals(more.getText().toString()));
		}
		TestSupport.settle(1100);
		String id = joke("jokestypeid", "2", time(0), 0);
		newest.OnRefresh();
		TestSupport.waitFor(() -> rows(list).get(0).getId().equals(id));

		// After a pause the static list must be the same object with the same size, so paging the
		// newest list did not write into the home feed's list.
		controller.pause();
		assertSame(home, Constants.jokeList);
		assertEquals(homeRows, home.size());
	}
}
