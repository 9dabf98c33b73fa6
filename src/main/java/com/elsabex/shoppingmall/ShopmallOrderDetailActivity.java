/*
 * Shows the details of one mall order: its goods list, money amounts, optional refund, rebate and
 * packing rows, and its timestamps. The order id comes from the "order_id" extra and the user id
 * from AppTools. initData sends the request tagged with getMarketOrderDetail, so onDestroy can
 * cancel it. MBaseLayoutContainer switches between loading, content and error views, and a click
 * on it retries initData. On success, setData refills the list that backs the QuickAdapter and
 * writes every field.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.bean.shoppingmall.MarketOrderDetailResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.TimeUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/***
 *  订单详情界面
 */
public class ShopmallOrderDetailActivity extends MBaseActivity {

	private TextView tvOrderState;
	private TextView tvOrderPay;
	private TextView tvShopmallRecorded;
	private ImageView ivStoreLogo;
	private TextView mTvStoreName;
	private TextView tvOrderIncome;
	private TextView tvFreight;
	private TextView tvInvoicepay;
	private TextView tvBoxespay;
	private TextView tvOrderRefund;
	private View layoutBoxespay;
	private View layoutShredProfit;
	private View layoutOrderRefund;
	private TextView tvShredProfit;

	private TextView tvOrderNo;
	private TextView tvOrderTime;
	private TextView tvShipTime;
	private TextView tvDealTime;

	QuickAdapter<OrdersBean.Goods> adapter;
	MBaseLayoutContainer layoutContainer;
	/**
	 * The same list instance is handed to the adapter, so setData changes it in place instead of
	 * replacing it; otherwise the adapter would keep showing the old rows.
	 */
	private List<OrdersBean.Goods> datas = new ArrayList<>();

	private ListView listView;

	private String userid;
	private String orderid;

	private void assignViews() {
		findViewById(R.id.btnBarBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ivStoreLogo = (ImageView) findViewById(R.id.iv_store_logo);
		mTvStoreName = (TextView) findViewById(R.id.tv_storeName);
		tvOrderState = (TextView) findViewById(R.id.tvOrderState);
		tvOrderPay = (TextView) findViewById(R.id.tvOrderPay);
		listView = (ListView) findViewById(com.alrevex.api.R.id.listView);

		tvOrderIncome = (TextView) findViewById(R.id.tvOrderIncome);
		tvFreight = (TextView) findViewById(R.id.tvFreight);
		tvInvoicepay = (TextView) findViewById(R.id.tvInvoicepay);
		layoutBoxespay = findViewById(R.id.layoutBoxespay);

		layoutOrderRefund = findViewById(R.id.layoutOrderRefund);
		layoutShredProfit = findViewById(R.id.layoutShredProfit);

		tvBoxespay = (TextView) findViewById(R.id.tvBoxespay);

		tvShredProfit = (TextView) findViewById(R.id.tvShredProfit); // 返利金额
		tvOrderRefund = (TextView) findViewById(R.id.tvOrderRefund); // 退费金额
		tvShopmallRecorded = (TextView) findViewById(R.id.tvShopmallRecorded);

		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
		tvShipTime = (TextView) findViewById(R.id.tvShipTime);
		tvDealTime = (TextView) findViewById(R.id.tvDealTime);


		// The container wraps the layoutContent view. Its click callback reruns initData, which
		// works as the retry for the error view's button.
		layoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View clickView, View contentView, IMBaseLayout mBaseLayout) {
				initData();
			}
		});
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		if (getIntent() != null) {
			orderid = getIntent().getStringExtra("order_id");
		}
		userid = AppTools.getLoginId();

		setContentView(R.layout.shopmall_orderdetail_activity);
		assignViews();
		// Created after assignViews because listView must exist first, and before initData so the
		// adapter is ready when setData notifies it.
		adapter = new QuickAdapter<OrdersBean.Goods>(this, R.layout.shopmall_order_child_item, datas) {
			@Override
			protected void convert(BaseAdapterHelper helper, OrdersBean.Goods item, int position) {
				helper.setText(R.id.tv_goodsName, item.getGname());
				// When the spec name is empty, the spec line is blank instead of showing a bare
				// label.
				helper.setText(R.id.tv_spec, !TextUtils.isEmpty(item.com_specivalue_name)?("规格: "+item.com_specivalue_name):"");
				helper.setText(R.id.tv_price, "¥" + item.getGdiscount());
				helper.setText(R.id.tv_goodsNumber, "×" + item.getNums());
				helper.setImageUrl(R.id.iv_goodsThum, item.getGoods_thumb(), R.drawable.no_image);

				// The refund tag shows only when refundMoney parses to a positive number. "12.5"
				// gives 12.5 and shows it; "0.00" gives 0 and hides it; text that fails to parse
				// falls back to 0 and hides it.
				double refundMoney = 0;
				if (!StringUtil.isEmpty(item.refundMoney)) {
					try {
						refundMoney = Double.parseDouble(item.refundMoney);
					} catch (Exception e) {
						refundMoney = 0;
						e.printStackTrace();
					}
				}
				helper.setVisible(R.id.tv_refund_status, refundMoney > 0);
			}
		};
		listView.setAdapter(adapter);
		initData();
	}
	
	void initData() {
		layoutContainer.showLoadingViewProgress();
		// The request tag is a field set in its initializer, which runs during construction, so it
		// already has its value when this call is made in onMBaseCreate.
		StoreMarketApi.getMarketOrderDetail(orderid, userid, getMarketOrderDetail, new BaseMetaCallBack<MarketOrderDetailResponse>() {

			@Override
			public void onSuccess(MarketOrderDetailResponse model, int id) {
				if (isFinishing()) {
					return;
				}
				// A response with no body is sent to onError with the server message, or with the
				// generic network-error string when there is none. Both kinds of failure then show
				// the same error view with its retry button.
				if (model.body != null) {
					layoutContainer.showContentView();
					setData(model.body);
				} else {
					String exMessage = getString(com.alrevex.api.R.string.MBaseLayout_Internet_Exception);
					String message = (model.meta != null && !StringUtil.isEmpty(model.meta.msg)) ? model.meta.msg : exMessage;
					onError(-1, message, -1);
				}
			}

			@Override
			public void onError(int e, String errorStr, int id) {
				if (isFinishing()) {
					return;
				}
				// The second argument is the button text for the error view, whose click runs the
				// container's retry callback.
				layoutContainer.showOtherExceptionView(errorStr, getString(com.alrevex.api.R.string.MBaseLayout_btn_text));
			}
		});
	}
	
	void setData(OrdersBean model) {
		if (model == null) {
			return;
		}
		// Clearing first keeps repeated retries from appending duplicate goods.
		datas.clear();
		datas.addAll(model.getGoods());
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
		String status = model.getStatus();
		//订单状态
		tvOrderState.setText(String.format("交易%s, 商场已入账(元)", status.contains("关闭") ? "关闭" : "成功"));

		//商场入账
		tvOrderPay.setText("¥ " + model.maketIncome);
		//商场实际入账
		tvShopmallRecorded.setText(Html.fromHtml("商场实际入账: " + "<font color='#ff3c29'>¥ " + model.maketIncome + "</font>"));

		getImageLoader().displayImage(model.getLogo(), ivStoreLogo, getImageOptions(R.drawable.default_shop_logo_over));
		HtmlUtil.setTextWithHtml(mTvStoreName, model.getStorename());

		tvOrderIncome.setText("¥ " + model.orderGoodsOldTotal);
		tvFreight.setText("¥ " + model.fare);
		tvInvoicepay.setText("¥ " + model.invoice_fare);
		tvBoxespay.setText("¥ " + model.packing_fare);
		tvOrderRefund.setText("¥ " + model.orderRefundMoney);
		tvShredProfit.setText("¥ " + model.userOrderRebate);
		
		// The refund row's visibility changes only when the value is non-empty and parses.
		// Otherwise the row keeps the visibility it had in the layout.
		if (!StringUtil.isEmpty(model.orderRefundMoney)) {
			try {
				double money = Double.parseDouble(model.orderRefundMoney.trim());
				layoutOrderRefund.setVisibility(money > 0 ? View.VISIBLE : View.GONE);
			} catch (Exception e) {
			}
		}

		// Order type 1 shows the packing-fee row and always hides the rebate row. Other types hide
		// the packing fee and show the rebate only when it parses to a value above 0.
		if (model.orderType == 1) {
			layoutBoxespay.setVisibility(View.VISIBLE);
			layoutShredProfit.setVisibility(View.GONE);
		} else {
			layoutBoxespay.setVisibility(View.GONE);
			if (!StringUtil.isEmpty(model.userOrderRebate)) {
				try {
					double money = Double.parseDouble(model.userOrderRebate.trim());
					layoutShredProfit.setVisibility(money > 0 ? View.VISIBLE : View.GONE);
				} catch (Exception e) {
				}
			}
		}

		tvOrderNo.setText("订单编号: " + model.orderid);
		// Each time field holds epoch milliseconds as a string and is formatted to date and
		// minute. If it is empty or fails to parse, the row keeps its layout visibility. The ship
		// and deal times below follow the same pattern.
		if (!StringUtil.isEmpty(model.catchtime)) {
			try {
				long countdown = Long.parseLong(model.catchtime);
				tvOrderTime.setText("下单时间: " + TimeUtil.getDateAndMinuteFromMillisecondText(Long.valueOf(countdown)));
				tvOrderTime.setVisibility(View.VISIBLE);
			}catch (Exception e){}

		}


		if (!StringUtil.isEmpty(model.sendtime)) {
			try {
				long countdown = Long.parseLong(model.sendtime);
				tvShipTime.setText("发货时间: " + TimeUtil.getDateAndMinuteFromMillisecondText(Long.valueOf(countdown)));
				tvShipTime.setVisibility(View.VISIBLE);
			}catch (Exception e){}
		}


		if (!StringUtil.isEmpty(model.gettime)) {
			try {
				long countdown = Long.parseLong(model.gettime);
				tvDealTime.setText("成交时间: " + TimeUtil.getDateAndMinuteFromMillisecondText(Long.valueOf(countdown)));
				tvDealTime.setVisibility(View.VISIBLE);
			}catch (Exception e){}
		}
	}
	
	String getMarketOrderDetail = "getMarketOrderDetail";
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling by tag stops the pending detail request, so its callback does not run for a
		// page that has been destroyed.
		OkHttpUtils.getInstance().cancelTag(getMarketOrderDetail);
	}
}
