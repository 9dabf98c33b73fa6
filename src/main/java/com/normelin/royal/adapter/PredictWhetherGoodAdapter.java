/*
 * Binds PredictGoodsBean items to rows showing image, name, price, time, an edit label, a
 * shelf-status label and a checkbox. Selection lives in the owning fragment's selectMap, keyed by
 * row position with the goods id as value. That map is read to set each checkbox on bind and is
 * updated when a checkbox is clicked. The edit and shelf labels pass the item's gid to the
 * fragment's editGoods and showOrDown.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.PredictGoodsBean;
import com.normelin.royal.fragment.Mine_fragment_AffiliatedGoodsFragment;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PredictWhetherGoodAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<PredictGoodsBean> list;
	/**
	 * Kept as the fragment type, not a plain Context, because the adapter reads its selectMap and
	 * calls its methods.
	 */
	private Mine_fragment_AffiliatedGoodsFragment framentContext;
	/**
	 * The separate Context is used only to obtain the inflater.
	 */
	public PredictWhetherGoodAdapter(Mine_fragment_AffiliatedGoodsFragment framentContext, Context context, List<PredictGoodsBean> list){
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.framentContext = framentContext;
	}
	
	@Override
	public int getCount() {
		return list.size();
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
		final ViewHolder holder;
		View view;
		if(convertView == null){
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.mine_adapter_affiliatedadapter, null);
			holder.mIv = (ImageView) view.findViewById(R.id.iv_sptp);
			holder.mTv1 = (TextView) view.findViewById(R.id.tv_spjj);
			holder.mTv2 = (TextView) view.findViewById(R.id.sp_jg);
			holder.mTv3 = (TextView) view.findViewById(R.id.tv_sj);
			holder.mTv4 = (TextView) view.findViewById(R.id.tv_spbj);
			holder.mTv5 = (TextView) view.findViewById(R.id.tv_spxj);
			holder.mCb = (CheckBox) view.findViewById(R.id.cb_ischeck);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		final PredictGoodsBean predictGoodsBean = list.get(position);
		holder.mTv1.setText(predictGoodsBean.getSpname());
		holder.mTv2.setText(predictGoodsBean.getMoney());
		holder.mTv3.setText(predictGoodsBean.getTime());
		ImageLoader.getInstance().displayImage(predictGoodsBean.getImageurl(), holder.mIv, ImageLoaderConfig.initDisplayOptions(2));
		// 变更上下架的显示
		if (predictGoodsBean.getIs_show().equals("0")) {
			holder.mTv5.setText("上架");
		}else {
			holder.mTv5.setText("下架");
		}
		// Checked state comes from selectMap, not from the recycled checkbox, so a reused row
		// never shows the previous item's tick.
		holder.mCb.setChecked(framentContext.selectMap.containsKey(position));
		holder.mCb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// By the time onClick runs the checkbox has already toggled, so isChecked reports
				// the new state.
				CheckBox mcb = (CheckBox) arg0;
				boolean hasChecked = mcb.isChecked();
				if (hasChecked) {
					predictGoodsBean.setWheatherSelect(true);
					// Stores the gid under this row's position, e.g. ticking row 4 with gid "88"
					// adds 4 -> "88".
					framentContext.selectMap.put(position, predictGoodsBean.getGid());
				}else {
					predictGoodsBean.setWheatherSelect(false);
					// Removes the entry keyed by this position.
					framentContext.selectMap.remove(Integer.valueOf(position));
				}
				// Rebinds all rows so every checkbox is set again from selectMap.
				PredictWhetherGoodAdapter.this.notifyDataSetChanged();
			}
		});
		
		holder.mTv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				framentContext.editGoods(predictGoodsBean.getGid());
			}
		});
		
		holder.mTv5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes both the goods id and the row position to the fragment.
				framentContext.showOrDown(predictGoodsBean.getGid(), position);
			}
		});
		return view;
	}
	/**防止多次调用 findViewById 导致很差的性能  使用这个类做一个缓存 每次加载数据调用holder这个对象 而不用声明*/
	class ViewHolder{
		ImageView mIv;
		TextView mTv1, mTv2, mTv3, mTv4, mTv5;
		CheckBox mCb;
	}
}
