/*
 * Composes and publishes a joke with optional attachments. The "kind" extra either hides the
 * attachment grid for text or opens the camera or a picker at once. Each result's Uri joins
 * attachments, and the grid's extra last cell offers to add another. On send, upload sends the
 * attachments one at a time, each success starting the next and adding the returned id. publish
 * then posts the text, user, place and ids. Any failure dismisses the dialog and shows a toast
 * through failed.
 */
package com.ixlaren.clcw.publish.activity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.AppUtils;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.publish.bean.req.PublisReq;
import com.ixlaren.clcw.publish.bean.req.PublishReqJson;

/**
 * 发段子页面：PublishFragment按"kind"打开，文字(text)、拍照(camera)、视频(video)或文件(file)
 */
public class WriteJokeActivity extends BaseActivity {
	/**
	 * Request codes that tell onActivityResult whether a reply came from the camera or from the
	 * content picker.
	 */
	private static final int CAMERA = 1;
	private static final int CHOOSE = 2;
	/**
	 * Indexed by the position tapped in R.array.attachmentsFrom, so its order must match that
	 * array: tapping the second item opens the video picker.
	 */
	private static final String[] KINDS = { "camera", "video", "file" };
	private EditText etContent;
	private GridView gvImgs;
	private List<Uri> attachments = new ArrayList<Uri>();
	/**
	 * Server ids of uploaded attachments, each followed by a comma; rebuilt on every send.
	 */
	private String attachmentIds = "";
	/**
	 * Kept between choose and onActivityResult because the camera writes its photo to this file
	 * and its reply is not read for a Uri.
	 */
	private File cameraFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_send_share, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("发段子");
		showTitleLeftButton(R.drawable.worng1);
		setTitleRightButton(R.drawable.send1);
		etContent = (EditText) findViewById(R.id.content);
		gvImgs = (GridView) findViewById(R.id.gvImgs);
		gvImgs.setAdapter(new AttachmentAdapter());
		gvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid has one cell more than attachments, so index attachments.size() is the
				// add cell. Taps on existing attachments do nothing.
				if (position == attachments.size()) {// 最后一格：再添加一个附件
					new AlertDialog.Builder(WriteJokeActivity.this).setItems(
							R.array.attachmentsFrom,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									choose(KINDS[which]);
								}
							}).show();
				}
			}
		});
		String kind = getIntent().getStringExtra("kind");
		if ("text".equals(kind)) {
			gvImgs.setVisibility(View.GONE);
		} else {
			// Any other kind, including a missing extra, goes to choose. A null kind falls to the
			// picker branch and allows any type.
			choose(kind);
		}
	}

	/** 拍照，或从设备选择视频、文件 */
	private void choose(String kind) {
		if ("camera".equals(kind)) {
			cameraFile = new File(Environment.getExternalStorageDirectory()
					+ "/clcw", AppUtils.getStringToday() + ".jpg");
			// The camera app writes into this folder, so it is created first; mkdirs leaves an
			// existing folder alone.
			cameraFile.getParentFile().mkdirs();
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(cameraFile));
			startActivityForResult(intent, CAMERA);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			// Only "video" narrows the picker; "file" and any other kind accept every type.
			intent.setType("video".equals(kind) ? "video/*" : "*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(Intent.createChooser(intent, "选择文件"), CHOOSE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker leaves the list unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == CAMERA) {
			// The photo was written to cameraFile through EXTRA_OUTPUT, so its Uri is rebuilt from
			// that file rather than read from data.
			attachments.add(Uri.fromFile(cameraFile));
		} else if (requestCode == CHOOSE && data != null && data.getData() != null) {
			// Reached only when the picker returned a Uri. Otherwise nothing is added, though the
			// grid still refreshes.
			attachments.add(data.getData());
		}
		((BaseAdapter) gvImgs.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_img:
			finish();
			break;
		case R.id.top_right_btn_img: // 发表
			// Whitespace-only content counts as empty.
			if ("".equals(etContent.getText().toString().trim())) {
				Toast.makeText(this, "请输入段子内容", Toast.LENGTH_SHORT).show();
			} else if (AppUtils.configLogin(this)) {
				// Reached only after AppUtils.configLogin returned true. The dialog stays up until
				// publish succeeds or failed runs.
				pd = ProgressDialog.show(this, "提示",
						getResources().getString(R.string.strDialogDefaultMsg));
				// Cleared so a send after a failed one does not repeat ids from the earlier
				// attempt.
				attachmentIds = "";
				upload(0);
			}
			break;
		default:
			break;
		}
	}

	/** 依次上传附件，全部上传后发表 */
	private void upload(final int index) {
		// Ends the chain. With two attachments, upload(0) and upload(1) each send one and call the
		// next from onSuccess, and upload(2) publishes. With none, upload(0) publishes at once.
		if (index == attachments.size()) {
			publish();
			return;
		}
		try {
			Uri uri = attachments.get(index);
			// Opening the stream can throw if the Uri no longer resolves; the catch below then
			// reports failure and the chain stops.
			InputStream in = getContentResolver().openInputStream(uri);
			ServerAdaptor.getInstance(this).uploadFile(uri.getLastPathSegment(),
					in, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// Ids build up with a trailing comma: two uploads returning A and B
							// give "A,B,".
							attachmentIds += returnObject.getData() + ",";
							upload(index + 1);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							// A failed upload stops the chain: later attachments are not sent and
							// publish is not called.
							failed("上传失败");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			failed("上传失败");
		}
	}

	private void publish() {
		PublisReq publisReq = new PublisReq();
		// User id and place come from the login stored on MyApplication. This path is reached only
		// after the configLogin check.
		publisReq.setUserid(MyApplication.loginBean.getUserid());
		publisReq.setDetail(etContent.getText().toString());
		publisReq.setPlace(MyApplication.loginBean.getLocation());
		// Empty when there were no attachments.
		publisReq.setAttachmentIds(attachmentIds);
		PublishReqJson publishReqJson = new PublishReqJson();
		publishReqJson.setActionName("com.ixlaren.clcw.client.action.JokesAction$publish");
		publishReqJson.setParameters(publisReq);
		try {
			ServerAdaptor.getInstance(this).doPostAction(
					new Gson().toJson(publishReqJson), new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Constants.isrefresh = "true";// 首页回到前台时刷新
							Toast.makeText(WriteJokeActivity.this, "发表成功",
									Toast.LENGTH_SHORT).show();
							finish();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							// The server's message goes through the same path as an upload
							// failure.
							failed(returnObject.getMessage());
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by every failure path: dismisses the progress dialog if it is still up and shows the
	 * message.
	 */
	private void failed(String message) {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/** 已添加的附件，最后一格用来再添加 */
	private class AttachmentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One extra cell beyond the attachments, for adding another.
			return attachments.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no item behind it, so it returns null.
			return position < attachments.size() ? attachments.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only file-scheme Uris are drawn as images, and these include every camera shot.
			// Items picked with another scheme show their last path segment instead.
			if (position < attachments.size()
					&& "file".equals(attachments.get(position).getScheme())) {// 拍的照片
				ImageView image = (ImageView) LayoutInflater.from(WriteJokeActivity.this)
						.inflate(R.layout.attachment_grid_item, parent, false);
				image.setImageURI(attachments.get(position));
				return image;
			}
			// Built fresh on each call; convertView is not reused here.
			TextView name = new TextView(WriteJokeActivity.this);
			name.setMinHeight(100);
			name.setText(position == attachments.size() ? "+ 添加" : attachments.get(
					position).getLastPathSegment());
			return name;
		}
	}
}
