/*
 * Signs the user in with a name and password, and can start a Sina Weibo authorization through
 * Frontia. onCreate wires the form buttons to onClick and prefills both fields from
 * SharedPreferencesUtils. login validates the fields, stores the credentials in MyApplication and
 * posts a LoginAction$login JSON request. When the response carries a user id, the profile becomes
 * MyApplication.loginBean, the credentials are saved to preferences and the screen closes. The
 * forgot-password and sign-up buttons open their own activities, and onActivityResult forwards
 * results to the Frontia authorization.
 */
package com.ixlaren.clcw.mine.activity;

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
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.SharedPreferencesUtils;
import com.ixlaren.clcw.mine.bean.LoginBean;
import com.ixlaren.clcw.mine.bean.req.LoginReq;
import com.ixlaren.clcw.mine.bean.req.LoginReqJson;

public class LoginActivity extends BaseActivity {
    private EditText mEditTextName;
    private EditText mEditTextPassword;
    private TextView tvFrogetPassword;
    /**
     * Obtained from Frontia in onCreate; the Weibo login and onActivityResult both use it.
     */
    private FrontiaAuthorization mAuthorization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuthorization = Frontia.getAuthorization();
        View appView = LayoutInflater.from(this).inflate(
                R.layout.fragment_login,
                null);
        View btnLogin = appView.findViewById(R.id.btnLogin);
        View btnSignin = appView.findViewById(R.id.btnSignin);
        View btnQQ = appView.findViewById(R.id.ivQQ);
        View btnWeiBo = appView.findViewById(R.id.ivWeiBo);
        View btnTXWeiBo = appView.findViewById(R.id.ivQQWeiBo);
        tvFrogetPassword= (TextView)appView.findViewById(R.id.tvFrogetPassword);
        tvFrogetPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnSignin.setOnClickListener(this);
        btnQQ.setOnClickListener(this);
        btnWeiBo.setOnClickListener(this);
        btnTXWeiBo.setOnClickListener(this);
        mEditTextName = (EditText) appView.findViewById(R.id.etName);
        mEditTextPassword = (EditText) appView.findViewById(R.id.etPassword);
        appMainView.addView(appView, layoutParams);
        setTitleText("登录");
        String userName = SharedPreferencesUtils.getUserName(this);
        if (userName != null || !"".equals(userName)) {
            mEditTextName.setText(userName);
        }
        String passwd = SharedPreferencesUtils.getPassword(this);
        if (passwd != null || !"".equals(passwd)) {
            mEditTextPassword.setText(passwd);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvFrogetPassword:
                Intent intent = new Intent(this, MoblieFixForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSignin:
                Intent intent2 = new Intent(this, SiginActivity.class);
                startActivity(intent2);
                break;
            case R.id.btnLogin:
                login();
                break;
            case R.id.ivWeiBo:
                startSinaWeiboLogin();
                break;
        }
    }

    private void login() {
        String userName = mEditTextName.getText().toString();
        // Each empty field gets an inline error rather than a toast; the name is checked first, so
        // with both fields empty only the name shows an error.
        if (userName != null && !"".equals(mEditTextName.getText().toString())) {
            String userPassword = mEditTextPassword.getText().toString();
            if (userPassword != null && !"".equals(mEditTextPassword.getText().toString())) {
                LoginReq loginReq = new LoginReq();
                loginReq.setLoginname(userName);
                loginReq.setPassword(userPassword);
                // The credentials go into MyApplication before the request is sent, so they are
                // set even if the login fails; GXSignActivity later reuses them to log in again.
                MyApplication.password = userPassword;
                MyApplication.userName = userName;
                LoginReqJson loginReqJson = new LoginReqJson();
                loginReqJson.setActionName("LoginAction$login");
                loginReqJson.setParameters(loginReq);
                Gson gson = new Gson();
                String reqString = gson.toJson(loginReqJson);
                doLoginReqAction(reqString);
            } else {
                mEditTextPassword.setError("请输入密码");
            }

        } else {
            mEditTextName.setError("请输入用户名");
        }

    }

    private void doLoginReqAction(String reqString) {
        // A new dialog is created here and assigned to the shared pd field, which both callbacks
        // and the exception path dismiss.
        pd = ProgressDialog.show(this, "提示", getResources().getString(
                R.string.strDialogDefaultMsg));
        try {

            ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {

                @Override
                public void onSuccess(ActionResponse returnObject) {
                    super.onSuccess(returnObject);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    Gson gson = new Gson();
                    LoginBean loginBean = gson.fromJson(returnObject.getData().toString(), new TypeToken<LoginBean>() {
                    }.getType());
                    // Only a response with a non-empty user id counts as a login; otherwise the
                    // dialog closes but the screen stays open with no message.
                    if (loginBean != null && loginBean.getUserid() != null && !"".equals(loginBean.getUserid())) {
                        MyApplication.loginBean = loginBean;
                        // What is saved is the current field text, not the MyApplication copies
                        // taken when the request was built.
                        SharedPreferencesUtils.saveUserName(LoginActivity.this, mEditTextName.getText().toString());
                        SharedPreferencesUtils.savePasswrod(LoginActivity.this, mEditTextPassword.getText().toString());
                        // The extra defaults to true, so MainActivity is started only when the
                        // caller passed notJumpHome=false; without the extra the activity just
                        // finishes back to its caller.
                        if (!LoginActivity.this.getIntent().getBooleanExtra("notJumpHome", true)) {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        }
                        finish();
                    }
                }

                @Override
                public void onError(ActionResponse returnObject) {
                    super.onError(returnObject);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // A server-side failure is shown to the user as the response's own message.
                    Toast.makeText(LoginActivity.this, returnObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        } catch (AppException e) {

            // If posting throws, the dialog is closed and no message is shown to the user.
            e.printStackTrace();
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }

    }

    private void startSinaWeiboLogin() {
        // SSO is enabled for Sina Weibo before authorize is called with the same media type
        // string.
        mAuthorization.enableSSO(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), "YOUR_SINA_APP_KEY");
        mAuthorization.authorize(this, FrontiaAuthorization.MediaType.SINAWEIBO.toString(),
                new FrontiaAuthorizationListener.AuthorizationListener() {
                    @Override
                    public void onSuccess(FrontiaUser result) {
                        // On success the Weibo user becomes Frontia's current account; no app
                        // login request is sent and the screen stays open.
                        Frontia.setCurrentAccount(result);
                        String s = "social id: " + result.getId() + "\ntoken: "
                                + result.getAccessToken()
                                + "\nexpired: " + result.getExpiresIn();

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {

                        // 登录失败
                        Toast.makeText(LoginActivity.this,"操作失败",1000).show();

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Frontia authorization started in startSinaWeiboLogin
        // finish when the Weibo screen returns.
        if (mAuthorization != null) {
            mAuthorization.onActivityResult(requestCode, resultCode, data);
        }
    }


}
