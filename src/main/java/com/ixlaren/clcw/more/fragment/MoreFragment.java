/*
 * Builds the "more" tab by inflating its layout into BaseFragment's container, setting the title
 * and sending five items to onClick. Company info and about both open AboutUsActivity, and help
 * opens AlawayQuestionActivity. Contact service asks for confirmation before opening the dialer.
 * Update runs UpdateManager.checkUpdate and shows the dialog prebuilt in initView from onError, so
 * initView must run before the update item can work.
 */
package com.ixlaren.clcw.more.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseFragment;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.UpdateManager;
import com.ixlaren.clcw.mine.activity.AboutUsActivity;
import com.ixlaren.clcw.mine.activity.AlawayQuestionActivity;

public class MoreFragment extends BaseFragment {
	@Override
	public void initView() {
		super.initView();
		// Inflated without a parent, then added to appMainView with the fragment's full-size
		// layoutParams.
		final View appView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_more, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("更多");

		appView.findViewById(R.id.companyInfo).setOnClickListener(this);

		appView.findViewById(R.id.contactService).setOnClickListener(this);

		appView.findViewById(R.id.help).setOnClickListener(this);

		appView.findViewById(R.id.about).setOnClickListener(this);

		appView.findViewById(R.id.update).setOnClickListener(this);

		// Built once and reused. The update item shows it when the server has no newer version.
		alertDialog = new AlertDialog.Builder(getActivity())
				.setTitle("信息提示")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		alertDialog.setMessage("当前为最新版本");
	}

	/**
	 * Stays null until initView assigns it; read only by the update branch's onError.
	 */
	private AlertDialog alertDialog;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// There is no default action, so any other id does nothing beyond super.onClick.
		switch (v.getId()) {
		case R.id.companyInfo:
			getActivity().startActivity(
					new Intent(getActivity(), AboutUsActivity.class));
			break;
		case R.id.contactService:
			showCallDialog();
			break;
		case R.id.help:
			getActivity().startActivity(
					new Intent(getActivity(), AlawayQuestionActivity.class));
			break;
		case R.id.about:
			getActivity().startActivity(
					new Intent(getActivity(), AboutUsActivity.class));
			break;
		case R.id.update:
			try {
				// Only onError is overridden, so any other outcome is left to
				// ServiceSyncListener's own behaviour. An AppException thrown here is only
				// printed.
				UpdateManager.checkUpdate(getActivity(), new ServiceSyncListener() {
					@Override
					public void onError(ActionResponse returnObject) {
						super.onError(returnObject);
						alertDialog.show();
					}
				});
			} catch (AppException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void showCallDialog() {
		new AlertDialog.Builder(getActivity()).setTitle("请选择")
				.setMessage("客服电话 021-55550100")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Uri uri = Uri.parse("tel://021-55550100");
							// ACTION_DIAL only opens the dialer with the number filled in and does
							// not place the call. If no app can handle it, the exception is caught
							// below.
							Intent it = new Intent(Intent.ACTION_DIAL, uri);
							getActivity().startActivity(it);
						} catch (Exception e) {
							Toast.makeText(getActivity(), "没有找到相关程序", 1000)
									.show();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling only closes the dialog; nothing is dialled.
				dialog.dismiss();
			}
		}
		).show();
	}

}
