/*
 * Holds one inflated row for QuickAdapter. The row's tag points back to its holder, so get()
 * reuses the holder when the list recycles the view and only updates its position. Child views are
 * looked up by id once and cached, and every setter returns this, so calls chain inside convert().
 * QuickAdapter sets the associated object on each bind, and refreshData uses it to find the rows
 * showing a given item.
 */
package com.normelin.royal.adaptercustom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row holder of QuickAdapter: keeps the row view and caches the views looked up in it by id, and
 * offers one-line setters by view id for convert().
 */
public class BaseAdapterHelper {

	/**
	 * Child views by id, filled lazily by getView(int).
	 */
	private final SparseArray<View> views;
	private final Context context;
	private final View convertView;
	/**
	 * Package-visible so get() can move a recycled holder to its new row; it is the position last
	 * bound, not a stable id.
	 */
	int position;
	private Object associatedObject;

	/**
	 * The row is inflated with attachToRoot false so the list adds it itself. The tag set here is
	 * what get() reads back when the row is recycled.
	 */
	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
		this.context = context;
		this.position = position;
		this.views = new SparseArray<View>();
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/** Reuses the holder of a recycled row, or inflates a new row. */
	static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new BaseAdapterHelper(context, parent, layoutId, position);
		}
		// Every recycled view is expected to come from this class, since only the constructor sets
		// this tag; a view tagged otherwise fails the cast.
		BaseAdapterHelper existingHelper = (BaseAdapterHelper) convertView.getTag();
		existingHelper.position = position;
		return existingHelper;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			// The first call for an id searches the row; later calls for the same id come from the
			// cache.
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	/** The row view itself. */
	public View getView() {
		return convertView;
	}

	public View getConvertView() {
		return convertView;
	}

	public int getPosition() {
		return position;
	}

	/** The item this row was last bound to. */
	public Object getAssociatedObject() {
		return associatedObject;
	}

	void setAssociatedObject(Object associatedObject) {
		this.associatedObject = associatedObject;
	}

	public BaseAdapterHelper setText(int viewId, CharSequence value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	/**
	 * textRes is a string resource id, not a number to display.
	 */
	public BaseAdapterHelper setText(int viewId, int textRes) {
		TextView view = getView(viewId);
		view.setText(textRes);
		return this;
	}

	public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
		ImageView view = getView(viewId);
		view.setImageResource(imageResId);
		return this;
	}

	public BaseAdapterHelper setImageDrawable(int viewId, Drawable drawable) {
		ImageView view = getView(viewId);
		view.setImageDrawable(drawable);
		return this;
	}

	/** Loads the url with the default image shown while loading and on failure. */
	public BaseAdapterHelper setImageUrl(int viewId, String imageUrl, int defaultImageRes) {
		ImageView view = getView(viewId);
		// The loading and failure image options come from ImageLoaderConfigFactory, built around
		// defaultImageRes.
		ImageLoader.getInstance().displayImage(imageUrl, view, ImageLoaderConfigFactory.getImageOptions(defaultImageRes));
		return this;
	}

	public BaseAdapterHelper setImageUrlOptions(int viewId, String imageUrl, DisplayImageOptions options) {
		ImageView view = getView(viewId);
		ImageLoader.getInstance().displayImage(imageUrl, view, options);
		return this;
	}

	public BaseAdapterHelper setBackgroundColor(int viewId, int color) {
		View view = getView(viewId);
		view.setBackgroundColor(color);
		return this;
	}

	public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
		View view = getView(viewId);
		view.setBackgroundResource(backgroundRes);
		return this;
	}

	public BaseAdapterHelper setTextColor(int viewId, int textColor) {
		TextView view = getView(viewId);
		view.setTextColor(textColor);
		return this;
	}

	public BaseAdapterHelper setTextColorRes(int viewId, int textColorRes) {
		TextView view = getView(viewId);
		// Takes a color resource id and resolves it, unlike setTextColor, which takes the color
		// value itself.
		view.setTextColor(context.getResources().getColor(textColorRes));
		return this;
	}

	/** true shows the view, false makes it GONE. */
	public BaseAdapterHelper setVisible(int viewId, boolean visible) {
		View view = getView(viewId);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/** true makes the view INVISIBLE (keeping its space), false shows it. */
	public BaseAdapterHelper setInvisible(int viewId, boolean invisible) {
		View view = getView(viewId);
		view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
		return this;
	}

	public BaseAdapterHelper setRating(int viewId, float rating) {
		RatingBar view = getView(viewId);
		view.setRating(rating);
		return this;
	}

	public BaseAdapterHelper setTag(int viewId, Object tag) {
		View view = getView(viewId);
		view.setTag(tag);
		return this;
	}

	public BaseAdapterHelper setTag(int viewId, int key, Object tag) {
		View view = getView(viewId);
		view.setTag(key, tag);
		return this;
	}

	public BaseAdapterHelper setChecked(int viewId, boolean checked) {
		// The cast goes through Checkable, so any checkable widget works, not just one class.
		Checkable view = (Checkable) getView(viewId);
		view.setChecked(checked);
		return this;
	}

	public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
		View view = getView(viewId);
		view.setOnClickListener(listener);
		return this;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public BaseAdapterHelper setAdapter(int viewId, Adapter adapter) {
		// A raw AdapterView lets one method serve ListView, GridView, Spinner and other adapter
		// views.
		AdapterView view = getView(viewId);
		view.setAdapter(adapter);
		return this;
	}
}
