/*
 * Lets the logged-in user pick which joke types to follow. On creation it posts a request for the
 * user's types and parses the reply into a full list and a list already followed, then checks each
 * entry of the full list whose id the followed list also holds. The list view's adapter holds that
 * same list, so ticking a box changes the entries that upload reads later. The right title button
 * joins the ids of the ticked entries into one string and posts it. On success the activity closes
 * and sets Constants.isrefresh to "true" so the feed reloads.
 */
package com.ixlaren.clcw.foucus.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.foucus.bean.FocusableBean;
import com.ixlaren.clcw.foucus.bean.FocusableItemBean;
import com.ixlaren.clcw.foucus.bean.req.GetFocusableItemReq;
import com.ixlaren.clcw.foucus.bean.req.GetFocusableItemReqJson;
import com.ixlaren.clcw.foucus.bean.req.SetFocusableReq;
import com.ixlaren.clcw.foucus.bean.req.SetFocusableReqJson;

import java.util.ArrayList;
import java.util.List;

public class ChooseFoucuseActivity extends BaseActivity {
	private ListView lv;
	private ChooseItemAdapter chooseItemAdapter;

	/**
	 * Every type offered. After a successful load it is the very list the adapter holds, not a
	 * copy of it.
	 */
	private List<FocusableItemBean> focusableItemBeans = new ArrayList<FocusableItemBean>();
	/**
	 * Types the user already follows, used only to pre-check entries of focusableItemBeans.
	 */
	private List<FocusableItemBean> nowFocusable = new ArrayList<FocusableItemBean>();
	private FocusableBean focusableBean = new FocusableBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter must exist before the request returns, since onSuccess hands it the parsed
		// list.
		initView();
		getFocusable();
	}

	private void initView() {
		View appView = getLayoutInflater().inflate(
				R.layout.activity_choose_fouces, null);
		appMainView.addView(appView, layoutParams);
		lv = (ListView) appView.findViewById(R.id.lv);
		chooseItemAdapter = new ChooseItemAdapter();
		lv.setAdapter(chooseItemAdapter);
		showTitleLeftButton();
		setTitleRightButton(R.drawable.right1);
		setTitleText("订阅");
	}

	private void getFocusable() {
		GetFocusableItemReq focusableItemReq = new GetFocusableItemReq();
		focusableItemReq.setUserId(MyApplication.loginBean.getUserid());

		GetFocusableItemReqJson getFocusableItemReqJson = new GetFocusableItemReqJson();
		getFocusableItemReqJson
				.setActionName("com.ixlaren.clcw.client.action.FocusAction$focus");
		getFocusableItemReqJson.setParameters(focusableItemReq);

		Gson gson = new Gson();
		String reqString = gson.toJson(getFocusableItemReqJson);

		doGetFocusableAction(reqString);
	}

	private void doGetFocusableAction(String reqString) {
		// The dialog is kept in the inherited pd field and dismissed by either callback before it
		// does anything else.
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

							Gson gson = new Gson();
							// The reply's data is parsed into a FocusableBean, whose all list
							// holds every type and whose ago list holds the followed ones.
							focusableBean = gson.fromJson(returnObject.getData()
									.toString(),
									new TypeToken<FocusableBean>() {
									}.getType());

							focusableItemBeans = focusableBean.getAll();
							nowFocusable = focusableBean.getAgo();

							// Must run before setDataChanged, because the adapter copies each
							// entry's checked flag only when it is handed the list.
							checkNowFocusable();

							chooseItemAdapter.setDataChanged(focusableItemBeans);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks every entry whose id appears in nowFocusable and never unchecks any. An id listed
	 * twice just sets the flag again.
	 */
	private void checkNowFocusable() {
		for (int i = 0; i < focusableItemBeans.size(); i++) {
			for (int j = 0; j < nowFocusable.size(); j++) {
				if (focusableItemBeans.get(i).getId()
						.equals(nowFocusable.get(j).getId())) {
					focusableItemBeans.get(i).setChecked(true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The left title button leaves without saving, and the right title image saves the ticked
		// types.
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_btn_img:
			upload();
			break;
		}
	}

	private void upload() {
		// Each ticked id is appended with a trailing comma, so ticked ids 3 and 7 give "3,7,".
		// Nothing ticked leaves the string empty.
		String jokestypeid = "";
		for (int i = 0; i < focusableItemBeans.size(); i++) {
			if (focusableItemBeans.get(i).isChecked()) {
				jokestypeid += focusableItemBeans.get(i).getId() + ",";
			}
		}
		// An empty id string means no box is ticked, so no request is sent and a toast asks for a
		// choice.
		if (jokestypeid != null && !"".equals(jokestypeid)) {
			SetFocusableReq setFocusableReq = new SetFocusableReq();
			setFocusableReq.setUserid(MyApplication.loginBean.getUserid());
			setFocusableReq.setJokestypeid(jokestypeid);

			SetFocusableReqJson focusableReqJson = new SetFocusableReqJson();
			focusableReqJson
					.setActionName("com.ixlaren.clcw.client.action.FocusAction$setFocus");
			focusableReqJson.setParameters(setFocusableReq);

			Gson gson = new Gson();
			String reqString = gson.toJson(focusableReqJson);

			doUploadAction(reqString);
		} else {
			Toast.makeText(ChooseFoucuseActivity.this, "请选择一个分类", Toast.LENGTH_SHORT).show();
		}
	}

	private void doUploadAction(String reqString) {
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

							// FocusFragment.onResume reads Constants.isrefresh, then clears it and
							// reloads the feed from page 1.
							finish();
							Constants.isrefresh = "true";
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}

							// On failure the activity stays open with the ticks kept, and the
							// server's message is shown.
							Toast.makeText(ChooseFoucuseActivity.this,
									returnObject.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter over the shared type list. booleans mirrors each entry's checked flag by position,
	 * and the checkbox listener keeps the two in step.
	 */
	class ChooseItemAdapter extends BaseAdapter {

		private List<Boolean> booleans = new ArrayList<Boolean>();

		private List<FocusableItemBean> focusableItemBeans = new ArrayList<FocusableItemBean>();

		@Override
		public int getCount() {
			return focusableItemBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not used, so no listener
			// from an earlier row is attached.
			View view = getLayoutInflater().inflate(
					R.layout.itemview_choose_foucse, null);

			TextView tvTitle = (TextView) view.findViewById(R.id.tvContent);

			final CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
			// The box is set before its listener is attached, so restoring the state does not
			// write back into the lists.
			cb.setChecked(booleans.get(position));
			tvTitle.setText(focusableItemBeans.get(position).getTypeName());

			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Writes through to the shared bean, which upload reads, and to booleans,
					// which getView reads when the row is drawn again.
					focusableItemBeans.get(position).setChecked(isChecked);
					booleans.set(position, isChecked);
				}
			});

			return view;
		}

		/**
		 * Keeps a reference to the given list, not a copy, and rebuilds booleans from its checked
		 * flags. The entries must therefore already be pre-checked when the list arrives.
		 */
		public void setDataChanged(List<FocusableItemBean> focusableItemBeans) {
			booleans.clear();
			this.focusableItemBeans = focusableItemBeans;
			for (int i = 0; i < focusableItemBeans.size(); i++) {
				booleans.add(focusableItemBeans.get(i).isChecked());
			}
			notifyDataSetChanged();
		}

	}
}
