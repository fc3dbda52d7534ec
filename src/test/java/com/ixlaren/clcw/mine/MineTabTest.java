/*
 * Drives the main screen's Mine tab and the help, settings and feedback screens under Robolectric,
 * checking the intents they start, their toasts, dialogs and the rows left in the test server's
 * Store. setUp clears the static login and counter fields so each test starts logged out with
 * zeroed badges. Tests seed data either by sending real actions through ServerAdaptor (post) or by
 * writing Store rows directly (newUser), then wait on TestSupport.waitFor conditions for the app's
 * asynchronous loads. The package-level helpers newUser, logIn, id, post, mineTab, open and text
 * are also used by MyAccountTest, so changes to them reach both classes.
 */
package com.ixlaren.clcw.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlaren.clcw.MainActivity;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.TestSupport;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.home.activity.PersonalSpaceActivity;
import com.ixlaren.clcw.mine.activity.AboutUsActivity;
import com.ixlaren.clcw.mine.activity.AlawayQuestionActivity;
import com.ixlaren.clcw.mine.activity.ClCWHelpActivity;
import com.ixlaren.clcw.mine.activity.FeedBackActivity;
import com.ixlaren.clcw.mine.activity.IntruductionActivity;
import com.ixlaren.clcw.mine.activity.MyAccountActivity;
import com.ixlaren.clcw.mine.activity.MyFansActivity;
import com.ixlaren.clcw.mine.activity.MyFocusActivity;
import com.ixlaren.clcw.mine.activity.MyJokesActivity;
import com.ixlaren.clcw.mine.activity.MyShareActivity;
import com.ixlaren.clcw.mine.activity.SettingActivity;
import com.ixlaren.clcw.mine.bean.LoginBean;
import com.ixlaren.clcw.stub.Store;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab, the settings screens, sharing, feedback and the update check (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	/**
	 * The Store behind TestSupport.server(); helpers that write to it lock on it so ids and table
	 * inserts don't interleave with the server's own writes.
	 */
	private Store store;

	@Before
	public void setUp() {
		// MyApplication and Constants hold static state that outlives a single test, so the login
		// and the counters are reset here; otherwise one test's login or badge numbers would show
		// up in the next.
		store = TestSupport.server().store;
		MyApplication.loginBean = new LoginBean();
		Constants.releaseTime = "";
		Constants.replyNumber = "0";
		Constants.beReplyNumber = "0";
		Constants.selfPhoto = "";
	}

	@Test
	public void mineTabShowsCountsAndBadgesAndOpensItsScreens() throws Exception {
		JsonObject me = logIn(store);
		JsonObject fan = newUser(store);
		// The publish answer's data is a JSON object whose "id" is the new joke; post has already
		// asserted code 0.
		String joke = JsonParser.parseString(post("JokesAction$publish", Map.of("userid", id(me), "detail", "我的段子",
				"place", "", "attachmentIds", ""))).getAsJsonObject().get("id").getAsString();
		post("CommentAction$comment", Map.of("userid", id(fan), "jokesid", joke, "content", "好笑"));
		// post asserts a success code, so a joke with id "1" must already exist in the store for
		// this comment to go through.
		String comment = post("CommentAction$comment", Map.of("userid", id(me), "jokesid", "1", "content", "哈哈"));
		post("CommentPariseAction$commentRevert", Map.of("userid", id(fan), "jokesid", "1", "commentid", comment,
				"content", "同意"));
		post("FocusAction$addFocus", Map.of("userid", id(fan), "beuserid", id(me)));
		post("FocusAction$addFocus", Map.of("userid", id(me), "beuserid", "2"));

		ActivityController<MainActivity> controller = TestSupport.mainScreen();
		MainActivity main = controller.get();
		View tab = mineTab(main);
		// The jokes count is the first value awaited, so the tab's data has arrived before the
		// remaining fields are read.
		TestSupport.waitFor(() -> "(1)".equals(text(tab, R.id.myjokes_tv)));
		assertEquals(me.get("nickName").getAsString(), text(tab, R.id.tvUserName));
		assertEquals("这家伙很懒，神马都木有写", text(tab, R.id.tvSign));
		assertEquals("(1)", text(tab, R.id.myfocus_tv));
		assertEquals("(1)", text(tab, R.id.myfans_tv));
		assertTrue(tab.findViewById(R.id.replynum).isShown());
		assertEquals("1", text(tab, R.id.replynum));
		assertEquals("1", text(tab, R.id.bereplynum));
		assertTrue("a followed user has news", tab.findViewById(R.id.myfocus_img).isShown());

		// Each row is the clicked view id, the Activity class it must start and the expected
		// "title" extra, null where the screen gets none; the three MyShareActivity rows differ
		// only by that title.
		Object[][] items = {{R.id.itemDZ, MyJokesActivity.class, null}, {R.id.itemGZ, MyFocusActivity.class, null},
				{R.id.itemWDFS, MyFansActivity.class, null}, {R.id.itemPL, MyShareActivity.class, "我的回复"},
				{R.id.itemSC, MyShareActivity.class, "我的收藏"}, {R.id.itemfx, MyShareActivity.class, "我的分享"},
				{R.id.itemWDZH, MyAccountActivity.class, null}, {R.id.itemBZ, ClCWHelpActivity.class, null},
				{R.id.itemMine, PersonalSpaceActivity.class, null}};
		for (Object[] item : items) {
			tab.findViewById((Integer) item[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the activity started by its own click.
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
			assertEquals(item[2], intent.getStringExtra("title"));
		}
		// the lists seen, their badges go when the tab shows again
		controller.pause().resume();
		assertFalse(tab.findViewById(R.id.replynum).isShown());
		assertFalse(tab.findViewById(R.id.bereplynum).isShown());
		assertFalse(tab.findViewById(R.id.myfocus_img).isShown());

		// The itemSZ click clears the cache in place; the toast and the size label are both
		// checked straight after the click, with no wait.
		tab.findViewById(R.id.itemSZ).performClick();
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("缓存大小：0B", text(tab, R.id.infosize));
	}

	@Test
	public void shareTheAppFromMineTabAndSettings() {
		logIn(store);
		MainActivity main = TestSupport.mainScreen().get();
		View tab = mineTab(main);
		tab.findViewById(R.id.itemYJFX).performClick();
		assertSharesTheApp(main);
		// The help screen has its own share item, so sharing is checked from both the tab and
		// help.
		ClCWHelpActivity help = open(main, tab, R.id.itemBZ, ClCWHelpActivity.class);
		help.findViewById(R.id.itemYJFX).performClick();
		assertSharesTheApp(help);
	}

	/**
	 * Consumes the next started activity of from and expects a chooser that wraps a SEND intent
	 * whose text carries the download line.
	 */
	private static void assertSharesTheApp(Activity from) {
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("安卓下载地址"));
	}

	@Test
	public void updateCheckFromMineTabSettingsAndHelp() {
		logIn(store);
		MainActivity main = TestSupport.mainScreen().get();
		View tab = mineTab(main);
		ClCWHelpActivity help = open(main, tab, R.id.itemBZ, ClCWHelpActivity.class);
		// Help's itemBZ opens the settings screen, whose rlJCXBB row is a third place to start the
		// update check.
		SettingActivity setting = open(help, help.getWindow().getDecorView(), R.id.itemBZ, SettingActivity.class);
		tab.findViewById(R.id.itemGX).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast("无最新版本"));
		// Resetting the toast record keeps the second wait from matching the toast left by the
		// first check.
		ShadowToast.reset();
		help.findViewById(R.id.itemGX).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast("无最新版本"));

		// The server's appVersion row is raised to "9.9" so the next checks find a newer version;
		// finally puts the old name back even if an assertion fails.
		JsonObject version = store.value("appVersion").getAsJsonObject();
		String current = version.get("versionName").getAsString();
		version.addProperty("versionName", "9.9");
		try {
			installsUpdate(main, tab.findViewById(R.id.itemGX));
			installsUpdate(help, help.findViewById(R.id.itemGX));
			installsUpdate(setting, setting.findViewById(R.id.rlJCXBB));
		} finally {
			version.addProperty("versionName", current);
		}
	}

	/** The check finds a newer version: its dialog, the download, the installer. */
	private static void installsUpdate(Activity activity, View check) {
		// The dialog shown before the click is remembered so the wait only ends on a new dialog,
		// not on the one left by the previous installsUpdate call, which has the same title.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		check.performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& activity.getString(R.string.updatetitle).equals(
						String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A one-element array lets the lambda store the intent it finds; the download is
		// asynchronous, so the install intent is polled for rather than read once.
		Intent[] install = new Intent[1];
		TestSupport.waitFor(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
	}

	@Test
	public void settingsScreenFromLoginTabOpensItsScreens() {
		// setUp left an empty LoginBean, so radio_4 shows the fragment tagged ClcwLoginFragment
		// rather than MineFragment, and its top-right button leads to help.
		MainActivity main = TestSupport.mainScreen().get();
		main.findViewById(R.id.radio_4).performClick();
		View login = main.getSupportFragmentManager().findFragmentByTag("ClcwLoginFragment").getView();
		ClCWHelpActivity help = open(main, login, R.id.top_right_btn, ClCWHelpActivity.class);
		View root = help.getWindow().getDecorView();
		// Each opened screen is checked by searching all its texts, hidden ones included, for one
		// known phrase.
		assertTrue(texts(open(help, root, R.id.itemYYJS, IntruductionActivity.class)).contains("分享段子"));
		assertTrue(texts(open(help, root, R.id.itemCJWT, AlawayQuestionActivity.class)).contains("忘记密码"));
		assertTrue(texts(open(help, root, R.id.itemGYWM, AboutUsActivity.class)).contains("公司名称"));
		open(help, root, R.id.itemYJFK, FeedBackActivity.class);
		open(help, root, R.id.itemBZ, SettingActivity.class);
		help.findViewById(R.id.itemSZ).performClick();
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("缓存大小：0B", text(root, R.id.infosize));
	}

	@Test
	public void settingsAreKeptAndRestored() {
		// Six controls are clicked on one SettingActivity; a second, freshly built one must show
		// all six checked, so the choices are kept outside the activity.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		int[] choices = {R.id.btnD, R.id.btnWifi, R.id.sbZFSCC, R.id.sbBCLLJD, R.id.sbLXK, R.id.sbFWIFI};
		for (int id : choices) {
			setting.findViewById(id).performClick();
		}
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		for (int id : choices) {
			assertTrue(((CompoundButton) again.findViewById(id)).isChecked());
		}
		// btnX and btnNever were not clicked and must come back unchecked.
		assertFalse(((CompoundButton) again.findViewById(R.id.btnX)).isChecked());
		assertFalse(((CompoundButton) again.findViewById(R.id.btnNever)).isChecked());
	}

	@Test
	public void feedbackIsStoredAndEmptyFeedbackRefused() {
		JsonObject me = logIn(store);
		FeedBackActivity empty = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// Sending with no text gives the failure toast, leaves the screen open and stores no
		// feedback row for the user.
		empty.findViewById(R.id.top_right_btn_img).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast("发送失败"));
		assertFalse(empty.isFinishing());
		assertTrue(store.where("feedback", "userid", id(me)).isEmpty());

		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.etFeedback)).setText("希望多些冷笑话");
		feedback.findViewById(R.id.top_right_btn_img).performClick();
		TestSupport.waitFor(feedback::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		JsonObject row = store.find("feedback", "userid", id(me));
		assertEquals("希望多些冷笑话", row.get("content").getAsString());
		// The stored row records the client type as "android" besides the user and the text.
		assertEquals("android", row.get("type").getAsString());
	}

	// --- shared with MyAccountTest ---

	/** A new user of the stand-in (password pw123), with no sign. */
	static JsonObject newUser(Store store) {
		// System.nanoTime makes the user name unique per call; the nickname keeps what follows the
		// tenth character, e.g. "mine123456789012" gives "789012", dropping "mine" and the
		// slower-changing digits.
		String name = "mine" + System.nanoTime();
		JsonObject user = new JsonObject();
		// sign is empty, which is why the Mine tab shows its default sign text for these users.
		String[][] fields = {{"userName", name}, {"password", "pw123"}, {"nickName", "小" + name.substring(10)},
				{"sign", ""}, {"sex", "0"}, {"location", "常州"}, {"selfphoto", "/uploadFile/userPhoto/xiaoming.png"},
				{"longitude", ""}, {"latitude", ""}, {"cond", "1"}, {"mobile", ""}};
		// newId and the insert happen under the store's lock, so two callers can't take the same
		// id or add rows halfway.
		synchronized (store) {
			user.addProperty("userid", store.newId());
			for (String[] field : fields) {
				user.addProperty(field[0], field[1]);
			}
			store.table("users").add(user);
		}
		// The returned object is the one added to the users table; MyAccountTest reads the
		// server's later changes straight from it.
		return user;
	}

	/** A new user, logged in as LoginAction$login leaves it. */
	static JsonObject logIn(Store store) {
		JsonObject user = newUser(store);
		// Gson maps the user's JSON fields onto LoginBean, so the app sees the same values the
		// users table holds, and the name and password fields are filled as a real login would
		// fill them.
		MyApplication.loginBean = new Gson().fromJson(user, LoginBean.class);
		MyApplication.userName = user.get("userName").getAsString();
		MyApplication.password = "pw123";
		return user;
	}

	static String id(JsonObject user) {
		return user.get("userid").getAsString();
	}

	/** Sends an action through the app's ServerAdaptor; gives the answer's data. */
	static String post(String action, Map<String, String> parameters) throws Exception {
		JsonObject request = new JsonObject();
		request.addProperty("actionName", "com.ixlaren.clcw.client.action." + action);
		request.add("parameters", new Gson().toJsonTree(parameters));
		// Both callbacks fill the same one-element holder, so the wait ends on success and on
		// error alike; the code check then fails the test with the server's message when the code
		// isn't 0.
		ActionResponse[] answer = new ActionResponse[1];
		ServerAdaptor.getInstance(RuntimeEnvironment.getApplication()).doPostAction(request.toString(),
				new ServiceSyncListener() {
					@Override
					public void onSuccess(ActionResponse returnObject) {
						answer[0] = returnObject;
					}

					@Override
					public void onError(ActionResponse returnObject) {
						answer[0] = returnObject;
					}
				});
		TestSupport.waitFor(() -> answer[0] != null);
		assertEquals(answer[0].getMessage(), 0, answer[0].getCode());
		// Returns the data part of the answer as JSON text, which callers parse or pass on as an
		// id.
		return answer[0].getData().toString();
	}

	/** Shows the Mine tab of the main screen; gives its view. */
	static View mineTab(MainActivity main) {
		// With a user logged in, radio_4 shows the fragment tagged MineFragment; its root view is
		// returned for findViewById lookups.
		main.findViewById(R.id.radio_4).performClick();
		return main.getSupportFragmentManager().findFragmentByTag("MineFragment").getView();
	}

	/** Clicks the view of the screen and opens the screen that it starts, with its intent. */
	static <T extends Activity> T open(Activity from, View root, int id, Class<T> type) {
		root.findViewById(id).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** All the texts the screen shows. */
	private static String texts(Activity activity) {
		StringBuilder texts = new StringBuilder();
		texts(activity.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	private static void texts(View view, StringBuilder texts) {
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		// The instanceof test in the loop condition makes a plain View end the loop at once, since
		// it has no children.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
