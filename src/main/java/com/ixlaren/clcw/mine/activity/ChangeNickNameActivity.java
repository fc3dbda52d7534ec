/*
 * Lets the user change their nickname and then refreshes the cached login data. A click on the
 * right title button reads the edit text, validates it with checkNickName, and posts a
 * modifyUserInfo request carrying the cached user id and sex. On success it posts a login request
 * with the credentials kept in MyApplication, replaces MyApplication.loginBean with the returned
 * user, sets result code 11 and finishes. The shared progress dialog pd is shown before the first
 * request and is dismissed in the callbacks of either request.
 */
package com.ixlaren.clcw.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.mine.bean.LoginBean;
import com.ixlaren.clcw.mine.bean.req.LoginReq;
import com.ixlaren.clcw.mine.bean.req.LoginReqJson;
import com.ixlaren.clcw.mine.bean.req.ModifyUserInfoReq;
import com.ixlaren.clcw.mine.bean.req.ModifyUserInfoReqJson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeNickNameActivity extends BaseActivity {
	private TextView tvTop;
	private ImageButton btnTopLeft;
	private ImageButton btnTopRight;
	private EditText etNickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_change_nickname, null);
		appMainView.addView(appView);
		
		setTitleText("昵称修改");
		showTitleLeftButton(R.drawable.worng1);
		setTitleRightButton(R.drawable.right1);
		// Found through the activity window rather than appView; this works because appView has
		// just been attached to appMainView.
		etNickName = (EditText) findViewById(R.id.etNickName);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// These ids differ from the top_left_btn_image used on the other screens, which call
			// showTitleLeftButton without a drawable.
			case R.id.top_left_btn_img:
				finish();
				break;
			case R.id.top_right_btn_img:
				String nickName = etNickName.getText().toString();
				// An empty field is ignored without feedback; any other text goes to
				// updateSelftInfo, which shows a toast if checkNickName rejects it.
				if(nickName != null && !"".equals(nickName)){
					updateSelftInfo(nickName);
				}
				
				break;
			default:
				break;
		}
	}
	

	private void updateSelftInfo(String nickName) {
		ModifyUserInfoReq modifyUserInfoReq = new ModifyUserInfoReq(); 
		// The user id is read from the cached MyApplication.loginBean, so a logged-in user must
		// exist before this screen is used.
		modifyUserInfoReq.setUserid(MyApplication.loginBean.getUserid());	
		if(!checkNickName(nickName)){
			Toast.makeText(this, "请输入正确的昵称", Toast.LENGTH_SHORT).show();
		}
		else{
			modifyUserInfoReq.setNickname(nickName);
			// The cached sex is sent along with the new nickname, so the request carries the
			// user's current value.
			modifyUserInfoReq.setSex(MyApplication.loginBean.getSex());
			
			ModifyUserInfoReqJson modifyUserInfoReqJson = new ModifyUserInfoReqJson();
			modifyUserInfoReqJson.setActionName("com.ixlaren.clcw.client.action.UserInfoAction$modifyUserInfo");
			modifyUserInfoReqJson.setParameters(modifyUserInfoReq);
			Gson gson = new Gson();
			String reqString = gson.toJson(modifyUserInfoReqJson);
			doUpdateUserInfoAction(reqString);
		}
	}

	private void doUpdateUserInfoAction(String reqString) {
		// Shown here and dismissed only in callbacks: in setProgressMessage on failure, or after
		// the follow-up login in doLoginReqAction.
		pd.show();
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						// The new nickname is not applied locally; a re-login fetches the updated
						// user record instead, and pd stays visible until that finishes.
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							//重新获取用户信息
							updataSelfInfo();
							
						}

						// A call here is treated as failure: it dismisses pd if it is showing and
						// shows an update-failed toast.
						public void setProgressMessage(String msg) {
							super.setProgressMessage(msg);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(ChangeNickNameActivity.this, "更新失败", 1000)
									.show();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	
	private void updataSelfInfo() {
		LoginReq loginReq = new LoginReq();
		// Re-login uses the credentials kept in MyApplication.userName and MyApplication.password.
		loginReq.setLoginname(MyApplication.userName);
		loginReq.setPassword(MyApplication.password);
		LoginReqJson loginReqJson = new LoginReqJson();
		loginReqJson.setActionName("LoginAction$login");
		loginReqJson.setParameters(loginReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(loginReqJson);
		doLoginReqAction(reqString);
	}

	private void doLoginReqAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(ChangeNickNameActivity.this, "更新成功", 1000)
									.show();
							Gson gson = new Gson();
							// The response data is turned into a string and parsed as a LoginBean;
							// the cache is replaced only when the parsed bean has a non-empty user
							// id.
							LoginBean loginBean = gson.fromJson(returnObject.getData().toString(),
									new TypeToken<LoginBean>() {
									}.getType());
							if (loginBean != null
									&& loginBean.getUserid() != null
									&& !"".equals(loginBean.getUserid())) {
								MyApplication.loginBean = loginBean;
							}
							//设置返回结果
							setResult(11);
							// Result code 11 is set just before this, so it reaches the activity
							// that started this screen for a result.
							finish();
							
						}

						// On a login error pd is dismissed, but no toast is shown and the screen
						// stays open.
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		}
	}

	public boolean checkNickName(String strUserName) {
		try {
			// Accepts 2 to 24 characters, each a digit, ASCII letter, underscore or a character in
			// the range 一 to 龥. For example "ab" and "张三" match, "a" is too short, and "a b" fails
			// on the space.
			String check = "^[0-9a-zA-Z一-龥_]{2,24}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(strUserName);
			return matcher.matches();

		} catch (Exception e) {
			// Any exception thrown while matching, such as a null argument to matcher, gives
			// false.
			return false;
		}
	}
}
