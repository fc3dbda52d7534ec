/*
 * A dialog offering four publish options, each opening WriteJokeActivity. onCreateView inflates
 * the layout and registers the fragment as the click listener for all four buttons. onClick
 * dispatches on the view id and passes a "kind" extra of text, camera, video or file, so one
 * target screen serves every option.
 */
package com.ixlaren.clcw.publish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixlaren.clcw.R;
import com.ixlaren.clcw.publish.activity.WriteJokeActivity;

public class PublishFragment extends DialogFragment implements View.OnClickListener {

	private Button btnWZ, btnXJ, btnSP, btnWJ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root layout params of fragment_publish are not
		// resolved against any container.
		View appView = inflater.inflate(R.layout.fragment_publish, null);
		btnWZ = (Button) appView.findViewById(R.id.btnWZ);
		btnXJ = (Button) appView.findViewById(R.id.btnXJ);
		btnSP = (Button) appView.findViewById(R.id.btnSP);
		btnWJ = (Button) appView.findViewById(R.id.btnWJ);

		btnWZ.setOnClickListener(this);
		btnXJ.setOnClickListener(this);
		btnSP.setOnClickListener(this);
		btnWJ.setOnClickListener(this);

		return appView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Any id other than the four buttons falls to default and starts nothing.
		switch (v.getId()) {
		case R.id.btnWZ:
			intent = new Intent(getActivity(), WriteJokeActivity.class);
			// The extra's value is the only difference between the four cases, since the target
			// activity is the same.
			intent.putExtra("kind", "text");
			getActivity().startActivity(intent);
			break;
		case R.id.btnXJ:
			intent = new Intent(getActivity(), WriteJokeActivity.class);
			intent.putExtra("kind", "camera");
			getActivity().startActivity(intent);
			break;
		case R.id.btnSP:
			intent = new Intent(getActivity(), WriteJokeActivity.class);
			intent.putExtra("kind", "video");
			getActivity().startActivity(intent);
			break;
		case R.id.btnWJ:
			intent = new Intent(getActivity(), WriteJokeActivity.class);
			intent.putExtra("kind", "file");
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}
}
