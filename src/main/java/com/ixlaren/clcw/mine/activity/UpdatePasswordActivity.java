/*
 * Lets the logged-in user change their password. It adds a form to the base activity's container
 * and checks the three fields, stopping at the first failure with a toast. When all checks pass it
 * serializes a request with Gson, naming a server action, and posts it through ServerAdaptor while
 * a progress dialog shows. Success clears the in-memory login and the saved password, then opens
 * LoginActivity. An error shows the server's message.
 */
package com.ixlaren.clcw.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.SharedPreferencesUtils;
import com.ixlaren.clcw.mine.bean.LoginBean;
import com.ixlaren.clcw.mine.bean.req.UpdatePassWordBean;
import com.ixlaren.clcw.mine.bean.req.UpdatePassWordBeanJson;

public class UpdatePasswordActivity extends BaseActivity {
	
	private EditText oldPassWord;
	private EditText newPassWord;
	private EditText newPassWordAgain;
	private Button updateButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	/**
	 * The form is inflated into appMainView, which BaseActivity provides. Only the update button
	 * registers a listener here, but onClick also handles the title bar's left button id by
	 * finishing the screen.
	 */
	private void initView() {
		View appView = getLayoutInflater().inflate(R.layout.updatepassword, null);
		appMainView.addView(appView);
		setTitleText("修改密码");
		showTitleLeftButton();
		oldPassWord = (EditText) appView.findViewById(R.id.editText_oldpassword);
		newPassWord = (EditText) appView.findViewById(R.id.editText_newpassword);
		newPassWordAgain = (EditText) appView.findViewById(R.id.editText_newpassword_2);
		updateButton = (Button) appView.findViewById(R.id.button_update);
		updateButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.button_update:
			updatePassWord();
			break;
		default:
			break;
		}
	}
	/**
	 * Checks run in a fixed order and only the first failing one shows a toast. For example, old
	 * "a", new "b", again "c" shows the mismatch message and sends nothing; old "a", new "a",
	 * again "a" passes the match check but is rejected as unchanged.
	 */
	private void updatePassWord() {
		String old = oldPassWord.getText().toString();
		String news = newPassWord.getText().toString();
		String newsagain = newPassWordAgain.getText().toString();
		if("".equals(old) || old == null){
			Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
		}else if("".equals(news) || news == null){
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
		}else if("".equals(newsagain) || newsagain == null){
			Toast.makeText(this, "请输入再次新密码", Toast.LENGTH_SHORT).show();
		}else if(!newsagain.equals(news)){
			Toast.makeText(this, "两次密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
		}else if(old.equals(news)){
			Toast.makeText(this, "两次密码不能相同,请重新输入", Toast.LENGTH_SHORT).show();
		}else{
			UpdatePassWordBean updatePassWordBean = new UpdatePassWordBean();
			UpdatePassWordBeanJson updatePassWordBeanJson = new UpdatePassWordBeanJson();
			// The user id comes from the global MyApplication.loginBean, so a login must already
			// have filled it before this screen opens.
			updatePassWordBean.setUserid(MyApplication.loginBean.getUserid());
			updatePassWordBean.setOldPassword(old);
			updatePassWordBean.setNewPassword(news);
			updatePassWordBeanJson.setParameters(updatePassWordBean);
			// The action name tells the server which handler and method to run; the bean above
			// carries that method's parameters.
			updatePassWordBeanJson.setActionName("com.ixlaren.clcw.client.action.PasswordAction$modifyPassword");
			Gson gson = new Gson();
			String reqString = gson.toJson(updatePassWordBeanJson);
			doUpdatePassWordAction(reqString);
		}
	}

	/**
	 * pd comes from BaseActivity; it is shown before posting, and both the success and error
	 * callbacks dismiss it.
	 */
	private void doUpdatePassWordAction(String reqString) {
		//打开网络链接对话框
		pd.show();
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					pd.dismiss();
					Toast.makeText(UpdatePasswordActivity.this, "修改成功，请重新登录", Toast.LENGTH_SHORT).show();
					// Replacing the login bean and blanking the saved password means the old
					// credentials can't sign in again automatically, so the user must log in with
					// the new password.
					MyApplication.loginBean = new LoginBean();
					SharedPreferencesUtils.savePasswrod(UpdatePasswordActivity.this, "");
					Intent intent = new Intent(UpdatePasswordActivity.this,LoginActivity.class);
					startActivity(intent);
					finish();
				}
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					pd.dismiss();
					Toast.makeText(UpdatePasswordActivity.this, returnObject.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
