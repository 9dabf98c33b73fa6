/*
 * Lists goods for editing, with a checkbox on each row that toggles the goods' gid in a shared
 * list of checked ids. Because rows are recycled, setData restores each checkbox from that list
 * rather than from the view. After every toggle the owner receives the checked count through
 * OnFactoryGoodsCallback. getCheckIdString joins the checked ids for submission, and
 * notifyDataWithClearCheck resets every box.
 */
package com.normelin.ui.adapters.factories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.ArrayList;
import java.util.List;

public class FactoryGoodsEditAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Held by reference, so the caller must notify after changing it.
	 */
	private List<GoodsListBean> mGoodsList;
	private int mGoodsType;
	private OnFactoryGoodsCallback mCallback;

	/**
	 * The contains check before add keeps each gid at most once. Entries stay in the order they
	 * were checked.
	 */
	private List<String> mCheckedIdList = new ArrayList<>();

	public FactoryGoodsEditAdapter(Context context, List<GoodsListBean> goodsList, int type, OnFactoryGoodsCallback callback) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mGoodsList = goodsList;
		this.mGoodsType = type;
		mCallback = callback;
	}

	/**
	 * Joins the ids with commas and no trailing separator. For example, ids "12" and "7" give
	 * "12,7", and an empty list gives "".
	 */
	public String getCheckIdString() {
		StringBuffer checkIdString = new StringBuffer();
		for (int i = 0; i < mCheckedIdList.size(); i++) {
			if (i == mCheckedIdList.size() - 1) {
				checkIdString.append(mCheckedIdList.get(i));
			} else {
				checkIdString.append(mCheckedIdList.get(i) + ",");
			}
		}
		return checkIdString.toString();
	}

	/**
	 * Clears the ids before redrawing, so setData unchecks every visible box.
	 */
	public void notifyDataWithClearCheck() {
		mCheckedIdList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mGoodsList == null ? 0 : mGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_factory_goods_edit,
					null);
			holder.initViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(mGoodsList.get(position));
		return convertView;
	}

	public class ViewHolder {
		ImageView goodImageView;// 商品图片
		TextView nameTextView;// 商品名字
		TextView priceTextView;// 商品价格
		TextView stateTextView;// 商品状态
		CheckBox checkBox;
		GoodsListBean goodsBean;

		void initViews(View convertView) {
			goodImageView = (ImageView) convertView.findViewById(R.id.iv_goods_image);
			nameTextView = (TextView) convertView.findViewById(R.id.tv_goods_name);
			priceTextView = (TextView) convertView.findViewById(R.id.tv_goods_price);
			stateTextView = (TextView) convertView.findViewById(R.id.tv_goods_state);
			checkBox = (CheckBox) convertView.findViewById(com.alrevex.R.id.checkbox);
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Guards clicks on a row that has not been bound yet.
					if (goodsBean == null) {
						return;
					}
					// The CheckBox has already toggled itself on click, so its state is set
					// explicitly to match list membership.
					if (mCheckedIdList.contains(goodsBean.getGid())) {
						mCheckedIdList.remove(goodsBean.getGid());
						checkBox.setChecked(false);
					} else {
						mCheckedIdList.add(goodsBean.getGid());
						checkBox.setChecked(true);
					}
					// Reports the new total after each toggle.
					mCallback.onCheckChanged(mCheckedIdList.size());
				}
			});
		}

		void setData(GoodsListBean goodsBean) {
			this.goodsBean = goodsBean;
			nameTextView.setText(goodsBean.getGoodsname());
			priceTextView.setText("¥" + goodsBean.getGdiscount());
			// The state label is shown only when is_show equals "2".
			if ("2".equals(goodsBean.getIs_show())) {
				stateTextView.setVisibility(View.VISIBLE);
			} else {
				stateTextView.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(goodsBean.getGoods_thumb(),
					goodImageView, ImageLoaderConfig
							.initDisplayOptions(2),
					ImageLoaderConfig.getListner(2));
			// Needed for recycled rows, which otherwise keep the previous goods' check state.
			checkBox.setChecked(mCheckedIdList.contains(goodsBean.getGid()));
		}
	}

	public interface OnFactoryGoodsCallback {
		void onCheckChanged(int count);
	}
}
