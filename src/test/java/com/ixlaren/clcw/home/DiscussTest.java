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
import com.google.gson.JsonObject;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The joke detail with its comments, the comment rows' actions and writing a comment or a reply. */
@RunWith(RobolectricTestRunner.class)
public class DiscussTest {

	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		MyApplication.loginBean = new LoginBean();
		Constants.isrefresh = "";
	}

	@Test
	public void detailShowsJokePicturesAndComments() {
		DiscussActivity activity = open("2");
		ListView hottest = (ListView) activity.findViewById(R.id.measuredListViewTopHot);
		ListView latest = (ListView) activity.findViewById(R.id.measuredListViewNew);
		TestSupport.waitFor(() -> latest.getAdapter().getCount() > 0);
		assertTrue(row(hottest, "这猫成精了") != null);
		assertTrue(row(latest, "这猫成精了") != null);
		assertEquals("我家猫今天学会了开冰箱。", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());

		activity.findViewById(R.id.ivContent).performClick();
		Intent pictures = shadowOf(activity).getNextStartedActivity();
		assertEquals(com.ixlaren.clcw.home.pic.MainActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(1, ((java.util.List<?>) pictures.getSerializableExtra("url")).size());

		activity.findViewById(R.id.ivUserIcon).performClick();
		Intent space = shadowOf(activity).getNextStartedActivity();
		assertEquals(PersonalSpaceActivity.class.getName(), space.getComponent().getClassName());
		assertEquals("1", space.getStringExtra("userid"));
	}

	@Test
	public void commentRowRepliesAndReports() {
		login("1");
		DiscussActivity activity = open("2");
		ListView latest = (ListView) activity.findViewById(R.id.measuredListViewNew);
		TestSupport.waitFor(() -> row(latest, "这猫成精了") != null);

		row(latest, "这猫成精了").performClick();
		popupButton(R.id.btnMiddle).performClick();
		Intent reply = shadowOf(activity).getNextStartedActivity();
		assertEquals("101", reply.getStringExtra("commentid"));
		String text = "回复" + System.nanoTime();
		send(reply, text);
		DiscussActivity again = open("2");
		ListView latestAgain = (ListView) again.findViewById(R.id.measuredListViewNew);
		TestSupport.waitFor(() -> row(latestAgain, text) != null);
		assertEquals("小红", ((TextView) row(latestAgain, text).findViewById(R.id.nNick)).getText().toString());

		row(latestAgain, text).performClick();
		popupButton(R.id.btnRight).performClick();
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(reasons).clickOnItem(1);
		TestSupport.waitFor(() -> "举报成功,等待管理员审核。。。".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject comment = server.store.find("comments", "content", text);
		JsonObject report = server.store.find("commentReports", "commentid", comment.get("id").getAsString());
		assertEquals("2", report.get("type").getAsString());
	}

	@Test
	public void writingACommentRaisesTheCountAndListsIt() {
		login("1");
		int replies = replyNumber("1");
		String text = "评论" + System.nanoTime();
		send(new Intent(RuntimeEnvironment.getApplication(), WriteDiscussActivity.class).putExtra("jokesid", "1"), text);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("true", Constants.isrefresh);
		assertEquals(replies + 1, replyNumber("1"));
		DiscussActivity activity = open("1");
		ListView latest = (ListView) activity.findViewById(R.id.measuredListViewNew);
		TestSupport.waitFor(() -> row(latest, text) != null);
	}

	@Test
	public void emptyCommentIsNotSent() {
		login("1");
		int comments = server.store.table("comments").size();
		WriteDiscussActivity activity = Robolectric.buildActivity(WriteDiscussActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WriteDiscussActivity.class).putExtra("jokesid", "1")).setup().get();
		activity.findViewById(R.id.top_right_btn_img).performClick();
		TestSupport.settle(500);
		assertFalse(activity.isFinishing());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals(comments, server.store.table("comments").size());
	}

	@Test
	public void commentPraiseToggles() {
		login("1");
		DiscussActivity activity = open("2");
		ListView latest = (ListView) activity.findViewById(R.id.measuredListViewNew);
		TestSupport.waitFor(() -> row(latest, "这猫成精了") != null);
		int praises = Integer.parseInt(praise(latest).getText().toString());

		praise(latest).performClick();
		TestSupport.waitFor(() -> String.valueOf(praises + 1).equals(praise(latest).getText().toString()));
		praise(latest).performClick();
		TestSupport.waitFor(() -> String.valueOf(praises).equals(praise(latest).getText().toString()));
	}

	private void login(String userid) {
		MyApplication.loginBean = new Gson().fromJson("{\"userid\": \"" + userid + "\"}", LoginBean.class);
	}

	/** The detail screen as a feed row opens it. */
	private DiscussActivity open(String jokesid) {
		JsonObject joke = HomeActions.jokeView(server.store, server.store.find("jokes", "id", jokesid),
				MyApplication.loginBean.getUserid());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussActivity.class);
		intent.putExtra("jokesid", jokesid);
		intent.putExtra("jokes", new Gson().fromJson(joke, JokeBeanContent.class));
		return Robolectric.buildActivity(DiscussActivity.class, intent).setup().get();
	}

	/** Types the text into the write screen opened with that intent and sends it. */
	private void send(Intent intent, String text) {
		Activity activity = Robolectric.buildActivity(WriteDiscussActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.etWriteDiscuss)).setText(text);
		activity.findViewById(R.id.top_right_btn_img).performClick();
		TestSupport.waitFor(activity::isFinishing);
	}

	/** The shown row of the list whose comment text is that. */
	private static View row(ListView list, String text) {
		list.measure(0, 0);
		list.layout(0, 0, 1000, 5000);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView detail = (TextView) list.getChildAt(i).findViewById(R.id.tvDetial);
			if (text.equals(detail.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static CheckBox praise(ListView list) {
		return (CheckBox) row(list, "这猫成精了").findViewById(R.id.cbZan);
	}

	private static View popupButton(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private int replyNumber(String jokesid) {
		return Integer.parseInt(server.store.find("jokes", "id", jokesid).get("replyNumber").getAsString());
	}
}
