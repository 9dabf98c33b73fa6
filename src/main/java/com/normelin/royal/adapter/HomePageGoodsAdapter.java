/*
 * Shows goods in a grid and lets the user add one to the cart from each cell. getView binds a bean
 * and attaches a handler to the cart icon that calls addCart with that bean. addCart checks the
 * login, shows the optional dialog and sends the cart request. Both the success and the error
 * callback close the dialog through dismissLoading and then show a toast. A null list counts as
 * empty.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.ShopCartApi;
import com.alrevex.bean.hotsale.HomePageGoodsBean;
import com.alrevex.bean.shopcart.AddShopCartResponse;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of a store's goods: picture, name and price (promotion goods, showGoodsType 1, are marked
 * as such). The cart icon puts one piece into the shopping cart, showing the loading dialog, if
 * one is given, while the request runs; without a login it opens the login screen.
 */
public class HomePageGoodsAdapter extends BaseAdapter {

	private final Context context;
	private final List<HomePageGoodsBean> list;
	private final LoadingDialog loading;

	public HomePageGoodsAdapter(Context context, List<HomePageGoodsBean> list, LoadingDialog loading) {
		this.context = context;
		this.list = list;
		this.loading = loading;
	}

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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_page_goods, parent, false);
		}
		final HomePageGoodsBean bean = list.get(position);
		ImageView iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
		TextView tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
		TextView tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
		TextView tv_goods_tag = (TextView) convertView.findViewById(R.id.tv_goods_tag);
		ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), iv_goods, ImageLoaderConfig.initDisplayOptions(2));
		tv_goods_name.setText(bean.getGoodsname());
		tv_goods_price.setText("¥" + bean.getPrice());
		tv_goods_tag.setVisibility(bean.getShowGoodsType() == 1 ? View.VISIBLE : View.GONE);
		// A new listener is set on every bind and captures this row's bean, so a recycled cell
		// adds the goods it shows now, not the one it showed before.
		convertView.findViewById(R.id.iv_add_cart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCart(bean);
			}
		});
		return convertView;
	}

	private void addCart(HomePageGoodsBean bean) {
		// The login check runs first, so without a login no dialog appears and no request is sent.
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		// The isShowing check keeps a second tap during a running request from showing the dialog
		// again.
		if (loading != null && !loading.isShowing()) {
			loading.show();
		}
		// Store id and goods id come from the bean, and the user id comes from the login session.
		ShopCartApi.addShopCart(bean.getStoreid(), AppTools.getLoginId(), "", bean.getGid(), "1", "",
				new BaseMetaCallBack<AddShopCartResponse>() {
					@Override
					public void onSuccess(AddShopCartResponse response, int id) {
						dismissLoading();
						AppTools.showToast(context, "已加入购物车");
					}

					@Override
					public void onError(int code, String errorMsg, int id) {
						dismissLoading();
						AppTools.showToast(context, errorMsg);
					}
				}, context);
	}

	/**
	 * Closes the dialog only if there is one and it is showing, so each callback can call it
	 * without further checks.
	 */
	private void dismissLoading() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}
}
