/*
 * Shows a joke's attachment images in a swipeable pager, with one indicator dot per image and a
 * save button. onCreate reads the attachment list and the start index from the intent. init then
 * starts one async load per image into the shared images list, and initDot builds the dots, before
 * the adapter is set. The field bitmap holds what the save button writes, and page changes and
 * load callbacks keep it updated. saveCount allows one successful save per page visit. Each
 * finished load replaces the adapter so the new bitmap appears.
 */
package com.ixlaren.clcw.home.pic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.AppUtils;
import com.ixlaren.clcw.home.bean.AttachmentUrlBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {
	private ImageView saveImg;
	private MyViewPager pager;
	private ImageAdapter adapter;
	/**
	 * Indexed in step with attachmentUrlBeans: entry i holds the bitmap for attachment i.
	 */
	private List<Image> images;
	private LinearLayout linearLayoutDots;
	/**
	 * One dot per attachment, at the same index as its image.
	 */
	private List<ImageView> imageViewDot;
	private List<AttachmentUrlBean> attachmentUrlBeans = new ArrayList<AttachmentUrlBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private int location = 0;
	/**
	 * The image the save button writes; it can be the loading placeholder if the real image has
	 * not arrived yet.
	 */
	private Bitmap bitmap = null;
	/**
	 * 0 means the current page has not been saved on this visit; 1 means it has.
	 */
	private int saveCount = 0;
	/**
	 * The touch-down point that TouchListener compares with the release point.
	 */
	PointF prev = new PointF();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_main);
		// 显示图片的配置
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.load)
				.showImageForEmptyUri(R.drawable.load).cacheInMemory().cacheOnDisc().build();
		// 初始化图片载入器
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		pager = (MyViewPager) findViewById(R.id.my_pager);
		linearLayoutDots = (LinearLayout) findViewById(R.id.layout_dot_cycle);
		saveImg = (ImageView) findViewById(R.id.savepic_img);
		saveImg.setOnClickListener(this);
		System.out.println("pager:" + pager);
		images = new ArrayList<Image>();
		// Must be non-null, because init and initDot both call size() on it.
		attachmentUrlBeans = (List<AttachmentUrlBean>) getIntent().getSerializableExtra("url");
		location = getIntent().getIntExtra("location", 0);

		// init must run before the adapter is set so images has one entry per attachment. initDot
		// must run before the dot at location is marked.
		init();
		initDot();

		pager.setAdapter(new ImageAdapter(images));
		// location must be a valid index, or imageViewDot.get(location) throws.
		pager.setCurrentItem(location);
		imageViewDot.get(location).setBackgroundResource(R.drawable.bd);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(final int position) {
				// Changing page allows one more save, of this page's image as loaded so far.
				saveCount = 0;
				// Takes whatever images holds now; while that page is still loading, this is the
				// placeholder bitmap.
				bitmap = images.get(position).getBitmap();

				// Marks only the selected dot with bd and resets the rest to hd.
				for (int i = 0; i < attachmentUrlBeans.size(); i++) {
					if (i == position) {
						imageViewDot.get(i).setBackgroundResource(R.drawable.bd);
					} else {
						imageViewDot.get(i).setBackgroundResource(R.drawable.hd);
					}
				}

				// The URL is built the same way as in init: fixed base path + filePath + fileName.
				ImageLoader.getInstance().loadImage(
						"http://www.app.example/uploadFile/jokesAttachment/" + attachmentUrlBeans.get(position).getFilePath()
								+ attachmentUrlBeans.get(position).getFileName(), options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								super.onLoadingStarted(imageUri, view);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								if (bitmap != null && !bitmap.isRecycled()) {
									bitmap = null;
								}
								bitmap = loadedImage;
							}
						});
			}
		});

	}

	// 多张图片的指示器
	private void initDot() {
		// All dots start unselected; onCreate then marks the start page.
		imageViewDot = new ArrayList<ImageView>();
		for (int i = 0; i < attachmentUrlBeans.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.hd);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imageView.setLeft(20);
			// Dots get ids 1000 + i, so the third dot gets 1002.
			imageView.setId(1000 + i);
			imageViewDot.add(imageView);
			linearLayoutDots.addView(imageView, params);
		}
	}

	private void init() {
		for (int i = 0; i < attachmentUrlBeans.size(); i++) {
			// A final copy of the index for the listener.
			final int index = i;
			// The placeholder is added right away in loop order, so index still matches even when
			// loads finish out of order.
			Image image = new Image();
			images.add(image);
			ImageLoader.getInstance().loadImage(
					"http://www.app.example/uploadFile/jokesAttachment/" + attachmentUrlBeans.get(i).getFilePath()
							+ attachmentUrlBeans.get(i).getFileName(), options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
							// Until the image arrives, the page shows the load drawable, and that
							// is also what save would write.
							BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.load);
							Bitmap bm = bd.getBitmap();
							bitmap = bm;
							images.get(index).setBitmap(bm);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							images.get(index).setBitmap(loadedImage);
							// A fresh adapter shows the new bitmap. The pager then returns to
							// the page being viewed.
							int current = pager.getCurrentItem();
							pager.setAdapter(new ImageAdapter(images));
							pager.setCurrentItem(current);
							// Only a load for the page in view changes bitmap, so a background
							// page finishing does not change what gets saved.
							if (index == current) {
								bitmap = loadedImage;
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.savepic_img:
			// Example: the first click saves and sets saveCount to 1, and the next click only
			// shows a toast. A failed save leaves it at 0, so the user can try again.
			if (saveCount == 0) {
				if (!saveImg(bitmap)) {
					Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
					break;
				}
				saveCount += 1;
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			} else if (saveCount == 1) {
				Toast.makeText(this, "图片已保存", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	// 保存大图
	@SuppressWarnings("resource")
	private boolean saveImg(Bitmap picture) {
		// Files go under clcw/SaveImg/ in external storage, named from AppUtils.getStringToday().
		String dir = Environment.getExternalStorageDirectory().getPath() + File.separator + "clcw/SaveImg/";
		File file = new File(dir + File.separator + AppUtils.getStringToday() + ".jpg");
		// A file with the same name is deleted first, so it is replaced rather than added to.
		if (file.exists()) {
			file.delete();
		}
		if (!new File(dir).exists()) {
			new File(dir).mkdirs();
		}
		boolean saved = false;
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			// The result is compress's own success flag, which becomes the return value unless an
			// IOException happens.
			saved = picture.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			saved = false;
		}
		System.gc();
		return saved;
	}

	public class ImageAdapter extends PagerAdapter {
		private List<Image> list;

		public ImageAdapter(List<Image> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			// Counts the outer images list; list is always that same object here, because both
			// adapters are built from images.
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Each page gets a new MyPhotoView holding the bitmap stored at that moment.
		 */
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			Image image = list.get(position);
			MyPhotoView img = null;
			if (image != null) {
				System.out.println("context:" + container.getContext());
				img = new MyPhotoView(container.getContext());
				img.setImage(image.getBitmap());
			}
			container.addView(img, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * A touch that is released at exactly its down point closes the activity. Returning true
	 * consumes every event.
	 */
	private class TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				prev.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				// Exact float equality, so any movement between down and up keeps the activity
				// open.
				if (event.getX() == prev.x && event.getY() == prev.y) {
					finish();
				}
				break;
			}
			return true;
		}

	}
}
