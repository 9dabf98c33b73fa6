/*
 * Base for goods grids: a subclass gives the layout id and four accessors for image, name, price
 * and lowest price, and this class does inflation, binding and clicks. The list passed in is kept
 * by reference, so addData and clearAll change the caller's own list before refreshing the rows.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Base of the home pages' goods grids and lists: picture, name and price (the lowest price when
 * there is one). A tap reports the position to the ItemOnclickInterface. The list given is kept:
 * addData appends to it, clearAll empties it.
 */
abstract class HomeIndexGoodsAdapter<T> extends BaseAdapter {

	protected final Context context;
	protected final List<T> list;
	private final int layoutId;
	private ItemOnclickInterface itemOnclickInterface;

	/**
	 * The list is kept by reference; the caller's list and the rows change together.
	 */
	HomeIndexGoodsAdapter(Context context, List<T> list, int layoutId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
	}

	public void setItemOnclickInterface(ItemOnclickInterface itemOnclickInterface) {
		this.itemOnclickInterface = itemOnclickInterface;
	}

	public void addData(List<T> data) {
		// A null list or the adapter's own list is skipped, since adding a list to itself would
		// double every entry; the rows are refreshed either way.
		if (data != null && data != list) {
			list.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void clearAll() {
		list.clear();
		notifyDataSetChanged();
	}

	protected abstract String imageOf(T item);

	protected abstract String nameOf(T item);

	protected abstract String priceOf(T item);

	protected abstract String minPriceOf(T item);

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			// Each optional view is hidden only if the layout has it, so layouts that lack any of
			// them still work.
			View cart = convertView.findViewById(R.id.iv_add_cart);
			if (cart != null) {
				cart.setVisibility(View.GONE);
			}
			View tag = convertView.findViewById(R.id.tv_goods_tag);
			if (tag != null) {
				tag.setVisibility(View.GONE);
			}
			View other = convertView.findViewById(R.id.tv_goods_other);
			if (other != null) {
				other.setVisibility(View.GONE);
			}
		}
		T item = list.get(position);
		ImageLoader.getInstance().displayImage(imageOf(item), (ImageView) convertView.findViewById(R.id.iv_goods),
				ImageLoaderConfig.initDisplayOptions(2));
		((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(nameOf(item));
		// The lowest price wins when not empty: min "59" with price "99" shows "¥59", while an
		// empty min shows "¥99". If both are null, the text is just "¥".
		String price = TextUtils.isEmpty(minPriceOf(item)) ? priceOf(item) : minPriceOf(item);
		((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("¥" + (price == null ? "" : price));
		// The click reports the position captured at bind, which indexes the list as it stood
		// then.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemOnclickInterface != null) {
					itemOnclickInterface.onClick(position);
				}
			}
		});
		return convertView;
	}

	public interface ItemOnclickInterface {
		void onClick(int position);
	}
}
