/*
 * Registers a new account from the typed fields and then offers phone verification or a direct
 * login. sigin validates the input and serializes a RegistReq to JSON for doRegistAction. On
 * success, doRegistAction keeps the returned id in useId and calls isIdentify. The dialog's
 * positive button passes useId on to MoblieFixActivity. The negative button calls login, which
 * reuses the same account and password fields and sends a login request through doLoginReqAction,
 * whose success opens MainActivity. The sex field is set by the radio group and read when the
 * request is built.
 */
package com.ixlaren.clcw.mine.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ixlaren.clcw.mine.bean.req.RegistReq;
import com.ixlaren.clcw.mine.bean.req.RegistReqJson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class SiginActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    EditText editTextAccount;
    EditText editTextNickName;
    EditText editTextPassword;
    EditText editTextPassword2;
    EditText editTextmoblie;
    EditText editTextyanzheng;
    private CheckBox checkBox;
    private TextView agree;
    Button yanzhengButton;
    Button buttonSigin;
    private RadioGroup radioGroup;
    /**
     * useId is filled from the registration response and forwarded to MoblieFixActivity. It stays
     * empty if the response has no readable id.
     */
    private String useId = "";
    /**
     * Holds the code sent as the registration sex: "0" for R.id.man, which is also the default
     * before any choice, and "1" for R.id.woman.
     */
    private String sex = "0";
    private TextView tvSiginTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View appView = getLayoutInflater().inflate(R.layout.activity_sigin, null);
        editTextAccount = (EditText) appView.findViewById(R.id.editText_account);
        editTextNickName = (EditText) appView.findViewById(R.id.editText_nickname);
        editTextPassword = (EditText) appView.findViewById(R.id.editText_password);
        editTextPassword2 = (EditText) appView.findViewById(R.id.editText_password2);
        editTextmoblie = (EditText) appView.findViewById(R.id.editText_moblie);
        editTextyanzheng = (EditText) appView.findViewById(R.id.edittext_yanzheng);
        agree = (TextView) appView.findViewById(R.id.agreetv);
        agree.setOnClickListener(this);
        checkBox = (CheckBox) appView.findViewById(R.id.checkbox);
        tvSiginTips = (TextView) appView.findViewById(R.id.tvSiginTips);
        // The span runs from index 17 to 32. In this 32-character string that covers the title
        // from the opening 《 through the closing 》, so only the agreement name becomes a link.
        SpannableString sp = new SpannableString("点击上面的“注册”按钮，即表示同意《常来常往软件许可及服务协议》");
        sp.setSpan(new URLSpan("http://www.portal.example"), 17, 32,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSiginTips.setText(sp);
        // Without LinkMovementMethod the URLSpan would be drawn but would not react to taps.
        tvSiginTips.setMovementMethod(LinkMovementMethod.getInstance());
        yanzhengButton = (Button) appView.findViewById(R.id.button_yanzheng);
        yanzhengButton.setOnClickListener(this);
        buttonSigin = (Button) appView.findViewById(R.id.button_sigin);
        buttonSigin.setOnClickListener(this);
        radioGroup = (RadioGroup) appView.findViewById(R.id.sex_radiogroup);
        radioGroup.setOnCheckedChangeListener(this);
        // Unlike SettingActivity, this view is added without explicit layout params.
        appMainView.addView(appView);
        setTitleText(getString(R.string.sigin));
        showTitleLeftButton();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_left_btn_image:
                finish();
                break;
            case R.id.agreetv:
                // Tapping the agreement text opens ControlActivity. The consent itself is given
                // only through the checkbox.
                Intent intent = new Intent(this, ControlActivity.class);
                startActivity(intent);
                break;
            case R.id.button_sigin:
                sigin();
                break;
            default:
                break;
        }
    }

    /**
     * 注册
     */
    private void sigin() {
        // The checks run in order: account, password, confirmation, match, then consent. The first
        // failure sets an error on its field or shows a toast and returns before any request is
        // made.
        String userName = editTextAccount.getText().toString();
        if (userName == null | "".equals(userName)) {
            editTextAccount.setError("请输入注册号码");
            return;
        }
        String password = editTextPassword.getText().toString();
        if (password == null | "".equals(password)) {
            editTextPassword.setError("请输入密码");
            return;
        }
        String password2 = editTextPassword2.getText().toString();
        if (password2 == null | "".equals(password2)) {
            editTextPassword2.setError("请输入确认密码");
            return;
        }
        // The comparison is exact and case-sensitive. For example, "abc" and "abc " count as
        // different and block registration.
        if (!password.equals(password2)) {
            editTextPassword2.setError("两次输入的密码不一致");
            return;
        }

        if (!checkBox.isChecked()) {
            Toast.makeText(this, "请同意《常来常往社区管理规定》", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is shown only after every check passes, and it is dismissed in
        // either callback of doRegistAction.
        pd.show();
        RegistReq registerReq = new RegistReq();
        registerReq.setPassword(password);
        registerReq.setUsername(userName);
        // Age and email are always sent as empty strings. The nickname is sent as typed, even when
        // it is empty.
        registerReq.setAge("");
        registerReq.setEmail("");
        registerReq.setSex(sex);
        registerReq.setNickname(editTextNickName.getText().toString());

        RegistReqJson registerReqJson = new RegistReqJson();
        // The server routes the request by this action name. The RegistReq goes under parameters
        // when Gson serializes the wrapper.
        registerReqJson.setActionName("com.ixlaren.clcw.client.action.RegisterAction$register");
        registerReqJson.setParameters(registerReq);

        Gson gson = new Gson();
        String reqString = gson.toJson(registerReqJson);
        doRegistAction(reqString);
    }

    private void doRegistAction(String reqString) {
        try {
            ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
                @Override
                public void onSuccess(ActionResponse returnObject) {
                    super.onSuccess(returnObject);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    JSONObject jsonObject;
                    try {
                        // Reads the id field from the response data. If that data is not a JSON
                        // object with an id, the exception is only printed and useId keeps its
                        // previous value.
                        jsonObject = new JSONObject(returnObject.getData().toString());
                        useId = jsonObject.getString("id").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The verification dialog opens after every successful response, including
                    // when the id could not be read.
                    isIdentify();
                }

                @Override
                public void onError(ActionResponse returnObject) {
                    super.onError(returnObject);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // The server's message is shown as a long toast, and the form stays filled so
                    // the user can correct it and retry.
                    Toast.makeText(SiginActivity.this, returnObject.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    private void isIdentify() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SiginActivity.this);
        builder.setTitle("注册成功，是否进行手机验证");
        // Cancel skips verification and logs straight in with the credentials just registered.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                login();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag extra is true and useId carries the new account id to
                // MoblieFixActivity. This screen then finishes, so going back does not return to
                // the form.
                Intent mIntent = new Intent(SiginActivity.this, MoblieFixActivity.class);
                mIntent.putExtra("flag", true);
                mIntent.putExtra("useId", useId);
                startActivity(mIntent);
                finish();
            }
        });
        builder.show();
    }

    /**
     * 电话号码校验方法
     *
     * @param strPhoneNum
     * @return
     */
    public boolean checkPhoneNum(String strPhoneNum) {
        // The first branch accepts 11-digit mobile numbers starting with 13, 15, 18, 14 or 12,
        // such as 13812345678. The other branches accept area-code landlines with an optional
        // hyphen and an optional 1 to 4 digit extension, such as 010-12345678.
        String expression = "((^(13|15|18|14|12)[0-9]{9}$)|(^0[1,2]{1}\\d{1}-?\\d{8}$)|(^0[3-9]{1}\\d{2}-?\\d{7,8}$)|(^0[1,2]{1}\\d{1}-?\\d{8}-(\\d{1,4})$)|(^0[3-9]{1}\\d{2}-?\\d{7,8}-(\\d{1,4})$))";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(strPhoneNum);
        // matches() is evaluated once for the log and again for the return value. Both calls give
        // the same result for the same input.
        Log.i("DeviceManagerActivity", "号码判断：" + matcher.matches());
        return matcher.matches();
    }

    /**
     * 邮箱
     *
     * @param email
     * @return
     */
    public boolean checkEmail(String email) {
        boolean flag = false;
        try {
            // The local part is one or more alphanumeric runs, each optionally followed by one
            // separator, and it ends in an alphanumeric character. The domain is dot-separated
            // labels ending in a top-level part of at least two letters.
            String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e) {
            // Any exception, such as a null argument reaching matcher, is reported as an invalid
            // email rather than thrown.
            flag = false;
        }
        return flag;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group's checked id is mapped to the sex code. An id other than man or woman leaves
        // the previous value unchanged.
        switch (checkedId) {
            case R.id.man:
                sex = "0";
                break;
            case R.id.woman:
                sex = "1";
                break;
        }
    }

    /**
     * 登陆
     **/
    private void login() {
        String userName = editTextAccount.getText().toString();
        String userPassword = editTextPassword.getText().toString();
        LoginReq loginReq = new LoginReq();
        loginReq.setLoginname(userName);
        loginReq.setPassword(userPassword);
        // The credentials are copied into the MyApplication statics before the request is sent, so
        // they are set even if the login later fails.
        MyApplication.password = userPassword;
        MyApplication.userName = userName;

        LoginReqJson loginReqJson = new LoginReqJson();
        // The login action is addressed by a shorter name than the fully qualified one the
        // registration request uses.
        loginReqJson.setActionName("LoginAction$login");
        loginReqJson.setParameters(loginReq);
        Gson gson = new Gson();
        String reqString = gson.toJson(loginReqJson);
        doLoginReqAction(reqString);
    }

    /**
     * 登陆请求
     *
     * @param reqString
     */
    private void doLoginReqAction(String reqString) {
        // Replaces pd with a new dialog that is already showing, rather than reusing the one sigin
        // showed.
        pd = ProgressDialog.show(this, "提示",
                this.getResources().getString(R.string.strDialogDefaultMsg));
        try {
            ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
                @Override
                public void onSuccess(ActionResponse returnObject) {
                    super.onSuccess(returnObject);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    Gson gson = new Gson();
                    // The response data is parsed again as a LoginBean. A reply that Gson cannot
                    // map throws from inside this callback, because there is no try here.
                    LoginBean loginBean = gson.fromJson(returnObject.getData().toString(),
                            new TypeToken<LoginBean>() {
                            }.getType());
                    // A null bean, a null userid or an empty userid is not treated as a login. The
                    // dialog closes and the user stays on this screen with no message.
                    if (loginBean != null && loginBean.getUserid() != null
                            && !"".equals(loginBean.getUserid())) {
                        MyApplication.loginBean = loginBean;
                        // The account and password are read again from the fields and saved, so a
                        // later launch can use them.
                        SharedPreferencesUtils.saveUserName(SiginActivity.this, editTextAccount
                                .getText().toString());
                        SharedPreferencesUtils.savePasswrod(SiginActivity.this, editTextPassword
                                .getText().toString());
                        // MainActivity is opened and this screen finished, so the back button does
                        // not return to the registration form.
                        startActivity(new Intent(SiginActivity.this, MainActivity.class));
                        finish();
                    }
                }

                @Override
                public void onError(ActionResponse returnObject) {
                    super.onError(returnObject);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // On a login error the server message is shown. The dialog has already been
                    // dismissed, and this screen stays open.
                    Toast.makeText(SiginActivity.this, returnObject.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
            // If the post cannot start, the dialog shown at the top of this method is closed here,
            // so it does not stay on screen.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }
}
