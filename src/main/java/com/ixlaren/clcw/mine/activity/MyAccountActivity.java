/*
 * Shows the signed-in user's profile from the shared MyApplication.loginBean and lets the user
 * change the avatar, sex, signature, default address, phone binding and password, or log out. Sex,
 * avatar and address changes are built as a ModifyUserInfoReq that carries the rest of the current
 * profile, and are posted through updateSelftInfo and doUpdateUserInfoAction. When a post
 * succeeds, updataSelfInfo logs in again so that doLoginReqAction can replace loginBean and
 * refresh the sex and avatar views. Avatar images go from the camera or gallery to photoActivity
 * and then to uploadFile, whose success is passed to uploadFileHandler to send the modify request
 * with the returned id. Nickname, phone and signature screens are started with request code 10 and
 * report back through result codes 11, 12 and 13.
 */
package com.ixlaren.clcw.mine.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.clcw.MainActivity;
import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.ActionResponse;
import com.ixlaren.clcw.common.AppException;
import com.ixlaren.clcw.common.AppUtils;
import com.ixlaren.clcw.common.BaseActivity;
import com.ixlaren.clcw.common.Constants;
import com.ixlaren.clcw.common.ServerAdaptor;
import com.ixlaren.clcw.common.ServiceSyncListener;
import com.ixlaren.clcw.common.SharedPreferencesUtils;
import com.ixlaren.clcw.mine.bean.LoginBean;
import com.ixlaren.clcw.mine.bean.req.LoginReq;
import com.ixlaren.clcw.mine.bean.req.LoginReqJson;
import com.ixlaren.clcw.mine.bean.req.ModifyUserInfoReq;
import com.ixlaren.clcw.mine.bean.req.ModifyUserInfoReqJson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的账号
 */
@SuppressLint("ResourceAsColor")
public class MyAccountActivity extends BaseActivity{
	/**
	 * Value views filled from loginBean in onCreate; tvXB, tvNC, tvSIGN and tvLOCTION are
	 * rewritten again after later results, refreshes and location fixes.
	 */
	private TextView tvXLWB_LEFT,tvXLWB_LJBD,tvTXWB_LEFT,tvTXWB_LJBD,
	tvTXQQ_LEFT,tvTXQQ_LJBD,tvTX,tvNC,tvXB,tvSIGN,tvLOCTION;
	private ImageView ivUserIcon;
	private Button btnLogout;
	private View itemmoblie;
	/**
	 * Phone binding status label; it turns green with the verified text from onCreate or when the
	 * phone screen returns result code 12.
	 */
	private TextView tvLJBD_LJBD;
	// 拍照
	public static final int PHOTOHRAPH = 1;
	// 剪切后图像
	public static final int PHOTORESOULT = 3;
	/**
	 * Reused for each screen started from onClick; it holds only the most recent launch intent.
	 */
	private Intent mIntent;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int NONE = 0;
	public static final int PHOTOZOOM = 2; // 缩放
	/**
	 * Message.what codes for uploadFileHandler, which acts only on uploadFileSuccess and
	 * zipSuccess.
	 */
	public final int uploadFileSuccess = 0;
	public final int uploadFileFaild = 1;
	public final int zipSuccess = 2;
	public final int zipFaild = 3;
	/**
	 * Set by takePic and read back in onActivityResult to rebuild the camera photo path for
	 * photoActivity.
	 */
	private String imageName;
	private String zipName;
	private String path = "";

	/**
	 * Builds the screen in this order: it wires the click targets, shows the phone state, loads
	 * the avatar, fills the text rows and then creates the location client. Creating the client
	 * last still happens before any tap on the default-address row can call getLocation.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = getLayoutInflater().inflate(
				R.layout.activity_myaccount, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("我的账号");
		showTitleLeftButton();
		//账号绑定
		View itemTX = appView.findViewById(R.id.itemTX);
		View itemNC = appView.findViewById(R.id.itemNC);
		View itemXB = appView.findViewById(R.id.itemXB);
		View itemXLWB = appView.findViewById(R.id.itemXLWB);
		View itemTXWB = appView.findViewById(R.id.itemTXWB);
		View itemTXQQ = appView.findViewById(R.id.itemTXQQ);
		View itemxgmm = appView.findViewById(R.id.itemupdatemm);
		View itemgxqm = appView.findViewById(R.id.itemgxqm);
		View itemmrdz = appView.findViewById(R.id.itemmrdz);
		itemmoblie = appView.findViewById(R.id.itemmoblie);
		tvLJBD_LJBD = (TextView)appView.findViewById(R.id.tvLJBD_LJBD);
		itemmoblie.setOnClickListener(this);
		itemxgmm.setOnClickListener(this);
		itemgxqm.setOnClickListener(this);
		itemmrdz.setOnClickListener(this);
		// Cond "0" marks a verified phone, and any other non-empty value shows the bind prompt in
		// gray. When cond is null or empty, the label keeps its text from the layout.
		if(MyApplication.loginBean.getCond()!=null&&!"".equals(MyApplication.loginBean.getCond())){
			//判断手机号是否绑定
			if(MyApplication.loginBean.getCond().equals("0")){
				tvLJBD_LJBD.setText("已验证");
				tvLJBD_LJBD.setTextColor(Color.GREEN);
			}else{
				tvLJBD_LJBD.setText("立即绑定");
				tvLJBD_LJBD.setTextColor(getResources().getColor(R.color.tv_gray1));
			}
		}
		
		itemTX.setOnClickListener(this);
		itemNC.setOnClickListener(this);
		itemXB.setOnClickListener(this);
		itemXLWB.setOnClickListener(this);
		itemTXWB.setOnClickListener(this);
		itemTXQQ.setOnClickListener(this);
		
		ivUserIcon = (ImageView) appView.findViewById(R.id.ivUserIcon);
		// These display options are reused by doLoginReqAction, so the avatar refreshed after an
		// update gets the same placeholder, caching and 100-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_avatar) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_avatar) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(100))  //圆角
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//缩放
				.build(); // 创建配置过得DisplayImageOption对象
		// The avatar URL is the server base joined with the relative selfphoto path from
		// loginBean. The default avatar shows while the image loads and when the URI is empty or
		// wrong.
		ImageLoader.getInstance().displayImage("http://www.app-server.example" + MyApplication.loginBean.getSelfphoto(), ivUserIcon, options);
		tvTX = (TextView) appView.findViewById(R.id.tvTX);
		tvNC = (TextView) appView.findViewById(R.id.tvNC);
		tvXB = (TextView) appView.findViewById(R.id.tvXB);
		tvXLWB_LEFT = (TextView) appView.findViewById(R.id.tvXLWB_LEFT);
		tvXLWB_LJBD = (TextView) appView.findViewById(R.id.tvXLWB_LJBD);
		tvTXWB_LEFT = (TextView) appView.findViewById(R.id.tvTXWB_LEFT);
		tvTXWB_LJBD = (TextView) appView.findViewById(R.id.tvTXWB_LJBD);
		tvTXQQ_LEFT = (TextView) appView.findViewById(R.id.tvTXQQ_LEFT);
		tvTXQQ_LJBD = (TextView) appView.findViewById(R.id.tvTXQQ_LJBD);
		tvSIGN = (TextView) appView.findViewById(R.id.tvSign);
		tvLOCTION = (TextView) appView.findViewById(R.id.tvLocation);
		
		btnLogout = (Button) appView.findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(this);

		tvNC.setText(MyApplication.loginBean.getNickName());
		// Sex codes are "1" for female and "0" for male, and any other value leaves the label
		// blank; doLoginReqAction applies the same mapping after a refresh.
		if ("1".equals(MyApplication.loginBean.getSex())){
			tvXB.setText("女");
		}else if("0".equals(MyApplication.loginBean.getSex())) {
			tvXB.setText("男");
		}else{
			tvXB.setText("");
		}
		// The empty-string test comes first, but because "".equals(null) is false, a null sign
		// still reaches the null check and gets the placeholder text.
		if(!"".equals(MyApplication.loginBean.getSign())&&MyApplication.loginBean.getSign()!=null){
			tvSIGN.setText(MyApplication.loginBean.getSign());
		}else{
			tvSIGN.setText("这家伙很懒，神马都木有写");
		}
		// A null or empty location shows a prompt to tap the row, which starts getLocation.
		if(!"".equals(MyApplication.loginBean.getLocation())&&MyApplication.loginBean.getLocation()!=null){
			tvLOCTION.setText(MyApplication.loginBean.getLocation());
		}else{
			tvLOCTION.setText("点击设置默认地址");
		}
		initBaiduMap();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.itemTX:
			changeUserIcon();
			break;
		case R.id.itemNC:
			// The nickname, phone and signature screens all use request code 10, so
			// onActivityResult tells their outcomes apart only by result codes 11, 12 and 13.
			mIntent = new Intent(this, ChangeNickNameActivity.class);
			startActivityForResult(mIntent, 10);
			break;
		case R.id.itemmoblie:
			// A verified phone only gets an information dialog. Otherwise the phone screen opens
			// with flag false and can return result code 12.
			if("0".equals(MyApplication.loginBean.getCond())){
				dialog();
			}else{
				mIntent = new Intent(this, MoblieFixActivity.class);
				mIntent.putExtra("flag", false);
				startActivityForResult(mIntent, 10);
			}
			break;
		case R.id.itemupdatemm:
			mIntent=new Intent(this,UpdatePasswordActivity.class);
			startActivity(mIntent);
			break;
		case R.id.itemXB:
			changeSex();
			break;
		case R.id.itemgxqm:
			mIntent=new Intent(this,GXSignActivity.class);
			// The current signature text is passed on so that the edit screen can start from it,
			// including the placeholder when no sign is set.
			mIntent.putExtra("sign", tvSIGN.getText().toString());
			startActivityForResult(mIntent, 10);
			//自定义画面切换动画
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		case R.id.itemmrdz:
			getLocation();
			break;
		case R.id.btnLogout:
			// Logging out replaces the shared bean with an empty LoginBean, clears the saved
			// password and sets quitloginState before MainActivity opens. The account screen then
			// finishes so that it is not left on the back stack.
			MyApplication.loginBean = new LoginBean();
			SharedPreferencesUtils.savePasswrod(this, "");
			Intent intent = new Intent(this, MainActivity.class);
			Constants.quitloginState = "quitRegisterLogin";
			startActivity(intent);
			finish();
			break;
		case R.id.top_left_btn_image:
			// The title back button and the hardware back key both set updateInfo to "true" before
			// finishing this screen.
			Constants.updateInfo="true";
			this.finish();
			break;
		}
	}


	/**
	 * Shown when the phone is already verified; the confirm button has no action of its own, so
	 * tapping it only closes the dialog.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("手机号码已验证，无需重新验证");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * Item index 0 starts the camera through takePic and index 1 opens the gallery through
	 * choosePic; either result returns through onActivityResult.
	 */
	private void changeUserIcon() {
		new AlertDialog.Builder(this)
		.setTitle("上传不雅照会被封号哦")
		.setIcon(0)
		.setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							takePic();
							break;
						case 1:
							choosePic();
							break;
						}
						dialog.dismiss();
					}
				}).show();
	}
	
	/**
	 * Index 0 sends sex "0" and index 1 sends "1". Both branches copy the userid, nickname,
	 * location, coordinates and sign from loginBean, so the request repeats the current profile
	 * with only sex changed. The new value reaches the screen only after the follow-up re-login
	 * refreshes loginBean.
	 */
	private void changeSex() {
		new AlertDialog.Builder(this)
		.setTitle("性别修改")
		.setIcon(0)
		.setItems(new String[] { "男", "女" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							ModifyUserInfoReq modifyUserInfoReqM = new ModifyUserInfoReq();
							modifyUserInfoReqM.setUserid(MyApplication.loginBean
									.getUserid());
							modifyUserInfoReqM.setSex("0");
							modifyUserInfoReqM.setNickname(
									MyApplication.loginBean.getNickName());
							modifyUserInfoReqM.setLocation(
									MyApplication.loginBean.getLocation());
							modifyUserInfoReqM.setLongitude(
									MyApplication.loginBean.getLongitude());
							modifyUserInfoReqM.setLatitude(
									MyApplication.loginBean.getLatitude());
							modifyUserInfoReqM.setSign(
									MyApplication.loginBean.getSign());
							updateSelftInfo(modifyUserInfoReqM, 0);
							break;
						case 1:
							ModifyUserInfoReq modifyUserInfoReqW = new ModifyUserInfoReq();
							modifyUserInfoReqW.setUserid(MyApplication.loginBean
									.getUserid());
							modifyUserInfoReqW.setNickname(
									MyApplication.loginBean.getNickName());
							modifyUserInfoReqW.setSex("1");
							modifyUserInfoReqW.setLocation(
									MyApplication.loginBean.getLocation());
							modifyUserInfoReqW.setLongitude(
									MyApplication.loginBean.getLongitude());
							modifyUserInfoReqW.setLatitude(
									MyApplication.loginBean.getLatitude());
							modifyUserInfoReqW.setSign(
									MyApplication.loginBean.getSign());
							updateSelftInfo(modifyUserInfoReqW, 1);
							break;
						}
						dialog.dismiss();
					}
				}).show();
	}

	
	private List<String> paths = new ArrayList<>();
	/**
	 * The file the camera app is told to write the photo to.
	 */
	private File tempFile = null;

	/**
	 * Names the photo after AppUtils.getStringToday() with a .jpg suffix in the clcw folder of
	 * external storage, and passes that URI as EXTRA_OUTPUT so the camera writes the full image
	 * there. The result comes back as PHOTOHRAPH, where the path is rebuilt from
	 * Constants.imageDir and the same imageName.
	 */
	public void takePic() {
		try {
			// 下面这句指定调用相机拍照后的照片存储的路径
			imageName = "/" + AppUtils.getStringToday() + ".jpg";
			tempFile = new File(
					Environment.getExternalStorageDirectory() + "/clcw",
					imageName);

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
			startActivityForResult(intent, PHOTOHRAPH);
		} catch (Exception e) {

		}
	}

	/**
	 * Opens the system image picker on external media; its result comes back under request code 5.
	 */
	public void choosePic() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 5);
		} catch (Exception e) {

		}
	}

	/**
	 * The order of the checks matters. The gallery and crop results are handled before cancelled
	 * results are dropped, the child-screen codes need a non-cancelled result, and the crop bitmap
	 * and photoActivity path need a non-null intent. Any exception is swallowed, and super is
	 * still called at the end.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			
			// Resolves the picked content URI to a file path through the MediaStore DATA column of
			// the first cursor row, then hands that path to photoActivity under request code 20.
			if (requestCode == 5 ) {
				Uri originalUri = data.getData(); // 获得图片的uri

				String[] proj = { MediaStore.Images.Media.DATA };

				// android多媒体数据库的封装接口
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);

				// 获得用户选择的图片的索引值
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				cursor.moveToFirst();
				// 最后根据索引值获取图片路径
				String path = cursor.getString(column_index);
				Intent intent = new Intent(this, photoActivity.class);
				intent.putExtra("filepath", path);
				startActivityForResult(intent, 20);
			}
			if (requestCode == PHOTORESOULT && data != null) {
				setPicToView(data);
			}

			if (resultCode == RESULT_CANCELED) {
				return;
			}
			// The camera has written the photo to external storage, so photoActivity gets the file
			// path instead of a bitmap in the intent.
			if (requestCode == PHOTOHRAPH) {
				Intent intent = new Intent(this, photoActivity.class);
				intent.putExtra("filepath", Constants.imageDir + imageName);
				startActivityForResult(intent, 20);
			}
			// Result code 11 from the nickname screen only redisplays the nickname, because that
			// screen has already updated loginBean.
			if (requestCode == 10 && resultCode == 11) {
				tvNC.setText(MyApplication.loginBean.getNickName());
			}
			// Result code 12 means the phone was verified, so the profile is reloaded through a
			// re-login and the label is switched to the verified state at once.
			if (requestCode == 10 && resultCode == 12) {
				updataSelfInfo();
				tvLJBD_LJBD.setText("已验证");
				tvLJBD_LJBD.setTextColor(Color.GREEN);
			}
			// Result code 13 from the signature screen reads the new sign back from loginBean.
			if (requestCode == 10 && resultCode == 13) {
				//修改签名
				tvSIGN.setText(MyApplication.loginBean.getSign());
			}
			if (data == null) {
				return;
			}
			// 处理结果
			if (requestCode == 11) {
				// Request 11 is the crop started by startPhotoZoom(Uri), which returns the bitmap
				// in the "data" extra. It is PNG-encoded in memory and uploaded under the current
				// time in milliseconds as its name.
				Bitmap headPhoto = data.getExtras().getParcelable("data");
				uploadFile(String.valueOf(System.currentTimeMillis()),
						Bitmap2Stream(headPhoto));
			}
			//获取从图片编辑页面传递过来的路径
			if (requestCode == 20 && resultCode == 21) {
				String path = data.getStringExtra("path");
				File file = new File(path);
				InputStream is = new FileInputStream(file);
				uploadFile(String.valueOf(System.currentTimeMillis()), is);
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startPhotoZoom(Uri uri, int outputX, int outputY,
			int requestCode) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1); 
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);  
		// 是否返回
		intent.putExtra("return-data", true);
		intent.putExtra("circleCrop", "10");
		intent.putExtra("noFaceDetection", true);
		// 回调到onActivityResult函数的requestcode
		startActivityForResult(intent, requestCode);
	}
	
		/**
		 * 裁剪头像
		 */
		public void startPhotoZoom(Uri uri) {
			// Asks the system crop activity for a 1:1 square scaled to 150 by 150 pixels.
			// Return-data true makes the cropped bitmap come back in the result intent, handled
			// under request code 11.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			//设置为以宽度为标准的正方形
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			intent.putExtra("circleCrop", true);
			//回调
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 11);
		}

	

	public void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			new BitmapDrawable(photo);
		}
	}
	
	
	/**
	 *修改用户信息
	 * @param modifyUserInfoReq
	 * s=0 男
	 * */
	private void updateSelftInfo(ModifyUserInfoReq modifyUserInfoReq, int s) {
		// Wraps the request in an envelope with the server action name and serializes it with
		// Gson. For example, a sex change becomes a JSON object holding the actionName and a
		// parameters object with all the copied profile fields.
		ModifyUserInfoReqJson modifyUserInfoReqJson = new ModifyUserInfoReqJson();
		modifyUserInfoReqJson.setActionName("com.ixlaren.clcw.client.action.UserInfoAction$modifyUserInfo");
		modifyUserInfoReqJson.setParameters(modifyUserInfoReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(modifyUserInfoReqJson);
		doUpdateUserInfoAction(reqString);
	}

	/**
	 * @param reqString
	 *请求更新用户信息
	 */
	private void doUpdateUserInfoAction(String reqString) {
		// The progress dialog shown here is dismissed by whichever callback runs. A success shows
		// the updated toast and then re-logs in through updataSelfInfo so that loginBean matches
		// the server.
		pd.show();
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(MyAccountActivity.this, "更新成功", 1000).show();
							updataSelfInfo();
						}

						// This callback stands for the failure path: it closes the dialog and
						// shows the update-failed toast, and loginBean is left unchanged.
						public void setProgressMessage(String message) {
							super.setProgressMessage(message);
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(MyAccountActivity.this, "更新失败", 1000).show();
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新个人信息
	 */
	private void updataSelfInfo() {
		// Re-login with the stored MyApplication.userName and MyApplication.password, in order to
		// refresh loginBean.
		LoginReq loginReq = new LoginReq();
		// The stored credentials must still be present in MyApplication for this refresh to work.
		loginReq.setLoginname(MyApplication.userName);
		loginReq.setPassword(MyApplication.password);
		LoginReqJson loginReqJson = new LoginReqJson();
		loginReqJson.setActionName("LoginAction$login");
		loginReqJson.setParameters(loginReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(loginReqJson);
		doLoginReqAction(reqString);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the title back button, and the event is still passed to super.
		switch (keyCode) {
		case (KeyEvent.KEYCODE_BACK):
			Constants.updateInfo="true";
			this.finish();
			break;
		}
			

		return super.onKeyDown(keyCode, event);
	}
	
	

	/**
	 * 获取个人信息设置页面
	 * @param reqString
	 */
	private void doLoginReqAction(String reqString) {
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
							LoginBean loginBean = gson.fromJson(returnObject
									.getData().toString(),
									new TypeToken<LoginBean>() {
									}.getType());
							// The shared bean is replaced only when the reply carries a non-empty
							// userid. Otherwise the previous profile stays and the views below are
							// redrawn from it.
							if (loginBean != null
									&& loginBean.getUserid() != null
									&& !"".equals(loginBean.getUserid())) {
								MyApplication.loginBean = loginBean;
							}
							if ("1".equals(MyApplication.loginBean.getSex()))
								tvXB.setText("女");
							else if("0".equals(MyApplication.loginBean.getSex())){
								tvXB.setText("男");
							}else{
								tvXB.setText("");
							}
							if (MyApplication.loginBean != null) {
								ImageLoader
										.getInstance()
										.displayImage(
												"http://www.app-server.example"
														+ MyApplication.loginBean
																.getSelfphoto(),
												ivUserIcon, options);
							}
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
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		}
	}
	
	/**
	 * Created on the thread that builds the activity, so its messages run there and can touch the
	 * views. On uploadFileSuccess, msg.obj holds the id string returned by the upload, which
	 * becomes selfphoto in a modify request that copies every other field from loginBean.
	 */
	Handler uploadFileHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String attachmentIds = "";
			switch (msg.what) {
			case uploadFileSuccess:
				attachmentIds = (String) msg.obj;
				ModifyUserInfoReq modifyUserInfoReqM = new ModifyUserInfoReq();
				modifyUserInfoReqM.setUserid(MyApplication.loginBean.getUserid());
				modifyUserInfoReqM.setSex(MyApplication.loginBean.getSex());
				modifyUserInfoReqM.setNickname(MyApplication.loginBean.getNickName());
				modifyUserInfoReqM.setLocation(MyApplication.loginBean.getLocation());
				modifyUserInfoReqM.setLongitude(MyApplication.loginBean.getLongitude());
				modifyUserInfoReqM.setLatitude(MyApplication.loginBean.getLatitude());
				modifyUserInfoReqM.setSign(MyApplication.loginBean.getSign());
				modifyUserInfoReqM.setSelfphoto(attachmentIds);
				updateSelftInfo(modifyUserInfoReqM, 0);
				break;
			case zipSuccess:
				try {
					// Msg.obj is a full file path, and the upload name is the text after the last
					// slash; for example, "/sdcard/clcw/a.zip" gives "a.zip". A failure to open
					// the file shows the upload-failed toast.
					String filePathName = (String) msg.obj;
					String fileName = filePathName.substring(filePathName
							.lastIndexOf("/") + 1);
					File file = new File(filePathName);
					FileInputStream fileInputStream = new FileInputStream(file);
					uploadFile(fileName, fileInputStream);
				} catch (Exception e) {
					upLoadFaild();
					e.printStackTrace();
				}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Shared failure path for uploads; it closes any showing dialog and tells the user the upload
	 * failed.
	 */
	private void upLoadFaild() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		Toast.makeText(this, "上传失败", 1000).show();
	}
	/* 上传文件接口 */
	private void uploadFile(String fileName, InputStream fileInputStream) {

		// The dialog stays up through the upload. On success the reply data is posted to
		// uploadFileHandler instead of being handled here, and the modify request that follows
		// shows and later dismisses the dialog.
		pd.show();
		try {
			ServerAdaptor.getInstance(this).uploadFile(fileName,
					fileInputStream, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							Message message = new Message();
							message.what = uploadFileSuccess;
							message.obj = returnObject.getData();
							uploadFileHandler.sendMessage(message);

						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							upLoadFaild();
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
			upLoadFaild();
		}
	}

	/**
	 *  Bitmap转Stream
	 * 
	 * @param bm
	 * @return
	 */
	public InputStream Bitmap2Stream(Bitmap bm) {
		// Encodes the whole bitmap into memory as PNG, which is lossless, so the quality value of
		// 100 does not change the output; the returned stream reads those bytes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}
	
	
	
	
	
	
	//----------------获取地址---------------//  
	private String latitude="";
	private String longitude="";
	private String address="";
    /**
     * Created in initBaiduMap. It is stopped after each usable fix and again in onDestroy, so
     * every tap on the address row starts it again.
     */
    public LocationClient mLocClient = null;  
    /**
     * One listener instance, registered with the client once in initBaiduMap.
     */
    public BDLocationListener myListener = new MyLocationListener();  
    
	/**
	 * 设置默认地址
	 */
	private void getLocation() {
		// Starting the client and then asking for a fix means the answer arrives later in
		// MyLocationListener. Meanwhile the row shows the setting-in-progress text.
		mLocClient.start();
		  tvLOCTION.setText("正在设置默认地址");
		if (mLocClient != null && mLocClient.isStarted()) {  
            mLocClient.requestLocation();  
        } else  {
        	Log.d("LocSDK3", "locClient is null or not started"); 
        }
	}

	
	private void initBaiduMap() {

		 //定位初始化  
        LocationClientOption option = new LocationClientOption();  
        // High-accuracy mode with addresses requested, so a fix carries the street address that
        // getAddrStr returns.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式  
        option.setIsNeedAddress(true); //返回的定位结果包含地址信息  

        mLocClient = new LocationClient(this);  
        mLocClient.setLocOption(option);  

		mLocClient.registerLocationListener(myListener); // 注册监听函数
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Wrapped in a try so that a failure to stop the client is logged and does not get in
			// the way of teardown.
			mLocClient.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives fixes from mLocClient, logs them, shows the address and sends it with the
	 * coordinates as the user's default location.
	 */
	public class MyLocationListener implements BDLocationListener{



		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The buffer only builds the log text and has no effect on the request.
			StringBuffer sb = new StringBuffer(256);  
            sb.append("\nlatitude : ");  
            sb.append(location.getLatitude());//获取纬度信息  
            sb.append("\nlontitude : ");  
            sb.append(location.getLongitude());//获取经度信息  
            // A GPS fix adds detail to the log, a network fix its address and operator. Either
            // fix shows the address and stops the client.
            if (location.getLocType() == BDLocation.TypeGpsLocation){  
                sb.append("\nspeed : ");  
                sb.append(location.getSpeed());  
                sb.append("\nsatellite : ");  
                sb.append(location.getSatelliteNumber());  
                sb.append("\ndirection : ");  
                sb.append(location.getDirection());  
                tvLOCTION.setText(location.getAddrStr());
                mLocClient.stop();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){  
                sb.append("\naddr : ");  
                sb.append(location.getAddrStr());//获取详细地址信息  
                tvLOCTION.setText(location.getAddrStr());
                mLocClient.stop();
                sb.append("\noperationers : ");  
                sb.append(location.getOperators());//获取运营商信息  
            }  
            Log.i("BaiduLocationApiDem", sb.toString());
            // A fix sends a modify request, with the coordinates as strings. For example,
            // 39.9 becomes "39.9", and the address is taken from getAddrStr. A failed location sends none.
            if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation) {
                return;
            }
            latitude = location.getLatitude()+"";
            longitude = location.getLongitude()+"";
            address = location.getAddrStr();
            // As with the other edits, the userid, sex, nickname and sign come from loginBean, and
            // only the location and coordinates are new.
            ModifyUserInfoReq modifyUserInfoReqM = new ModifyUserInfoReq();
			modifyUserInfoReqM.setUserid(MyApplication.loginBean.getUserid());
			modifyUserInfoReqM.setSex(MyApplication.loginBean.getSex());
			modifyUserInfoReqM.setNickname(MyApplication.loginBean.getNickName());
			modifyUserInfoReqM.setLocation(address);
			modifyUserInfoReqM.setLongitude(longitude);
			modifyUserInfoReqM.setLatitude(latitude);
			modifyUserInfoReqM.setSign(MyApplication.loginBean.getSign());
			updateSelftInfo(modifyUserInfoReqM, 0);
		}
	}
}
