/*
 * Shows a list of uploaded images as a paged banner with dot indicators, automatic paging and
 * per-image progress drawing. init reads the styled attributes once and builds two shared
 * indicator drawables; setUploadImageList then calls setViews, which rebuilds the pager, the
 * indicator row and the adapter from the current list. The adapter creates each page through
 * getImageView, which tags the image view with the file path so refreshProgress can find it later.
 * A Handler message loop advances pages, and touch, window visibility and the public start/stop
 * methods post or cancel that message.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.scrollers.DurationScroller;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

/**
 * @des 新品发布时本地图片滚动Banner
 */
public class GoodsReleaseBannerLayout extends RelativeLayout {

	/**
	 * Message code for the single repeating auto-play message; posting and removing both go
	 * through this value.
	 */
	private int WHAT_AUTO_PLAY = 1000;

	private ContentViewPager pager;

	private List<UploadImage> mUploadImageList;
	private LoopPagerAdapter pagerAdapter;
	private LinearLayout indicatorContainer;

	private OnPageChangedListener onPageChangedListener;

	private boolean isAutoPlay = true;
	private boolean isSquare = false;

	private int selectedIndicatorColor = Color.RED;
	private int unSelectedIndicatorColor = 0x88888888;
	private Shape indicatorShape = Shape.oval;
	private int selectedIndicatorHeight = 6;
	private int selectedIndicatorWidth = 6;
	private int unSelectedIndicatorHeight = 6;
	private int unSelectedIndicatorWidth = 6;
	private Position indicatorPosition = Position.centerBottom;
	private ImgType imgScaleType = ImgType.centerCrop;
	private int autoPlayDuration = 4000;
	private int scrollDuration = 900;
	private int indicatorSpace = 3;
	private int indicatorMargin = 10;
	/**
	 * Pixel heights for the pager and the indicator row, first taken from dimension resources and
	 * then overridden by attributes; contentHeight becomes the screen width when isSquare is set.
	 */
	private float contentHeight = 0;
	private float indicatorHeight = 0;

	private Drawable unSelectedDrawable;
	private Drawable selectedDrawable;


	private int defaultImage;
	private OnBannerItemClickListener onBannerItemClickListener;


	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Each handled message moves one page forward and posts the next one, so one message
			// keeps the loop running; with 3 images and current item 2, next is 3, which is not
			// below the count, so the pager jumps back to 0.
			if (msg.what == WHAT_AUTO_PLAY) {
				if (pager != null) {
					int next = pager.getCurrentItem() + 1;
					pager.setCurrentItem(next >= getItemCount() ? 0 : next, true);
					// Clearing pending copies first keeps at most one auto-play message queued,
					// even if startAutoPlay also posted one.
					handler.removeMessages(WHAT_AUTO_PLAY);
					handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration);
				}
			}
			return false;
		}
	});

	public GoodsReleaseBannerLayout(Context context) {
		super(context);
		init(null, 0);
	}

	public GoodsReleaseBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public GoodsReleaseBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	public int getCurrentPosition() {
		if (pager == null) {
			// Before any list has been set there is no pager, so position 0 is reported.
			return 0;
		}
		return pager.getCurrentItem();
	}

	private void init(AttributeSet attrs, int defStyleAttr) {
		indicatorHeight = getResources().getDimension(R.dimen.dp_16);
		contentHeight = getResources().getDimension(R.dimen.dp_145);
		TypedArray a = getContext().obtainStyledAttributes(
				attrs,
				R.styleable.BannerLayoutStyle,
				defStyleAttr,
				0);

		//indicator相关属性
		selectedIndicatorColor = a.getColor(12, selectedIndicatorColor);
		unSelectedIndicatorColor = a.getColor(15, unSelectedIndicatorColor);
		// An attribute ordinal with no matching Shape leaves the default oval in place.
		int itemShape = a.getInt(7, Shape.oval.ordinal());

		for (Shape shape : Shape.values()) {
			if (shape.ordinal() == itemShape) {
				indicatorShape = shape;
				break;
			}
		}

		// The float dimensions are cast to int, so fractional pixel sizes are truncated.
		contentHeight = (int) a.getDimension(1, contentHeight);


		indicatorHeight = (int) a.getDimension(4, indicatorHeight);
		selectedIndicatorHeight = (int) a.getDimension(13, selectedIndicatorHeight);
		selectedIndicatorWidth = (int) a.getDimension(14, selectedIndicatorWidth);
		unSelectedIndicatorHeight = (int) a.getDimension(16, unSelectedIndicatorHeight);
		unSelectedIndicatorWidth = (int) a.getDimension(17, unSelectedIndicatorWidth);

		// As with Shape, an unmatched ordinal keeps centerBottom; ordinals are unique, so the loop
		// matches at most one value even without a break.
		int itemPosition = a.getInt(6, Position.centerBottom.ordinal());
		for (Position position : Position.values()) {
		if (itemPosition == position.ordinal()) {
			indicatorPosition = position;
		}
	}

//		控件的图片缩放相关属性设置
		int type = a.getInt(3, ImgType.centerCrop.ordinal());
		for (ImgType imgScaleType : ImgType.values()) {
			if (type == imgScaleType.ordinal()) {
				this.imgScaleType = imgScaleType;
			}
		}
		indicatorSpace = (int) a.getDimension(8, indicatorSpace);
		indicatorMargin = (int) a.getDimension(5, indicatorMargin);
		autoPlayDuration = a.getInt(0, autoPlayDuration);
		scrollDuration = a.getInt(11, scrollDuration);

		isAutoPlay = a.getBoolean(9, isAutoPlay);
		// 未设置时与自动播放取值一致
		isSquare = a.getBoolean(10, isAutoPlay);
		defaultImage = a.getResourceId(2, defaultImage);
		// The attribute array must be recycled only after every value has been read from it.
		a.recycle();

		if (isSquare) {
			contentHeight = Constants.scrrenWidth;
		}

		GradientDrawable unSelected = new GradientDrawable();
		GradientDrawable selected = new GradientDrawable();

		// setSize below gives each GradientDrawable its intrinsic size, which the WRAP_CONTENT
		// indicator views use to size themselves.
		switch (indicatorShape) {
			case rect:
				unSelected.setShape(GradientDrawable.RECTANGLE);
				selected.setShape(GradientDrawable.RECTANGLE);
				break;
			case oval:
				unSelected.setShape(GradientDrawable.OVAL);
				selected.setShape(GradientDrawable.OVAL);
				break;
		}

		unSelected.setColor(unSelectedIndicatorColor);
		unSelected.setSize(unSelectedIndicatorWidth, unSelectedIndicatorHeight);
		// One drawable instance of each kind is shared by every indicator view; switchIndicator
		// only swaps which instance a view shows.
		unSelectedDrawable = new LayerDrawable(new Drawable[]{unSelected});

		selected.setColor(selectedIndicatorColor);
		selected.setSize(selectedIndicatorWidth, selectedIndicatorHeight);
		selectedDrawable = new LayerDrawable(new Drawable[]{selected});
	}

	/**
	 * Every call rebuilds all child views, so replacing the list discards the old pager and pages
	 * rather than updating them.
	 */
	public void setUploadImageList(List<UploadImage> mUploadImageList) {
		this.mUploadImageList = mUploadImageList;
		setViews();
	}

	private int getItemCount() {
		return mUploadImageList == null ? 0 : mUploadImageList.size();
	}

	private LinearLayout getImageView(UploadImage uploadImage) {

		LinearLayout linearLayout = new LinearLayout(getContext());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setGravity(Gravity.CENTER);

		ProcessImageView imageView = new ProcessImageView(getContext());
		imageView.setTag(uploadImage.getFilePath());
//		设置通用图片缩放属性
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		switch (imgScaleType) {
			case centerInside:
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				break;
			case centerCrop:
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				break;
			default:
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				break;
			case fitCenter:
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				break;
		}
		// The click reports the raw file path, read from the captured UploadImage when the click
		// happens.
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBannerItemClickListener != null) {
					onBannerItemClickListener.onItemClick(uploadImage.getFilePath());
				}
			}
		});

		imageView.setLayoutParams(params);
		linearLayout.addView(imageView);

		String imgUrl = uploadImage.getFilePath();
		if (imgUrl != null
				&& !imgUrl.startsWith("http")
				&& !imgUrl.startsWith("file://")) {
			imgUrl = "file://" + imgUrl;
		}

		ImageLoader.getInstance().displayImage(
				imgUrl,
				imageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));

		uploadImage.drawProgressImageView(imageView);
		return linearLayout;
	}

	//根据包名加资源名得到资源id的方法
	public int getResourcesId(Context ctx, String resource_name, String resource_type) {
		// Resolves a resource by name in the context's own package; Resources.getIdentifier
		// returns 0 when no such resource exists.
		int i = ctx.getResources().getIdentifier(resource_name, resource_type,
				ctx.getPackageName());
		return i;
	}

	private void setViews() {
		// Clears the previous pager and indicator row so repeated calls do not stack children.
		removeAllViews();
		pager = new ContentViewPager(getContext());
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) contentHeight);
		lp.addRule(ALIGN_PARENT_TOP);
		// The id must be set before the indicator rules are built, because belowBottom places the
		// row below this id.
		pager.setId(R.id.banner_view_pager);
		addView(pager, lp);
//        设置viewpager的切换动画时长
		setSliderTransformDuration(scrollDuration);

		indicatorContainer = new LinearLayout(getContext());
		indicatorContainer.setGravity(Gravity.CENTER_VERTICAL);

		LayoutParams indicatorParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				(int) indicatorHeight);
		switch (indicatorPosition) {
			case centerBottom:
				indicatorParams.addRule(CENTER_HORIZONTAL);
				indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
				break;
			case belowBottom:
				indicatorParams.addRule(CENTER_HORIZONTAL);
				indicatorParams.addRule(BELOW, R.id.banner_view_pager);
				break;
			case rightBottom:
				indicatorParams.addRule(ALIGN_PARENT_RIGHT);
				indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
				break;
			case leftBottom:
				indicatorParams.addRule(ALIGN_PARENT_LEFT);
				indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
				break;
			case centerTop:
				indicatorParams.addRule(CENTER_HORIZONTAL);
				indicatorParams.addRule(ALIGN_PARENT_TOP);
				break;
			case rightTop:
				indicatorParams.addRule(ALIGN_PARENT_RIGHT);
				indicatorParams.addRule(ALIGN_PARENT_TOP);
				break;
			case leftTop:
				indicatorParams.addRule(ALIGN_PARENT_LEFT);
				indicatorParams.addRule(ALIGN_PARENT_TOP);
				break;
		}
		indicatorParams.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
		addView(indicatorContainer, indicatorParams);

		// One indicator per image; the count matches the adapter count, which switchIndicator
		// relies on to map page index to child index.
		for (int i = 0; i < getItemCount(); i++) {
			ImageView indicatorImg = new ImageView(getContext());
			indicatorImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			indicatorImg.setPadding(indicatorSpace, indicatorSpace, indicatorSpace, indicatorSpace);
			indicatorImg.setImageDrawable(unSelectedDrawable);
			indicatorContainer.addView(indicatorImg);
		}

		// A single image or an empty list hides the indicators but keeps their space in the
		// layout.
		if (getItemCount() > 1) {
			indicatorContainer.setVisibility(VISIBLE);
		} else {
			indicatorContainer.setVisibility(INVISIBLE);
		}

		pagerAdapter = new LoopPagerAdapter();
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		// onPageSelected is not called for the initial item, so the first indicator is highlighted
		// by hand here.
		switchIndicator(0);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switchIndicator(position);
				if (onPageChangedListener != null) {
					onPageChangedListener.onPageChanged(position);
				}
			}
		});

		// Starts the timer for the new list; it does nothing unless auto-play is enabled and there
		// are at least two images.
		startAutoPlay();
	}

	//拨动viewPager到某个view
	public void setCurrentItem(int position) {
		if (pager != null) {
			// Positions at or past the adapter count are ignored; anything lower is handed to
			// ViewPager unchanged.
			if (position < pagerAdapter.getCount())
				pager.setCurrentItem(position);
		}
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		onPageChangedListener = listener;
	}

	//    设置viewpager切换动画时长
	public void setSliderTransformDuration(int duration) {
		try {
			// Replaces ViewPager's private scroller field with a DurationScroller built with the
			// given duration; if the field cannot be found or set, the stack trace is printed and
			// the existing scroller stays.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			// 利用反射，实例化实例，为了不挡掉ViewPager的动画，duration要另外来设置
			DurationScroller scroller = new DurationScroller(
					getContext(), null, duration);
			mScroller.set(pager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startAutoPlay() {
		// Cancels any pending message first so restarting never leaves two timers running, and
		// every restart waits the full autoPlayDuration.
		stopAutoPlay();
		if (isAutoPlay && getItemCount() > 1) {
			handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Pauses paging while the window is hidden and resumes with a fresh delay when it becomes
		// visible again.
		if (visibility == VISIBLE) {
			startAutoPlay();
		} else {
			stopAutoPlay();
		}
	}

	public void stopAutoPlay() {
		// When auto-play is off, startAutoPlay never posts, so there is nothing to remove.
		if (isAutoPlay) {
			handler.removeMessages(WHAT_AUTO_PLAY);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A finger down pauses paging for the whole gesture; up or cancel restarts the timer, so
		// the next automatic page comes a full interval after release.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN://手指按住不放
				stopAutoPlay();
				break;
			case MotionEvent.ACTION_CANCEL://触摸被取消
			case MotionEvent.ACTION_UP:
				startAutoPlay();
				break;
		}
		// The event is still dispatched normally, so the pager and image clicks see the full touch
		// sequence.
		return super.dispatchTouchEvent(ev);
	}

	private void switchIndicator(int selectedPosition) {
		// Highlights only the child whose index equals the selected page; an index with no child
		// leaves every indicator unselected.
		for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
			((ImageView) indicatorContainer.getChildAt(i)).setImageDrawable(i == selectedPosition ? selectedDrawable : unSelectedDrawable);
		}
	}

	public class LoopPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The count is just the list size; wrapping from the last page to the first comes from
			// the handler, not from extra pages here.
			return mUploadImageList == null ? 0 : mUploadImageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Builds a fresh page per position; destroyItem removes it again, so a page's image
			// view exists only while the pager keeps it.
			LinearLayout linearLayout = getImageView(mUploadImageList.get(position));
			container.addView(linearLayout);
			return linearLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	//ViewPager外部回调接口
	public interface OnPageChangedListener {
		void onPageChanged(int position);
	}

	//ViewPager内部回调接口
	public interface OnBannerItemClickListener {
		void onItemClick(String filePath);
	}

	public class ContentViewPager extends ViewPager {
		public ContentViewPager(Context context) {
			super(context);
		}

		public ContentViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// With exactly one image the pager neither intercepts nor handles touches, so swiping
			// is disabled; empty or multi-image lists use normal ViewPager behaviour.
			if (getItemCount() == 1) {
				return false;
			}
			return super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (getItemCount() == 1) {
				return false;
			}
			return super.onTouchEvent(ev);
		}
	}


	/**
	 * Only the ordinal order of these enums matters to init, which matches them against integer
	 * attribute values.
	 */
	private enum Shape {
		rect, oval
	}

	private enum Position {
		centerBottom,
		rightBottom,
		leftBottom,
		centerTop,
		rightTop,
		leftTop,
		belowBottom //位于viewpager的下边
	}

	private enum ImgType {
		centerInside,
		centerCrop,
		fitCenter
	}

	public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
		this.onBannerItemClickListener = onBannerItemClickListener;
	}

	/**
	 * 更新进度
	 *
	 * @param uploadImage
	 */
	public void refreshProgress(UploadImage uploadImage) {
		if (pager != null) {
			// Finds the page view by its raw file-path tag and hands it back to the UploadImage
			// for drawing progress; findViewWithTag returns the first matching view, or null when
			// no page for that path is currently instantiated.
			uploadImage.drawProgressImageView((ProcessImageView) pager.findViewWithTag(uploadImage.getFilePath()));
		}
	}
}
