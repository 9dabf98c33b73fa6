/*
 * Shows one takeaway order as a two-page pager (status and details), with a header of notice tips
 * and a row of action buttons, all keyed by the order id from the launching intent. The pages load
 * the order themselves. This activity learns the order's state only when an order-data-change
 * event delivers an OrderStateBundle, which it keeps in a field and uses to rebuild the tips and
 * buttons. Buttons route through one ITakeAwayCallbck to network calls, dialogs or other screens,
 * and each successful call posts a status-refresh event. A shared countdown server ticks the
 * notice countdown, and onCountdownProgress uses each tick to update the tip or request a refresh.
 */
package com.normelin.ui.activities.takeaways.order;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.OrderViewUtil;
import com.normelin.ui.activities.takeaways.TakeawayOnClickListener;
import com.normelin.ui.activities.takeaways.TakeawayShopGoodsListHelper;
import com.normelin.ui.fragments.takeaways.CountdownServer;
import com.normelin.ui.fragments.takeaways.order.TakeawayPersonalOrderDetailFragment;
import com.normelin.ui.fragments.takeaways.order.TakeawayStoreOrderStatusFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.OrderApi;
import com.alrevex.bean.order.TakeAwayOrderMergePayResponse;
import com.alrevex.bean.takeaway.beans.CustomListBean;
import com.alrevex.bean.takeaway.beans.TakeawayNoticeInfoBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Registered as a countdown observer from creation until destruction. It receives ticks for every
 * order the server tracks, so it filters them by its own order id.
 */
public class TakeawayPersonalOrderDetailActivity extends MBaseActivity implements View.OnClickListener, CountdownServer.CountdownObserver {

    private ViewPageAdapter mViewPageAdapter;

    private PagerSlidingTabStrip mIndicator;
    private ViewPager mViewpager;

    /**
     * Order id from the intent extra; read by the pager fragments, every API call and the
     * countdown filter.
     */
    private String mOrderId = "";
    private final int mDetailType = 1;
    private TextView mTvTitle;
    /**
     * Latest state delivered by onReceiveData. It is null until the first event, which is why the
     * click handlers and several callbacks return early on null.
     */
    private OrderStateBundle mOrderStatusBundle;
    /**
     * Container rebuilt from scratch on every state change by showOrderStateButton.
     */
    private LinearLayout mBtnLayout;
    public String mStoreId;

    private TextView tvNoticeTitle,tvNoticeContent,tvExpectedTime,tvReminderTime;
    private TextView tvNoticeTipTime;
    private View viewDivider1,viewDivider2,stateDivider;

    /**
     * Ticks for other orders, or ticks arriving while the order id is empty, are dropped. All view
     * work is wrapped in runOnUiThread so ticks can arrive from any thread.
     */
    @Override
    public void onCountdownProgress(final CountdownServer.CountdownBean item, final boolean needRefresh) {
        if(item == null || StringUtil.isEmpty(mOrderId) || !mOrderId.equals(item.orderid)){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the server flags a refresh, a status-refresh event is posted so listeners
                // on that tag can reload the order.
                if(needRefresh){
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),"tag_takeaway_order_status_refresh");
                }
                // Reminder ticks only pass false to the reminder button's enable switch, and only
                // once a state bundle exists; other ticks update the countdown text.
                if(item.isReminder && mOrderStatusBundle != null){
                    View view = findViewById(R.id.takeawayReminder);
                    if(view!=null) {
                        OrderViewUtil.chuidanEnableChange(view,false);
                    }
                }else{
                    // The tip hides while a refresh is pending or when less than 1000 remains. For
                    // example, TimeLeft 999 hides it, while 1500 shows it as formatted by
                    // TimeSec2Day.
                    tvNoticeTipTime.setVisibility(needRefresh || item.TimeLeft < 1000?View.GONE:View.VISIBLE);
                    tvNoticeTipTime.setText(TimeUtil.TimeSec2Day(item.TimeLeft));
                }
            }
        });
    }

    /**
     * The order id is read before initView because the pager adapter built there creates fragments
     * with it. The observer is registered last so tvNoticeTipTime is already bound when the first
     * tick arrives.
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_order_details_activity);
        mOrderId = getIntent().getStringExtra("order_id");
        initView();
        CountdownServer.getDownInstance().registerObserver(this);
    }

    /**
     * Unregisters from the shared countdown server so it stops calling into this activity after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CountdownServer.getDownInstance().unregisterObserver(this);
    }

    /**
     * Binds the header, tip and button views and the two-page pager; the three header icons share
     * this activity's onClick.
     */
    private void initView() {
        //TAB 部分
        mTvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mBtnLayout = (LinearLayout) findViewById(R.id.button_layout);


        tvNoticeTitle = (TextView) findViewById(R.id.tvNoticeTitle);
        tvNoticeTipTime = (TextView) findViewById(R.id.tvNoticeTipTime);
        tvNoticeContent = (TextView) findViewById(R.id.tvNoticeContent);
        tvExpectedTime = (TextView) findViewById(R.id.tvExpectedTime);
        tvReminderTime = (TextView) findViewById(R.id.tvReminderTime);
        viewDivider1 = (View) findViewById(R.id.viewDivider1);
        viewDivider2 = (View) findViewById(R.id.viewDivider2);
        stateDivider = (View) findViewById(R.id.stateDivider);

        mViewPageAdapter = new ViewPageAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mViewPageAdapter);
        // The tab strip is attached after the adapter, so the pager already has its pages and
        // titles when the strip is bound.
        mIndicator.setViewPager(mViewpager);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
        findViewById(R.id.iv_message).setOnClickListener(this);
    }

    /**
     * Receives state pushed on this tag and ignores events with any other key. The bundle is
     * stored before the two rebuild calls, so later button callbacks see the same state the
     * buttons were built from.
     */
    @Subscriber(tag = "tag_takeaway_order_data_change")
    public void onReceiveData(EventBusBean bean) {
        if ("key_takeaway_order_data_change".equals(bean.getKey())) {
            OrderStateBundle mOrderStatusBundle = (OrderStateBundle) bean.args;
            this.mOrderStatusBundle=mOrderStatusBundle;
            showOrderStateButton(mOrderStatusBundle);
            updateStateTip(mOrderStatusBundle);
        }
    }

    /**
     * Rebuilds the three tip rows from a bundle. The notice block appears only with non-empty
     * content, and its title and the divider after it hide together when the title is empty.
     */
    void updateStateTip(OrderStateBundle mOrderStatusBundle){
        if(mOrderStatusBundle != null){
            TakeawayNoticeInfoBean noticeInfo = mOrderStatusBundle.noticeInfo;
            if(noticeInfo != null && !StringUtil.isEmpty(noticeInfo.content)){
                findViewById(R.id.layoutStateTip).setVisibility(View.VISIBLE);
                tvNoticeTitle.setText(noticeInfo.title);
                tvNoticeTitle.setVisibility(StringUtil.isEmpty(noticeInfo.title)?View.GONE:View.VISIBLE);
                stateDivider.setVisibility(StringUtil.isEmpty(noticeInfo.title)?View.GONE:View.VISIBLE);
                tvNoticeContent.setText(noticeInfo.content);
                tvNoticeContent.setVisibility(StringUtil.isEmpty(noticeInfo.content)?View.GONE:View.VISIBLE);
                // The countdown must exceed 1000 to show, so exactly 1000 counts as none. A shown
                // countdown is also handed to the countdown server under this order id, so later
                // ticks arrive through onCountdownProgress.
                if(noticeInfo.countdown > 1000){
                    tvNoticeTipTime.setVisibility(View.VISIBLE);
                    tvNoticeTipTime.setText(TimeUtil.TimeSec2Day(noticeInfo.countdown));
                    if(!StringUtil.isEmpty(mOrderId)){
                        CountdownServer.getDownInstance().addCountdowner(noticeInfo.countdown, mOrderId);
                    }
                }else{
                    tvNoticeTipTime.setVisibility(View.GONE);
                }
            }else{
                findViewById(R.id.layoutStateTip).setVisibility(View.GONE);
            }
            // Delivery time uses the same threshold. Above 1000 it is formatted as hours and
            // minutes and joined with the send-way name looked up from mSmid.
            if(mOrderStatusBundle.deliveryTime > 1000){
                tvExpectedTime.setVisibility(View.VISIBLE);
                viewDivider1.setVisibility(View.VISIBLE);
                String str = "预计送达  "+ TimeUtil.getDateFromMillisecondHM(mOrderStatusBundle.deliveryTime) +"，本单由"+ OrderViewUtil.getSendWayName(mOrderStatusBundle.mSmid);
                tvExpectedTime.setText(str);
            }else{
                tvExpectedTime.setVisibility(View.GONE);
                viewDivider1.setVisibility(View.GONE);
            }
            if(!StringUtil.isEmpty(mOrderStatusBundle.reminderInfo)){
                tvReminderTime.setText(mOrderStatusBundle.reminderInfo);
                tvReminderTime.setVisibility(View.VISIBLE);
                viewDivider2.setVisibility(View.VISIBLE);
            }else{
                tvReminderTime.setVisibility(View.GONE);
                viewDivider2.setVisibility(View.GONE);
            }

            // After every state update, the reminder button, when present, is passed false through
            // chuidanEnableChange.
            View view = findViewById(R.id.takeawayReminder);
            if(view!=null) {
                OrderViewUtil.chuidanEnableChange(view, false);
            }

        }else{
            // With no bundle, the expected-time row, the reminder row, their dividers and the
            // notice block are all hidden.
            tvExpectedTime.setVisibility(View.GONE);
            tvReminderTime.setVisibility(View.GONE);
            viewDivider1.setVisibility(View.GONE);
            viewDivider2.setVisibility(View.GONE);
            findViewById(R.id.layoutStateTip).setVisibility(View.GONE);
        }
    }


    /**
     * Single callback handed to every action button. Each method receives a payType from the
     * listener, and none of these implementations read it.
     */
    ITakeAwayCallbck iTakeAwayCallbck = new ITakeAwayCallbck() {
        @Override
        public void takeAwayPayNow(int payType) {
            // Pays using the current order id and the logged-in user's id.
            takeAwayMergePayApi(mOrderId, AppTools.getLoginId());
        }

        // Asks for confirmation first. Only the right-hand button calls cancelOrder; the left-hand
        // handler is empty.
        @Override
        public void takeAwayCancleOrder(int payType) {
            //取消订单
            new MBaseSimpleDialog(TakeawayPersonalOrderDetailActivity.this, "", "确定取消订单？", "取消", "确定")
                    .setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                        @Override
                        public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                            cancelOrder();
                        }

                        @Override
                        public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                        }
                    }).show();
        }

        // Needs the bundle for its store id. It calls getPlaceOrderAgainInfo with the store and
        // order ids, passing a new loading dialog for that helper to use.
        @Override
        public void takeAwayApplyRefund(int payType) {
            if (mOrderStatusBundle == null) {
                return;
            }
            TakeawayShopGoodsListHelper.getPlaceOrderAgainInfo(mOrderStatusBundle.mStoreId, mOrderId, TakeawayPersonalOrderDetailActivity.this, new LoadingDialog(TakeawayPersonalOrderDetailActivity.this, ""));
        }

        @Override
        public void takeAwayRequestRefund(int payType) {
            ActivityJumpManager.toTakeawayApplyRefund(TakeawayPersonalOrderDetailActivity.this, mOrderId);
        }

        // Receipt is confirmed through a two-button dialog, and only the right button calls
        // confirmReceived.
        @Override
        public void takeAwayConfirmReceipt(int payType) {
            new MBaseSimpleDialog(TakeawayPersonalOrderDetailActivity.this, "", "确认商品已送达", "取消", "确定")
                    .setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                        @Override
                        public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                            confirmReceived();
                        }

                        @Override
                        public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                        }
                    }).show();
        }

        @Override
        public void takeAwayLookCode(int payType) {
            ActivityJumpManager.toLookingCouponCodeActivity(TakeawayPersonalOrderDetailActivity.this, mOrderId, true);
        }

        // Evaluation needs the logo, store name and send-way type, which exist only in the bundle,
        // so it returns silently before the first state event.
        @Override
        public void takeAwayEvaluation(int payType) {
            if(mOrderStatusBundle==null){
                return;
            }
            ActivityJumpManager.toTakeawayOrderEvaluate(TakeawayPersonalOrderDetailActivity.this, mOrderId, mOrderStatusBundle.logo, mOrderStatusBundle.storeName, mOrderStatusBundle.sendwayType);
        }

        @Override
        public void takeAwayCheckRefund(int payType) {
            if(mOrderStatusBundle == null){
                return;
            }
            // Refund details are looked up by mTakeoutSaleOrderNo rather than by the order id.
            ActivityJumpManager.toTakeawayRefundInfo(TakeawayPersonalOrderDetailActivity.this, mOrderStatusBundle.mTakeoutSaleOrderNo, 1);
        }

        @Override
        public void takeAwayReminderOrder(int payType) {
            buyerReminder();
        }
    };


    /**
     * Rebuilds the action buttons from the bundle's status, send way, sale number, after-sale
     * state, review flag, countdown and delivery time; OrderViewUtil decides which buttons appear.
     * A null bundle leaves the row as it was.
     */
    void showOrderStateButton(OrderStateBundle mOrderStatusBundle) {
        if(mOrderStatusBundle != null) {
            // The countdown falls back to 0 when there is no notice.
            long leaveTime = mOrderStatusBundle.noticeInfo!=null?mOrderStatusBundle.noticeInfo.countdown:0;
            List<View> viewList =  OrderViewUtil.getTakeAway2PersonOrderViews(this, mOrderStatusBundle.mOrderStatus, mOrderStatusBundle.mSmid,
                    mOrderStatusBundle.mTakeoutSaleOrderNo,mOrderStatusBundle.mTakeoutAfterState,mOrderStatusBundle.isReview,true,leaveTime, mOrderStatusBundle.deliveryTime);
            // Old buttons are removed first so repeated state events replace the row rather than
            // append to it.
            mBtnLayout.removeAllViews();
            if(viewList!=null && viewList.size()>0){
                mBtnLayout.setVisibility(View.VISIBLE);
                int size = viewList.size();
                for(int i=0;i<viewList.size();i++){
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    View itemView = viewList.get(i);
                    // Each button's listener gets the button's list index and the shared callback.
                    itemView.setOnClickListener(new TakeawayOnClickListener(i, iTakeAwayCallbck));
                    // Every button gets weight 1 so the row splits evenly, and every button after
                    // the first gets a 6dp left margin. With three buttons, the second and third
                    // each sit 6dp from their left neighbour.
                    if(size==1){
                        layoutParams.weight=1;
                        if(i>0){
                            layoutParams.leftMargin=DensityUtil.dp2px(this, 6);
                        }
                    }else{
                        layoutParams.weight=1;
                        if(i>0){
                            layoutParams.leftMargin=DensityUtil.dp2px(this, 6);
                        }
                    }
                    mBtnLayout.addView(itemView,layoutParams);
                }
            }else{
                mBtnLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Opens a chat with the store account. Both the store user id and the name must be non-empty;
     * otherwise a "store does not exist" toast is shown and no chat opens.
     */
    public void onContactByMessage(String storeUserid, String storeName){
        if(StringUtil.isEmpty(storeUserid) || StringUtil.isEmpty(storeName)){
            showToast("店铺不存在");
            return;
        }
        ChatToolsNew.outSideToWoXin(this, storeUserid);
    }


    /**
     * Dispatches the header icons by view id. Phone and message do nothing until a state bundle
     * has arrived.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();

        } else if (i == R.id.iv_phone) {
            //联系商家
            if(mOrderStatusBundle != null){
                if(mOrderStatusBundle.contactList!=null && mOrderStatusBundle.contactList.size()>0){
                    // Offers the bundle's contact list in a call dialog, or shows a "no store
                    // phone" toast when that list is null or empty.
                    DialogUtil.showCallListDailog(this, mOrderStatusBundle.contactList);
                }else{
                    showToast("无店铺联系电话");
                }
            }

        } else if(i == R.id.iv_message){
            //聊天
            if(mOrderStatusBundle != null){
                // The customer-service list is copied so that prepending the store entry later
                // does not change the bundle's own list; without the copy, each tap would add
                // another store entry.
                List<CustomListBean> customList = new ArrayList<>();
                customList.addAll(mOrderStatusBundle.customList);
                showContactByMessageDialogList(customList);
            }
        }
    }


    /**
     * Shows a bottom dialog of chat targets labelled by nickname: first the store's main account
     * when it has a user id, then each customer-service entry.
     */
    private void showContactByMessageDialogList(List<CustomListBean> customList) {
            if (customList != null && mOrderStatusBundle != null && !StringUtil.isEmpty(mOrderStatusBundle.storeUserid)) {
                //添加一个商家
                CustomListBean customListBean = new CustomListBean();
                customListBean.isMainAccout = true;
                customListBean.storeUserid = mOrderStatusBundle.storeUserid;
                customListBean.storeName = mOrderStatusBundle.storeName;
                customListBean.nickname = mOrderStatusBundle.storeName;
                // Inserting at index 0 keeps dialog rows and list indexes aligned. For example,
                // with two service entries the store is row 0 and the services are rows 1 and 2.
                customList.add(0, customListBean);
            }
            // With no store user id and no service entries, no dialog is shown.
            if (customList != null && customList.size() > 0) {
                MBaseBottomDialog dialog = new MBaseBottomDialog(this);
                dialog.setTitle("选择客服");
                for (CustomListBean bean : customList) {
                    dialog.addItemView(bean.nickname);
                }
                dialog.show();
                dialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                    @Override
                    public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                        // The position indexes the same list the rows were added from. The store
                        // row opens a store chat through onContactByMessage; other rows open a
                        // service chat by customId and mixId.
                        CustomListBean bean = customList.get(position);
                        if (!bean.isMainAccout) {
                            ChatToolsNew.storeToCustom(TakeawayPersonalOrderDetailActivity.this, bean.customId, bean.mixId);
                        }else{
                            onContactByMessage(bean.storeUserid, bean.storeName);
                        }
                    }
                });
            }

    }


    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Shows the loading dialog while the request runs. On success it hides the dialog, shows a
        // cancellation toast and posts the status-refresh event; on error it shows the server
        // message.
        ApiManager.cancelOrder(mOrderId, 1, new BaseMetaCallBack<BaseMetaResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                showLoadingDialog(false);
                showToast("取消订单成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),"tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int code, String msg, int id) {
                showToast(msg);
                showLoadingDialog(false);
            }
        }, this);
    }

    /**
     * Follows the same flow as cancelOrder for confirming receipt: loading dialog during the
     * request, toast and refresh event on success, server message on error.
     */
    private void confirmReceived() {
        ApiManager.userConfirmReceive(mOrderId, new BaseMetaCallBack<BaseMetaResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                showLoadingDialog(false);
                showToast("确认收货成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),"tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int code, String msg, int id) {
                showToast(msg);
                showLoadingDialog(false);
            }
        }, this);
    }

    /**
     * Sends a reminder for this order using the same loading, toast and refresh pattern. Here the
     * activity is passed before the callback rather than after it.
     */
    public void buyerReminder(){
        ApiManager.buyerReminder(mOrderId, this, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                showLoadingDialog(false);
                showToast("催单成功, 商家将尽快处理");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),"tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int code, String msg, int id) {
                showToast(msg);
                showLoadingDialog(false);
            }
        });
    }
    /**
     * 使 TITLE 允许以 html 形式显示
     * @param htmlTitle
     */
    @Override
    public void setTitle(String htmlTitle) {
        // An empty title falls back to the fixed "order details" text; anything else is rendered
        // as HTML. Both paths write to the title view, so initView must have run first.
        if (!StringUtil.isEmpty(htmlTitle)) {
            HtmlUtil.setTextWithHtml(mTvTitle, htmlTitle);
        }else{
            mTvTitle.setText("订单详情");
        }

    }


    /**
     * 外卖订单合并支付
     * @param orderNo 订单号
     * @param customerId 顾客ID
     */
    private void takeAwayMergePayApi(String orderNo, String customerId){
        // A strictly empty order id aborts before any dialog is shown.
        if(StringUtil.isStrictEmpty(orderNo))
            return;
        showMBaseWaitDialog();
        OrderApi.takeAwayOrderMergePay(orderNo, customerId, new BaseMetaCallBack<TakeAwayOrderMergePayResponse>() {

            @Override
            public void onSuccess(TakeAwayOrderMergePayResponse response, int id) {
                // Callbacks that arrive after the activity has started finishing are ignored.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // Response fields are copied one by one into the checkout parameters, and the
                // checkout screen opens with the constant 2. With no body, the wait dialog closes
                // and nothing else happens.
                if (response.body != null) {
                    ToH5PayParameterBean parameterBean = new ToH5PayParameterBean();
                    parameterBean.setTradeNo(response.body.tradeNo);
                    parameterBean.setAmount(response.body.amount);
                    parameterBean.setGoodsName(response.body.subject);
                    parameterBean.setUserType(response.body.userType);
                    parameterBean.setUserId(response.body.userId);
                    parameterBean.setBizType(response.body.bizType);
                    parameterBean.setNotifyUrl(response.body.notifyUrl);
                    parameterBean.setOrigin(response.body.origin);
                    parameterBean.setOrderTime(response.body.orderTime);
                    LLPayCheckstandActivity.intoIntent(TakeawayPersonalOrderDetailActivity.this, parameterBean, 2);
                }
            }

            @Override
            public void onError(int code, String msg, int id) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(msg);
            }
        });
    }

    /**
     * Supplies the two tabs. FragmentStatePagerAdapter creates fragments on demand, so each page
     * reads mOrderId when it is created.
     */
    class ViewPageAdapter extends FragmentStatePagerAdapter {

        public ViewPageAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the status page, created with the order id and the flag 1; every other
            // position is the detail page.
            if(position ==0){
                return TakeawayStoreOrderStatusFragment.instanceFragment(mOrderId, 1);
            }
            return TakeawayPersonalOrderDetailFragment.instanceFragment(mOrderId);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same split: "order status" for position 0 and "order details"
            // otherwise.
            return position == 0?"订单状态":"订单详情";
        }
    }


}
