/*
 * Shows a chat-style feedback screen: a list seeded with one greeting entry, a text box and a send
 * button. When send is tapped with non-empty text, the text is appended to the list as the user's
 * entry. It is then wrapped in a FeedbackReq inside a FeedbackReqJson, serialized with Gson and
 * posted through ServerAdaptor. The result is reported only by a toast, and the list is left as it
 * is whether the post succeeds or fails. mDataArrays is shared by initData, send and the adapter,
 * so entries added to it appear once the adapter is notified.
 */
package com.ixlaren.clcw.mine.useless;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.mine.adapter.ChatMsgViewAdapter;
import com.ixlaren.clcw.mine.bean.ChatMsgEntity;
import com.ixlaren.clcw.mine.bean.req.FeedbackReq;
import com.ixlaren.clcw.mine.bean.req.FeedbackReqJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedBackActivityOld extends BaseActivity {

	private ImageButton btnTopLeft;
	private TextView tvTop;
	private ListView mListView;
	private Button mBtnSend;
	private EditText mEditTextContent;
	private ChatMsgViewAdapter mAdapter;
	private String msgFirst = "欢迎您给我们提出宝贵意见,若希望得到更多的回复,请留下您的联系方式或加入QQ群100000001";
	/**
	 * Backing list handed to ChatMsgViewAdapter in initData; send appends to this same list and
	 * then calls notifyDataSetChanged to refresh the view.
	 */
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_old);
		btnTopLeft = (ImageButton) findViewById(R.id.top_left_btn_img);
		btnTopLeft.setImageResource(R.drawable.worng);
		btnTopLeft.setOnClickListener(this);
		tvTop = (TextView) findViewById(R.id.top_center_tv);
		tvTop.setText("意见反馈");
		mListView = (ListView) findViewById(R.id.listview);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		initData();
		// initData must run first because it creates mAdapter; with only the greeting the count is
		// 1, so this selects position 0.
		mListView.setSelection(mAdapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_send:
			send();
			break;
		case R.id.top_left_btn_img:
			finish();
			break;
		default:
			break;
		}
	}

	private void initData() {
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setDate(getDate());
		// The greeting is flagged true, while entries typed in send are flagged false.
		entity.setMsgType(true);
		entity.setMessage(msgFirst);
		mDataArrays.add(entity);
		mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
		mListView.setAdapter(mAdapter);
	}

	private void send() {
		String contString = mEditTextContent.getText().toString();
		// Empty input is ignored, so nothing is added or posted; whitespace-only text has length
		// above zero and is sent.
		if (contString.length() > 0) {
			ChatMsgEntity entity = new ChatMsgEntity();
			entity.setDate(getDate());
			entity.setMessage(contString);
			entity.setMsgType(false);
			mDataArrays.add(entity);
			mAdapter.notifyDataSetChanged();
			// The box is cleared only after its text has been copied into contString.
			mEditTextContent.setText("");
			// Runs after the entry is added, so the new message at the end of the list is scrolled
			// into view.
			mListView.setSelection(mListView.getCount() - 1);
			sendFeedBack(contString);
		}
	}

	private void sendFeedBack(String contString) {
		FeedbackReq feedbackReq = new FeedbackReq();
		// Age, sex and contact are fixed values here; only the content comes from the user.
		feedbackReq.setAge("18");
		feedbackReq.setSex("0");
		feedbackReq.setContent(contString);
		feedbackReq.setContact("100000002");
		FeedbackReqJson feedbackReqJson = new FeedbackReqJson();
		feedbackReqJson
				.setActionName("com.ixlaren.clcw.client.action.OpinionAction$presentOpinion");
		feedbackReqJson.setParameters(feedbackReq);
		Gson gson = new Gson();
		// The action name and the request parameters go out together as one JSON string.
		String reqString = gson.toJson(feedbackReqJson);
		doSendFeedbackAction(reqString);
	}

	private void doSendFeedbackAction(String reqString) {
		// An AppException from doPostAction is only printed, so in that case no toast is shown.
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null) {
								if (pd.isShowing())
									pd.dismiss();
							}
							Toast.makeText(FeedBackActivityOld.this, "发送成功",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null) {
								if (pd.isShowing())
									pd.dismiss();
							}
							Toast.makeText(FeedBackActivityOld.this, "发送失败",
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取系统时间
	 */
	private String getDate() {
		// A new formatter is made on each call; the pattern gives 24-hour time to the second.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}
}
