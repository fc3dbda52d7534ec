/*
 * Shows the settings screen and keeps its controls in step with values stored through
 * SharedPreferencesUtils. onCreate runs initView and then initData: initView inflates the layout,
 * finds the views and wires their listeners, and initData then sets each control from the stored
 * value. After that, each user change is written straight back to storage. Tapping the rlJCXBB row
 * builds a JSON update request, posts it through ServerAdaptor and passes the returned client path
 * to UpdateManager.
 */
package com.ixlaren.clcw.mine.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.SharedPreferencesUtils;
import com.ixlaren.clcw.common.UpdateManager;
import com.ixlaren.clcw.common.view.segmented.SegmentedRadioGroup;
import com.ixlaren.clcw.mine.bean.UpdateBean;
import com.ixlaren.clcw.mine.bean.req.UpdateReq;
import com.ixlaren.clcw.mine.bean.req.UpdateReqJson;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    private SegmentedRadioGroup mSegmentedRadioGroupXDXZTP; // 自动下载图片
    private SegmentedRadioGroup mSegmentedRadioGroupZTDX; // 字体大小
    /**
     * Each of these four checkboxes mirrors one boolean preference. The shared
     * onCheckedChanged(CompoundButton, boolean) handler tells them apart by view id and stores the
     * new state.
     */
    private CheckBox mSwitchButtonZFSCC;
    private CheckBox mSwitchButtonBCLLJD;
    private CheckBox mSwitchButtonLXK;
    private CheckBox mSwitchButtonFWIFI;
    /**
     * These six radio buttons are held only so initData can check the button that matches a stored
     * code. btnX, btnZ and btnD belong to the sgZTDX group, and btnNever, btnWifi and btnAlways
     * belong to sgZDXZTP.
     */
    private RadioButton btnWifi;
    private RadioButton btnX;
    private RadioButton btnZ;
    private RadioButton btnD;
    private RadioButton btnAlways;
    private RadioButton btnNever;
    /**
     * These rows are registered with this activity as click listener. Of them, onClick acts only
     * on rlJCXBB, where it starts the update check.
     */
    private View rlJCXBB;
    private View rlQCHC;
    private View rlTZSZ;
    private View rlBZ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run after initView, because it calls setChecked on buttons that initView
        // looks up. The other order would hit null fields.
        initView();
        initData();
    }

    @SuppressLint("CutPasteId")
    private void initView() {
        // The layout is inflated without a parent and then added to appMainView with layoutParams,
        // so the root's layout params come from layoutParams.
        View appView = getLayoutInflater().inflate(R.layout.activity_setting, null);
        appMainView.addView(appView, layoutParams);
        setTitleText("设置");
        showTitleLeftButton();
        mSwitchButtonZFSCC = (CheckBox) appView.findViewById(R.id.sbZFSCC);
        mSwitchButtonBCLLJD = (CheckBox) appView.findViewById(R.id.sbBCLLJD);
        mSwitchButtonLXK = (CheckBox) appView.findViewById(R.id.sbLXK);
        mSwitchButtonFWIFI = (CheckBox) appView.findViewById(R.id.sbFWIFI);
        rlJCXBB = appView.findViewById(R.id.rlJCXBB);
        rlQCHC = appView.findViewById(R.id.rlQCHC);
        rlTZSZ = appView.findViewById(R.id.rlTZSZ);
        rlBZ = appView.findViewById(R.id.rlBZ);
        // These listeners are attached before initData runs. Restoring a checkbox that differs
        // from the layout default therefore fires onCheckedChanged, which writes the same stored
        // value back.
        mSwitchButtonZFSCC.setOnCheckedChangeListener(this);
        mSwitchButtonBCLLJD.setOnCheckedChangeListener(this);
        mSwitchButtonLXK.setOnCheckedChangeListener(this);
        mSwitchButtonFWIFI.setOnCheckedChangeListener(this);
        rlJCXBB.setOnClickListener(this);
        rlQCHC.setOnClickListener(this);
        rlTZSZ.setOnClickListener(this);
        rlBZ.setOnClickListener(this);
        btnX = (RadioButton) appView.findViewById(R.id.btnX);
        btnZ = (RadioButton) appView.findViewById(R.id.btnZ);
        btnD = (RadioButton) appView.findViewById(R.id.btnD);
        btnNever = (RadioButton) appView.findViewById(R.id.btnNever);
        btnWifi = (RadioButton) appView.findViewById(R.id.btnWifi);
        btnAlways = (RadioButton) appView.findViewById(R.id.btnAlways);
        mSegmentedRadioGroupXDXZTP = (SegmentedRadioGroup) appView.findViewById(R.id.sgZDXZTP);
        // Maps the checked button to an int code: btnNever is 0, btnWifi is 1 and btnAlways is 2.
        // initData reads the same codes, so both sides must change together.
        mSegmentedRadioGroupXDXZTP
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        if (checkedId == R.id.btnNever) {
                            SharedPreferencesUtils.setZDXZTP(SettingActivity.this, 0);
                        } else if (checkedId == R.id.btnWifi) {
                            SharedPreferencesUtils.setZDXZTP(SettingActivity.this, 1);
                        } else if (checkedId == R.id.btnAlways) {
                            SharedPreferencesUtils.setZDXZTP(SettingActivity.this, 2);
                        }
                    }
                });
        mSegmentedRadioGroupZTDX = (SegmentedRadioGroup) appView.findViewById(R.id.sgZTDX);
        // Maps the checked button to a text size code: btnX is 0, btnZ is 1 and btnD is 2. These
        // match the codes initData checks.
        mSegmentedRadioGroupZTDX.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.btnX) {
                    SharedPreferencesUtils.setTextSize(SettingActivity.this, 0);
                } else if (checkedId == R.id.btnZ) {
                    SharedPreferencesUtils.setTextSize(SettingActivity.this, 1);
                } else if (checkedId == R.id.btnD) {
                    SharedPreferencesUtils.setTextSize(SettingActivity.this, 2);
                }
            }
        });
    }

    private void initData() {
        // Only the codes 0, 1 and 2 check a button. Any other stored value leaves whatever the
        // layout checks by default.
        int textSize = SharedPreferencesUtils.getTextSize(this);
        if (textSize == 0) {
            btnX.setChecked(true);
            btnZ.setChecked(false);
            btnD.setChecked(false);
        } else if (textSize == 1) {
            btnX.setChecked(false);
            btnZ.setChecked(true);
            btnD.setChecked(false);
        } else if (textSize == 2) {
            btnX.setChecked(false);
            btnZ.setChecked(false);
            btnD.setChecked(true);
        }
        mSwitchButtonZFSCC.setChecked(SharedPreferencesUtils.getZFSCC(this));
        mSwitchButtonBCLLJD.setChecked(SharedPreferencesUtils.getBCLLJD(this));
        mSwitchButtonLXK.setChecked(SharedPreferencesUtils.getLXK(this));
        mSwitchButtonFWIFI.setChecked(SharedPreferencesUtils.getFWIFI(this));
        // Checking a radio button here also fires the group listener set in initView. The restored
        // code is simply stored again.
        int autoDownload = SharedPreferencesUtils.getZDXZTP(this);
        if (autoDownload == 0) {
            btnNever.setChecked(true);
            btnWifi.setChecked(false);
            btnAlways.setChecked(false);
        } else if (autoDownload == 1) {
            btnNever.setChecked(false);
            btnWifi.setChecked(true);
            btnAlways.setChecked(false);
        } else if (autoDownload == 2) {
            btnNever.setChecked(false);
            btnWifi.setChecked(false);
            btnAlways.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // This id is the title bar's left button, shown by showTitleLeftButton in initView,
            // and it closes the screen.
            case R.id.top_left_btn_image:
                finish();
                break;
            case R.id.rlJCXBB:
                doUpdateCheck();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sbZFSCC:
                SharedPreferencesUtils.setZFSCC(this, isChecked);
                break;
            case R.id.sbBCLLJD:
                SharedPreferencesUtils.setBCLLJD(this, isChecked);
                break;
            case R.id.sbLXK:
                SharedPreferencesUtils.setLXK(this, isChecked);
                break;
            case R.id.sbFWIFI:
                SharedPreferencesUtils.setFWIFI(this, isChecked);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.sgZTDX:
                if (checkedId == R.id.btnX) {
                    SharedPreferencesUtils.setTextSize(this, 0);
                } else if (checkedId == R.id.btnZ) {
                    SharedPreferencesUtils.setTextSize(this, 1);
                } else if (checkedId == R.id.btnD) {
                    SharedPreferencesUtils.setTextSize(this, 2);
                }
                break;
            case R.id.sgZDXZTP:
                if (checkedId == R.id.btnNever) {
                    SharedPreferencesUtils.setZDXZTP(this, 0);
                } else if (checkedId == R.id.btnWifi) {
                    SharedPreferencesUtils.setZDXZTP(this, 1);
                } else if (checkedId == R.id.btnAlways) {
                    SharedPreferencesUtils.setZDXZTP(this, 2);
                }
                break;
        }
    }

    /**
     * 检测更新版本
     */
    private void doUpdateCheck() {
        pd.show();
        // Reads the version kept under Constants.UpdateVersion, passing the bundled appVersion
        // string as the default. That value becomes the appVersion parameter the server compares
        // against.
        String appVersion = sp.getString(Constants.UpdateVersion, getString(R.string.appVersion));
        UpdateReq updateReq = new UpdateReq();
        updateReq.setAppVersion(appVersion);

        UpdateReqJson updateReqJson = new UpdateReqJson();
        // The server routes the request by this action name, so it has to match the server side
        // exactly.
        updateReqJson.setActionName("com.ixlaren.clcw.client.action.UpdateAction$update");

        updateReqJson.setParameters(updateReq);

        Gson gson = new Gson();
        // The wrapper is serialized whole, so the JSON carries the action name with the UpdateReq
        // nested as parameters.
        String reqString = gson.toJson(updateReqJson);
        doUpdateCheckAction(reqString);
    }

    /**
     * 检测更新的请求
     *
     * @param reqString
     */
    private void doUpdateCheckAction(String reqString) {
        try {
            ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
                @Override
                public void onSuccess(ActionResponse returnObject) {
                    super.onSuccess(returnObject);
                    // The progress dialog is dismissed before parsing, so it closes even when the
                    // parse below fails.
                    pd.dismiss();
                    Gson gson = new Gson();
                    try {
                        // The response data is turned back into text with toString and parsed
                        // again as an UpdateBean. For this to work, the data must be JSON whose
                        // fields Gson can map.
                        UpdateBean updateBean = gson.fromJson(returnObject.getData()
                                .toString(), new TypeToken<UpdateBean>() {
                        }.getType());
                        // Only the clientPath from the response is passed to UpdateManager, and
                        // checkUpdateInfo(1) then runs the check with it.
                        UpdateManager manager = new UpdateManager(SettingActivity.this, "",
                                updateBean.getClientPath(), false);
                        manager.checkUpdateInfo(1);

                    } catch (Exception e) {
                        // Any parse or update failure is only printed here. The user sees the
                        // dialog close with no message.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ActionResponse returnObject) {
                    super.onError(returnObject);
                    // On a server error the dialog is closed, and no message is shown on this
                    // screen beyond whatever the listener's super call does.
                    pd.dismiss();
                }
            });
        } catch (AppException e) {
            // Covers an AppException thrown while starting the post. The progress dialog shown in
            // doUpdateCheck is not dismissed on this path.
            e.printStackTrace();
        }
    }
}
