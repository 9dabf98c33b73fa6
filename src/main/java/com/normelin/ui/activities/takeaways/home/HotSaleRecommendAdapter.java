/*
 * Binds each hot-sale recommendation to a row through CommonAdapter's convert callback. The
 * displayed fields are store name, distance, dish image, dish name, monthly sales, likes and
 * price. The buy button opens the shop details for that store and dish. The rank label's
 * background depends on the row position. One DisplayImageOptions instance is built per adapter.
 * It shows no_image while loading, for an empty URI and on failure, and caches images in memory
 * and on disk.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.home.HotSaleRecommendResponse;
import com.alrevex.core.utils.StringUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class HotSaleRecommendAdapter extends CommonAdapter<HotSaleRecommendResponse.HotSaleRecommendBody>{

	private Context context;
	private  DisplayImageOptions options = null;
	public HotSaleRecommendAdapter(Context context, int layoutId,
			List<HotSaleRecommendResponse.HotSaleRecommendBody> datas) {
		super(context, layoutId, datas);
		this.context = context;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_image)
		.showImageForEmptyUri(R.drawable.no_image)
		.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
		.cacheOnDisk(true).build();
		
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void convert(ViewHolder viewHolder, final HotSaleRecommendResponse.HotSaleRecommendBody item, int position) {
		viewHolder.setText(R.id.tvStoreName,item.storename);
		// Distances under 1000 are shown in metres. Larger ones are divided by 1000.0 and shown in
		// kilometres, so 1500 gives "1.5km".
		if (item.distance < 1000.0) {
			viewHolder.setText(R.id.tvDistance, item.distance+"m");
		}else{
			viewHolder.setText(R.id.tvDistance, (item.distance/1000.0)+"km");
		}
		ImageLoader.getInstance().displayImage(item.main_pic, (ImageView)viewHolder.getView(R.id.goodsIv),options);
		viewHolder.setText(R.id.tvFoodName,item.goods_name);
		viewHolder.setText(R.id.monthSaleTv, "月销"+item.month_slaes_amount+"份");
		viewHolder.setText(R.id.evaluateTv, "赞"+item.like_amount);
		viewHolder.setText(R.id.tvPrice, "￥"+item.unit_price);
		viewHolder.setOnClickListener(R.id.buyOnceBtn, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item is captured as final, so the shop details open for this row's storeid
				// and goodsid.
				ActivityJumpManager.toTakeawayShopDetails(context, item.storeid,item.goodsid);
			}
		});
		// Positions 0, 1 and 2 use the lab_top1, lab_top2 and lab_top3 backgrounds, and every
		// later row uses lab_top4. An empty reason hides the label. This hiding also resets
		// visibility on a reused row that showed a label before.
		if (position == 0) {
			if (!StringUtil.isEmpty(item.hotrecommend_reasons)) {
				viewHolder.setVisible(R.id.labTopTv, true);
				viewHolder.setText(R.id.labTopTv, item.hotrecommend_reasons);
				viewHolder.setBackgroundRes(R.id.labTopTv, R.drawable.lab_top1);
			} else {
				viewHolder.setVisible(R.id.labTopTv, false);
			}
			
		} else if (position == 1) {
			if (!StringUtil.isEmpty(item.hotrecommend_reasons)) {
				viewHolder.setVisible(R.id.labTopTv, true);
				viewHolder.setText(R.id.labTopTv, item.hotrecommend_reasons);
				viewHolder.setBackgroundRes(R.id.labTopTv, R.drawable.lab_top2);
			} else {
				viewHolder.setVisible(R.id.labTopTv, false);
			}
		} else if (position == 2) {
			if (!StringUtil.isEmpty(item.hotrecommend_reasons)) {
				viewHolder.setVisible(R.id.labTopTv, true);
				viewHolder.setText(R.id.labTopTv, item.hotrecommend_reasons);
				viewHolder.setBackgroundRes(R.id.labTopTv, R.drawable.lab_top3);
			} else {
				viewHolder.setVisible(R.id.labTopTv, false);
			}
		} else if (position > 2) {
			if (!StringUtil.isEmpty(item.hotrecommend_reasons)) {
				viewHolder.setVisible(R.id.labTopTv, true);
				viewHolder.setText(R.id.labTopTv, item.hotrecommend_reasons);
				viewHolder.setBackgroundRes(R.id.labTopTv, R.drawable.lab_top4);
			} else {
				viewHolder.setVisible(R.id.labTopTv, false);
			}
		}
	}
}
