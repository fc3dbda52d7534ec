/*
 * Lets the user edit their personal signature, send it to the server and then refresh the cached
 * profile. The right title button reads the field and builds a modify-user-info request. That
 * request copies the other profile fields from MyApplication.loginBean and is posted as JSON. On
 * success the activity logs in again with MyApplication.userName and password, stores the returned
 * profile, sets result code 13 and closes. The shared dialog pd is shown by the first request and
 * dismissed by the second request's callbacks or by the first request's failure path.
 */
package com.ixlaren.clcw.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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

public class GXSignActivity extends BaseActivity {
	private EditText mEditTextContent;
	/**
	 * Starts as the signature passed in through the "sign" extra and is overwritten with the typed
	 * text on submit.
	 */
	private String signString = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_gxsign,
				null);
		appMainView.addView(appView, layoutParams);
		setTitleText("个性签名");
		showTitleLeftButton(R.drawable.worng1);
		setTitleRightButton(R.drawable.send1);
		signString = getIntent().getStringExtra("sign");
		mEditTextContent = (EditText)findViewById(R.id.etFeedback);
		// The current signature is set only as a hint, so an untouched field reads as empty on
		// submit and triggers the prompt instead of resending the old value.
		mEditTextContent.setHint(signString);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_img:
			finish();
			break;
		case R.id.top_right_btn_img:
			updateSelftInfo();
			break;
		default:
			break;
		}
	}
	
	private void updateSelftInfo() {
		signString = mEditTextContent.getText().toString();
		ModifyUserInfoReq modifyUserInfoReq = new ModifyUserInfoReq();
		modifyUserInfoReq.setUserid(MyApplication.loginBean.getUserid());
		//修改个性签名
		if (!signString.equals("") && signString != null) {
			// Nickname, sex, location and coordinates are copied from the cached login profile, so
			// the request carries the current values alongside the new signature.
			modifyUserInfoReq.setNickname(MyApplication.loginBean.getNickName());
			modifyUserInfoReq.setSex(MyApplication.loginBean.getSex());
			modifyUserInfoReq.setLocation(MyApplication.loginBean.getLocation());
			modifyUserInfoReq.setLongitude(MyApplication.loginBean.getLongitude());
			modifyUserInfoReq.setLatitude(MyApplication.loginBean.getLatitude());
			modifyUserInfoReq.setSign(signString);
			ModifyUserInfoReqJson modifyUserInfoReqJson = new ModifyUserInfoReqJson();
			modifyUserInfoReqJson.setActionName("com.ixlaren.clcw.client.action.UserInfoAction$modifyUserInfo");
			modifyUserInfoReqJson.setParameters(modifyUserInfoReq);
			Gson gson = new Gson();
			String reqString = gson.toJson(modifyUserInfoReqJson);
			doUpdateUserInfoAction(reqString);
			
		} else {
			Toast.makeText(this, "请输入个性签名", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void doUpdateUserInfoAction(String reqString) {
		// The dialog stays open across this request and the login that follows; doLoginReqAction's
		// callbacks dismiss it.
		pd.show();
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {

				@Override
				public void onSuccess(ActionResponse returnObject) {

					super.onSuccess(returnObject);
					// A successful update is followed by a fresh login, whose response supplies
					// the refreshed profile.
					updataSelfInfo();
				}
				@Override
				public void setProgressMessage(String message) {
					super.setProgressMessage(message);
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(GXSignActivity.this,"更新失败",1000).show();
				}
			});

		} catch (AppException e) {
			
			e.printStackTrace();
		}

	}
	
	/*
	 * 更新用户信息
	 */
	private void updataSelfInfo() {
		LoginReq loginReq = new LoginReq();
        // The re-login reuses the credentials that LoginActivity stored in MyApplication when the
        // user signed in.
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
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {

				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(GXSignActivity.this,"更新成功",1000).show();
					Gson gson = new Gson();
					LoginBean loginBean = gson.fromJson(returnObject.getData().toString(), new TypeToken<LoginBean>(){}.getType());
					// The cached profile is replaced only when the response parses and has a
					// non-empty user id; otherwise the old bean stays.
					if (loginBean != null && loginBean.getUserid() != null && !"".equals(loginBean.getUserid())) {
						MyApplication.loginBean = loginBean;
					}
					// Result code 13 is set after any successful re-login, whether or not the
					// cached bean was replaced.
					GXSignActivity.this.setResult(13);
					GXSignActivity.this.finish();
				}
				@Override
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

}
