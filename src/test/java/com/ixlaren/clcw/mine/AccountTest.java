/*
 * Robolectric tests walk the account flows as a user would: clicking through screens, typing into
 * fields and answering dialogs, against the StandInServer's store. Each test adds its own users,
 * with names and numbers made unique from System.nanoTime. It then follows each intent a screen
 * started into the next screen through start(), and waits with TestSupport.waitFor for answers
 * from the server. Static state is shared across screens and tests: MyApplication.loginBean, the
 * saved preferences, Constants.codeCountdown and the toasts. setUp resets the bean and the
 * countdown. Screens opened through open() are recorded and destroyed in tearDown, so their timers
 * do not run on into later tests.
 */
package com.ixlaren.clcw.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlaren.clcw.MainActivity;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.TestSupport;
import com.ixlaren.clcw.common.AppUtils;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.SharedPreferencesUtils;
import com.ixlaren.clcw.login.welcome.acitivity.MainMenuActivity;
import com.ixlaren.clcw.mine.activity.ControlActivity;
import com.ixlaren.clcw.mine.activity.ForgetPasswordActivity;
import com.ixlaren.clcw.mine.activity.LoginActivity;
import com.ixlaren.clcw.mine.activity.MoblieFixActivity;
import com.ixlaren.clcw.mine.activity.MoblieFixForgetPasswordActivity;
import com.ixlaren.clcw.mine.activity.MyAccountActivity;
import com.ixlaren.clcw.mine.activity.SiginActivity;
import com.ixlaren.clcw.mine.activity.UpdatePasswordActivity;
import com.ixlaren.clcw.mine.bean.LoginBean;
import com.ixlaren.clcw.stub.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Log in, register, verify a mobile number, reset and change the password (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The StandInServer's store, read for users and sent codes and written when creating users.
	 */
	private Store store;
	/** Screens with timers (the code countdown), destroyed after each test as leaving them does. */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		store = TestSupport.server().store;
		MyApplication.loginBean = new LoginBean();
		// The countdown is static and shared by both code screens (see
		// verifyMobileFromAccountScreen), so it is zeroed rather than carried over from an earlier
		// test.
		Constants.codeCountdown = 0;
	}

	@After
	public void tearDown() {
		for (ActivityController<?> controller : opened) {
			// The calls go in lifecycle order, pause then stop then destroy, as they would when
			// leaving a screen.
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void logInFromMineTab() {
		JsonObject user = newUser("");
		ActivityController<MainActivity> controller = openMain();
		MainActivity main = controller.get();
		// With nobody logged in, the fourth tab shows the login fragment.
		main.findViewById(R.id.radio_4).performClick();
		View login = shownTab(main, "ClcwLoginFragment").getView();
		logIn(login, name(user), "pw123");
		// The login answer is asynchronous; the bean's userid changes only once it arrives.
		TestSupport.waitFor(() -> userid(user).equals(MyApplication.loginBean.getUserid()));
		assertEquals(name(user), SharedPreferencesUtils.getUserName(main));
		assertEquals("pw123", SharedPreferencesUtils.getPassword(main));
		// The login goes home: the main screen (singleTask) gets the intent and shows the Mine tab again
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// newIntent delivers the home intent to the existing main screen instead of building a new
		// one, as a singleTask activity would receive it.
		controller.newIntent(home);
		assertTrue(shownTab(main, "MineFragment").isVisible());
	}

	@Test
	public void logInFromLoginActivity() {
		JsonObject user = newUser("");
		LoginActivity login = openLogin();
		logIn(login.getWindow().getDecorView(), name(user), "pw123");
		TestSupport.waitFor(login::isFinishing);
		assertEquals(userid(user), MyApplication.loginBean.getUserid());
		// newUser gives every user the nickname "小" plus the user name.
		assertEquals("小" + name(user), MyApplication.loginBean.getNickName());
		assertEquals(name(user), SharedPreferencesUtils.getUserName(login));
		assertEquals("pw123", SharedPreferencesUtils.getPassword(login));
		// No started activity means LoginActivity simply finished back to its caller.
		assertNull("opened from another screen, it goes back there", shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginRefusals() {
		JsonObject user = newUser("");
		LoginActivity login = openLogin();
		View root = login.getWindow().getDecorView();
		// Empty fields are refused locally and at once, as errors set on the fields themselves.
		logIn(root, "", "pw123");
		assertEquals("请输入用户名", ((EditText) root.findViewById(R.id.etName)).getError().toString());
		logIn(root, name(user), "");
		assertEquals("请输入密码", ((EditText) root.findViewById(R.id.etPassword)).getError().toString());
		logIn(root, name(user), "wrong");
		// A wrong password goes to the server, so the test waits for the toast.
		toast("用户名或密码错误");
		assertFalse(login.isFinishing());
		// The empty LoginBean from setUp has userid "", so this shows the login stayed out.
		assertEquals("", MyApplication.loginBean.getUserid());
	}

	@Test
	public void thirdPartySignInFailsWithoutService() {
		MainActivity main = openMain().get();
		main.findViewById(R.id.radio_4).performClick();
		shownTab(main, "ClcwLoginFragment").getView().findViewById(R.id.ivWeiBo).performClick();
		toast("操作失败");
		// Clearing toasts stops the second check from passing on the first screen's toast.
		ShadowToast.reset();
		LoginActivity login = openLogin();
		login.findViewById(R.id.ivWeiBo).performClick();
		toast("操作失败");
		assertEquals("", MyApplication.loginBean.getUserid());
	}

	/**
	 * The main screen is destroyed before the server answers, yet the bean and the saved name must
	 * still be updated.
	 */
	@Test
	public void loginAnswerAfterTheMainScreenIsGone() {
		JsonObject user = newUser("");
		ActivityController<MainActivity> controller = openMain();
		MainActivity main = controller.get();
		main.findViewById(R.id.radio_4).performClick();
		logIn(shownTab(main, "ClcwLoginFragment").getView(), name(user), "pw123");
		controller.pause().stop().destroy();
		TestSupport.waitFor(() -> userid(user).equals(MyApplication.loginBean.getUserid()));
		// The destroyed activity still serves as a Context for reading preferences.
		assertEquals(name(user), SharedPreferencesUtils.getUserName(main));
	}

	@Test
	public void registerThenLogInOrVerify() {
		SiginActivity sigin = openSigin();
		// agreetv opens ControlActivity, which shows the community rules.
		sigin.findViewById(R.id.agreetv).performClick();
		ControlActivity rules = start(sigin, ControlActivity.class);
		assertTrue(((TextView) rules.findViewById(R.id.helps)).getText().toString().contains("社区管理条例"));

		// nanoTime keeps the name unique, so a run never hits the "already registered" refusal.
		String name = "reg" + System.nanoTime();
		AlertDialog dialog = register(sigin, name, "小新", "pw1", "pw1", true);
		// The negative choice logs straight in and goes to MainActivity; the positive choice below
		// leads to mobile verification instead.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(() -> !"".equals(MyApplication.loginBean.getUserid()));
		assertEquals(userid(store.find("users", "userName", name)), MyApplication.loginBean.getUserid());
		assertEquals("小新", MyApplication.loginBean.getNickName());
		assertEquals(name, SharedPreferencesUtils.getUserName(sigin));
		assertEquals(MainActivity.class.getName(), shadowOf(sigin).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sigin.isFinishing());

		// The bean is emptied so the second registration starts logged out.
		MyApplication.loginBean = new LoginBean();
		SiginActivity second = openSigin();
		String other = "reg" + System.nanoTime();
		register(second, other, "", "pw2", "pw2", true).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(second::isFinishing);
		Intent verify = shadowOf(second).getNextStartedActivity();
		assertEquals(MoblieFixActivity.class.getName(), verify.getComponent().getClassName());
		// The verify screen gets flag true and the new user's id under "useId", and nobody is
		// logged in yet.
		assertTrue(verify.getBooleanExtra("flag", false));
		assertEquals(userid(store.find("users", "userName", other)), verify.getStringExtra("useId"));
		assertEquals("", MyApplication.loginBean.getUserid());
	}

	@Test
	public void registerRefusals() {
		SiginActivity sigin = openSigin();
		// Each row holds account, password, repeat password, the field expected to carry the
		// error, and the error text.
		Object[][] cases = {{"", "a", "a", R.id.editText_account, "请输入注册号码"},
				{"someone", "", "a", R.id.editText_password, "请输入密码"},
				{"someone", "a", "", R.id.editText_password2, "请输入确认密码"},
				{"someone", "a", "b", R.id.editText_password2, "两次输入的密码不一致"}};
		for (Object[] c : cases) {
			fillSigin(sigin, (String) c[0], "", (String) c[1], (String) c[2], true);
			assertEquals(c[4], ((EditText) sigin.findViewById((Integer) c[3])).getError().toString());
		}
		// Valid fields without the agreement checkbox give a toast, and no choice dialog appears.
		fillSigin(sigin, "someone", "", "a", "a", false);
		assertEquals("请同意《常来常往社区管理规定》", ShadowToast.getTextOfLatestToast());
		assertNull(choiceDialog());

		JsonObject user = newUser("");
		fillSigin(sigin, name(user), "", "a", "a", true);
		// A name already in the store is refused by the server, so the test waits for the toast.
		toast("该账号已被注册");
		assertNull(choiceDialog());
	}

	@Test
	public void verifyMobileFromAccountScreen() {
		JsonObject user = newUser("");
		logInQuietly(user);
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		account.findViewById(R.id.itemmoblie).performClick();
		// The for-result intent is both used to open the fix screen and handed back with its
		// result.
		Intent request = shadowOf(account).getNextStartedActivityForResult().intent;
		Activity fix = open(MoblieFixActivity.class, request);
		String mobile = newMobile();
		setText(fix, R.id.editText_moblie, mobile);
		fix.findViewById(R.id.button_yanzheng).performClick();
		toast("获取成功");
		Button code = (Button) fix.findViewById(R.id.button_yanzheng);
		// The button text becomes a countdown such as "(59)秒" after a code is sent.
		TestSupport.waitFor(() -> code.getText().toString().matches("\\(\\d+\\)秒"));
		// The countdown is shared: the other code screen shows it too
		Button other = (Button) open(MoblieFixForgetPasswordActivity.class, new Intent()).findViewById(R.id.button_yanzheng);
		assertTrue(other.getText().toString().matches("\\(\\d+\\)秒"));
		// While the shared countdown runs, the other code screen's button cannot be clicked.
		assertFalse(other.isClickable());

		// The code is read from the store's "codes" table, where the server records what it sent.
		setText(fix, R.id.edittext_yanzheng, store.find("codes", "mobile", mobile).get("code").getAsString());
		fix.findViewById(R.id.top_right_btn_img).performClick();
		TestSupport.waitFor(fix::isFinishing);
		// 12 is the result code the fix screen sets on success, and it is fed back to the account
		// screen below.
		assertEquals(12, shadowOf(fix).getResultCode());
		// The account screen hears back, logs in again and shows the number verified
		shadowOf(account).receiveResult(request, 12, null);
		// newUser sets cond to "1"; the login that follows the result brings back "0".
		TestSupport.waitFor(() -> "0".equals(MyApplication.loginBean.getCond()));
		assertEquals("已验证", ((TextView) account.findViewById(R.id.tvLJBD_LJBD)).getText().toString());
	}

	@Test
	public void forgottenPassword() {
		String mobile = newMobile();
		// The user is created with this mobile, so the reset screen can find them by it.
		JsonObject user = newUser(mobile);
		LoginActivity login = openLogin();
		login.findViewById(R.id.tvFrogetPassword).performClick();
		MoblieFixForgetPasswordActivity fix = start(login, MoblieFixForgetPasswordActivity.class);
		setText(fix, R.id.editText_moblie, mobile);
		fix.findViewById(R.id.button_yanzheng).performClick();
		// The code row appears only once the server has handled the request.
		TestSupport.waitFor(() -> store.find("codes", "mobile", mobile) != null);
		setText(fix, R.id.edittext_yanzheng, store.find("codes", "mobile", mobile).get("code").getAsString());
		fix.findViewById(R.id.top_right_btn_img).performClick();
		TestSupport.waitFor(fix::isFinishing);
		ForgetPasswordActivity reset = start(fix, ForgetPasswordActivity.class);
		// The new password goes into both fields of the reset screen.
		setText(reset, R.id.editText_account, "fresh1");
		setText(reset, R.id.editText_passwords, "fresh1");
		reset.findViewById(R.id.button_sigin).performClick();
		TestSupport.waitFor(reset::isFinishing);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

		LoginActivity again = openLogin();
		logIn(again.getWindow().getDecorView(), name(user), "fresh1");
		TestSupport.waitFor(again::isFinishing);
		assertEquals(userid(user), MyApplication.loginBean.getUserid());
	}

	@Test
	public void codeScreensRefuseBadNumberEmptyAndWrongCode() {
		String mobile = newMobile();
		newUser(mobile);
		Activity fix = open(MoblieFixForgetPasswordActivity.class, new Intent());
		EditText number = (EditText) fix.findViewById(R.id.editText_moblie);
		// Seven digits fail the phone pattern, so the error is set without a request.
		setText(fix, R.id.editText_moblie, "1381234");
		fix.findViewById(R.id.button_yanzheng).performClick();
		assertEquals("请输入正确的手机号码", number.getError().toString());
		// A landline number passes the pattern and reaches the server, which knows no user for it
		setText(fix, R.id.editText_moblie, "0512-6688123");
		// The error is cleared first, so the null check shows this number raised none of its own.
		number.setError(null);
		fix.findViewById(R.id.button_yanzheng).performClick();
		assertNull(number.getError());
		toast("该手机号码未绑定账号");

		setText(fix, R.id.editText_moblie, mobile);
		// Confirming with an empty code is refused on the code field before any request.
		fix.findViewById(R.id.top_right_btn_img).performClick();
		assertEquals("请输入验证码", ((EditText) fix.findViewById(R.id.edittext_yanzheng)).getError().toString());
		fix.findViewById(R.id.button_yanzheng).performClick();
		TestSupport.waitFor(() -> store.find("codes", "mobile", mobile) != null);
		String code = store.find("codes", "mobile", mobile).get("code").getAsString();
		// Picks a code sure to differ from the real one: 222222 if the real code is 111111, else
		// 111111.
		setText(fix, R.id.edittext_yanzheng, code.equals("111111") ? "222222" : "111111");
		fix.findViewById(R.id.top_right_btn_img).performClick();
		toast("验证码错误");
		assertFalse(fix.isFinishing());
		// A wrong code leaves the screen open and starts no next screen.
		assertNull(shadowOf(fix).getNextStartedActivity());
	}

	@Test
	public void changePassword() {
		JsonObject user = newUser("");
		logInQuietly(user);
		UpdatePasswordActivity update = openUpdatePassword();
		changePassword(update, "pw123", "pw456", "pw456");
		TestSupport.waitFor(update::isFinishing);
		assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		// pd is the screen's progress dialog; it must be closed once the answer arrives.
		assertFalse(update.pd.isShowing());
		assertEquals("", MyApplication.loginBean.getUserid());
		// A password change logs out and clears the saved password, so the user must log in again.
		assertEquals("", SharedPreferencesUtils.getPassword(update));

		// After the change, the update screen starts LoginActivity.
		LoginActivity login = start(update, LoginActivity.class);
		View root = login.getWindow().getDecorView();
		logIn(root, name(user), "pw123");
		toast("用户名或密码错误");
		logIn(root, name(user), "pw456");
		TestSupport.waitFor(login::isFinishing);
		assertEquals(userid(user), MyApplication.loginBean.getUserid());
	}

	@Test
	public void changePasswordRefusals() {
		JsonObject user = newUser("");
		logInQuietly(user);
		UpdatePasswordActivity update = openUpdatePassword();
		// Each row holds old, new and repeated password plus the toast; each is refused locally,
		// so the toast is checked without waiting.
		String[][] cases = {{"", "a", "a", "请输入旧密码"}, {"pw123", "", "a", "请输入新密码"},
				{"pw123", "a", "", "请输入再次新密码"}, {"pw123", "a", "b", "两次密码不一致,请重新输入"},
				{"pw123", "pw123", "pw123", "两次密码不能相同,请重新输入"}};
		for (String[] c : cases) {
			changePassword(update, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertFalse(update.pd.isShowing());
		}
		changePassword(update, "wrong", "pw456", "pw456");
		toast("原密码错误");
		assertFalse(update.pd.isShowing());
		assertFalse(update.isFinishing());
		// A refused change leaves the stored password as newUser set it.
		assertEquals("pw123", user.get("password").getAsString());
	}

	// --- the app's ways in ---

	/** The main screen, after the launcher made the app's database. */
	private static ActivityController<MainActivity> openMain() {
		// MainMenuActivity is set up first and left open; only then is the main screen built.
		// Neither controller is recorded in opened.
		Robolectric.buildActivity(MainMenuActivity.class).setup();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** LoginActivity as AppUtils.configLogin opens it when nobody is logged in. */
	private LoginActivity openLogin() {
		// With nobody logged in, configLogin returns false and starts LoginActivity from the
		// application, whose shadow holds that intent.
		assertFalse(AppUtils.configLogin(RuntimeEnvironment.getApplication()));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Going through open() records the screen, so tearDown destroys it.
		return (LoginActivity) open(LoginActivity.class, intent);
	}

	private SiginActivity openSigin() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.btnSignin).performClick();
		return start(login, SiginActivity.class);
	}

	/** The account screen of the logged-in user opens the password change. */
	private UpdatePasswordActivity openUpdatePassword() {
		// The account screen is built without an intent and is not recorded for tearDown.
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		account.findViewById(R.id.itemupdatemm).performClick();
		return start(account, UpdatePasswordActivity.class);
	}

	/**
	 * Logs in with newUser's password pw123 and waits until LoginActivity finishes.
	 */
	private void logInQuietly(JsonObject user) {
		LoginActivity login = openLogin();
		logIn(login.getWindow().getDecorView(), name(user), "pw123");
		TestSupport.waitFor(login::isFinishing);
	}

	private static void logIn(View root, String name, String password) {
		((EditText) root.findViewById(R.id.etName)).setText(name);
		((EditText) root.findViewById(R.id.etPassword)).setText(password);
		root.findViewById(R.id.btnLogin).performClick();
	}

	private static void fillSigin(SiginActivity sigin, String name, String nick, String pw, String pw2, boolean agree) {
		setText(sigin, R.id.editText_account, name);
		setText(sigin, R.id.editText_nickname, nick);
		setText(sigin, R.id.editText_password, pw);
		setText(sigin, R.id.editText_password2, pw2);
		((CheckBox) sigin.findViewById(R.id.checkbox)).setChecked(agree);
		sigin.findViewById(R.id.button_sigin).performClick();
	}

	private static AlertDialog register(SiginActivity sigin, String name, String nick, String pw, String pw2, boolean agree) {
		// The dialog already shown is remembered, so the wait ends only on a new one; a second
		// registration would otherwise get the first one's dialog.
		AlertDialog before = choiceDialog();
		fillSigin(sigin, name, nick, pw, pw2, agree);
		TestSupport.waitFor(() -> choiceDialog() != null && choiceDialog() != before);
		assertTrue(choiceDialog().isShowing());
		return choiceDialog();
	}

	/** The latest dialog that asks the user (not a progress dialog), or null. */
	private static AlertDialog choiceDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog is an AlertDialog, so the latest dialog may be a progress one; that case
		// counts as no choice.
		return dialog instanceof ProgressDialog ? null : dialog;
	}

	private static void toast(String text) {
		// showedToast matches any toast since the last reset, not only the latest, so a later
		// toast cannot hide this one.
		TestSupport.waitFor(() -> ShadowToast.showedToast(text));
	}

	private static void changePassword(UpdatePasswordActivity update, String old, String news, String again) {
		setText(update, R.id.editText_oldpassword, old);
		setText(update, R.id.editText_newpassword, news);
		setText(update, R.id.editText_newpassword_2, again);
		update.findViewById(R.id.button_update).performClick();
	}

	/** Opens the screen that the activity started last, with the app's intent. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T start(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each started screen
		// can be opened once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return (T) open(type, intent);
	}

	private Activity open(Class<? extends Activity> type, Intent intent) {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		// Recorded so tearDown can destroy this screen and stop its timers.
		opened.add(controller);
		return controller.get();
	}

	private static void setText(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static Fragment shownTab(MainActivity main, String tag) {
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
		// Fails unless the fragment exists and is visible, so a hidden tab cannot pass for a shown
		// one.
		assertTrue(tag + " shown", fragment != null && fragment.isVisible());
		return fragment;
	}

	// --- users of this test, made in the stand-in's store (password pw123) ---

	private JsonObject newUser(String mobile) {
		// nanoTime makes names unique across tests and runs that share the store.
		String name = "acc" + System.nanoTime();
		JsonObject user = new JsonObject();
		user.addProperty("userid", store.newId());
		user.addProperty("userName", name);
		user.addProperty("password", "pw123");
		user.addProperty("nickName", "小" + name);
		user.addProperty("sign", "");
		user.addProperty("sex", "0");
		user.addProperty("location", "");
		user.addProperty("selfphoto", "");
		user.addProperty("longitude", "");
		user.addProperty("latitude", "");
		// cond "1" is the unverified value; verifyMobileFromAccountScreen expects "0" after
		// verification.
		user.addProperty("cond", "1");
		user.addProperty("mobile", mobile);
		// The row is added while holding the store's monitor, so code that also locks the store
		// never sees a half-added row.
		synchronized (store) {
			store.table("users").add(user);
		}
		return user;
	}

	private static String newMobile() {
		// Eight digits from nanoTime are zero-padded after "139": 1234567 gives "13901234567".
		return "139" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	private static String name(JsonObject user) {
		return user.get("userName").getAsString();
	}

	private static String userid(JsonObject user) {
		return user.get("userid").getAsString();
	}
}
