/*
 * Tests DiscussActivity, the joke detail with its hottest and latest comment lists, and
 * WriteDiscussActivity, which sends a comment or a reply, against StandInServer's store. Screens
 * are built with Robolectric from the Intent the previous screen started, or from one made by
 * open. Tests wait by pumping the main looper until the lists show what the server holds. Login is
 * set directly in MyApplication.loginBean, and comment rows are found by their text among the
 * list's laid-out children.
 */
package com.ixlaren.clcw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.ixlaren.clcw.home.activity.PersonalSpaceActivity;
import com.ixlaren.clcw.home.activity.WriteDiscussActivity;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.mine.bean.LoginBean;
import com.ixlaren.clcw.stub.HomeActions;
import com.ixlaren.clcw.stub.StandInServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The joke detail with its comments, the comment rows' actions and writing a comment or a reply. */
@RunWith(RobolectricTestRunner.class)
public class DiscussTest {

	/**
	 * The running StandInServer; tests read and write its store to check what the app sent.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		// Static app state set to known values before each test: logged out, and isrefresh empty.
		MyApplication.loginBean = new LoginBean();
		Constants.isrefresh = "";
	}

	@Test
	public void feedRowOpensDetailWithPicturesAndComments() {
		// A new joke, released now so that it is among the newest, with one comment.
		String jokesid = newJokeWithComment("猫会开冰箱了", "这猫成精了");
		MainActivity main = TestSupport.mainScreen().get();
		ListView feed = (ListView) main.findViewById(R.id.lv_home_list);
		// feedRow returns null until the joke's row is loaded, so this polls until the feed has
		// it.
		TestSupport.waitFor(() -> feedRow(feed, jokesid) != null);
		feedRow(feed, jokesid).findViewById(R.id.rlDiscuss).performClick();
		DiscussActivity activity = Robolectric.buildActivity(DiscussActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView hottest = (ListView) activity.findViewById(R.id.measuredListViewTopHot);
		ListView latest = (ListView) activity.findViewById(R.id.measuredListViewNew);
		TestSupport.waitFor(() -> row(latest, "这猫成精了") != null);
		// With a single comment, it shows under both the hottest and the latest lists.
		assertTrue(row(hottest, "这猫成精了") != null);
		assertEquals("猫会开冰箱了", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());

		activity.findViewById(R.id.ivContent).performClick();
		Intent pictures = shadowOf(activity).getNextStartedActivity();
		assertEquals(com.ixlaren.clcw.home.pic.MainActivity.class.getName(), pictures.getComponent().getClassName());
		// One attachment was stored, so the picture viewer gets a list of one.
		assertEquals(1, ((java.util.List<?>) pictures.getSerializableExtra("url")).size());

		activity.findViewById(R.id.ivUserIcon).performClick();
		Intent space = shadowOf(activity).getNextStartedActivity();
		assertEquals(PersonalSpaceActivity.class.getName(), space.getComponent().getClassName());
		// The author's userid, "1", as newJokeWithComment stores it.
		assertEquals("1", space.getStringExtra("userid"));
	}

	@Test
	public void commentRowRepliesAndReports() {
		login("1");
		// Joke "2" already has the comment 这猫成精了, whose id the reply Intent carries as "101".
		ActivityController<DiscussActivity> detail = open("2");
		ListView latest = (ListView) detail.get().findViewById(R.id.measuredListViewNew);
		TestSupport.waitFor(() -> row(latest, "这猫成精了") != null);

		row(latest, "这猫成精了").performClick();
		// Tapping a comment row opens a popup, whose middle button starts the reply screen for
		// that comment.
		popupButton(R.id.btnMiddle).performClick();
		Intent reply = shadowOf(detail.get()).getNextStartedActivity();
		assertEquals("101", reply.getStringExtra("commentid"));
		// nanoTime makes the text unique, so row finds only this reply.
		String text = "回复" + System.nanoTime();
		send(reply, text);
		// Pausing and then resuming makes the detail reload its comments.
		detail.pause().resume();
		TestSupport.waitFor(() -> row(latest, text) != null);
		assertEquals("小红", ((TextView) row(latest, text).findViewById(R.id.nNick)).getText().toString());

		row(latest, text).performClick();
		popupButton(R.id.btnRight).performClick();
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		// The second reason (index 1) is stored below as report type "2".
		shadowOf(reasons).clickOnItem(1);
		TestSupport.waitFor(() -> "举报成功,等待管理员审核。。。".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject comment = server.store.find("comments", "content", text);
		JsonObject report = server.store.find("commentReports", "commentid", comment.get("id").getAsString());
		assertEquals("2", report.get("type").getAsString());
	}

	@Test
	public void writingACommentRaisesTheCountAndListsIt() {
		login("1");
		// The joke's replyNumber before the comment, read from the store.
		int replies = replyNumber("2");
		ActivityController<DiscussActivity> detail = open("2");
		detail.get().findViewById(R.id.top_right_btn_img).performClick();
		String text = "评论" + System.nanoTime();
		send(shadowOf(detail.get()).getNextStartedActivity(), text);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// send has waited for the write screen to finish, so the server has already raised the
		// count.
		assertEquals(replies + 1, replyNumber("2"));
		detail.pause().resume();
		ListView latest = (ListView) detail.get().findViewById(R.id.measuredListViewNew);
		TestSupport.waitFor(() -> row(latest, text) != null);
	}

	@Test
	public void emptyCommentIsNotSent() {
		login("1");
		// The row count before the tap, compared afterwards to show nothing was stored.
		int comments = server.store.table("comments").size();
		WriteDiscussActivity activity = Robolectric.buildActivity(WriteDiscussActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WriteDiscussActivity.class).putExtra("jokesid", "1")).setup().get();
		activity.findViewById(R.id.top_right_btn_img).performClick();
		// Gives any request half a second to show up; none should.
		TestSupport.settle(500);
		assertFalse(activity.isFinishing());
		// No toast was shown at all in this test.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals(comments, server.store.table("comments").size());
	}

	@Test
	public void commentPraiseToggles() {
		login("1");
		DiscussActivity activity = open("2").get();
		ListView latest = (ListView) activity.findViewById(R.id.measuredListViewNew);
		TestSupport.waitFor(() -> row(latest, "这猫成精了") != null);
		// The comment's current praise count, read from its checkbox text.
		int praises = Integer.parseInt(praise(latest).getText().toString());

		praise(latest).performClick();
		TestSupport.waitFor(() -> String.valueOf(praises + 1).equals(praise(latest).getText().toString()));
		// A second tap takes the praise back, returning the count to where it started.
		praise(latest).performClick();
		TestSupport.waitFor(() -> String.valueOf(praises).equals(praise(latest).getText().toString()));
	}

	/** A praised comment stays checked when the list redraws and when the detail opens again. */
	@Test
	public void praisedCommentStaysChecked() {
		login("1");
		String jokesid = newJokeWithComment("会说话的狗", "它说汪");
		// The new comment starts with praiseNumber "1", so one praise shows as "2".
		ListView latest = (ListView) open(jokesid).get().findViewById(R.id.measuredListViewNew);
		TestSupport.waitFor(() -> row(latest, "它说汪") != null);
		box(latest, "它说汪").performClick();
		TestSupport.waitFor(() -> "2".equals(box(latest, "它说汪").getText().toString()));
		assertTrue(box(latest, "它说汪").isChecked());

		// A new DiscussActivity for the same joke, so the checked state must come from the server,
		// not from the first screen's views.
		ListView again = (ListView) open(jokesid).get().findViewById(R.id.measuredListViewNew);
		TestSupport.waitFor(() -> row(again, "它说汪") != null);
		assertTrue(box(again, "它说汪").isChecked());
	}

	/** A comment praise the server refuses leaves the box unchecked. */
	@Test
	public void refusedCommentPraiseLeavesBoxUnchecked() {
		// A userid the server has no user for, so the praise is refused.
		login("no-such-user");
		ListView latest = (ListView) open("2").get().findViewById(R.id.measuredListViewNew);
		TestSupport.waitFor(() -> row(latest, "这猫成精了") != null);
		praise(latest).performClick();
		TestSupport.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()) && !praise(latest).isChecked());
	}

	private void login(String userid) {
		// Gson fills only userid, leaving the other fields of LoginBean unset.
		MyApplication.loginBean = new Gson().fromJson("{\"userid\": \"" + userid + "\"}", LoginBean.class);
	}

	/** The detail screen as a feed row opens it. */
	private ActivityController<DiscussActivity> open(String jokesid) {
		// HomeActions.jokeView shapes the stored joke as the server returns it for this user. open
		// therefore needs loginBean set, as setUp and login do.
		JsonObject joke = HomeActions.jokeView(server.store, server.store.find("jokes", "id", jokesid),
				MyApplication.loginBean.getUserid());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussActivity.class);
		intent.putExtra("jokesid", jokesid);
		// The Intent carries both the id and a JokeBeanContent parsed from that JSON.
		intent.putExtra("jokes", new Gson().fromJson(joke, JokeBeanContent.class));
		return Robolectric.buildActivity(DiscussActivity.class, intent).setup();
	}

	/** Types the text into the write screen opened with that intent and sends it. */
	private void send(Intent intent, String text) {
		Activity activity = Robolectric.buildActivity(WriteDiscussActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.etWriteDiscuss)).setText(text);
		activity.findViewById(R.id.top_right_btn_img).performClick();
		// Returns once the write screen finishes; a send that never finishes it makes waitFor time
		// out after 15 seconds.
		TestSupport.waitFor(activity::isFinishing);
	}

	/** A joke of xiaoming's released now, with one picture and a praised comment of xiaohong's. */
	private String newJokeWithComment(String detail, String comment) {
		// Locked because the server reads the same tables on its own threads.
		synchronized (server.store) {
			String id = server.store.newId();
			// replyNumber "1" matches the one comment added below, and the counts are strings, as
			// the store keeps them.
			JsonObject joke = object("id", id, "userid", "1", "detail", detail, "praiseNumber", "0", "collectNumber", "0",
					"shareNumber", "0", "replyNumber", "1", "isStick", "0",
					"releaseTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			JsonArray pictures = new JsonArray();
			pictures.add(object("fileName", "cat.png", "filePath", "seed/"));
			joke.add("attachmentUrl", pictures);
			server.store.table("jokes").add(joke);
			// The comment is user "2"'s and already has one praise, which
			// praisedCommentStaysChecked counts from.
			server.store.table("comments").add(object("id", server.store.newId(), "jokesid", id, "userid", "2",
					"content", comment, "praiseNumber", "1", "revertid", ""));
			return id;
		}
	}

	private static JsonObject object(String... fields) {
		JsonObject object = new JsonObject();
		// Takes name and value pairs: ("id", "7", "detail", "x") gives {"id":"7","detail":"x"}. An
		// odd count leaves the last name without a value and throws.
		for (int i = 0; i < fields.length; i += 2) {
			object.addProperty(fields[i], fields[i + 1]);
		}
		return object;
	}

	/** The feed's row of the joke, scrolled into view. */
	private static View feedRow(ListView feed, String jokesid) {
		for (int i = 0; i < feed.getAdapter().getCount(); i++) {
			Object item = feed.getAdapter().getItem(i);
			// The instanceof check skips adapter items that are not jokes.
			if (item instanceof JokeBeanContent && jokesid.equals(((JokeBeanContent) item).getId())) {
				feed.setSelection(i);
				// A 1080 by 1920 layout after setSelection makes the list create child views
				// around the joke. The joke's row is then the child at its offset from the first
				// visible position.
				feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
				feed.layout(0, 0, 1080, 1920);
				return feed.getChildAt(i - feed.getFirstVisiblePosition());
			}
		}
		return null;
	}

	/** The shown row of the list whose comment text is that. */
	private static View row(ListView list, String text) {
		// Only laid-out children are searched, so a comment that is not on screen gives null,
		// which callers poll for with waitFor.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView detail = (TextView) list.getChildAt(i).findViewById(R.id.tvDetial);
			if (text.equals(detail.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static CheckBox praise(ListView list) {
		// The checkbox of the comment 这猫成精了 on joke "2".
		return box(list, "这猫成精了");
	}

	private static CheckBox box(ListView list, String text) {
		return (CheckBox) row(list, text).findViewById(R.id.cbZan);
	}

	private static View popupButton(int id) {
		// The popup shown last anywhere in the app, such as the one a tapped comment row opens.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private int replyNumber(String jokesid) {
		// replyNumber is kept as a string in the store.
		return Integer.parseInt(server.store.find("jokes", "id", jokesid).get("replyNumber").getAsString());
	}
}
