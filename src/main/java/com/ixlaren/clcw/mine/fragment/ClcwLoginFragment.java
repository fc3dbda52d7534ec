/*
 * Shows a login form, pre-filled from stored preferences, and sends the entered credentials to the
 * server as a JSON action. initView inflates the layout and routes clicks to onClick, which opens
 * help, password recovery or sign-up, runs account login, or starts Sina Weibo authorization.
 * login checks the fields, copies the credentials into MyApplication and passes the serialized
 * request to doLoginReqAction. That method shows a progress dialog and closes it on success, on
 * error and on AppException. On success the parsed LoginBean is kept and the credentials saved,
 * and MainActivity is opened unless the argument "notJumpHome" is true.
 */
package com.ixlaren.clcw.mine.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaUser;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaAuthorizationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.MainActivity;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseFragment;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.SharedPreferencesUtils;
import com.ixlaren.clcw.mine.activity.ClCWHelpActivity;
import com.ixlaren.clcw.mine.activity.MoblieFixForgetPasswordActivity;
import com.ixlaren.clcw.mine.activity.SiginActivity;
import com.ixlaren.clcw.mine.bean.LoginBean;
import com.ixlaren.clcw.mine.bean.req.LoginReq;
import com.ixlaren.clcw.mine.bean.req.LoginReqJson;

/**
 * 
 * 登陆页面
 * 
 * 
 */
public class ClcwLoginFragment extends BaseFragment{

	private EditText mEditTextName;

	private EditText mEditTextPassword;
	/**
	 * Arguments captured in onCreate; read only in the login success callback, where a null bundle
	 * counts as "go to the home screen".
	 */
	Bundle bundle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	private TextView tvFrogetPassword;
	/**
	 * Set in initView; startSinaWeiboLogin uses it without a null check, while onActivityResult
	 * checks before forwarding.
	 */
	private FrontiaAuthorization mAuthorization;

	@Override
	public void initView() {
		View appView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_login, null);
		View btnLogin = appView.findViewById(R.id.btnLogin);
		View btnSignin = appView.findViewById(R.id.btnSignin);
		View btnQQ = appView.findViewById(R.id.ivQQ);
		View btnWeiBo = appView.findViewById(R.id.ivWeiBo);
		View btnTXWeiBo = appView.findViewById(R.id.ivQQWeiBo);
		btnLogin.setOnClickListener(this);
		btnSignin.setOnClickListener(this);
		btnQQ.setOnClickListener(this);
		btnWeiBo.setOnClickListener(this);
		btnTXWeiBo.setOnClickListener(this);
		tvFrogetPassword = (TextView) appView.findViewById(R.id.tvFrogetPassword);

		tvFrogetPassword.setOnClickListener(this);
		mEditTextName = (EditText) appView.findViewById(R.id.etName);
		mEditTextPassword = (EditText) appView.findViewById(R.id.etPassword);

		// appMainView and layoutParams belong to BaseFragment; the layout is inflated with a null
		// parent, so the params given here decide its layout in the container.
		appMainView.addView(appView, layoutParams);

		setTitleText("登录");
		setTitleRightButton("设置");
		
		// Must be assigned before the Weibo icon can be clicked, since that path dereferences it
		// directly.
		mAuthorization = Frontia.getAuthorization();


		// Stored credentials from an earlier successful login are copied into the fields, so the
		// user can log in again with one tap.
		String userName = SharedPreferencesUtils.getUserName(getActivity());
		if (userName != null || !"".equals(userName)) {
			mEditTextName.setText(userName);
		}

		String passwd = SharedPreferencesUtils.getPassword(getActivity());
		if (passwd != null || !"".equals(passwd)) {
			mEditTextPassword.setText(passwd);
		}
		super.initView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// This is the title bar button set up in initView with the label "设置"; it opens the help
		// activity.
		case R.id.top_right_btn:
			Intent intent = new Intent(getActivity(), ClCWHelpActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.tvFrogetPassword:
			intent = new Intent(getActivity(),
					MoblieFixForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.btnSignin:
			intent = new Intent(getActivity(), SiginActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.btnLogin:
			login();
			break;
		case R.id.ivWeiBo:
			startSinaWeiboLogin();
			break;
		default:
			break;
		}
	}

	private void login() {
		String userName = mEditTextName.getText().toString();
		// An empty name puts an error on its field and returns before the password is checked, so
		// only one error shows at a time and no request is sent.
		if (userName == null || "".equals(mEditTextName.getText().toString())) {
			mEditTextName.setError("请输入用户名");
			return;
		}
		String userPassword = mEditTextPassword.getText().toString();
		if (userPassword == null
				|| "".equals(mEditTextPassword.getText().toString())) {
			mEditTextPassword.setError("请输入密码");
			return;
		}
		LoginReq loginReq = new LoginReq();
		loginReq.setLoginname(userName);
		loginReq.setPassword(userPassword);
		// The static copies are written before the request goes out, so they hold these values
		// even if the server rejects the login.
		MyApplication.password = userPassword;
		MyApplication.userName = userName;
		LoginReqJson loginReqJson = new LoginReqJson();
		// The action name selects the server handler; Gson names the JSON keys after the fields of
		// LoginReqJson and the nested LoginReq.
		loginReqJson.setActionName("LoginAction$login");
		loginReqJson.setParameters(loginReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(loginReqJson);
		doLoginReqAction(reqString);
	}

	private void doLoginReqAction(String reqString) {
		// pd is inherited from BaseFragment; each exit path below checks that it is showing before
		// dismissing it.
		pd = ProgressDialog.show(getActivity(), "提示", getResources().getString(
				R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing())
								pd.dismiss();
							Gson gson = new Gson();
							// The response data is turned into a string and parsed again; the
							// anonymous TypeToken gives Gson the target type.
							LoginBean loginBean = gson.fromJson(returnObject
									.getData().toString(),
									new TypeToken<LoginBean>() {
									}.getType());
							// A missing or empty user id ends the callback quietly: the dialog is
							// already closed, nothing is saved and there is no navigation or
							// message.
							if (loginBean == null
									|| loginBean.getUserid() == null
									|| "".equals(loginBean.getUserid())) {
								return;
							}
							MyApplication.loginBean = loginBean;
							// The view's context outlives the fragment: the user may have left before the answer
							SharedPreferencesUtils.saveUserName(mEditTextName.getContext(),
									mEditTextName.getText().toString());
							SharedPreferencesUtils.savePasswrod(mEditTextName.getContext(),
									mEditTextPassword.getText().toString());
							// Go to the home screen unless the caller asked not to, or the fragment is gone
							if (getActivity() != null && ((bundle == null) || (!bundle.getBoolean("notJumpHome",false)))) {
								getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing())
								pd.dismiss();
							// Shows the server's own message and, like the success path, takes its
							// context from the field instead of the activity.
							Toast.makeText(mEditTextName.getContext(),
									returnObject.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					});
		} catch (AppException e) {
			// doPostAction failed before any callback could run; the exception is only logged and
			// the dialog closed, with nothing shown to the user.
			e.printStackTrace();
			if (pd != null && pd.isShowing())
				pd.dismiss();
		}
	}
	
	
	private void startSinaWeiboLogin() {
        // SSO is enabled for the Sina Weibo media type, with an app key, before authorization
        // starts.
        mAuthorization.enableSSO(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), "YOUR_SINA_WEIBO_APP_KEY");
        mAuthorization.authorize(getActivity(), FrontiaAuthorization.MediaType.SINAWEIBO.toString(),
                new FrontiaAuthorizationListener.AuthorizationListener() {
					@Override
					public void onSuccess(FrontiaUser result) {
						// The returned account becomes Frontia's current account.
						Frontia.setCurrentAccount(result);
                        String s = "social id: " + result.getId() + "\n"
                                + "token: " + result.getAccessToken() + "\n"
                                + "expired: " + result.getExpiresIn();
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {

						// Every failure shows the same fixed text; errorCode and errorMessage are
						// not shown.
						Toast.makeText(getActivity(),
								"操作失败", 1000).show();
					}

					@Override
					public void onCancel() {
					}
      
                });
    }
	
	

	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mAuthorization != null) {
            // Passes the result of the authorization screen that authorize started back to
            // Frontia.
            mAuthorization.onActivityResult(requestCode, resultCode, data);
        }
    }
	
}
