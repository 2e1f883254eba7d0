/*
 * Shows a banner carousel: a ViewPager of images loaded from URLs, with a row of dots and a timed
 * advance. setImageUrls accepts URLs only while none are held, builds one ImageView and one dot
 * per URL into an inflated layout, then starts a single-thread scheduler. Every five seconds the
 * scheduler moves currentIndex on and posts a message to the handler. The page listener keeps
 * currentIndex and the dots in step with user swipes and wraps at the ends. A click on an image
 * opens a web screen with the link at that image's index, so linkUrls needs at least as many
 * entries as imageUrls.
 */
package com.torlenor.wenba;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideShowView extends FrameLayout {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	/**
	 * Starting as an empty array lets the first setImageUrls call pass its guard.
	 */
	private String[] imageUrls = {};
	
	private String[] linkUrls = {};

	DisplayImageOptions displayOptions;

	/**
	 * Written both by the scheduler thread in AutoPlayTask and by the main thread in
	 * onPageSelected.
	 */
	int currentIndex = 0;

	ViewPager viewPager;

	private List<View> dotViews;
	
	private List<ImageView> imageViews;// 滑动的图片集合

	private ScheduledExecutorService scheduler;

	public void setImageUrls(String[] _imageUrls) {
		// Once a non-empty array is held, later calls are ignored: after setImageUrls with three
		// URLs, a second call with five changes nothing.
		if(imageUrls == null || imageUrls.length <= 0) {
		imageUrls = _imageUrls;
		buildViews(context);
		startPlay();
		}
	}
	
	public void setLinkUrls(String[] _linkUrls) {
		linkUrls = _linkUrls;
	}
	
	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		Log.d("slidershow", "SlideShowView");
        this.context = context;
        displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.banner_loading)
		.showImageOnFail(R.drawable.banner_loading)
		.showImageForEmptyUri(R.drawable.banner_loading)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		initLists();
	}

	public void startPlay() {
		Log.d("slidershow", "startPlay");
		// Each call makes a new executor but reuses the single AutoPlayTask; the first run comes
		// five seconds after the call, then every five seconds.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		if(autoPlayTask == null)
		autoPlayTask = new AutoPlayTask();
		scheduler.scheduleAtFixedRate(autoPlayTask, 5, 5,
				TimeUnit.SECONDS);
	}

	public void stopPlay() {
		Log.d("slidershow", "stopPlay");
		if(scheduler != null) {
		// Under the executor's default policy, shutdown cancels the periodic task, so playback
		// resumes only through another startPlay.
		scheduler.shutdown();
		}
	}

	/**
	 * 初始化图片和圆点的列表
	 */
	private void initLists() {
		imageViews = new ArrayList<ImageView>();
		dotViews = new ArrayList<View>();
	}
	
	/**
	 * Created once per view and reused by every later startPlay call.
	 */
	private AutoPlayTask autoPlayTask = null;
	/**
	 * 执行轮播图切换任务
	 */
	private class AutoPlayTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
					// With three images the index goes 0, 1, 2, 0; the lock on viewPager requires
					// buildViews to have set it.
					currentIndex = (currentIndex + 1) % imageViews.size();
					// The handler was made on the thread that built the view, so the message is
					// handled there and not on the scheduler thread.
					handler.obtainMessage().sendToTarget();
					Log.d("slidershow", "run");
			}
		}

	}

	/**
	 * 切换当前显示的图片
	 */
	private Handler handler = new SlideShowHandler(this);

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int arg0) {

			// The cases are the ViewPager scroll states: 1 dragging, 2 settling, 0 idle.
			switch (arg0) {
			case 1:// 手势滑动中
				isAutoPlay = false;
				break;
			case 2:// 界面切换中
				isAutoPlay = true;
				break;
			case 0:// 滑动结束，即切换完毕或者加载完毕
					// 当前为最后一张，此时从右向左滑，则切换到第一张
				if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1
						&& !isAutoPlay) {
					viewPager.setCurrentItem(0);
				}
				// 当前为第一张，此时从左向右滑，则切换到最后一张
				else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
				}
				break;
			}
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			// Only the dot at the selected position gets the focus drawable.
			for (int i = 0; i < dotViews.size(); i++) {
				if (i == position) {
					((View) dotViews.get(position)).setBackgroundResource(R.drawable.dot_focus);
				} else {
					((View) dotViews.get(i)).setBackgroundResource(R.drawable.dot_blur);
				}
			}
		}

	}

	public void releaseDrawables() {
		Drawable drawable;
		for (int i = 0; i < imageViews.size(); i++) {
			drawable = ((ImageView) imageViews.get(i)).getDrawable();
			if (drawable == null)
				continue;
			// Detaching the callback stops each drawable from referring back to its view; images
			// with no drawable yet are skipped.
			drawable.setCallback(null);
		}
	}
	
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViews
					.get(position));
		}

		/**
		 * 载入图片
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			  ImageView imageView = (ImageView) imageViews.get(position);
                // 从URL中获取图片，并且设置位DisplayOptions
                imageLoader.displayImage(String.valueOf(imageUrls[(Integer) imageView.getTag()]),imageView,displayOptions);

			((ViewPager) container).addView(
					imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	// 图片点击的处理方法，打开对应的链接
	public void onImageClick(View view) {
		// The tag is the image's index in imageUrls and selects the matching link.
		int position = (Integer) view.getTag();
		Bundle bundle = new Bundle();
		
		Intent intentweb  = new Intent();
		// The new-task flag lets the start work when the view's context is not an Activity.
		intentweb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		bundle.putInt("intent_int_type", 0);
		bundle.putString("intent_string_title", this.getResources().getString(R.string.app_name));
		bundle.putString("intent_string_url", linkUrls[position]);
		intentweb.putExtras(bundle);
		intentweb.setClass(view.getContext(), NearbyDetailWebActivity.class);
		view.getContext().startActivity(intentweb);
	}
	
	private void buildViews(Context context) {
		if(imageUrls == null || imageUrls.length == 0)
		return;
		
			// The layout is attached to this view; the guard in setImageUrls keeps this from
			// running again after a non-empty build.
			LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dotLayout);
			linearLayout.removeAllViews();
			// 热点个数与图片集合长度相等
			for (int i = 0; i < imageUrls.length; i++) {
				// 创建ImageView
				ImageView view = new ImageView(context);
				view.setTag(i);
				// 为ImageView设置点击监听
				view.setOnClickListener(new SlideShowClickListener(
						this));
				// 设置图片铺满ImageView
				if(i == 0)
				view.setBackgroundResource(R.drawable.launch_default_img);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				imageViews.add(view);
				// 每次都需要获取新的ImageView，不然之前添加的会被自动删除
				ImageView dotView = new ImageView(context);
				LinearLayout.LayoutParams dotViewLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are raw pixels, four on each side of every dot.
				dotViewLayoutParams.leftMargin = 4;
				dotViewLayoutParams.rightMargin = 4;
				// 添加热点元素
				linearLayout.addView(dotView, dotViewLayoutParams);
				dotViews.add(dotView);
			}
			viewPager = (ViewPager) findViewById(R.id.viewPager);
			viewPager.setFocusable(true);
			viewPager.setAdapter(new MyPagerAdapter());
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

}
