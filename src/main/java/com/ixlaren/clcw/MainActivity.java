/*
 * Runs the app's bottom tab bar, where the checked button of a RadioGroup decides which fragment
 * fills the flReplace container, and a centre button opens the publish dialog. Both onCreate and
 * onNewIntent call selectTab. It either checks the chosen button, which fires onCheckedChanged and
 * then showTab, or calls showTab itself when that button is already checked. showFragment adds
 * each tab fragment once, tagged with its simple class name, and after that only hides and shows
 * it, keeping the visible one in currentFragment. The me tab picks the login fragment or the mine
 * fragment from the shared login user id, removing the other kind first.
 */
package com.ixlaren.clcw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.foucus.fragment.FocusFragment;
import com.ixlaren.clcw.home.fragment.HomeListFragment;
import com.ixlaren.clcw.mine.fragment.ClcwLoginFragment;
import com.ixlaren.clcw.mine.fragment.MineFragment;
import com.ixlaren.clcw.more.fragment.MoreFragment;
import com.ixlaren.clcw.navigation.fragment.NavigationFragment;
import com.ixlaren.clcw.publish.fragment.PublishFragment;

/**
 * 主界面：底部五个标签（首页、订阅、导航、我的、更多）和中间的发布按钮
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private RadioGroup radioGroup;

	// 当前显示的标签页
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
		findViewById(R.id.btncenter).setOnClickListener(this);
		selectTab();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see this new intent rather than the one that first
		// launched the activity.
		setIntent(intent);
		selectTab();
	}

	/**
	 * 退出登录后回到“我的”，否则重新显示当前标签（登录状态可能变了），第一次显示首页
	 */
	private void selectTab() {
		// On first launch no button is checked, so this returns -1 and the code below falls back
		// to radio_1.
		int id = radioGroup.getCheckedRadioButtonId();
		if ("quitRegisterLogin".equals(Constants.quitloginState)) {
			// Reset right away so the jump to the me tab happens once per logout.
			Constants.quitloginState = "";
			id = R.id.radio_4;
		} else if (id == -1) {
			id = R.id.radio_1;
		}
		// check() on a button that is already checked does not fire onCheckedChanged, so that case
		// calls showTab directly. This is how going back to the current tab rebuilds the me tab
		// after the login changes.
		if (radioGroup.getCheckedRadioButtonId() == id) {
			showTab(id);
		} else {
			radioGroup.check(id);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showTab(checkedId);
	}

	private void showTab(int checkedId) {
		switch (checkedId) {
		case R.id.radio_1:
			showFragment(HomeListFragment.class);
			break;
		case R.id.radio_2:
			showFragment(FocusFragment.class);
			break;
		case R.id.radio_3:
			showFragment(NavigationFragment.class);
			break;
		case R.id.radio_4:
			// 每次显示时按登录状态决定：已登录显示“我的”，否则显示登录页
			if ("".equals(MyApplication.loginBean.getUserid())) {
				// The other kind is removed first, so the tab never keeps a fragment that belongs
				// to the previous login state.
				removeFragment(MineFragment.class);
				showFragment(ClcwLoginFragment.class);
			} else {
				removeFragment(ClcwLoginFragment.class);
				showFragment(MineFragment.class);
			}
			break;
		case R.id.radio_5:
			showFragment(MoreFragment.class);
			break;
		}
	}

	/**
	 * 标签页只加入一次（tag为类名），之后显示/隐藏
	 */
	private void showFragment(Class<? extends Fragment> cls) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(cls.getSimpleName());
		FragmentTransaction ft = fm.beginTransaction();
		// The previous tab is hidden unless it is the one being shown again. currentFragment can
		// be null after removeFragment has dropped it.
		if (currentFragment != null && currentFragment != fragment) {
			ft.hide(currentFragment);
		}
		if (fragment == null) {
			try {
				// newInstance needs a public no-argument constructor, and any failure is rethrown
				// unchecked.
				fragment = cls.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			ft.add(R.id.flReplace, fragment, cls.getSimpleName());
		} else {
			ft.show(fragment);
		}
		// commitAllowingStateLoss still works after the state is saved. executePendingTransactions
		// applies the change at once, so the next findFragmentByTag lookup finds the new fragment.
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
		currentFragment = fragment;
	}

	/**
	 * 登录状态变了，去掉旧的“我的”/登录页，下次重新建
	 */
	private void removeFragment(Class<? extends Fragment> cls) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(cls.getSimpleName());
		if (fragment != null) {
			fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
			fm.executePendingTransactions();
			// The reference is cleared so the next showFragment does not try to hide a fragment
			// that has been removed.
			if (currentFragment == fragment) {
				currentFragment = null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btncenter:
			new PublishFragment().show(getSupportFragmentManager(), "PublishFragment");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from activities started inside a tab go to the visible tab fragment.
		if (currentFragment != null) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
