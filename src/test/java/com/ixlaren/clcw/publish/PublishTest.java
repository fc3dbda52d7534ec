/*
 * Robolectric tests that publish a joke end to end and then look for it in the home feed. Before
 * each test, user "1" is read from the test server's store and set as the logged-in user, and then
 * the main screen is built. open presses the centre button, picks a kind in the PublishFragment
 * dialog and starts WriteJokeActivity from the intent that click produced. send types the text,
 * presses the top-right button and waits for the writing screen to finish with the success toast.
 * firstInFeed brings the main screen back and waits for the feed to show that text as its first
 * non-sticky joke. Each text ends in System.nanoTime(), so this run's joke differs from any joke
 * already in the store.
 */
package com.ixlaren.clcw.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixlaren.clcw.MainActivity;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.TestSupport;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.home.fragment.HomeListFragment;
import com.ixlaren.clcw.mine.activity.LoginActivity;
import com.ixlaren.clcw.mine.bean.LoginBean;
import com.ixlaren.clcw.publish.activity.WriteJokeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

/** Publishing a joke from the main screen's centre button: text, a picture from the camera, a chosen file. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	/**
	 * Rebuilt by logIn before every test; open and firstInFeed both work on this same controller.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void logIn() {
		// The user row whose userid is "1", converted by Gson into the LoginBean the app reads; it
		// is set before mainScreen() builds the screen.
		JsonObject user = TestSupport.server().store.find("users", "userid", "1");
		MyApplication.loginBean = new Gson().fromJson(user, LoginBean.class);
		main = TestSupport.mainScreen();
	}

	/** The centre button's dialog opens the writing screen with the chosen kind. */
	private WriteJokeActivity open(int button) {
		main.get().findViewById(R.id.btncenter).performClick();
		// Gives the dialog fragment time to be added, so that the lookup by its tag on the next
		// lines finds it.
		TestSupport.settle(100);
		FragmentActivity activity = main.get();
		activity.getSupportFragmentManager().findFragmentByTag("PublishFragment").getView()
				.findViewById(button).performClick();
		// The kind button does not open the writing screen itself; it only records an intent,
		// which is built here into a real activity, and setup() runs it through create, start and
		// resume.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(WriteJokeActivity.class, intent).setup().get();
	}

	private void send(WriteJokeActivity write, String text) {
		((EditText) write.findViewById(R.id.content)).setText(text);
		write.findViewById(R.id.top_right_btn_img).performClick();
		// Publishing does not finish inside the click, so the test polls until the writing screen
		// finishes, and only then checks the toast.
		TestSupport.waitFor(() -> write.isFinishing());
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
	}

	/** The feed's first joke once the main screen is back in front. */
	private JokeBeanContent firstInFeed(String text) {
		// Pausing and resuming takes the main screen back to the front, as happens after the
		// writing screen closes.
		main.pause().resume();
		ListView list = (ListView) main.get().getSupportFragmentManager()
				.findFragmentByTag(HomeListFragment.class.getSimpleName()).getView()
				.findViewById(R.id.lv_home_list);
		// Only the first joke not marked stick "1" is checked, because stuck jokes come before it.
		// The condition stays false while the adapter still holds the feed from before the new
		// joke was published.
		TestSupport.waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof JokeBeanContent && !"1".equals(((JokeBeanContent) item).getStickJokes())) {
					return text.equals(((JokeBeanContent) item).getContent());
				}
			}
			return false;
		});
		// No bound is needed: the wait above has just shown that such an item exists.
		for (int i = 0;; i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof JokeBeanContent && !"1".equals(((JokeBeanContent) item).getStickJokes())) {
				return (JokeBeanContent) item;
			}
		}
	}

	@Test
	public void textJokeComesFirstInTheFeed() {
		WriteJokeActivity write = open(R.id.btnWZ);
		send(write, "文字段子" + System.nanoTime());
		// The text is read back from the field because its nanoTime suffix was made inside the
		// call to send.
		String text = ((EditText) write.findViewById(R.id.content)).getText().toString();
		JokeBeanContent joke = firstInFeed(text);
		// The test expects this nickname for the seeded user 1.
		assertEquals("小明", joke.getNickName());
		assertTrue(joke.getAttachmentUrl().isEmpty());
		// Each joke id in Constants.jokeList must occur only once, so a reload that appended the
		// feed a second time would fail here.
		Set<String> ids = new HashSet<String>();
		for (JokeBeanContent shown : Constants.jokeList) {
			assertTrue("shown once: " + shown.getContent(), ids.add(shown.getId()));
		}
	}

	@Test
	public void cameraPictureIsUploadedWithTheJoke() throws Exception {
		WriteJokeActivity write = open(R.id.btnXJ);
		// Opening the camera kind starts the image capture at once. EXTRA_OUTPUT carries the Uri
		// where the picture is expected, and the test writes an 8×8 PNG to that path.
		Intent camera = shadowOf(write).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result carries null data, because with EXTRA_OUTPUT the picture is read from the
		// file rather than from the intent.
		shadowOf(write).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("the picture and the add cell", 2, ((GridView) write.findViewById(R.id.gvImgs)).getAdapter().getCount());

		send(write, "拍照段子" + System.nanoTime());
		JokeBeanContent joke = firstInFeed(((EditText) write.findViewById(R.id.content)).getText().toString());
		assertEquals(1, joke.getAttachmentUrl().size());
		HttpURLConnection picture = (HttpURLConnection) new URL("http://www.app.example/uploadFile/jokesAttachment/"
				+ joke.getAttachmentUrl().get(0).getFilePath() + joke.getAttachmentUrl().get(0).getFileName()).openConnection();
		// Comparing the size of the file at the attachment URL (filePath + fileName) with the
		// photo's size shows that the written bytes were uploaded.
		assertEquals(photo.length(), picture.getInputStream().readAllBytes().length);
	}

	@Test
	public void chosenFileIsUploadedWithTheJoke() {
		WriteJokeActivity write = open(R.id.btnWJ);
		Intent chooser = shadowOf(write).getNextStartedActivity();
		Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
		assertEquals("*/*", content.getType());
		Uri file = Uri.parse("content://downloads/notes.txt");
		// Registering a stream lets the content resolver open the chosen Uri; without it the file
		// could not be read.
		shadowOf(write.getContentResolver()).registerInputStream(file, new ByteArrayInputStream("笑话".getBytes()));
		shadowOf(write).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));

		send(write, "文件段子" + System.nanoTime());
		JokeBeanContent joke = firstInFeed(((EditText) write.findViewById(R.id.content)).getText().toString());
		// The upload keeps the ".txt" extension of the chosen Uri.
		assertTrue(joke.getAttachmentUrl().get(0).getFileName().endsWith(".txt"));
	}

	@Test
	public void emptyTextAndNobodyLoggedInAreRefused() {
		WriteJokeActivity write = open(R.id.btnWZ);
		// With an empty text, sending is refused with a toast, and no activity is started.
		write.findViewById(R.id.top_right_btn_img).performClick();
		assertEquals("请输入段子内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(write).getNextStartedActivity());

		// An empty LoginBean counts as nobody logged in here. Pressing send then starts
		// LoginActivity instead of publishing, and the writing screen stays open.
		MyApplication.loginBean = new LoginBean();
		((EditText) write.findViewById(R.id.content)).setText("没登录");
		write.findViewById(R.id.top_right_btn_img).performClick();
		Intent login = shadowOf(write).getNextStartedActivity();
		assertNotNull(login);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(!write.isFinishing());
	}
}
