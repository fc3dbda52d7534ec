/*
 * Lets a logged-in user send free-text feedback to the server. onCreate inflates the feedback
 * layout and puts a send button on the right of the title bar. A tap on it runs send, which reads
 * the EditText; sendFeedBack wraps the text with the user id and platform in a request object and
 * serializes it with Gson. doSendFeedbackAction posts that JSON while a progress dialog is shown,
 * and its listener dismisses the dialog and then either toasts success and closes, or toasts
 * failure and keeps the screen open so the text can be sent again.
 */
package com.ixlaren.clcw.mine.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.mine.bean.req.FeedbackReq;
import com.ixlaren.clcw.mine.bean.req.FeedbackReqJson;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedBackActivity extends BaseActivity {

	private EditText mEditTextContent;
	private TextView tvTop;
	private ImageButton btnTopLeft;
	private ImageButton btnTopRight;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_feedback, null);
		this.appMainView.addView(appView, this.layoutParams);
		this.setTitleText("意见反馈");
		this.showTitleLeftButton();
		setTitleRightButton(R.drawable.send1);
		// Looked up from the activity window rather than appView; this finds it because appView
		// was already added to appMainView above.
		mEditTextContent = (EditText) findViewById(R.id.etFeedback);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_btn_img:
			send();
			break;
		default:
			break;
		}
	}

	private void send() {
		// The text is passed on unchanged, with no trimming or empty check, so an empty field
		// still produces a request.
		String contString = mEditTextContent.getText().toString();
		sendFeedBack(contString);

	}

	private void sendFeedBack(String contString) {
		FeedbackReq feedbackReq = new FeedbackReq();
		// The user id comes from the application-wide login bean, so this screen expects a login
		// to have happened before it opens.
		feedbackReq.setUserid(MyApplication.loginBean.getUserid());
		feedbackReq.setContent(contString);
		feedbackReq.setType("android");
		FeedbackReqJson feedbackReqJson = new FeedbackReqJson();
		// The action name selects the server-side handler; the serialized JSON carries it next to
		// the parameters object.
		feedbackReqJson
				.setActionName("com.ixlaren.clcw.client.action.OpinionAction$presentOpinion");
		feedbackReqJson.setParameters(feedbackReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(feedbackReqJson);
		doSendFeedbackAction(reqString);
	}

	private void doSendFeedbackAction(String reqString) {
		// pd is the base class's dialog field, replaced here with a newly shown dialog so that
		// both callbacks can dismiss it.
		pd = ProgressDialog.show(this, "提示", getResources().getString(
				R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}

							Toast.makeText(FeedBackActivity.this, "发送成功",
									Toast.LENGTH_SHORT).show();
							finish();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(FeedBackActivity.this, "发送失败",
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	private String getDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return format.format(new Date());
	}
}
