/*
 * Exercises the account screen reached from the Mine tab, one edit per test: picture, nickname,
 * sex, sign, location and logout. setUp logs in a fresh user through MineTabTest.logIn and opens
 * MyAccountActivity through the tab, so every test starts from that user's seeded values, and
 * several tests check that the location and photo path survive edits to other fields. Robolectric
 * does not run the screens the account screen starts, so tests build each child screen from the
 * captured intent, act on it and hand its result back with receiveResult. Outcomes are checked
 * both in MyApplication.loginBean and in the user's JSON object that the users table holds.
 */
package com.ixlaren.clcw.mine;

import static com.ixlaren.clcw.mine.MineTabTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlaren.clcw.MainActivity;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.TestSupport;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.SharedPreferencesUtils;
import com.ixlaren.clcw.mine.activity.ChangeNickNameActivity;
import com.ixlaren.clcw.mine.activity.GXSignActivity;
import com.ixlaren.clcw.mine.activity.MyAccountActivity;
import com.ixlaren.clcw.mine.activity.photoActivity;
import com.ixlaren.clcw.stub.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screen: picture, nickname, sex, sign, location and logout (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

	private Store store;
	/**
	 * The logged-in user's JSON object, the same one the users table holds, so the server's
	 * changes can be read from it.
	 */
	private JsonObject me;
	/**
	 * Kept so logoutShowsTheLoginTab can deliver the logout intent to the same main screen.
	 */
	private ActivityController<MainActivity> main;
	private MyAccountActivity account;

	/** A logged-in user opens 我的账号 from the Mine tab. */
	@Before
	public void setUp() {
		store = TestSupport.server().store;
		me = MineTabTest.logIn(store);
		// the photo folder as a new process of the app sets it (each test has its own storage)
		Constants.imageDir = Environment.getExternalStorageDirectory() + "/clcw";
		main = TestSupport.mainScreen();
		// Opened through the tab's itemWDZH row, so the account screen receives the intent the tab
		// really sends.
		account = MineTabTest.open(main.get(), MineTabTest.mineTab(main.get()), R.id.itemWDZH, MyAccountActivity.class);
	}

	@Test
	public void changePictureWithTheCamera() throws Exception {
		account.findViewById(R.id.itemTX).performClick();
		// Item 0 of the picture dialog chooses the camera, which is started for a result with an
		// output file.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult camera = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The test acts as the camera: it writes a 40×40 PNG to the EXTRA_OUTPUT path and keeps
		// the bytes to compare with what the server later serves.
		File picture = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		byte[] taken = Files.readAllBytes(picture.toPath());
		// The camera result carries no data because the picture is already in the file.
		shadowOf(account).receiveResult(camera.intent, Activity.RESULT_OK, null);

		IntentForResult edit = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(picture.getPath(), edit.intent.getStringExtra("filepath"));
		// The account screen then starts photoActivity with that file path; confirming with sure
		// finishes it with code 21, which is passed back as the real result.
		photoActivity photo = Robolectric.buildActivity(photoActivity.class, edit.intent).setup().get();
		photo.findViewById(R.id.sure).performClick();
		assertEquals(21, shadowOf(photo).getResultCode());
		shadowOf(account).receiveResult(edit.intent, 21, shadowOf(photo).getResultIntent());

		// The upload is asynchronous; the new photo path under jokesAttachment marks its end.
		TestSupport.waitFor(() -> MyApplication.loginBean.getSelfphoto().startsWith("/uploadFile/jokesAttachment/"));
		assertEquals(MyApplication.loginBean.getSelfphoto(), me.get("selfphoto").getAsString());
		// The served file must equal the bytes written above, so the upload sends the picture
		// unchanged.
		byte[] served = new URL("http://www.app-server.example" + me.get("selfphoto").getAsString()).openStream().readAllBytes();
		assertArrayEquals(taken, served);
		assertEquals("常州", me.get("location").getAsString());
		// pd is the screen's progress dialog, which must be dismissed once the upload is done.
		assertFalse(account.pd.isShowing());
	}

	@Test
	public void changeNickNameKeepsTheRestAndRefusesBadNames() {
		account.findViewById(R.id.itemNC).performClick();
		IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
		ChangeNickNameActivity change = Robolectric.buildActivity(ChangeNickNameActivity.class, request.intent).setup().get();
		String before = me.get("nickName").getAsString();
		// Too short, containing a space, and containing punctuation: each is refused with the same
		// toast and never sent.
		for (String bad : new String[] {"a", "有 空格", "no!"}) {
			((EditText) change.findViewById(R.id.etNickName)).setText(bad);
			change.findViewById(R.id.top_right_btn_img).performClick();
			assertEquals("请输入正确的昵称", ShadowToast.getTextOfLatestToast());
		}
		// Waits a while before reading the stored nickname, so a request sent by mistake would
		// have time to change it.
		TestSupport.settle(300);
		assertEquals(before, me.get("nickName").getAsString());

		((EditText) change.findViewById(R.id.etNickName)).setText("开心_果2");
		change.findViewById(R.id.top_right_btn_img).performClick();
		TestSupport.waitFor(change::isFinishing);
		assertEquals(11, shadowOf(change).getResultCode());
		assertEquals("开心_果2", me.get("nickName").getAsString());
		assertEquals("常州", me.get("location").getAsString());
		assertEquals("/uploadFile/userPhoto/xiaoming.png", me.get("selfphoto").getAsString());
		// The account screen updates tvNC only once the result reaches it.
		shadowOf(account).receiveResult(request.intent, 11, null);
		assertEquals("开心_果2", text(account.getWindow().getDecorView(), R.id.tvNC));
	}

	@Test
	public void changeSex() {
		// Checks a label's text colour on the screen before any edit.
		assertEquals(account.getResources().getColor(R.color.tv_gray1),
				((TextView) account.findViewById(R.id.tvLJBD_LJBD)).getCurrentTextColor());
		account.findViewById(R.id.itemXB).performClick();
		// Item 1 of the sex dialog stores "1" and shows "女"; the photo path must stay as seeded.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TestSupport.waitFor(() -> "1".equals(MyApplication.loginBean.getSex()));
		assertEquals("女", text(account.getWindow().getDecorView(), R.id.tvXB));
		assertEquals("1", me.get("sex").getAsString());
		assertEquals("/uploadFile/userPhoto/xiaoming.png", me.get("selfphoto").getAsString());
	}

	@Test
	public void changeSignAndRefuseAnEmptyOne() {
		account.findViewById(R.id.itemgxqm).performClick();
		IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
		// The sign screen receives the text currently shown, which for an empty sign is the
		// default text.
		assertEquals("这家伙很懒，神马都木有写", request.intent.getStringExtra("sign"));
		GXSignActivity sign = Robolectric.buildActivity(GXSignActivity.class, request.intent).setup().get();
		// Saving with no text is refused with a toast before anything is sent.
		sign.findViewById(R.id.top_right_btn_img).performClick();
		assertEquals("请输入个性签名", ShadowToast.getTextOfLatestToast());

		((EditText) sign.findViewById(R.id.etFeedback)).setText("今天也要开心");
		sign.findViewById(R.id.top_right_btn_img).performClick();
		TestSupport.waitFor(sign::isFinishing);
		// A saved sign finishes with code 13, and the account screen shows it only after receiving
		// that result.
		assertEquals(13, shadowOf(sign).getResultCode());
		assertEquals("今天也要开心", me.get("sign").getAsString());
		shadowOf(account).receiveResult(request.intent, 13, null);
		assertEquals("今天也要开心", text(account.getWindow().getDecorView(), R.id.tvSign));
	}

	@Test
	public void setLocationFromWhereAndroidSaysWeAre() {
		LocationManager manager = (LocationManager) account.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.78);
		here.setLongitude(119.95);
		// The shadow LocationManager's network provider is enabled and given a last known fix,
		// which the itemmrdz click reads.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		account.findViewById(R.id.itemmrdz).performClick();
		TestSupport.waitFor(() -> "31.78".equals(MyApplication.loginBean.getLatitude()));
		// Coordinates are stored as the strings "31.78" and "119.95"; the place name stays "常州".
		assertEquals("31.78", me.get("latitude").getAsString());
		assertEquals("119.95", me.get("longitude").getAsString());
		assertEquals("常州", me.get("location").getAsString());
	}

	@Test
	public void logoutShowsTheLoginTab() {
		account.findViewById(R.id.btnLogout).performClick();
		// Logout clears the login and the saved password at once, before any asynchronous work,
		// then finishes and starts MainActivity.
		assertEquals("", MyApplication.loginBean.getUserid());
		assertEquals("", SharedPreferencesUtils.getPassword(account));
		assertTrue(account.isFinishing());
		Intent home = shadowOf(account).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// newIntent hands the logout intent to the existing main screen, which must then show the
		// login fragment and have removed MineFragment.
		main.newIntent(home);
		assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("ClcwLoginFragment").isVisible());
		assertEquals(null, main.get().getSupportFragmentManager().findFragmentByTag("MineFragment"));
	}
}
