/*
 * Binds each StoreInfoBean row of a store list: a pressed/default background selector, the logo
 * with a placeholder, the name, the star rating and a collection count made from
 * StoreUtil.getWanNumStr plus the 人收藏 suffix. Tapping the row either shows a locked-store dialog
 * or opens the store page, depending on the item's look value.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal_home.R;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.SelectorFactory;

import java.util.List;

public class StoreHomeIndexAdpter extends QuickAdapter<StoreInfoBean> {

	private String storeid;// 店铺ID

	public StoreHomeIndexAdpter(Context context, int layoutResId,
			List<StoreInfoBean> data, String storeid) {
		super(context, layoutResId, data);
		this.storeid = storeid;
		// mContext is kept for the click handler below, which needs it to build the locked-store
		// dialog.
		this.mContext = context;
	}

	private Context mContext;

	@Override
	protected void convert(BaseAdapterHelper adapterHelper,
			final StoreInfoBean item, int position) {
		// A new selector is built on every bind: light grey 0xffdddddd while pressed, white
		// otherwise.
		adapterHelper.getView(R.id.layout_store_item).setBackgroundDrawable(
				SelectorFactory.newShapeSelector()
						.setPressedBgColor(0xffdddddd)
						.setDefaultBgColor(0xffffffff).create());

		adapterHelper.setImageUrl(R.id.iv_storeImg, item.logo,
				R.drawable.default_shop_logo_over);

		adapterHelper.setText(R.id.tv_store_name, item.storename);
		adapterHelper.setRating(R.id.seekbar, item.star);

		adapterHelper.setText(R.id.tv_store_collection,
				StoreUtil.getWanNumStr(item.collCount + "", false)+ "人收藏");

		adapterHelper.setOnClickListener(R.id.layout_store_item,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A look value of 2 only shows a one-button dialog with the locked message
						// and does not navigate; any other value opens the store info page with
						// the item's userid and its storeid turned into a string.
						if (item.look == 2) {
							String tsString = UIUtil.getResources().getString(R.string.market_store_locked);
							MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(mContext,"",tsString,"","确定");
							mBaseSimpleDialog.show();
						}else {
							ActivityJumpManager.toNewStoreInfoActivity(context,item.userid,""+item.storeid);
						}
					}
				});

	}

}
