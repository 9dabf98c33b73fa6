/*
 * Shows one order's detail for the role passed in the Intent's "type" extra, where role 1 is the
 * buyer side and role 2 the seller side, and lets that role act on the order. onMBaseCreate reads
 * the order id and role, binds views, then starts two requests. The first is the order detail,
 * which parseResult turns into an OrderDetailBean and a customer-service list that setData
 * renders. The second is a red packet check that can reveal the red packet icon. setData asks
 * OrderViewUtil for action buttons, and each button's IOrderStateListener dispatches on its
 * numeric tag to dialogs, other screens or action requests; most action requests share
 * resultCallback, which closes the screen with RESULT_OK on code 200, while EventBus events and
 * request code 99 results reload the detail.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.modifyprice.ShopModifyPriceActivity;
import com.normelin.royal.adapter.Mine_adapter_OrderIntoDetail;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.NewTextView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.OrderViewUtil;
import com.normelin.ui.dialogs.WoLianCustomerSelDialog;
import com.elsabex.MBaseActivity;
import com.elsabex.cityexpress.AppraiseExpressOderActicviy;
import com.elsabex.cityexpress.ConfirmDispatchInfoActivity;
import com.elsabex.cityexpress.ExpressTrackActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.OrderApi;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.api.shareredpacket.RedPacketType;
import com.alrevex.bean.cityexpress.IntentToDispatchBean;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.order.OrderDetailBean;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.bean.order.php.NormalMergePayResponse;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderIntoOrderDetailActivity extends MBaseActivity implements OnClickListener{
	/**
	 * Wraps layoutDetail to switch between the loading, content and network-error views; its click
	 * callback, set in onMBaseCreate, retries both requests.
	 */
	MBaseLayoutContainer layoutContainer;
	View layoutDetail;
	
	private TextView tv_order_status,tv_end_time,tvTakeDeliveryTips, tvTakeDeliveryTime, tvDeliveryCodeStatus, tvDeliveryCode, copy_order_num, copy_address,tv_message;
	private TextView tvDeliveryCodeImage;
	private LinearLayout layout_store,layout_message,layout_tel;
	private LinearLayout layout_four_ButtonPay;
	private ListViewInScrollView lv_orderDetail;
	private Mine_adapter_OrderIntoDetail adapter;
	
	private LinearLayout mUserAddressLayout;
	private LinearLayout mStoreAddressLayout;
	private TextView tvDeliveryAddress;
	private TextView tv_receiver;
	private TextView tv_receiverPhone;
	private TextView tv_receiverAddress;
	private ImageView iv_storeLogo;
	private TextView tv_storeName;
	private TextView tv_sendWay;
	private TextView tv_sendFare;
	private TextView tv_weatherFaPiao;
	private TextView tv_fapiaoFare;

	private TextView tv_invoice_title;
	private TextView tv_change_price;
	private TextView tv_point;
	private TextView tv_giveMaiJiaMessage;
	private TextView tv_goodsTotal;
	private TextView tv_totalMoney;
	private NewTextView tv_orderId;
    private TextView tv_orderTime;
	private TextView tv_deliver_time;
	private TextView tv_complete_time;
    private UserInfoBean userInfoBean;
    private UserStoreBean userStoreBean;
    /**
     * Set once from the "orderId" extra in onMBaseCreate; requests and dialogs read this field or
     * receive it as an argument.
     */
    private String orderId = "";
    /**
     * Phone entries built by getData; the same list instance is cleared and refilled on each call
     * rather than replaced.
     */
    private List<Map<String, Object>> numList;
	/**
	 * Null until the first successful detail parse; the chat branches in onClick return early
	 * while it is null.
	 */
	private OrderDetailBean orderDetailBean;
	/**
	 * Shared by reference with the adapter and the item click handler; setData clears and refills
	 * this list, so both see new goods without a new adapter.
	 */
	private List<OrdersBean.Goods> goodsList;
	
	// 订单类型 1=买家  2=卖家
	private int detailtype;
	/**
	 * Confirm-receipt dialog, reused by showReceiptGoods and overwritten by showReceiptGoodsTwo.
	 * The dialog fields here follow one pattern: a built dialog that is not showing is shown
	 * again, otherwise a new one is built and stored.
	 */
	private Dialog receiptGoods;
	private Dialog noLogisticDialog;
	private Dialog myDialog;
	private Dialog deleteOrderDialog;
	private Dialog receiptGoodsDialog;
	private Dialog tipDialog;
	/**
	 * Rebuilt by getIntentData right before each launch of the dispatch screen; it holds one
	 * entry, or none when no order is loaded.
	 */
	private ArrayList<IntentToDispatchBean> toDispatchBeen = new ArrayList<>();
	//  客服列表
	private List<WoLianCustomBean> customBeanList = new ArrayList<WoLianCustomBean>();
	/**
	 * Hidden until requestOrderRedPacketInfo gets both a receive-info id and a trade number;
	 * clicking it calls openRedPacket.
	 */
	private ImageView mIvOpenRedPacket;
	/**
	 * Set by the red packet check and passed unchanged, together with mTrdneo, to
	 * OpenRedPacketDialogActivity.
	 */
	private String mHbInfoId;
	private String mTrdneo;

	/**
	 * Reads "需付款" while osid is 2 (awaiting payment) and "实付款" for every other status; setData
	 * sets it.
	 */
	private TextView mTvOrderTotalMoneyTitle;

	/**
	 * Order matters here. setContentView must come before findViewById, and initView before
	 * initData because initData attaches the adapter to lv_orderDetail. initData must also come
	 * before getOrderDetailApi, because the request reads userInfoBean and userStoreBean. The role
	 * defaults to 1 when the "type" extra is missing.
	 */
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.order_into_order_detail);
		layoutDetail = findViewById(R.id.layoutDetail);
		orderId = getIntent().getStringExtra("orderId");
		detailtype = getIntent().getIntExtra("type", 1);
        numList = new ArrayList<>();
		layoutContainer = new MBaseLayoutContainer(layoutDetail);
		// Tapping the container's loading or error view retries both the detail request and the
		// red packet check.
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			
			@Override
			public void mbaseLayoutClick(View v, View containerView, IMBaseLayout mbaseLayout) {
				getOrderDetailApi();
				requestOrderRedPacketInfo();
			}
		});
		initView();
		initData();
		getOrderDetailApi();
		requestOrderRedPacketInfo();
	}
	
	/**
	 * Reloads the detail and re-checks the red packet when a user cancellation is announced; the
	 * boolean payload is ignored.
	 */
	@Subscriber(tag = "tag_takeaway_refresh_order_by_user_cancel")
	public void refresh(boolean isRefresh){
		getOrderDetailApi();
		requestOrderRedPacketInfo();
	}

	/**
	 * A first back press (repeat count 0) posts the order status refresh event before finishing,
	 * so subscribers to that tag can reload. Returning true consumes the key, so the default back
	 * handling does not also run; held-key repeats fall through to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			//刷新页面
			EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),"tag_takeaway_order_status_refresh");
			finish();
			return true;
			
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		topBar = (TopView) findViewById(R.id.topbar);
		if (topBar != null) {
			topBar.setTitle("订单详情");
			// The title bar's back button posts the same refresh event as the back key, so both
			// exits notify subscribers.
			topBar.setLeftImgVListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//刷新页面
					EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),"tag_takeaway_order_status_refresh");
					finish();
				}
			});
		}
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		layout_four_ButtonPay = (LinearLayout)findViewById(R.id.btn_layout);
		layout_store = (LinearLayout) findViewById(R.id.layout_store);
		// layout_store, layout_message, layout_tel, the pick-up code image, both copy labels and
		// the red packet icon all route to this activity's onClick.
		layout_store.setOnClickListener(this);

		lv_orderDetail = (ListViewInScrollView) findViewById(R.id.lv_orderGoodsDetail);
		// 到店自提信息
		tvTakeDeliveryTips = (TextView) findViewById(R.id.tv_take_delivery_tips);
		tvTakeDeliveryTime = (TextView) findViewById(R.id.tv_take_delivery_time);
		tvDeliveryAddress = (TextView) findViewById(R.id.tv_delivery_address);
		tvDeliveryCodeStatus = (TextView) findViewById(R.id.tv_delivery_code_status);
		tvDeliveryCode = (TextView) findViewById(R.id.tv_delivery_code);
		tvDeliveryCodeImage = (TextView) findViewById(R.id.tv_delivery_code_image);

		mUserAddressLayout = (LinearLayout) findViewById(R.id.layout_show_address);
		mStoreAddressLayout = (LinearLayout) findViewById(R.id.recommend_info_layout);
		
		tv_receiver = (TextView) findViewById(R.id.tv_receiver);
		tv_receiverPhone = (TextView) findViewById(R.id.tv_receiverPhone);
		tv_receiverAddress = (TextView) findViewById(R.id.tv_receiverAddress);
		tv_storeName = (TextView) findViewById(R.id.tv_storeName);
		iv_storeLogo = (ImageView) findViewById(R.id.iv_storeLogo);
		
		tv_sendWay = (TextView) findViewById(R.id.tv_sendWay);
		tv_sendFare = (TextView) findViewById(R.id.tv_sendFare);
		tv_weatherFaPiao = (TextView) findViewById(R.id.tv_weatherFaPiao);
		tv_fapiaoFare = (TextView) findViewById(R.id.tv_faPiaoFare);

		tv_invoice_title = (TextView) findViewById(R.id.tv_invoice_title);
		tv_change_price = (TextView) findViewById(R.id.tv_change_price);
		tv_point = (TextView) findViewById(R.id.tv_point);
		tv_giveMaiJiaMessage = (TextView) findViewById(R.id.tv_giveMaiJiaMessage);
		tv_goodsTotal = (TextView) findViewById(R.id.tv_goodsTotalNumber);
		tv_totalMoney = (TextView) findViewById(R.id.tv_totalMoney);
		tv_orderId = (NewTextView) findViewById(R.id.tv_orderId);
        tv_orderTime = (TextView) findViewById(R.id.tv_orderTime);
		tv_deliver_time = (TextView) findViewById(R.id.tv_deliver_time);
		tv_complete_time = (TextView) findViewById(R.id.tv_complete_time);
		copy_order_num = (TextView) findViewById(R.id.copy_order_num);
		copy_address = (TextView) findViewById(R.id.copy_address);
		layout_message = (LinearLayout) findViewById(R.id.layout_message);
		tv_message = (TextView) findViewById(R.id.tv_message);
		layout_tel = (LinearLayout)findViewById(R.id.layout_tel);
		
		layout_message.setOnClickListener(this);
		layout_tel.setOnClickListener(this);

		tvDeliveryCodeImage.setOnClickListener(this);
		copy_order_num.setOnClickListener(this);
		copy_address.setOnClickListener(this);
		mIvOpenRedPacket = (ImageView) findViewById(R.id.iv_open_red_packet_logo);
		mIvOpenRedPacket.setOnClickListener(this);

		mTvOrderTotalMoneyTitle = (TextView) findViewById(R.id.tvOrderDetailTotalMoneyTitle);
    }

	private void initData() {
        // The user id from userInfoBean goes into role 1 requests. userStoreBean is null-checked
        // wherever it is used.
        userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
		userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
		goodsList = new ArrayList<>();
		// The adapter receives the same goodsList instance plus the order id and role, so setData
		// only needs to refill the list and notify.
		adapter = new Mine_adapter_OrderIntoDetail(OrderIntoOrderDetailActivity.this,goodsList, orderId,detailtype);
		lv_orderDetail.setAdapter(adapter);
		lv_orderDetail.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions index goodsList directly, since no header is added to this list view;
				// items with an empty goods id open nothing.
				OrdersBean.Goods goodsBean = goodsList.get(position);
				if(goodsBean!=null){
					if(!AppTools.isEmptyString(goodsBean.getGid())){
						Intent intent = new Intent(OrderIntoOrderDetailActivity.this, GoodsDetailsActivity.class);
						intent.putExtra("GoodsId", goodsBean.getGid());
						startActivity(intent);
					}
				}
			}
		});

	}

	/**
	 * Asks the red packet API whether this order qualifies under OVER_LIMIT_ORDER. The icon is
	 * only ever switched to visible here, so a later check that returns empty ids leaves it as it
	 * was; errors are only logged.
	 */
	private void requestOrderRedPacketInfo() {
		ConsumerRedPacketApi.checkRedPacketQualification(orderId, RedPacketType.OVER_LIMIT_ORDER, new BaseMetaCallBack<RedPacketTaskComplateResponse>() {
			@Override
			public void onSuccess(RedPacketTaskComplateResponse redPacketTaskComplateResponse, int i) {
				if (redPacketTaskComplateResponse.body != null) {
					mHbInfoId = redPacketTaskComplateResponse.body.getHbreceiveinfoid();
					mTrdneo = redPacketTaskComplateResponse.body.getTrdeno();
					if (!StringUtil.isEmpty(mHbInfoId) && !StringUtil.isEmpty(mTrdneo)) {
						mIvOpenRedPacket.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onError(int i, String s, int i1) {
				Logger.d(s);
			}
		});
	}

	/**
	 * Chat targets depend on the role: role 1 talks to the seller's suserid, role 2 to the buyer's
	 * userid. When the login type is "custom", role 2 chats through customToUser with the customer
	 * bean's mix_id, or with an empty string when there is no customer bean.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_message://  联系卖家
				if (orderDetailBean == null) {
					return;
				}
				if(detailtype == 1){
					// More than one entry lets the user pick who to chat with; with zero or one
					// entry the seller chat opens directly.
					if(customBeanList != null && customBeanList.size() > 1){
						// 唤起客服选择
						new WoLianCustomerSelDialog(OrderIntoOrderDetailActivity.this, customBeanList, null).show();
					}else{
						// 直接打开卖家会话
						ChatToolsNew.toWoXin(OrderIntoOrderDetailActivity.this, orderDetailBean.getSuserid(),1);
					}
				}else {
					if("custom".equals(Home.loginType)) {
						CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
						String mixId = "";
						if (customBean != null) {
							mixId = customBean.getMix_id();
						}
						ChatToolsNew.customToUser(OrderIntoOrderDetailActivity.this, orderDetailBean.getUserid(), mixId);
					}else{
						ChatToolsNew.toWoXin(OrderIntoOrderDetailActivity.this, orderDetailBean.getUserid(),1);
					}
				}
				break; 
			// Same routing as layout_message, except that role 1 always opens the seller chat and
			// never the selector.
			case R.id.layout_store:
				if (orderDetailBean == null) {
					return;
				}
				if(detailtype == 1){
					ChatToolsNew.toWoXin(OrderIntoOrderDetailActivity.this, orderDetailBean.getSuserid(),1);
				}else {
					if("custom".equals(Home.loginType)) {
						CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
						String mixId = "";
						if (customBean != null) {
							mixId = customBean.getMix_id();
						}
						ChatToolsNew.customToUser(OrderIntoOrderDetailActivity.this, orderDetailBean.getUserid(), mixId);
					}else{
						ChatToolsNew.toWoXin(OrderIntoOrderDetailActivity.this, orderDetailBean.getUserid(),1);
					}
				}
				break; 
			case R.id.layout_tel://拨打电话
				// Role 1 opens the call dialog only when the seller id is set, and lists the
				// numbers from getData; role 2 dials the order's phone field directly.
				if(detailtype == 1){
					if (orderDetailBean != null && !AppTools.isEmptyString(orderDetailBean.getSuserid())) {
						DialogUtil.showCallDailog(OrderIntoOrderDetailActivity.this, getData(orderDetailBean));
					}
				}else{
					AppTools.toPhone(getApplicationContext(),orderDetailBean.getPhone());
				}
				
				break;
				
			case R.id.tv_delivery_code_image:
				if (detailtype == 1) {
					// Only role 1, with a store id and a pick-up code, gets the code dialog. Its
					// content is the verification URL plus query pairs; for pick-up code "A1",
					// store "9" and user "5" it ends in "pick_code=A1&storeid=9&userid=5".
					if (orderDetailBean != null && !AppTools.isEmptyString(orderDetailBean.getStoreid()) &&
							!AppTools.isEmptyString(orderDetailBean.getAddress().since_code)) {
						DialogUtil.showDeleverCodeDailog(OrderIntoOrderDetailActivity.this,
								QRCodeUrlConfigManager.SCAN_VERIFICATION + "pick_code=" +
										orderDetailBean.getAddress().since_code +
										"&storeid="+orderDetailBean.getStoreid() +
										"&userid="+AppTools.getReleaseFunctionUserId());
					}
				}
				break;
			case R.id.copy_order_num://复制订单号码
				// Copies the trimmed text on screen rather than the bean value, so it matches what
				// setData last displayed; the toast appears before the copy happens.
				AppTools.showToast("订单号已复制");
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(tv_orderId.getText().toString().trim()); // 复制
				break;
			case R.id.copy_address://复制配送地址
				// Only setData's delivery branches write the address label; for pick-up orders it
				// keeps its earlier text, and that text is what gets copied.
				AppTools.showToast("收货地址已复制");
				ClipboardManager cb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cb.setText(tv_receiverAddress.getText().toString().trim()); // 复制
				break;
			case R.id.iv_open_red_packet_logo:
				openRedPacket();
				break;
		}
	}

	private void startActivityToConfirmDispatch() {
				// getIntentData must run first so that toDispatchBeen holds the current order
				// rather than an earlier entry.
				getIntentData();
				Intent intent = new Intent(OrderIntoOrderDetailActivity.this, ConfirmDispatchInfoActivity.class);
				intent.putExtra("orderInfo", toDispatchBeen);
				startActivity(intent);
	}


	/**
	 * Copies the order's ids, consignee, origin and destination region ids and addresses, and
	 * goods into one dispatch bean. With no order loaded the list stays empty, and the dispatch
	 * screen still opens.
	 */
	private void getIntentData() {
		toDispatchBeen.clear();
		if (orderDetailBean != null) {
			IntentToDispatchBean data = new IntentToDispatchBean();
			data.orderid = orderDetailBean.getOrderid();
			data.storeid = orderDetailBean.getStoreid();
			data.name = orderDetailBean.consignee_name;
			data.phone = orderDetailBean.consignee_mobile;
			data.from_province_id = orderDetailBean.from_province_id;
			data.from_city_id = orderDetailBean.from_city_id;
			data.from_area_id = orderDetailBean.from_area_id;
			data.from_pca = orderDetailBean.from_pca;
			data.from_address = orderDetailBean.from_address;
			data.to_province_id = orderDetailBean.to_province_id;
			data.to_city_id = orderDetailBean.to_city_id;
			data.to_area_id = orderDetailBean.to_area_id;
			data.to_pca = orderDetailBean.to_pca;
			data.to_address = orderDetailBean.to_address;
			data.goods = orderDetailBean.getGoods();
			toDispatchBeen.add(data);
		}
	}

	/**
	 * Shown for action tag 6 when the order is not city-wide. Confirming dismisses the tip and
	 * opens the dispatch screen; cancelling only dismisses it. A cached tip that is already
	 * showing is replaced by a new one.
	 */
	private void showTipDialog() {

		if (tipDialog != null && !tipDialog.isShowing()) {
			tipDialog.show();
		} else {
			tipDialog = com.alrevex.views.dialogs.DialogUtil.getOkCancelTipDialog(OrderIntoOrderDetailActivity.this,
					getString(R.string.city_express_title_tip),
					getString(R.string.city_express_content_order), getString(R.string.dialog_ok),
					getString(R.string.dialog_cancel), new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (tipDialog != null && tipDialog.isShowing()) {
								tipDialog.dismiss();
							}
							startActivityToConfirmDispatch();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (tipDialog != null && tipDialog.isShowing()) {
								tipDialog.dismiss();
							}
						}
					},true);

			if (tipDialog != null && !tipDialog.isShowing()) {
				tipDialog.show();
			}
		}
	}
// 打开红包.拆红包
	private void openRedPacket() {
		// The icon is only visible when mHbInfoId and mTrdneo are both non-empty, so both are set
		// when this runs. The store name is sent only when a store bean exists, and the opening
		// flag is always true.
		Intent intent = new Intent(OrderIntoOrderDetailActivity.this, OpenRedPacketDialogActivity.class);
		intent.putExtra("open_red_packet_id", mHbInfoId);
		intent.putExtra("open_red_packet_trdneo", mTrdneo);
		intent.putExtra("open_red_packet_opening", true);
		if (userStoreBean != null) {
			intent.putExtra("open_red_packet_store_name", userStoreBean.getStorename());
		}
		startActivity(intent);
	}

	/**
	 * The confirm listener captures the order id when the dialog is first built; reuse stays
	 * consistent because orderId does not change after onMBaseCreate. Confirming calls
	 * confirmReceiveOrderApi.
	 */
	private void showReceiptGoods(final String orderid){
		if (receiptGoods != null && !receiptGoods.isShowing()) {
			receiptGoods.show();
		} else {
			// 创建一个view，并且将布局加入view中
			View view = LayoutInflater.from(OrderIntoOrderDetailActivity.this).inflate(R.layout.dialog_tv, null);
			TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
			tv_tishi.setGravity(Gravity.CENTER);
			tv_tishi.setText("是否要确定收货？");
			receiptGoods = DialogUtil.createOkCancleNoTitleDialog(view, OrderIntoOrderDetailActivity.this, true, "取消", "确认收货", new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (receiptGoods != null && receiptGoods.isShowing()) {
								receiptGoods.dismiss();
							}
							confirmReceiveOrderApi(orderid);
						}
					},
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (receiptGoods != null && receiptGoods.isShowing()) {
								receiptGoods.dismiss();
							}
						}
					});
			receiptGoods.show();
		}

	}

	/**
	 * Asks the user to confirm shipping without a logistics record, and warns that payment arrives
	 * only after the buyer confirms receipt. The ids are captured when the dialog is first built,
	 * and confirming calls noLogisticApi.
	 */
	private void showNoLogistic(final String orderid, final String storeid){
		if (noLogisticDialog != null && !noLogisticDialog.isShowing()) {
			noLogisticDialog.show();
		} else {
			// 创建一个view，并且将布局加入view中
			View view = LayoutInflater.from(OrderIntoOrderDetailActivity.this).inflate(R.layout.dialog_tv, null);
			TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
			tv_tishi
					.setText("您确定要发货吗？只有当您发货，然后买家确认收货后，您才能收到订单的钱。");
			noLogisticDialog = DialogUtil.createOkCancleNoTitleDialog(view, OrderIntoOrderDetailActivity.this, true, "取消", "确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (noLogisticDialog != null && noLogisticDialog.isShowing()) {
								noLogisticDialog.dismiss();
							}
							noLogisticApi(orderid, storeid);
						}
					},
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (noLogisticDialog != null && noLogisticDialog.isShowing()) {
								noLogisticDialog.dismiss();
							}
						}
					});
			noLogisticDialog.show();
		}
	}


	/**
	 * Picks phone numbers in priority order. A non-null contact list wins even when empty;
	 * otherwise the seller telephone string is used, and otherwise the result is empty. Each
	 * number goes into its own map under key "num". For example, no contact list and "123,456"
	 * gives two entries, "123" then "456".
	 */
	private List<Map<String, Object>> getData(OrderDetailBean listBean) {
		numList.clear();
		Map<String, Object> map;

		if (listBean.getContact_list()!=null) {
			for (String contact:listBean.getContact_list()) {
				map = new HashMap<String, Object>();
				map.put("num", contact);
				numList.add(map);
			}
		}else if(!TextUtils.isEmpty(listBean.getStelephone())){
			if (listBean.getStelephone().contains(",")) {
				// String.split keeps empty pieces between commas and drops trailing ones, so
				// "1,,2," yields "1", "", "2".
				List<String> list = Arrays.asList(listBean.getStelephone().split(","));
				for (String contact:list) {
					map = new HashMap<String, Object>();
					map.put("num", contact);
					numList.add(map);
				}
			}else {
				map = new HashMap<String, Object>();
				map.put("num", listBean.getStelephone());
				numList.add(map);
			}
		}
		return numList;
	}


	/**
	 * 更新订单商品状态,用于对商品申请售后后,本地更新该商品的状态,防止重复申请
	 */
	@Subscriber(tag = "bus_click_update_order_status")
	public void updateOrderStauts(String sale_order_number){
		// Matches the after-sale number case-insensitively, marks the first matching goods with
		// service status "4", refreshes the adapter and stops. Null entries and goods without a
		// number are skipped, and the local goodsList here is the adapter's list, which shadows
		// the field.
		if(adapter!=null){
			List<OrdersBean.Goods> goodsList = adapter.getList();
			for(int i=0;i<goodsList.size();i++){
				OrdersBean.Goods goods = goodsList.get(i);
				if(goods == null){
					continue;
				}else if(goods.getSale_order_number() != null && goods.getSale_order_number().equalsIgnoreCase(sale_order_number)){
					goods.setService_status("4");
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	


	/**
	 * Handles every action button built in setData. The tag is parsed as an integer: a missing or
	 * non-numeric tag does nothing, and unknown numbers fall through the switch. Buttons are
	 * created only by setData, which returns early when no order is loaded.
	 */
	public class IOrderStateListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			if(v.getTag()==null){
				return;
			}
			String state = v.getTag().toString();
			int state0 = 0;
			try {
				state0 = Integer.parseInt(state);
			} catch (Exception e) {
				return;
			}
			switch (state0) {
			// Tags 0 and 2 both cancel, and cancleOrderApi picks the cancel or the close endpoint
			// by role.
			case 0:
				cancleOrderApi(orderId);
				break;
			case 1:
				normalMergePayApi(orderId);
				break;
			case 2:
				cancleOrderApi(orderId);
				break;
			case 3:				// 提醒发货
				remainSellerShipApi(orderId,orderDetailBean.getStoreid());
				break;
			// Request code 99 makes onActivityResult reload the detail when the shipping screen
			// returns RESULT_OK; tags 13 and 15 use the same code.
			case 4:
				//发货
				ActivityJumpManager.toDeliverGoodsActivity(OrderIntoOrderDetailActivity.this, orderId,99);
				break;
			// Asks for confirmation first; the dialog then calls noLogisticApi with the order's
			// store id.
			case 5:
				//确定发货
				showNoLogistic(orderId, orderDetailBean.getStoreid());
				break;
			case 6:
				// City-wide orders (is_city_wide "1") go straight to the dispatch screen; other
				// orders see the tip dialog first.
				if("1".equals(orderDetailBean.getIs_city_wide())){
					startActivityToConfirmDispatch();
				} else {
					showTipDialog();
				}
				break;
			case 7:
				// 查看跟踪
				if(orderDetailBean != null){
					ExpressTrackActivity.gotoExpressTrackActivity(OrderIntoOrderDetailActivity.this, orderDetailBean.getStoreid(),orderDetailBean.getCity_order_no());
				}
				break;
			case 8:
				// Opens logistics tracking with the shipping number, send way and shipper name
				// from the order.
				ActivityJumpManager.toOrderFollowActivity(OrderIntoOrderDetailActivity.this, orderDetailBean.getShipno(),
						orderDetailBean.getSendway(), orderDetailBean.getShip_name());
					
				break;
			// Role 1 is offered only the 3-day option; role 2 also gets 5 and 7 days.
			case 9:
				// 延期
				showPostPoneShipDailog(detailtype, orderId);
				break;
			// Tags 10 and 18 both confirm receipt. When the after-sale status is 1, a warning says
			// that confirming withdraws the pending refund; otherwise a plain confirmation
			// appears. Tag 10 ends in confirmReceiveOrderApi and tag 18 in getConfirmReceiveOrder,
			// which uses another endpoint and can also send the store id.
			case 10:
				// 确认收货
				if(orderDetailBean.getAfter_sale_status()==1){
					showReceiptGoodsDialog();
				}else{
					showReceiptGoods(orderId);
				}
				break;
			case 11:
				// 删除订单
				showDeleteOrderDialogDialog();
				break;
			case 12:
				// 评价
				if(orderDetailBean != null){
					AppraiseExpressOderActicviy.gotoAppraise(OrderIntoOrderDetailActivity.this,detailtype+"",orderDetailBean.getOrderid());
				}
				break;
			case 13:
				// 追评
				ActivityJumpManager.toOrderAdditionalCommentActivity(OrderIntoOrderDetailActivity.this, 2, null,orderDetailBean, 99);
				break;
			case 14:
				//评论管理
				ActivityJumpManager.toCommentManagementActivity(OrderIntoOrderDetailActivity.this);
				break;
			case 15:
				Intent intent = new Intent(OrderIntoOrderDetailActivity.this,ShopModifyPriceActivity.class);
				intent.putExtra("orderId",orderDetailBean.getOrderid());
				intent.putExtra("storeId",orderDetailBean.getStoreid());
				startActivityForResult(intent,99);
				break;
			// 扫码核销
			case 16:
				CaptureActivity.goToCaptureActivity(OrderIntoOrderDetailActivity.this,2);
				break;
			case 17:
				//查看核销码
				ActivityJumpManager.toLookingCouponCodeActivity(OrderIntoOrderDetailActivity.this, orderId, false);
				break;
			case 18:
				// 确认收货
				if(orderDetailBean.getAfter_sale_status()==1){
					showReceiptGoodsDialogTwo();
				}else{
					showReceiptGoodsTwo(orderId);
				}
				break;
			}
		}
			
	}
	
	
	/**
	 * Reloads only for request code 99 with RESULT_OK, and then only the detail; the red packet
	 * check is not repeated.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == 99){//刷新页面
			getOrderDetailApi();
		}
	}
	
	/**
	 * 删除订单提示框
	 */
	private void showDeleteOrderDialogDialog() {
		// Confirming dismisses the dialog and calls delOrderApi with the screen's order id; on
		// success the shared callback closes the screen.
		if (deleteOrderDialog != null && !deleteOrderDialog.isShowing()) {
			deleteOrderDialog.show();
		} else {
			// 创建一个view，并且将布局加入view中
			View view = LayoutInflater.from(OrderIntoOrderDetailActivity.this).inflate(R.layout.dialog_tv, null);
			TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
			tv_tishi.setText("删除订单后，将无法查看和评价本订单，您确定要删除吗？");
			deleteOrderDialog = DialogUtil.createOkCancleNoTitleDialog(view, OrderIntoOrderDetailActivity.this, true, "取消", "确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (deleteOrderDialog != null && deleteOrderDialog.isShowing()) {
								deleteOrderDialog.dismiss();
							}
							delOrderApi(orderId);
						}
					},
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (deleteOrderDialog != null && deleteOrderDialog.isShowing()) {
								deleteOrderDialog.dismiss();
							}
						}
					});
			deleteOrderDialog.show();
		}
	}
	
	/**
	 * Warns that a refund is in progress before confirming receipt through confirmReceiveOrderApi.
	 * This dialog shares the receiptGoodsDialog field with showReceiptGoodsDialogTwo, so whichever
	 * of the two was built last is the one reused here.
	 */
	private void showReceiptGoodsDialog(){
		if (receiptGoodsDialog != null && !receiptGoodsDialog.isShowing()) {
			receiptGoodsDialog.show();
		} else {
			// 创建一个view，并且将布局加入view中
			View view = LayoutInflater.from(OrderIntoOrderDetailActivity.this).inflate(R.layout.dialog_tv, null);
			TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
			tv_tishi.setText("当前订单有退款正在处理，确认收货会自动撤销退款申请，是否继续？");
			receiptGoodsDialog = DialogUtil.createOkCancleNoTitleDialog(view, OrderIntoOrderDetailActivity.this, true, "取消", "继续", new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (receiptGoodsDialog != null && receiptGoodsDialog.isShowing()) {
								receiptGoodsDialog.dismiss();
							}
							confirmReceiveOrderApi(orderId);
						}
					},
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (receiptGoodsDialog != null && receiptGoodsDialog.isShowing()) {
								receiptGoodsDialog.dismiss();
							}
						}
					});
			receiptGoodsDialog.show();
		}
		
	}
	
	
	/**
	 * @param shipType 1-买家版 2-卖家版
	 * @param orderid 订单id
     */
	private void showPostPoneShipDailog(final int shipType, final String orderid){
		// The role is fixed when the dialog is first built, so the 5- and 7-day options stay
		// hidden for role 1 on every reuse. Confirm dismisses before validating, so with nothing
		// checked the user gets a toast and must reopen the dialog. Checked options map to "3",
		// "5" or "7" in that priority.
		if (myDialog != null && !myDialog.isShowing()) {
			myDialog.show();
		} else {
			// 创建一个view，并且将布局加入view中
			View view = LayoutInflater.from(OrderIntoOrderDetailActivity.this).inflate(R.layout.dialog_post_pone_ship, null);
			final RadioButton rb_three_day = (RadioButton) view.findViewById(R.id.rb_three_day);
			final RadioButton rb_five_day = (RadioButton) view.findViewById(R.id.rb_five_day);
			final RadioButton rb_seven_day = (RadioButton) view.findViewById(R.id.rb_seven_day);

			if (shipType == 1) {
				rb_five_day.setVisibility(View.GONE);
				rb_seven_day.setVisibility(View.GONE);
			}

			myDialog = DialogUtil.createOkCancleDialog2(view, OrderIntoOrderDetailActivity.this,
					"请选择你要延期的时间",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (myDialog != null && myDialog.isShowing()) {
								myDialog.dismiss();
							}
							String optime = "";
							if (rb_three_day.isChecked()) {
								optime = "3";
							} else if (rb_five_day.isChecked()) {
								optime = "5";
							} else if (rb_seven_day.isChecked()) {
								optime = "7";
							}
							if (AppTools.isEmptyString(optime)) {
								AppTools.showToast(OrderIntoOrderDetailActivity.this, "请选择延期时间");
								return;
							}
							postPoneShipApi(orderid, optime);
						}
					},
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (myDialog != null && myDialog.isShowing()) {
								myDialog.dismiss();
							}
						}
					});
			myDialog.show();
		}
	}
	/**
	 * 请求数据
	 */
	private void getOrderDetailApi() {
		
    	// Posts the order id, the role as roleid, and id_val: the user id for role 1, or the store
    	// id for role 2 when a store bean exists; other cases send no id_val. The loading view
    	// shows first and is replaced by the content view or the error view.
    	layoutContainer.showLoadingViewProgress();// 显示进度条视图
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("orderid", orderId);
		params.put("roleid", detailtype+"");
		if(detailtype==1){
			params.put("id_val", userInfoBean.getUserid());
		}else if(detailtype==2&&userStoreBean!=null){
			params.put("id_val", userStoreBean.getStoreid());
		}
		params.put("ver",Constants_Register.VersionCode+"");
		params.put("dvt", "2");
		// generateKey runs after all other parameters are put, as in every request builder in this
		// file.
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(ConstantsShopping.getOrderDetail, new OkHttpClientManager.ResultCallback<String>() {
			// A network failure shows the retryable error view.
			public void onError(Request request, Exception e) {
				// 显示网络异常视图
				layoutContainer.showInternetExceptionView();
			}
			public void onResponse(String response) {
				// Responses that arrive after the screen has started finishing are dropped.
				if (!isFinishing()) {
					parseResult(response);
				}
			}
		}, params);
	}
    /**
     * Success needs meta code 200. The customer list is then rebuilt from the body, and the body
     * is mapped to OrderDetailBean; if the bean is non-null, the content view shows and setData
     * runs. A non-200 code toasts its desc and, like a missing meta or a JSONException, ends in
     * the error view. A 200 whose body maps to null returns without changing the view.
     */
    private void parseResult(String response) {
        Gson gson = new Gson();
        try {
            JSONObject resultJson = new JSONObject(response);
            String metaStr = resultJson.optString("meta");
            ResponMetaBean responBean = gson.fromJson(metaStr, ResponMetaBean.class);
            if (responBean != null) {
                if (responBean.getCode() == 200) {
                    String data = resultJson.optString("body");

					// getJSONObject throws when the body is absent or not an object, which leads
					// to the error view; data holds the same body as a string for Gson.
					JSONObject body = resultJson.getJSONObject("body");

					// Cleared before refilling so that reloads do not duplicate entries.
					customBeanList.clear();

					// The store entry goes first, marked isstore "0", and each custom_list entry
					// follows, marked "1"; this count drives the chat selector in onClick.
					if (!body.isNull("store_list")) {
						JSONObject storeList = body.getJSONObject("store_list");
						WoLianCustomBean bean = new WoLianCustomBean();
						bean = gson.fromJson(storeList.toString(), bean.getClass());
						bean.setIsstore("0");
						customBeanList.add(bean);
					}

					if (!body.isNull("custom_list")) {
						// The value is read with optString and parsed again, so custom_list works
						// whether it arrives as a JSON array or as a string holding one.
						JSONArray array = new JSONArray(body.optString("custom_list"));

						for (int i = 0; i < array.length(); i++) {
							WoLianCustomBean bean = new WoLianCustomBean();
							bean = gson.fromJson(array.getString(i), bean.getClass());
							bean.setIsstore("1");
							customBeanList.add(bean);
						}
					}

					orderDetailBean = gson.fromJson(data, OrderDetailBean.class);
                    if (orderDetailBean != null) {
                    	layoutContainer.showContentView();
						setData();
                    }
                    return;
                }else{
                    AppTools.showToast(getApplicationContext(),responBean.getDesc());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        layoutContainer.showInternetExceptionView();
    }

	/**
	 * Renders the loaded order in this sequence: the deletion check, status text, goods,
	 * role-specific store and address blocks, fees, times, then the action buttons.
	 */
	private void setData() {
		if(orderDetailBean == null){
			return;
		}

		// An order deleted on the viewer's side (store_del for role 2, user_del for role 1) hides
		// the whole detail and the buttons, then stops.
		if((detailtype==2&&orderDetailBean.getStore_del()==1) ||(detailtype==1&&orderDetailBean.getUser_del()==1)){
			layout_four_ButtonPay.setVisibility(View.GONE);
			layoutDetail.setVisibility(View.GONE);
			showToast("亲，该订单已删除，无法查看哦");
			return;
		}
		mTvOrderTotalMoneyTitle.setText(orderDetailBean.getOsid()==2?"需付款:":"实付款:");
		// Status texts by osid: 2 awaiting payment, 3 and 9 paid, 4 awaiting receipt, 5, 6 and 10
		// success, 7 closed; other values keep the previous text. The countdown line is only
		// written for 2 and 4 and is never cleared.
		switch (orderDetailBean.getOsid()) {
		case 2:
			tv_order_status.setText("等待买家付款");

			if (!AppTools.isEmptyString(orderDetailBean.getPay_endtime())) {
				tv_end_time.setText("(还剩" +  orderDetailBean.getPay_endtime() + "自动关闭)");
			}
			break;
		case 3:
			tv_order_status.setText("买家已付款");
			break;
		case 4:
			tv_order_status.setText("等待买家收货");
				if(!AppTools.isEmptyString(orderDetailBean.getGet_endtime())){
					tv_end_time.setText("(还剩" + orderDetailBean.getGet_endtime() + "自动确认收货)");
				}
			break;
		case 5:
			tv_order_status.setText("交易成功");
			break;
		case 6:
			tv_order_status.setText("交易成功");
			break;
		case 7:
			tv_order_status.setText("交易关闭");
			break;
		case 9:
			tv_order_status.setText("买家已付款");
			break;
		case 10:
			tv_order_status.setText("交易成功");
			break;
		}
		
		
		// A null goods list leaves the previous goods on screen; otherwise the adapter also gets
		// the order's status, store id and return flag before refreshing.
		if(orderDetailBean.getGoods()!=null){
			goodsList.clear();
			goodsList.addAll(orderDetailBean.getGoods());
			adapter.setOsid(orderDetailBean.getOsid());
			adapter.setStoreid(orderDetailBean.getStoreid());
			adapter.setIs_returngoods(orderDetailBean.getIs_returngoods());
			adapter.notifyDataSetChanged();
		}
		
		// Role 1 shows the store. Pick-up orders (delivery_type 2) in status 2 or 7 hide both
		// address blocks and the divider; in other statuses the pick-up block shows only when a
		// pick-up code exists. Any other delivery type shows the receiver block, and a null
		// address changes nothing here.
		if(detailtype == 1){// 买家
			if(AppTools.isEmptyString( orderDetailBean.getStorename())){
				orderDetailBean.setStorename("");
			}
			HtmlUtil.setTextWithHtml(tv_storeName,orderDetailBean.getStorename());
			ImageLoader.getInstance().displayImage(orderDetailBean.getLogo(), iv_storeLogo,
					ImageLoaderConfig.initDisplayOptions(2));
			tv_message.setText("联系卖家");
			if (orderDetailBean.getAddress()!= null) {
				if (orderDetailBean.delivery_type == 2) {//到店自提
					if(orderDetailBean.getOsid() != 2 && orderDetailBean.getOsid() != 7){
						if (!AppTools.isEmpty(orderDetailBean.getAddress().since_code)) {
							// 展示到店自提信息，不展示收货人信息
							mUserAddressLayout.setVisibility(View.GONE);
							mStoreAddressLayout.setVisibility(View.VISIBLE);
							tvTakeDeliveryTips.setText(orderDetailBean.getAddress().since_payback);
							tvTakeDeliveryTime.setText("有效期至：" + orderDetailBean.getAddress().since_expire_date);

			                // Status 1 reads unused, 2 used and 3 expired; any other value reads
			                // as invalid.
			                int status = orderDetailBean.getAddress().since_status;
			                tvDeliveryCodeStatus.setText(status == 1 ? "未使用" :
			                		status == 2 ? "已使用" :
			                		status == 3 ? "已过期" : "已失效");

							tvDeliveryAddress.setText("提货地址：" + orderDetailBean.getAddress().since_address);
							tvDeliveryCode.setText("提货码：" + orderDetailBean.getAddress().since_code);
						}
					}else{
						// 待付款或交易关闭
						findViewById(R.id.order_line_view).setVisibility(View.GONE);
						mUserAddressLayout.setVisibility(View.GONE);
						mStoreAddressLayout.setVisibility(View.GONE);
					}
				} else {
					// 外卖显示
					mUserAddressLayout.setVisibility(View.VISIBLE);
					mStoreAddressLayout.setVisibility(View.GONE);
					tv_receiver.setText(orderDetailBean.getAddress().getConsignee());
					tv_receiverPhone.setText(orderDetailBean.getAddress().getTel());
					tv_receiverAddress.setText(orderDetailBean.getAddress().getAddr());
				}
			}
		}else if(detailtype == 2){
			// Role 2 shows the receiver block only for delivery_type 1, and otherwise hides both
			// blocks and the divider; the title shows the buyer's name.
			if(orderDetailBean.delivery_type == 1) {// 外卖订单
				mUserAddressLayout.setVisibility(View.VISIBLE);
				mStoreAddressLayout.setVisibility(View.GONE);
				tv_receiver.setText(orderDetailBean.getAddress().getConsignee());
				tv_receiverPhone.setText(orderDetailBean.getAddress().getTel());
				tv_receiverAddress.setText(orderDetailBean.getAddress().getAddr());
			} else {
				findViewById(R.id.order_line_view).setVisibility(View.GONE);
				mUserAddressLayout.setVisibility(View.GONE);
				mStoreAddressLayout.setVisibility(View.GONE);
			}
			// A name that AppTools treats as empty is reset to "" before HtmlUtil renders it.
			if(AppTools.isEmptyString( orderDetailBean.getName())){
				orderDetailBean.setName("");
			}
			HtmlUtil.setTextWithHtml(tv_storeName,orderDetailBean.getName());
			ImageLoader.getInstance().displayImage(orderDetailBean.getLogo(), iv_storeLogo,
					ImageLoaderConfig.initDisplayOptions(2));
			tv_message.setText("联系买家");
			
		}
		tv_sendWay.setText(orderDetailBean.getSendway());
		tv_sendFare.setText("¥"+orderDetailBean.getFare());
		
		// An invoice value of 0 reads "否" and any other value "是". The title line appears only
		// when invoice is exactly 1 and is not hidden again on reload.
		int iswanted = orderDetailBean.getInvoice();
		tv_weatherFaPiao.setText(iswanted == 0?"否":"是");
		tv_fapiaoFare.setText("¥"+orderDetailBean.getInvoice_fare());
		
		if(orderDetailBean.getInvoice()==1){
			tv_invoice_title.setVisibility(View.VISIBLE);
			tv_invoice_title.setText("发票抬头："+orderDetailBean.getInvoice_title());
		}
		
		tv_change_price.setText(orderDetailBean.getChange_price());
		tv_point.setText("-¥"+orderDetailBean.getPoints_fare());
		tv_giveMaiJiaMessage.setText(orderDetailBean.getRemark());
		tv_goodsTotal.setText("共"+orderDetailBean.getNum_total()+"件商品");
		tv_totalMoney.setText("¥"+orderDetailBean.getOrder_total());
		tv_orderId.setText(orderDetailBean.getOrderid());
		tv_orderId.setTextIsSelectable(true);
		// A long press copies the order number. Returning false leaves the event unconsumed, so
		// the selectable text's own handling still runs.
		tv_orderId.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(tv_orderId.getText().toString().trim()); // 复制
				clip.getText();
				return false;
			}
		});
        tv_orderTime.setText(orderDetailBean.getCatchtime());
		// The send and deal time lines appear only when set, and are not hidden again on a later
		// reload.
		if (!AppTools.isEmptyString(orderDetailBean.getSendtime())) {
			tv_deliver_time.setVisibility(View.VISIBLE);
			tv_deliver_time.setText("发货时间：" + orderDetailBean.getSendtime());
		}
		if (!AppTools.isEmptyString(orderDetailBean.getGettime())) {
			tv_complete_time.setVisibility(View.VISIBLE);
			tv_complete_time.setText("成交时间：" + orderDetailBean.getGettime());
		}
		// Any role other than 2 is passed to OrderViewUtil as 1.
		int type = 1;
		if (detailtype == 2) {
			type = 2;
		}
		ArrayList<View> controls = OrderViewUtil.getOderViews(type, null, orderDetailBean);
		// Old buttons are removed first so that reloads do not stack them. Each new button gets an
		// 8 dp right margin and its own IOrderStateListener, and an empty result hides the bar.
		layout_four_ButtonPay.removeAllViews();
		if(controls != null && controls.size() > 0){
			layout_four_ButtonPay.setVisibility(View.VISIBLE);
			for(View control : controls){
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParam.rightMargin = AppTools.dip2px(OrderIntoOrderDetailActivity.this, 8);
				layout_four_ButtonPay.addView(control, layoutParam);
				control.setOnClickListener(new IOrderStateListener());
			}
		}else{
			layout_four_ButtonPay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Always builds a new dialog and stores it in receiptGoods, the field that showReceiptGoods
	 * reuses, so whichever of the two was built last is the one that reappears. Confirming calls
	 * getConfirmReceiveOrder.
	 */
	private void showReceiptGoodsTwo(final String order_id){
			// 创建一个view，并且将布局加入view中
			View view = LayoutInflater.from(OrderIntoOrderDetailActivity.this).inflate(R.layout.dialog_tv, null);
			TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
			tv_tishi.setGravity(Gravity.CENTER);
			tv_tishi.setText("是否要确定收货？");
			receiptGoods = DialogUtil.createOkCancleNoTitleDialog(view, OrderIntoOrderDetailActivity.this, true, "取消", "确认收货", new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (receiptGoods != null && receiptGoods.isShowing()) {
								receiptGoods.dismiss();
							}
							getConfirmReceiveOrder(order_id);
						}
					},
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (receiptGoods != null && receiptGoods.isShowing()) {
								receiptGoods.dismiss();
							}
						}
					});
			receiptGoods.show();

	}
	
	/**
	 * Works like showReceiptGoodsDialog, but the dialog is always rebuilt and confirming calls
	 * getConfirmReceiveOrder with the screen's order id.
	 */
	private void showReceiptGoodsDialogTwo(){
			// 创建一个view，并且将布局加入view中
			View view = LayoutInflater.from(OrderIntoOrderDetailActivity.this).inflate(R.layout.dialog_tv, null);
			TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
			tv_tishi.setText("当前订单有退款正在处理，确认收货会自动撤销退款申请，是否继续？");
			receiptGoodsDialog = DialogUtil.createOkCancleNoTitleDialog(view, OrderIntoOrderDetailActivity.this, true, "取消", "继续", new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (receiptGoodsDialog != null && receiptGoodsDialog.isShowing()) {
								receiptGoodsDialog.dismiss();
							}
							getConfirmReceiveOrder(orderId);
						}
					},
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (receiptGoodsDialog != null && receiptGoodsDialog.isShowing()) {
								receiptGoodsDialog.dismiss();
							}
						}
					});
			receiptGoodsDialog.show();
	}
	
	/**
	 * The parameter shadows the orderId field. Sends the user id, the order id and, when a store
	 * bean exists, the store id to the endpoint from UrlContainer; the reply goes through
	 * resultCallback.
	 */
	private void getConfirmReceiveOrder(String orderId) {
		showMBaseWaitDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", userInfoBean.getUserid());
		params.put("orderid", orderId);
		if(userStoreBean != null){
			params.put("storeid", userStoreBean.getStoreid());
		}
		params.put("ver",Constants_Register.VersionCode+"");
		params.put("dvt", "2");
		Util.generateKey(params);
		String url = UrlContainer.getConfirmReceiveOrder();

		OkHttpClientManager.postAsyn(url, resultCallback, params);
	}
	/**
	 * Shared by the cancel, delete, remind, confirm, ship and postpone requests. The wait dialog
	 * they open is closed on both paths; a failure toasts a network error, and a response goes to
	 * returnSuccess.
	 */
	OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onError(Request request, Exception e) {
			closeMBaseWaitDialog();
			showToast(getString(R.string.connect_to_the_network_error));
		}

		@Override
		public void onResponse(String response) {
			closeMBaseWaitDialog();
			returnSuccess(response);
		}
	};
	/**
	 * Role 1 cancels through cancelOrder with the user id; role 2 closes through closeOrder with
	 * the store id when a store bean exists. Any other role leaves the URL empty.
	 */
	private void cancleOrderApi(String orderid) {
		showMBaseWaitDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String reqUrl = "";
		if(detailtype ==1 ){
			params.put("userid", userInfoBean.getUserid());
			reqUrl = ConstantsShopping.cancelOrder;
		}else if(detailtype == 2){
			if(userStoreBean != null){
				params.put("storeid", userStoreBean.getStoreid());
			}
			reqUrl = ConstantsShopping.closeOrder;
		}
		params.put("orderid", orderid);
		params.put("ver",Constants_Register.VersionCode+"");
		params.put("dvt","2"); 
		Util.generateKey(params);

		OkHttpClientManager.postAsyn(reqUrl, resultCallback, params);
	}
	
	/**
	 * Any role other than 1 sends the store id, and only when a store bean exists.
	 */
	private void delOrderApi(String orderid){
		showMBaseWaitDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		if(detailtype == 1){
			params.put("userid", userInfoBean.getUserid());
		}else{
			if(userStoreBean!=null){
				params.put("storeid", userStoreBean.getStoreid());
			}
		}
		params.put("orderid", orderid);
		params.put("ver",Constants_Register.VersionCode+"");
		params.put("dvt","2"); 
		Util.generateKey(params);
		String reqUrl = ConstantsShopping.delOrder;
		OkHttpClientManager.postAsyn(reqUrl, resultCallback, params);
	}
	
	/**
	 * Sends the viewer's user id together with the order's store id, not the viewer's own store.
	 */
	private void remainSellerShipApi(String orderid, String storeid){
		showMBaseWaitDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", userInfoBean.getUserid());
		params.put("storeid", storeid);
		params.put("orderid", orderid);
		params.put("ver",Constants_Register.VersionCode+"");
		params.put("dvt","2"); 
		Util.generateKey(params);
		String reqUrl = ConstantsShopping.remainSellerShip;
		OkHttpClientManager.postAsyn(reqUrl, resultCallback, params);
	}
	
	/**
	 * Sends only the user id and order id, unlike getConfirmReceiveOrder, which can add the store
	 * id.
	 */
	private void confirmReceiveOrderApi(String orderid){
		showMBaseWaitDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", userInfoBean.getUserid());
		params.put("orderid", orderid);
		params.put("ver",Constants_Register.VersionCode+"");
		params.put("dvt","2"); 
		Util.generateKey(params);
		String reqUrl = ConstantsShopping.confirmReceiveOrder;
		OkHttpClientManager.postAsyn(reqUrl, resultCallback, params);
	}
	
	/**
	 * Sends the order and store ids with no user id.
	 */
	private void noLogisticApi(String orderid, String storeid){
		showMBaseWaitDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("orderid", orderid);
		params.put("storeid", storeid);
		params.put("ver",Constants_Register.VersionCode+"");
		params.put("dvt","2"); 
		Util.generateKey(params);
		String reqUrl = ConstantsShopping.noLogistic;
		OkHttpClientManager.postAsyn(reqUrl, resultCallback, params);
	}
	
	/**
	 * optime is the day count chosen in the postpone dialog ("3", "5" or "7"); id_val and roleid
	 * follow the same role rule as the detail request.
	 */
	private void postPoneShipApi(String orderid, String optime){
		showMBaseWaitDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("orderid", orderid);
		if(detailtype ==1){
			params.put("id_val", userInfoBean.getUserid());
		}else{
			if(userStoreBean!=null){
				params.put("id_val", userStoreBean.getStoreid());
			}
		}
		params.put("roleid", detailtype+"");
		params.put("optime", optime);
		params.put("ver",Constants_Register.VersionCode+"");
		params.put("dvt","2"); 
		Util.generateKey(params);
		String reqUrl = ConstantsShopping.postPoneShip;
		OkHttpClientManager.postAsyn(reqUrl, resultCallback, params);
	}
	
	/**
	 * Shared result handler for all action requests. On code 200 the screen sets RESULT_OK and
	 * finishes. The desc toast shows for success and failure alike. A response that cannot be
	 * parsed shows the network error toast.
	 */
	private void returnSuccess(String result){
        Gson gson = new Gson();
        try {
        	ResponMetaBean mBean = null;
        	JSONObject resultJson = new JSONObject(result);
			String metaStr = resultJson.optString("meta");
			mBean = gson.fromJson(metaStr, ResponMetaBean.class);
			if(mBean!=null){
				if(mBean.getCode()==200){
					// setResult comes before finish so that the caller sees RESULT_OK; on failure
					// the screen stays open and only the desc toast shows.
					setResult(RESULT_OK);
					finish();
				}
				showToast(mBean.getDesc());
			}
		} catch (Exception e) {
			// Any parse failure, including Gson errors, ends here.
			showToast(getString(R.string.connect_to_the_network_error));
		}
	}

	/**
	 * Reloads only the detail, not the red packet check; the refund and status subscribers below
	 * delegate here.
	 */
	@Subscriber(tag = "Refresh_OrderList_EventTag")
	private void refreshData(boolean RefreshOrderList_EventTag){
		getOrderDetailApi();
	}

	@Subscriber(tag = "tag_takeaway_refund_message_refresh")
	public void refreshRefundApplyMessage(EventBusBean mBean) {
		refreshData(true);
	}

	@Subscriber(tag = "tag_takeaway_order_status_refresh")
	public void refreshOrderStatus(EventBusBean mBean) {
		refreshData(true);
	}

	/**
	 用户合并付款api
	 @param order_id 订单id
	 */
	private void normalMergePayApi(String order_id) {
		// An id that StringUtil treats as strictly empty returns before the wait dialog opens.
		if(StringUtil.isStrictEmpty(order_id)) {
			return;
		}else {
			showMBaseWaitDialog();
			OrderApi.normalMergePay(order_id, new BaseMetaCallBack<NormalMergePayResponse>() {
				// Copies the pay info fields into a ToH5PayParameterBean, opens the checkout
				// screen with 1 as its last argument, then finishes this screen. A screen that is
				// already finishing returns at once.
				@Override
				public void onSuccess(NormalMergePayResponse normalMergePayResponse, int i) {
					if (isFinishing()) {
						return;
					}

					closeMBaseWaitDialog();
					// A missing body or missing pay info toasts "订单错误" and keeps the screen open.
					if (normalMergePayResponse.body == null || normalMergePayResponse.body.llPayInfo == null) {
						showToast("订单错误");
						return;
					}
					ToH5PayParameterBean toH5PayParameterBean = new ToH5PayParameterBean();
					toH5PayParameterBean.setTradeNo(normalMergePayResponse.body.llPayInfo.tradeNo);
					toH5PayParameterBean.setAmount(normalMergePayResponse.body.llPayInfo.amount);
					toH5PayParameterBean.setGoodsName(normalMergePayResponse.body.llPayInfo.subject);
					toH5PayParameterBean.setUserType(normalMergePayResponse.body.llPayInfo.userType);
					toH5PayParameterBean.setUserId(normalMergePayResponse.body.llPayInfo.userId);
					toH5PayParameterBean.setBizType(normalMergePayResponse.body.llPayInfo.bizType);
					toH5PayParameterBean.setNotifyUrl(normalMergePayResponse.body.llPayInfo.notifyUrl);
					toH5PayParameterBean.setOrigin(normalMergePayResponse.body.llPayInfo.origin);
					toH5PayParameterBean.setOrderTime(normalMergePayResponse.body.llPayInfo.orderTime);
					LLPayCheckstandActivity.intoIntent(OrderIntoOrderDetailActivity.this, toH5PayParameterBean, 1);
					finish();
				}

				@Override
				public void onError(int i, String s, int i1) {
					// The server's message string is shown as a toast after the wait dialog
					// closes.
					if (isFinishing()) {
						return;
					}
					closeMBaseWaitDialog();
					showToast(s);
				}
			});
		}
	}
}
