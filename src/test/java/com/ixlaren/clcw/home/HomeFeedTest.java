/*
 * Tests the Home tab of MainActivity against StandInServer. Each test adds users and jokes
 * straight into the server's store, opens the main screen with open and waits for the feed by
 * pumping the main looper. It then taps rows, the title buttons, the advert or the picture viewer.
 * Rows are reached through the wrapped HomeListAdapter and laid out on demand by row, so clicks
 * land on real views. Results are checked in the adapter's JokeBeanContent items, in the views'
 * text and in the store's tables, and offlineFeed reopens the screen with no network to read the
 * feed kept for offline use.
 */
package com.ixlaren.clcw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.MainActivity;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.TestSupport;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.SharedPreferencesUtils;
import com.ixlaren.clcw.home.activity.SearchActivity;
import com.ixlaren.clcw.home.adapter.HomeListAdapter;
import com.ixlaren.clcw.home.bean.AttachmentUrlBean;
import com.ixlaren.clcw.home.bean.GetGuangGaoBean;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.mine.activity.LoginActivity;
import com.ixlaren.clcw.mine.bean.LoginBean;
import com.ixlaren.clcw.navigation.activity.NavDetialActivity;
import com.ixlaren.clcw.navigation.activity.SevenDaysDetailActivity;
import com.ixlaren.clcw.stub.StandInServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Home tab: the feed, auto-login, search, the advert, the row actions and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

	/**
	 * Shared with the server's threads; helpers that read or change its store lock it.
	 */
	private StandInServer server;
	/**
	 * main and list are replaced by open and again by offlineFeed, so the helpers act on the
	 * screen opened last.
	 */
	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() {
		server = TestSupport.server();
		// Static app state set to known values before each test: logged out, no adverts and isHome
		// false.
		MyApplication.loginBean = new LoginBean();
		Constants.getGuangGaoBeans = new ArrayList<GetGuangGaoBean>();
		Constants.isHome = false;
		Constants.isrefresh = "";
	}

	@Test
	public void feedShowsPinnedJokeFirst() {
		open();
		// Item 0 is joke "1", marked pinned by getStickJokes "1", ahead of every newer joke.
		assertEquals("1", item(0).getId());
		assertEquals("1", item(0).getStickJokes());
		JokeBeanContent joke = item(1);
		// Row 1's views show the item's content and its author's nickname.
		assertEquals(joke.getContent(), text(row(joke.getId()), R.id.tvContent));
		assertEquals(joke.getNickName(), text(row(joke.getId()), R.id.tvUserName));
	}

	@Test
	public void savedUserIsLoggedInOnStart() {
		Context context = RuntimeEnvironment.getApplication();
		// Saved credentials of the user whose userid is "1"; opening the main screen logs them in
		// in the background.
		SharedPreferencesUtils.saveUserName(context, "xiaoming");
		SharedPreferencesUtils.savePasswrod(context, "123456");
		open();
		TestSupport.waitFor(() -> "1".equals(MyApplication.loginBean.getUserid()));
	}

	@Test
	public void searchOpensResults() {
		// nanoTime makes the text unique, but the keyword is only its prefix, so other jokes may
		// match too; contains allows for that.
		String id = newJoke(newUser(), "会飞的企鹅" + System.nanoTime(), now(), new JsonArray());
		open();
		main.findViewById(R.id.top_left_btn_img).performClick();
		assertTrue(main.findViewById(R.id.searchrelativelayout).isShown());
		enter("会飞的企鹅");
		// next skips any other screens started before the search results.
		TestSupport.waitFor(() -> next(SearchActivity.class) != null);
		Intent results = next(SearchActivity.class);
		Activity search = Robolectric.buildActivity(SearchActivity.class, results).setup().get();
		ListView found = (ListView) search.findViewById(R.id.lv_home_list);
		assertTrue(ids(adapter(found)).contains(id));
	}

	@Test
	public void advertOpensItsJokeAndCloses() {
		String id = newJoke(newUser(), "广告里的笑话", now(), new JsonArray());
		// Link place "0" with a joke id as linkage opens that joke's detail.
		Constants.getGuangGaoBeans.add(advert("0", id));
		open();
		assertTrue(main.findViewById(R.id.advert_relat).isShown());
		main.findViewById(R.id.img).performClick();
		TestSupport.waitFor(() -> next(SevenDaysDetailActivity.class) != null);
		Intent detail = next(SevenDaysDetailActivity.class);
		assertEquals(id, ((JokeBeanContent) detail.getSerializableExtra("myFootBeans")).getId());

		main.findViewById(R.id.delete_advert_img).performClick();
		assertFalse(main.findViewById(R.id.advert_relat).isShown());
		// Closing the advert sets Constants.isHome, which setUp resets to false.
		assertTrue(Constants.isHome);
	}

	@Test
	public void rowActionsReachTheServer() {
		String user = login();
		String id = newJoke(user, "可以点赞的笑话", now(), new JsonArray());
		open();
		// The shown praise count plus one, as a string.
		String praised = String.valueOf(Integer.parseInt(text(row(id), R.id.tvZan)) + 1);
		row(id).findViewById(R.id.rlZan).performClick();
		TestSupport.waitFor(() -> praised.equals(text(row(id), R.id.tvZan)));
		// A praised row's count turns opaque red (0xFFFF0000).
		assertEquals(0xFFFF0000, ((TextView) row(id).findViewById(R.id.tvZan)).getCurrentTextColor());

		// The popup's left button collects the joke.
		popup(id, R.id.btnLeft);
		TestSupport.waitFor(() -> "1".equals(item(id).getIsLike()));
		assertEquals("1", joke(id).get("collectNumber").getAsString());

		// rlShare alone raises shareNumber in the store; the popup's centre button then opens the
		// system share chooser.
		row(id).findViewById(R.id.rlShare).performClick();
		TestSupport.waitFor(() -> "1".equals(joke(id).get("shareNumber").getAsString()));
		popup(id, R.id.btncenter);
		Intent sheet = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
		Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("可以点赞的笑话"));

		popup(id, R.id.btnRight);
		// The second reason (index 1) is stored as report type "2".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TestSupport.waitFor(() -> "举报成功,等待管理员审核。。。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", server.store.where("reports", "jokesid", id).get(0).get("type").getAsString());
	}

	@Test
	public void pictureOpensViewerAndSaves() {
		JsonArray pictures = new Gson().fromJson("[{\"fileName\": \"cat.png\", \"filePath\": \"seed/\"},"
				+ " {\"fileName\": \"cat.png\", \"filePath\": \"seed/\"}]", JsonArray.class);
		String id = newJoke(newUser(), "两张图的笑话", now(), pictures);
		open();
		GridView grid = (GridView) row(id).findViewById(R.id.imageChooseGrid);
		assertEquals(2, grid.getChildCount());
		// Clicks the second picture, so the viewer opens on page index 1 with two dots.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(com.ixlaren.clcw.home.pic.MainActivity.class.getName(), intent.getComponent().getClassName());
		Activity viewer = Robolectric.buildActivity(com.ixlaren.clcw.home.pic.MainActivity.class, intent).setup().get();
		assertEquals(2, ((ViewGroup) viewer.findViewById(R.id.layout_dot_cycle)).getChildCount());
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.my_pager)).getCurrentItem());
		// Half a second for the picture to load before it is saved.
		TestSupport.settle(500);
		viewer.findViewById(R.id.savepic_img).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The saved file lands under clcw/SaveImg in external storage and is not empty.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "clcw/SaveImg").listFiles();
		assertTrue(saved.length > 0 && saved[0].length() > 0);
	}

	/** Pictures that load after a swipe leave the viewer on the page swiped to; a save that can't be written says so. */
	@Test
	public void viewerKeepsSwipedPageAndReportsFailedSave() throws Exception {
		// The nanoTime query strings make both URLs new to ImageLoader, so the pictures really
		// load after the swipe.
		String uncached = "[{\"fileName\": \"cat.png?a" + System.nanoTime() + "\", \"filePath\": \"seed/\"},"
				+ " {\"fileName\": \"cat.png?b" + System.nanoTime() + "\", \"filePath\": \"seed/\"}]";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.ixlaren.clcw.home.pic.MainActivity.class)
				.putExtra("url", (ArrayList<?>) new Gson().fromJson(uncached, new TypeToken<ArrayList<AttachmentUrlBean>>() {}.getType()));
		// ImageLoader must be initialised before pause can hold back its loading.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		ImageLoader.getInstance().pause();// the pictures load after the swipe
		Activity viewer = Robolectric.buildActivity(com.ixlaren.clcw.home.pic.MainActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.my_pager);
		pager.setCurrentItem(1);
		ImageLoader.getInstance().resume();
		TestSupport.settle(1500);
		assertEquals(1, pager.getCurrentItem());
		// A plain file named clcw blocks creating the clcw folder; assertTrue also checks that
		// nothing was there before.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "clcw").createNewFile());// a file where the folder goes
		viewer.findViewById(R.id.savepic_img).performClick();
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
	}

	/** A joke whose attachment list comes as null can be shared, and is kept for the offline feed. */
	@Test
	public void jokeWithNullAttachmentsSharesAndIsCached() {
		// Gson's JsonObject.add stores the null array as JSON null, so the app receives
		// attachmentUrl as null.
		String id = newJoke(login(), "附件表为空的笑话", now(), null);
		try {
			open();
			popup(id, R.id.btncenter);
			assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
			// offlineFeed reopens the screen with no network, and the joke must be in that cached
			// feed.
			assertTrue(offlineFeed().contains(id));
		} finally {
			server.store.table("jokes").remove(joke(id));// other screens' tests list the newest jokes too
		}
	}

	/** A praise the server refuses says why. */
	@Test
	public void refusedPraiseSaysWhy() {
		String id = newJoke(newUser(), "点不上的赞", now(), new JsonArray());
		// A userid with no user in the store, so the server refuses the praise.
		MyApplication.loginBean = new Gson().fromJson("{\"userid\": \"no-such-user\"}", LoginBean.class);
		open();
		row(id).findViewById(R.id.rlZan).performClick();
		TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Pull-down brings newer jokes under the pinned one, load-more appends older ones, nothing new says so. */
	@Test
	public void refreshAndLoadMoreKeepPinnedJokeOnTop() {
		String user = newUser();
		for (int i = 10; i < 22; i++) {
			// Twelve jokes at seconds 10 to 21 of one minute; two digits each keep string order
			// the same as time order.
			newJoke(user, "旧笑话" + i, "2020-01-01 00:00:" + i, new JsonArray());
		}
		open();
		// The size of the first load, pinned joke included.
		int first = adapter(list).getCount();
		TestSupport.settle(1100);// released in a later second than every joke shown: "down" asks for newer ones
		String newest = newJoke(user, "刚发的笑话", now(), new JsonArray());
		main.findViewById(R.id.top_right_btn_img).performClick();
		// The new joke lands at index 1, under the pinned joke, not at the top.
		TestSupport.waitFor(() -> newest.equals(item(1).getId()));
		assertEquals(first + 1, adapter(list).getCount());
		assertEquals("1", item(0).getId());

		// The release time of the last shown joke; everything load-more appends must be older.
		String last = item(adapter(list).getCount() - 1).getReleaseTime();
		list.findViewById(R.id.load_more_view).performClick();
		TestSupport.waitFor(() -> adapter(list).getCount() > first + 1);
		assertEquals("1", item(0).getId());
		assertTrue(item(adapter(list).getCount() - 1).getReleaseTime().compareTo(last) < 0);
		// A set of the ids as large as the list proves that no joke was added twice.
		assertEquals(adapter(list).getCount(), new HashSet<String>(ids(adapter(list))).size());

		int all = adapter(list).getCount();
		main.findViewById(R.id.top_right_btn_img).performClick();
		// With nothing newer, the refresh shows this message and leaves the list as it was.
		TestSupport.waitFor(() -> shows(main, "暂无更新，休息一会儿"));
		assertEquals(all, adapter(list).getCount());
		assertEquals("1", item(0).getId());
	}

	@Test
	public void searchWithoutResultsSaysSo() {
		open();
		main.findViewById(R.id.top_left_btn_img).performClick();
		enter("没有这样的笑话" + System.nanoTime());
		TestSupport.waitFor(() -> shows(main, "暂无内容"));
		// No result screen is started when nothing matches.
		assertEquals(null, next(SearchActivity.class));
	}

	@Test
	public void withoutNetworkTheCachedFeedShows() {
		open();
		List<String> online = ids(adapter(list));
		// containsAll is used because the cached feed may hold more jokes than this feed shows.
		assertTrue(offlineFeed().containsAll(online));
	}

	/** The main screen opened again without a network: the jokes of the feed it keeps. */
	private List<String> offlineFeed() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the app reads as being offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		main = TestSupport.mainScreen().get();
		list = (ListView) main.findViewById(R.id.lv_home_list);
		// A short pause for the cached feed to show; no server request is waited for.
		TestSupport.settle(300);
		return ids(adapter(list));
	}

	@Test
	public void rowActionsWithoutLoginOpenLogin() {
		String id = newJoke(newUser(), "没登录点不了", now(), new JsonArray());
		open();
		// For a logged-out user, each tap on praise, on the popup opener and on share starts
		// LoginActivity, one Intent per tap.
		for (int action : new int[] {R.id.rlZan, R.id.rlLike, R.id.rlShare}) {
			row(id).findViewById(action).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		TestSupport.settle(300);
		// None of the taps reached the server: there is no praise row and shareNumber is still
		// "0".
		assertTrue(server.store.where("praises", "jokesid", id).isEmpty());
		assertEquals("0", joke(id).get("shareNumber").getAsString());
	}

	/** A second praise or collection takes the first back; the row goes back to grey. */
	@Test
	public void praiseAndCollectToggleBack() {
		String id = newJoke(login(), "点两次的笑话", now(), new JsonArray());
		open();
		String count = text(row(id), R.id.tvZan);
		row(id).findViewById(R.id.rlZan).performClick();
		TestSupport.waitFor(() -> "1".equals(item(id).getIsZan()));
		row(id).findViewById(R.id.rlZan).performClick();
		TestSupport.waitFor(() -> "0".equals(item(id).getIsZan()));
		// Withdrawing the praise restores the count shown before and the grey text colour.
		assertEquals(count, text(row(id), R.id.tvZan));
		assertEquals(main.getResources().getColor(R.color.greys),
				((TextView) row(id).findViewById(R.id.tvZan)).getCurrentTextColor());

		popup(id, R.id.btnLeft);
		TestSupport.waitFor(() -> "1".equals(item(id).getIsLike()));
		popup(id, R.id.btnLeft);
		TestSupport.waitFor(() -> "0".equals(item(id).getIsLike()));
		// Uncollecting brings collectNumber back to "0" and deletes the collect row.
		assertEquals("0", joke(id).get("collectNumber").getAsString());
		assertTrue(server.store.where("collects", "jokesid", id).isEmpty());
	}

	/** An advert linking to a label opens the label's list of jokes. */
	@Test
	public void labelAdvertOpensLabelList() {
		// Link place "2" with linkage "1" points the advert at label 1.
		Constants.getGuangGaoBeans.add(advert("2", "1"));
		open();
		main.findViewById(R.id.img).performClick();
		TestSupport.waitFor(() -> next(NavDetialActivity.class) != null);
		Intent label = next(NavDetialActivity.class);
		assertEquals("2", label.getStringExtra("flag"));
		assertEquals("1", label.getStringExtra("id"));
		// The label screen receives jokes already fetched, the first being joke "1".
		assertEquals("1", ((List<JokeBeanContent>) label.getSerializableExtra("jokeBeanContents")).get(0).getId());
	}

	private void open() {
		main = TestSupport.mainScreen().get();
		list = (ListView) main.findViewById(R.id.lv_home_list);
		// Returns once the first page of the feed has arrived.
		TestSupport.waitFor(() -> adapter(list).getCount() > 0);
	}

	private void enter(String keyword) {
		EditText search = (EditText) main.findViewById(R.id.etSearch);
		search.setText(keyword);
		// The search runs when the Enter key is released, not while typing.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	private Intent next(Class<?> screen) {
		// peek leaves the Intent queued, while getNextStartedActivity removes Intents for other
		// screens, so later calls never see them. Returns null when no queued Intent is for
		// screen.
		Intent intent = shadowOf(main).peekNextStartedActivity();
		while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
			shadowOf(main).getNextStartedActivity();
			intent = shadowOf(main).peekNextStartedActivity();
		}
		return intent;
	}

	/** Opens the row's popup and taps one of its buttons. */
	private void popup(String id, int button) {
		// rlLike opens the row's popup rather than collecting directly.
		row(id).findViewById(R.id.rlLike).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
	}

	private static HomeListAdapter adapter(ListView list) {
		// The ListView wraps HomeListAdapter in a HeaderViewListAdapter for its header and footer;
		// positions in the unwrapped adapter exclude the header.
		return (HomeListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private JokeBeanContent item(int position) {
		return (JokeBeanContent) adapter(list).getItem(position);
	}

	private JokeBeanContent item(String id) {
		// Looks the joke up by id; its index in ids equals its adapter position.
		return (JokeBeanContent) adapter(list).getItem(ids(adapter(list)).indexOf(id));
	}

	private static List<String> ids(HomeListAdapter adapter) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ids.add(((JokeBeanContent) adapter.getItem(i)).getId());
		}
		return ids;
	}

	/** The list's row of the joke, scrolled into view. */
	private View row(String id) {
		// ListView positions count header rows and adapter positions don't: with one header,
		// adapter item 3 is list position 4.
		int position = ids(adapter(list)).indexOf(id) + list.getHeaderViewsCount();
		list.setSelection(position);
		// Measuring and laying out at the list's own size after setSelection creates the rows
		// around that position, so getChildAt can reach the joke's row.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static boolean shows(Activity activity, String text) {
		return found(activity.getWindow().getDecorView(), text);
	}

	private static boolean found(View view, String text) {
		// contentEquals compares characters, whatever CharSequence type the view holds.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		// Depth-first through every child; the first match ends the search.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (found(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static GetGuangGaoBean advert(String linkPlace, String linkage) {
		GetGuangGaoBean advert = new GetGuangGaoBean();
		// Every advert these tests add has putPlace "1".
		advert.setPutPlace("1");
		advert.setLinkPlace(linkPlace);
		advert.setLinkage(linkage);
		advert.setImg("/advert/home.png");
		return advert;
	}

	private String login() {
		String userid = newUser();
		// Gson fills only userid in the LoginBean.
		MyApplication.loginBean = new Gson().fromJson("{\"userid\": \"" + userid + "\"}", LoginBean.class);
		return userid;
	}

	private String newUser() {
		synchronized (server.store) {
			JsonObject user = new JsonObject();
			String userid = server.store.newId();
			user.addProperty("userid", userid);
			// Names built from the new id keep each user's login name and nickname distinct.
			user.addProperty("userName", "feed" + userid);
			user.addProperty("password", "123456");
			user.addProperty("nickName", "乐乐" + userid);
			user.addProperty("sex", "0");
			user.addProperty("selfphoto", "/uploadFile/userPhoto/xiaoming.png");
			server.store.table("users").add(user);
			return userid;
		}
	}

	private String newJoke(String userid, String detail, String releaseTime, JsonArray pictures) {
		synchronized (server.store) {
			JsonObject joke = new JsonObject();
			String id = server.store.newId();
			joke.addProperty("id", id);
			joke.addProperty("userid", userid);
			joke.addProperty("detail", detail);
			joke.add("attachmentUrl", pictures);
			// Counts start at "0", kept as strings as the store holds them.
			for (String count : new String[] {"praiseNumber", "collectNumber", "shareNumber", "replyNumber"}) {
				joke.addProperty(count, "0");
			}
			joke.addProperty("releaseTime", releaseTime);
			// Never pinned, so joke "1" keeps the top of the feed.
			joke.addProperty("isStick", "0");
			server.store.table("jokes").add(joke);
			return id;
		}
	}

	private JsonObject joke(String id) {
		synchronized (server.store) {
			return server.store.find("jokes", "id", id);
		}
	}

	private static String now() {
		// Second precision: jokes made in the same second share a release time, which is why the
		// refresh test waits over a second.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
