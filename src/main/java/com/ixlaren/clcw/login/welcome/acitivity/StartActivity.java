/*
 * Shows a splash advertisement inside the BaseActivity container and moves on to MainActivity
 * after two seconds, or sooner when the image is tapped. On create it configures the shared
 * ImageLoader, loads an image from the host with the still-empty link, and posts the advert
 * request. The server reply fills Constants.getGuangGaoBeans. If an entry with put place "0"
 * exists, that entry's picture replaces the image. A Timer posts message 1 to the Handler, which
 * starts MainActivity; tapping the image cancels the timer and starts MainActivity directly.
 */
package com.ixlaren.clcw.login.welcome.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.MainActivity;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.home.bean.GetGuangGaoBean;
import com.ixlaren.clcw.home.bean.req.GetGuangGaoPicReqJson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends BaseActivity {
	private ImageView img;
	private Timer timer;
	/**
	 * Becomes "1" once the reply holds an entry whose put place is "0"; link then holds that
	 * entry's image path.
	 */
	private String flag = "0";
	private String link = "";
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_start, null);

		// imageLoader and options are inherited from BaseActivity. The same options are reused
		// when the advert reply arrives.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.homeloading)
				.showImageForEmptyUri(R.drawable.homeloading).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(0))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// init must run before the first displayImage call below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		appMainView.addView(appView, layoutParams);
		img = (ImageView) findViewById(R.id.image);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		// link is still empty here, so the bare host URL is requested, with the loading drawable
		// shown as stub until something loads.
		ImageLoader.getInstance().displayImage(
				"http://www.adhost.example" + link, img, options);
		getGuangGaoPic();

		// The tap path cancels the timer so the delayed task does not also start MainActivity.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timer.cancel();
				Intent intent = new Intent(StartActivity.this,
						MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in,
						R.anim.push_bottom_out);
				finish();
			}
		});

		timer = new Timer();
		// After 2000 ms the timer thread sends message 1, and the Handler performs the switch on
		// its own thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}, 2000);

	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * that thread's Looper and runs startActivity there rather than on the Timer thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(StartActivity.this,
						MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in,
						R.anim.push_bottom_out);
				finish();
				break;
			default:
				break;
			}

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timer.cancel may be called again after a tap with no effect. It also stops a pending
		// task when the activity closes some other way.
		timer.cancel();
	}
	
	/**
	 * 获取广告图
	 */
	private void getGuangGaoPic() {

		GetGuangGaoPicReqJson guangGaoPicReqJson = new GetGuangGaoPicReqJson();
		guangGaoPicReqJson
				.setActionName("com.ixlaren.clcw.client.action.AdvertisAction$getAdvertis");
		guangGaoPicReqJson.setParameters("");
		// The success callback parses the reply with this same instance, so it must be assigned
		// before the request is posted.
		gson = new Gson();
		String reString = gson.toJson(guangGaoPicReqJson);
		dogetGuangGaoPic(reString);

	}

	private void dogetGuangGaoPic(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// The reply data is parsed as a JSON list of GetGuangGaoBean and kept
							// in the static Constants.getGuangGaoBeans.
							Constants.getGuangGaoBeans = gson
									.fromJson(
											returnObject.getData().toString(),
											new TypeToken<List<GetGuangGaoBean>>() {
											}.getType());
							// Every entry is scanned and later matches overwrite link, so the last
							// entry with put place "0" wins. For example, entries with places 1,
							// 0, 0 yield the third entry's image.
							for (int i = 0; i < Constants.getGuangGaoBeans
									.size(); i++) {
								if (Constants.getGuangGaoBeans.get(i)
										.getPutPlace().equals("0")) {
									flag = "1";
									link = Constants.getGuangGaoBeans
											.get(i).getImg();
								}
							}

							// With no match, flag stays "0" and the first image is left unchanged.
							if (flag.equals("1")) {
								ImageLoader.getInstance().displayImage(
										"http://www.adhost.example" + link, img,
										options);
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							// Errors go only to the base listener; the splash keeps its first
							// image and still moves on when the timer fires.
							super.onError(returnObject);
						}
					});
		} catch (AppException e) {
			// A failure to post is only printed; navigation still happens on the timer or a tap.
			e.printStackTrace();
		}
	}
}
