/*
 * Lets the user type text and post it either as a comment on a joke or as a reply to another
 * comment, chosen by the "isComment" intent extra. Both paths put the text, ids from the intent
 * and the logged-in user's id into a request object, serialize it with Gson and pass it to one
 * poster. The poster shows a progress dialog. On success it sets the shared refresh flag to
 * "true", shows a toast and closes the page; on error the page stays open so the text can be sent
 * again.
 */
package com.ixlaren.clcw.home.activity;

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
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.home.bean.req.CommentReq;
import com.ixlaren.clcw.home.bean.req.CommentReqJson;
import com.ixlaren.clcw.home.bean.req.ReplyReq;
import com.ixlaren.clcw.home.bean.req.ReplyReqJson;

/**
 * 写评论页面
 */
public class WriteDiscussActivity extends BaseActivity {
	private ImageButton btnTopLeft;
	private ImageButton btnTopRight;
	private TextView tvTop;
	private EditText etWriteDiscuss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(
					R.layout.activity_write_disscuss, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("写评论");
		showTitleLeftButton(R.drawable.worng1);
		setTitleRightButton(R.drawable.send1);
		// Found through the activity because appView was already added to appMainView.
		etWriteDiscuss = (EditText) findViewById(R.id.etWriteDiscuss);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_img: // 返回上一Activity
		{
			finish();
			break;
		}
		case R.id.top_right_btn_img: // 发送评论
		{
			// Empty text is ignored without a message. Whitespace-only text passes the check and
			// is sent.
			String discuss = etWriteDiscuss.getText().toString();
			if (discuss != null && !"".equals(discuss)) {
				// "1" posts a reply to a comment. Any other value, or a missing extra, comments on
				// the joke.
				if ("1".equals(getIntent().getStringExtra("isComment"))) {// 评论评论
					sendCommentDiscuss(discuss);
				} else {
					sendDiscuss(discuss);// 评论
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Carries the joke id and the user id under CommentAction$comment.
	 */
	private void sendDiscuss(String discuss) {
		ReplyReq replyReq = new ReplyReq();
		replyReq.setContent(discuss);
		replyReq.setJokesid(getIntent().getStringExtra("jokesid"));
		replyReq.setUserid(MyApplication.loginBean.getUserid());
		ReplyReqJson replyReqJson = new ReplyReqJson();
		replyReqJson
				.setActionName("com.ixlaren.clcw.client.action.CommentAction$comment");
		replyReqJson.setParameters(replyReq);
		Gson gson = new Gson();
		String reqStirng = gson.toJson(replyReqJson);
		doDiscussAction(reqStirng);
	}

	/**
	 * Like sendDiscuss, plus the id of the comment being replied to, under commentRevert.
	 */
	private void sendCommentDiscuss(String discuss) {
		CommentReq commentReq = new CommentReq();
		commentReq.setContent(discuss);
		commentReq.setCommentid(getIntent().getStringExtra("commentid"));
		commentReq.setUserid(MyApplication.loginBean.getUserid());
		commentReq.setJokesid(getIntent().getStringExtra("jokesid"));
		CommentReqJson commentReqJson = new CommentReqJson();
		commentReqJson
				.setActionName("com.ixlaren.clcw.client.action.CommentPariseAction$commentRevert");
		commentReqJson.setParameters(commentReq);
		Gson gson = new Gson();
		String reqStirng = gson.toJson(commentReqJson);
		doDiscussAction(reqStirng);
	}

	private void doDiscussAction(String reqString) {
		// Modal dialog kept in the inherited pd and closed in both listener callbacks.
		pd = ProgressDialog.show(WriteDiscussActivity.this, "提示",
				getResources().getString(R.string.strDialogDefaultMsg));
		try {
			ServerAdaptor.getInstance(WriteDiscussActivity.this).doPostAction(
					reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// Set before finish, so the flag is already "true" when this page
							// closes; PersonalSpaceActivity clears it again in onCreate.
							Constants.isrefresh = "true";
							Toast.makeText(WriteDiscussActivity.this, "评论成功",
									Toast.LENGTH_SHORT).show();
							WriteDiscussActivity.this.finish();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// Shows fixed failure text, not the server's message.
							Toast.makeText(WriteDiscussActivity.this, "评论失败",
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (AppException e) {
			// An AppException from doPostAction is only logged.
			e.printStackTrace();
		}
	}
}
