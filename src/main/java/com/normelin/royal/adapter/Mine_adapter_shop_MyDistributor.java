/*
 * Shows one row per distributor with avatar, user name, sales count, distribution time and income,
 * and opens a sales details screen for the tapped distributor. Rows reuse a ViewHolder stored as
 * the view tag. The type string given at construction is passed unchanged to every details screen.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_SalesDetailsActivity;
import com.normelin.royal.bean.DistributionModel;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Mine_adapter_shop_MyDistributor extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<DistributionModel> distributionlist;
	/**
	 * The default "1" is always replaced by the constructor's argument, even when that argument is
	 * null.
	 */
	private String type = "1";

	public Mine_adapter_shop_MyDistributor(Context context, List<DistributionModel> distributionlist, String type) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.distributionlist = distributionlist;
		this.type = type;
	}

	@Override
	public int getCount() {
		return distributionlist.size();
	}

	@Override
	public Object getItem(int position) {
		return distributionlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View mView, ViewGroup parent) {
		ViewHolder holder = null;
		if (mView == null) {
			holder = new ViewHolder();
			mView = this.inflater.inflate(R.layout.mine_adapter_shop_mydistributor, null);

			holder.mTv1 = (TextView) mView.findViewById(R.id.tv_fx1);
			holder.mTv2 = (TextView) mView.findViewById(R.id.tv_fx2);
			holder.mTv3 = (TextView) mView.findViewById(R.id.tv_fx3);
			holder.mTv4 = (TextView) mView.findViewById(R.id.tv_fx4);
			holder.mTv5 = (ImageView) mView.findViewById(R.id.tv_fx5);
			holder.mIv = (CircleImageView) mView.findViewById(R.id.iv_sc);
			mView.setTag(holder);
		} else {
			holder = (ViewHolder) mView.getTag();
		}
		final DistributionModel dm = distributionlist.get(position);
		holder.mTv1.setText(dm.getUsername());
		// Empty sales or income values show as 0 instead of blank, so the label reads e.g. 销量：0.
		String sales = "0";
		if (!AppTools.isEmptyString(dm.getSales()))
			sales = dm.getSales();
		holder.mTv2.setText("销量：" + sales);
		holder.mTv3.setText("分销时间：" + dm.getOperatime());
		String income = "0";
		if (!AppTools.isEmptyString(dm.getIncome()))
			income = dm.getIncome();
		holder.mTv4.setText("分销收入" + income);
		ImageLoader.getInstance().displayImage(dm.getPhotourl(), holder.mIv,
	ImageLoaderConfig.initDisplayOptions(4));
		// The listener captures this row's model, so a recycled view opens the details for the
		// item it now shows; the screen gets the type and the model's store id under the keys type
		// and storeid.
		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, Mine_activity_SalesDetailsActivity.class);
				Bundle bundle = new Bundle();

				bundle.putString("type", type);
				bundle.putString("storeid", dm.getStorid());

				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});
		return mView;
	}

	class ViewHolder {
		CircleImageView mIv;
		TextView mTv1;
		TextView mTv2;
		TextView mTv3;
		TextView mTv4;
		ImageView mTv5;
	}
}
