/*
 * Handles the SMS-code step of password recovery. The code button posts a
 * PasswordAction$forgotPassword request with only the mobile number. The right title button posts
 * a PasswordAction$validCode request with the number and the code. Requests are IdentifyCodeJson
 * objects serialized with Gson and sent through ServerAdaptor, and the listener callbacks dismiss
 * pd and show a toast. A successful check opens ForgetPasswordActivity with the number and closes
 * this screen. The resend countdown works as in MoblieFixActivity: timers post message 1 each
 * second, and handler decrements the shared Constants.codeCountdown on the main thread.
 */
package com.ixlaren.clcw.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.mine.bean.req.IdentifyCodeBean;
import com.ixlaren.clcw.mine.bean.req.IdentifyCodeJson;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoblieFixForgetPasswordActivity extends BaseActivity {

	private EditText editTextmoblie,editTextyanzheng;
	private Button yanzhengButton;
	/**
	 * timer belongs to a countdown started by a code request here, and timer1 to one resumed in
	 * onCreate.
	 */
	private Timer timer,timer1;
	/**
	 * This field is never read in this class, because no user id goes into these requests.
	 */
	private String useId = "";
	private View appView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appView = LayoutInflater.from(this).inflate(
				R.layout.activity_identfy, null);
		appMainView.addView(appView);
		
		editTextmoblie=(EditText)appView.findViewById(R.id.editText_moblie);
		editTextyanzheng=(EditText)appView.findViewById(R.id.edittext_yanzheng);
		yanzhengButton=(Button)appView.findViewById(R.id.button_yanzheng);
		yanzhengButton.setOnClickListener(this);
		// Resume a countdown left by an earlier screen, including one started in
		// MoblieFixActivity, since both share Constants.codeCountdown. 61 and 0 both mean none is pending.
		if (Constants.codeCountdown != 61 && Constants.codeCountdown != 0) { 
             yanzhengButton.setText("(" + Constants.codeCountdown + ")秒");  
             yanzhengButton.setClickable(false);
             timer = new Timer();
             if (timer != null) {
                 timer.cancel();
             }
             timer1 = new Timer();
             timer1.schedule(new TimerTask() { 
            	 public void run() { 

                     Message message = new Message();
                     message.what = 1;
                     handler.sendMessage(message);
                     System.out.println(Constants.codeCountdown + "");
             } 
         }, 0, 1000);
		}
		// Unlike MoblieFixActivity, this screen reads no intent extras.
		setTitleText("手机验证");
		showTitleLeftButton(R.drawable.worng1);
		setTitleRightButton(R.drawable.right1);
		
	}
	
	/**
	 * Each tick decrements the shared count and shows it on the disabled button. When a tick finds
	 * the count below 1, the button text returns, the button becomes clickable again, and both
	 * timers are cancelled. From 61, the countdown shows 60 down to 0 over sixty-one ticks, and
	 * the sixty-second tick re-enables the button.
	 */
	private Handler handler = new Handler() { 
        public void handleMessage(Message msg) {   
            super.handleMessage(msg);
            switch (msg.what) {  
                 case 1: 
                     if (Constants.codeCountdown < 1) {
                         yanzhengButton.setText("获取验证码");
                         yanzhengButton.setClickable(true);
                         if(timer != null)timer.cancel();
                         if(timer1 != null)timer1.cancel();
                     } else { 
                         Constants.codeCountdown--;
                         yanzhengButton.setText("(" + Constants.codeCountdown + ")秒");  
                         yanzhengButton.setClickable(false);
                     } 
                     break; 
                 } 
             } 
    }; 
    
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The left title button only finishes the screen, and the right one submits the number and
		// code for checking.
		switch (v.getId()) {
		case R.id.button_yanzheng:
			getIdentfyCode();
			break;
		case R.id.top_left_btn_img:
			finish();
		break;
		case R.id.top_right_btn_img:
			mobileIdentfyCode();
			break;
		
		}
	}
	private void getIdentfyCode() {
		String mobile = editTextmoblie.getText().toString();
		// The number is checked on the device before any request is sent, and a failing number
		// gets an inline error instead.
		if(mobile == null || "".equals(mobile) || !checkPhoneNum(mobile)) {
			editTextmoblie.setError("请输入正确的手机号码");
			return;
		}
		pd.show();
		IdentifyCodeJson identifyCodeJson = new IdentifyCodeJson();
		IdentifyCodeBean identifyCodeBean = new IdentifyCodeBean();
		// Only the number is set, because this recovery request has no user id.
		identifyCodeBean.setMobile(mobile);
		identifyCodeJson.setParameters(identifyCodeBean);
		identifyCodeJson
				.setActionName("com.ixlaren.clcw.client.action.PasswordAction$forgotPassword");
		Gson gson = new Gson();
		String reqString = gson.toJson(identifyCodeJson);
		doGetCodeAction(reqString);
	}

	private void doGetCodeAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(MoblieFixForgetPasswordActivity.this, "获取成功", Toast.LENGTH_LONG).show();
							// The count is restarted at 61 so the first tick, which runs at once,
							// shows 60. Any resumed timer1 is stopped so that only one timer
							// decrements the shared count.
							Constants.codeCountdown = 61;
							if(timer1 != null)
							timer1.cancel();
							timer = new Timer();
		                     timer.schedule(new TimerTask() { 
		                    	 public void run() { 

		                             Message message = new Message();
		                             message.what = 1;
		                             handler.sendMessage(message);
		                             System.out.println(Constants.codeCountdown + "");
		                     } 
		                 }, 0, 1000);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// The failure toast uses the server's message from the response.
							Toast.makeText(MoblieFixForgetPasswordActivity.this, returnObject.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
		} catch (AppException e) {
			// A posting failure is printed to the stack trace only, and the user is not told.
			e.printStackTrace();
		}
	}
	
private void mobileIdentfyCode() {
	String mobile = editTextmoblie.getText().toString();
	String yanzheng = editTextyanzheng.getText().toString();
	if(mobile == null || "".equals(mobile) || !checkPhoneNum(mobile)) {
		editTextmoblie.setError("请输入正确的手机号码");
		return;
	}
	// The code is sent as typed. An empty code stops the request with an inline error.
	if(yanzheng == null || "".equals(yanzheng)) {
		editTextyanzheng.setError("请输入验证码");
		return;
	}
	pd.show();
	IdentifyCodeJson identifyCodeJson = new IdentifyCodeJson();
	IdentifyCodeBean identifyCodeBean = new IdentifyCodeBean();
	identifyCodeBean.setMobile(mobile);
	identifyCodeBean.setCode(yanzheng);
	identifyCodeJson.setParameters(identifyCodeBean);
	// The action name is the only change that turns the code request into a check request.
	identifyCodeJson
			.setActionName("com.ixlaren.clcw.client.action.PasswordAction$validCode");
	Gson gson = new Gson();
	String reqString = gson.toJson(identifyCodeJson);
	doValidAction(reqString);
}

private void doValidAction(String reqString) {
	try {
		ServerAdaptor.getInstance(this).doPostAction(reqString,
				new ServiceSyncListener() {

					@Override
					public void onSuccess(ActionResponse returnObject) {
						super.onSuccess(returnObject);
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						// Setting the count to 61 tells any later onCreate, on this screen or on
						// MoblieFixActivity, that no countdown is pending.
						Constants.codeCountdown = 61;
						Toast.makeText(MoblieFixForgetPasswordActivity.this,"验证成功", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(MoblieFixForgetPasswordActivity.this,ForgetPasswordActivity.class);
						// The number is read again from the field, so whatever the field holds
						// when the response arrives is what the next screen receives.
						intent.putExtra("mobile", editTextmoblie.getText().toString());
						startActivity(intent);
						// This screen is closed, so going back from ForgetPasswordActivity skips
						// the code step.
						finish();
					}
					@Override
					public void onError(ActionResponse returnObject) {
						super.onError(returnObject);
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						Toast.makeText(MoblieFixForgetPasswordActivity.this, returnObject.getMessage(), Toast.LENGTH_LONG).show();
					}
				});
	} catch (AppException e) {
		e.printStackTrace();
	}
}
	
	
	/**
	 * 验证手机号
	 */
	public boolean checkPhoneNum(String strPhoneNum) {
		// The same pattern is used as in MoblieFixActivity. Mobile numbers need 11 digits
		// beginning 12, 13, 14, 15 or 18. Landline forms begin with 0, allow an optional hyphen,
		// and may end in a 1 to 4 digit extension such as 010-12345678-123.
		String expression = "((^(13|15|18|14|12)[0-9]{9}$)|(^0[1,2]{1}\\d{1}-?\\d{8}$)|(^0[3-9]{1}\\d{2}-?\\d{7,8}$)|(^0[1,2]{1}\\d{1}-?\\d{8}-(\\d{1,4})$)|(^0[3-9]{1}\\d{2}-?\\d{7,8}-(\\d{1,4})$))";
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(strPhoneNum);
		// matches() is evaluated once for the log line and once more for the returned value.
		Log.i("DeviceManagerActivity", "号码判断："+matcher.matches());
		return matcher.matches();
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling both timers stops ticks after the screen is gone, and the shared count keeps
		// its value for a later screen to resume.
		if(timer != null)
			timer.cancel();
		if(timer1 != null)
			timer1.cancel();
		super.onDestroy();
	}
}
