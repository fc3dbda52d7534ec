/*
 * Shows a refreshable list of JokeBeanContent items fetched from the server with one fixed action
 * name, and opens a detail screen for a tapped row. onCreate builds the view, connects the list to
 * the adapter and to this activity's click and refresh callbacks, then posts the first request,
 * and OnRefresh posts the same request again. Both go through doGetSevenAction, whose success
 * callback replaces the jokeBeanContents list and hands it to the adapter, so onItemClick reads
 * the same list the adapter shows.
 */
package com.ixlaren.clcw.navigation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.RefreshListView;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.ixlaren.clcw.navigation.adapter.SevenDaysAdapter;
import com.ixlaren.clcw.navigation.bean.req.SevenDayReqJson;

import java.util.ArrayList;
import java.util.List;

public class SevenDaysActivity extends BaseActivity implements
	AdapterView.OnItemClickListener, RefreshListView.IOnRefreshListener {

    private RefreshListView listView;
    private List<JokeBeanContent> jokeBeanContents;
    private SevenDaysAdapter sevenDaysAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	View appView = getLayoutInflater().inflate(
		R.layout.activity_senven_days, null);
	appMainView.addView(appView, layoutParams);
	// Starts as an empty list so the field is not null before the first response arrives.
	jokeBeanContents = new ArrayList<JokeBeanContent>();
	listView = (RefreshListView) appView.findViewById(R.id.lvSevenDays);
	sevenDaysAdapter = new SevenDaysAdapter(this);
	listView.setAdapter(sevenDaysAdapter);
	listView.removeFootView();
	listView.setOnItemClickListener(this);
	listView.setOnRefreshListener(this);
	showTitleLeftButton();
	setTitleText("火爆");
	SevenDayReqJson sevenDayReqJson = new SevenDayReqJson();
	sevenDayReqJson.setActionName("com.ixlaren.clcw.client.action.SeeTypeAction$hebdomad");
	Gson gson = new Gson();
	String reqString = gson.toJson(sevenDayReqJson);
	doGetSevenAction(reqString);
    }

    /**
     * Shows the progress dialog, then posts reqString. onError always dismisses the dialog and
     * ends the list's refresh state, so a pull-to-refresh indicator does not stay up after a
     * failed request.
     */
    private void doGetSevenAction(String reqString){
	pd.show();
	try {
	    ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
		@Override
		public void onSuccess(ActionResponse returnObject) {
		    super.onSuccess(returnObject);
		    // The new data is applied only while the dialog is still showing; a response that
		    // arrives after pd was dismissed leaves the list and the adapter unchanged.
		    if (pd != null && pd.isShowing()) {
			pd.dismiss();
			Gson gson = new Gson();
			// This replaces jokeBeanContents, which onItemClick indexes. The adapter must receive this
			// same list so that row positions match it.
			jokeBeanContents = gson.fromJson(returnObject.getData()
				.toString(),
				new TypeToken<List<JokeBeanContent>>() {}.getType());
			
			// An exception from onRefreshComplete is printed rather than thrown, so the adapter
			// still receives the new list on the line after the catch.
			try {
			    listView.onRefreshComplete();
			} catch (Exception e) {
			    e.printStackTrace();
			}
			sevenDaysAdapter.setDataChanged(jokeBeanContents);
		    }
		}
		
		@Override
		public void onError(ActionResponse returnObject) {
		    super.onError(returnObject);
		    if (pd != null && pd.isShowing()) {
			pd.dismiss();
		    }
		    listView.onRefreshComplete();
		}
	    });
	} catch (AppException e) {
	    e.printStackTrace();
	}
    }
    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.top_left_btn_image:
	    finish();
	    break;
	default:
	    break;
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	// position 0 is the list header
	Intent intent=new Intent(SevenDaysActivity.this, SevenDaysDetailActivity.class);
	// Offset of one. Adapter position 1 maps to jokeBeanContents index 0.
	intent.putExtra("myFootBeans", jokeBeanContents.get(position-1));
	intent.putExtra("flag", "1");
	startActivity(intent);
    }

	/**
	 * Pull-to-refresh callback: it builds the same request that onCreate sends, so a refresh
	 * reloads the whole list rather than adding to it.
	 */
	@Override
	public void OnRefresh() {
		SevenDayReqJson sevenDayReqJson = new SevenDayReqJson();
		sevenDayReqJson.setActionName("com.ixlaren.clcw.client.action.SeeTypeAction$hebdomad");
		Gson gson = new Gson();
		String reqString = gson.toJson(sevenDayReqJson);
		doGetSevenAction(reqString);
	}
}
