/*
 * Sets a new password for the mobile number handed in through the launching Intent's "mobile"
 * extra. onCreate inflates the form, wires the reset button to this activity's onClick and stores
 * the number. A tap runs resetPassword, which checks that both password fields are filled and
 * identical, then builds a request holding the number and the new password, serializes it with
 * Gson and hands it to doResetPasswordAction. That method posts the JSON, and its listener
 * dismisses the progress dialog, then either toasts success and closes or shows the server's
 * message and stays. checkPhoneNum validates a phone number string on its own.
 */
package com.ixlaren.clcw.mine.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.mine.bean.req.IdentifyCodeBean;
import com.ixlaren.clcw.mine.bean.req.IdentifyCodeJson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends BaseActivity {
	private EditText mEditTextName;
	private EditText editTextNewPassword;
	private EditText editTextPassword;
	private String mobile = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitleText("忘记密码");
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_froget_password, null);
		View btnReset = appView.findViewById(R.id.button_sigin);
		mEditTextName = (EditText) appView.findViewById(R.id.etName);
		editTextNewPassword = (EditText) appView
				.findViewById(R.id.editText_account);
		editTextPassword = (EditText) appView
				.findViewById(R.id.editText_passwords);
		btnReset.setOnClickListener(this);
		appMainView.addView(appView, layoutParams);
		// getStringExtra gives null when the extra is absent, overwriting the empty default.
		mobile = getIntent().getStringExtra("mobile");
		this.showTitleLeftButton();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_sigin:
			resetPassword();
			break;
		// There is no break here, so control falls into default, which does nothing more.
		case R.id.top_left_btn_image:
			finish();
		default:
			break;
		}

	}

	// editTextPassword holds the new password's confirmation
	private void resetPassword() {
		String newPassword = editTextNewPassword.getText().toString();
		String password = editTextPassword.getText().toString();

		// Each check sets an error or shows a toast and returns early, so only the first problem
		// is reported per tap.
		if (newPassword == null || "".equals(newPassword)) {
			editTextNewPassword.setError("请输入新密码");
			return;
		}
		if (password == null || "".equals(password)) {
			editTextPassword.setError("请再次输入新密码");
			return;
		}
		if (!newPassword.equals(password)) {
			Toast.makeText(this, "两次密码不一样", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is shown before the request is built so that the callbacks in
		// doResetPasswordAction have something to dismiss.
		pd.show();
		IdentifyCodeJson identifyCodeJson = new IdentifyCodeJson();
		IdentifyCodeBean identifyCodeBean = new IdentifyCodeBean();
		identifyCodeBean.setMobile(mobile);
		// Only the confirmation value is sent; after the equality check it equals newPassword.
		identifyCodeBean.setNewPassword(password);
		identifyCodeJson.setParameters(identifyCodeBean);
		identifyCodeJson
				.setActionName("com.ixlaren.clcw.client.action.PasswordAction$validPassword");
		Gson gson = new Gson();
		String reqString = gson.toJson(identifyCodeJson);
		doResetPasswordAction(reqString);
	}

	private void doResetPasswordAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}

							Toast.makeText(ForgetPasswordActivity.this,
									"密码重置成功", Toast.LENGTH_LONG).show();
							finish();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// Unlike the success path, this one keeps the screen open and shows
							// the message the server returned.
							Toast.makeText(ForgetPasswordActivity.this,
									returnObject.getMessage(), Toast.LENGTH_LONG)
									.show();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	public boolean checkPhoneNum(String strPhoneNum) {
		// Accepts 11-digit mobiles starting 12, 13, 14, 15 or 18 (13812345678 is 13 plus nine
		// digits), or landlines starting with 0: 0 plus two digits then 8 digits, or 0 plus three
		// digits then 7 or 8 digits, each with an optional hyphen after the area code and an
		// optional hyphen-separated extension of 1 to 4 digits.
		String expression = "((^(13|15|18|14|12)[0-9]{9}$)|(^0[1,2]{1}\\d{1}-?\\d{8}$)|(^0[3-9]{1}\\d{2}-?\\d{7,8}$)|(^0[1,2]{1}\\d{1}-?\\d{8}-(\\d{1,4})$)|(^0[3-9]{1}\\d{2}-?\\d{7,8}-(\\d{1,4})$))";

		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(strPhoneNum);
		// matches() runs twice, once for the log and once for the return, and gives the same
		// result both times for the same input.
		Log.i("DeviceManagerActivity", "号码判断：" + matcher.matches());
		return matcher.matches();
	}
}
