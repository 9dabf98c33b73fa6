/*
 * Shows the store owner's centre: the store's logo and name, badges with order counts per status,
 * a message icon with an unread badge, and a grid of entries that each open another screen. When
 * the view is built it inflates the layout, starts the chat service, registers for sticky EventBus
 * events and for a login-success broadcast, then finds the views, sets their click listener and
 * binds the badges. Both registrations are undone when the view is destroyed. Each start and each
 * login broadcast refreshes the header and requests fresh order counts. The switch entry replaces
 * this fragment in the activity's container with the personal one.
 */
package com.normelin.royal.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.custom.CustomerHelpActivity;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.TimeUtils;
import com.elsabex.MBaseFragment;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.OrderApi;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.order.OrderNumResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.widget.badgeview.QBadgeView;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 说明：首页-我的商户版（已开店且审核通过的店铺）
 * The store owner's centre: store header, the store's orders with counts, store money and the
 * store tools. "切换个人版" puts the personal centre back, the mirror of the personal centre's
 * switch to this one.
 */
public class HomeMineStoreFragment extends MBaseFragment implements View.OnClickListener {

    /**
     * View references are null until initView runs inside onMBaseCreateView; showStoreInfo, the
     * badge setup and onClick all read them, so they must only run after that.
     */
    private ImageView mSetIv;
    private ImageView mSmsIv;
    private TextView mSwitchTv;
    private RoundedImageView mHeadIcon;
    private TextView mNameTv;
    private RelativeLayout mAllOrderRl;
    private LinearLayout mOrderUnpaidLL;
    private LinearLayout mOrderUnsentLL;
    private LinearLayout mOrderRefundLL;
    private LinearLayout mOrderSentLL;
    private RelativeLayout mStoreMoneyRl;
    private LinearLayout mReleaseGoodsLL;
    private LinearLayout mGoodsManageLL;
    private LinearLayout mStoreDataLL;
    private LinearLayout mMarketingLL;
    private LinearLayout mMemberLL;
    private LinearLayout mClerkLL;
    private LinearLayout mBranchLL;
    private LinearLayout mCommentLL;
    private LinearLayout mRedPacketLL;
    private LinearLayout mDeliveryWayLL;
    private LinearLayout mHelpLL;

    /**
     * Created in initBadge. The four order badges are written by the order-count callback, and
     * smsIvBadge is handed to ChatUnReadNumManager.
     */
    private QBadgeView orderUnpaidBadge, orderUnsentBadge, orderRefundBadge, orderSentBadge, smsIvBadge;

    /**
     * One set of options for every header logo load, including the load with an empty URL when
     * there is no store.
     */
    private DisplayImageOptions storeLogoOptions = ImageLoaderConfigFactory.getImageOptions(R.drawable.default_icon_shop01);

    /**
     * Returns a new instance on every call with no arguments, so nothing carries over between
     * instances.
     */
    public static HomeMineStoreFragment getInstance() {
        return new HomeMineStoreFragment();
    }

    /**
     * registerSticky lets a sticky event that was posted earlier also reach this fragment. The
     * receiver is registered on the hosting activity, so it must be unregistered from that same
     * activity.
     */
    private void initRegister() {
        EventBus.getDefault().registerSticky(this);
        IntentFilter filter = new IntentFilter();
        // This string must match the action tested in onReceive character for character, or the
        // refresh never runs.
        filter.addAction("com.alrevex.merchant.ATUO_TO_LOGIN_SUCCESS");
        getActivity().registerReceiver(loginReceiver, filter);
    }

    /**
     * Must be paired with initRegister: Android's unregisterReceiver throws if the receiver is not
     * registered.
     */
    private void initUnRegister() {
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // Must come before initView, because findViewById looks the ids up in this layout.
        setContentView(R.layout.homeminestore_fragment_layout);
        // The chat service is started here and again when the message icon is tapped.
        IntentUtil.startChatService(getActivity());
        initRegister();
        initView();
    }

    private void initView() {
        mSetIv = (ImageView) findViewById(R.id.setIv);
        mSmsIv = (ImageView) findViewById(R.id.smsIv);
        mSwitchTv = (TextView) findViewById(R.id.switchTv);
        mHeadIcon = (RoundedImageView) findViewById(R.id.headIcon);
        mNameTv = (TextView) findViewById(R.id.nameTv);
        mAllOrderRl = (RelativeLayout) findViewById(R.id.allOrderRl);
        mOrderUnpaidLL = (LinearLayout) findViewById(R.id.orderUnpaidLL);
        mOrderUnsentLL = (LinearLayout) findViewById(R.id.orderUnsentLL);
        mOrderRefundLL = (LinearLayout) findViewById(R.id.orderRefundLL);
        mOrderSentLL = (LinearLayout) findViewById(R.id.orderSentLL);
        mStoreMoneyRl = (RelativeLayout) findViewById(R.id.storeMoneyRl);
        mReleaseGoodsLL = (LinearLayout) findViewById(R.id.releaseGoodsLL);
        mGoodsManageLL = (LinearLayout) findViewById(R.id.goodsManageLL);
        mStoreDataLL = (LinearLayout) findViewById(R.id.storeDataLL);
        mMarketingLL = (LinearLayout) findViewById(R.id.marketingLL);
        mMemberLL = (LinearLayout) findViewById(R.id.memberLL);
        mClerkLL = (LinearLayout) findViewById(R.id.clerkLL);
        mBranchLL = (LinearLayout) findViewById(R.id.branchLL);
        mCommentLL = (LinearLayout) findViewById(R.id.commentLL);
        mRedPacketLL = (LinearLayout) findViewById(R.id.redPacketLL);
        mDeliveryWayLL = (LinearLayout) findViewById(R.id.deliveryWayLL);
        mHelpLL = (LinearLayout) findViewById(R.id.helpLL);

        // Every clickable view is listed here. A new entry needs a field, a lookup above, a place
        // in this array and a branch in onClick.
        View[] clickViews = {mSetIv, mSmsIv, mSwitchTv, mHeadIcon, mNameTv, mAllOrderRl, mOrderUnpaidLL,
                mOrderUnsentLL, mOrderRefundLL, mOrderSentLL, mStoreMoneyRl, mReleaseGoodsLL, mGoodsManageLL,
                mStoreDataLL, mMarketingLL, mMemberLL, mClerkLL, mBranchLL, mCommentLL, mRedPacketLL,
                mDeliveryWayLL, mHelpLL};
        for (View v : clickViews) {
            v.setOnClickListener(this);
        }
        // Runs after the lookups because each badge binds to a view that has already been found.
        initBadge();
    }

    /**
     * The order badges share one style through newOrderBadge. The message badge gets a white
     * background with red text and no offset. Every badge starts at 0 until counts arrive.
     */
    private void initBadge() {
        orderUnpaidBadge = newOrderBadge(mOrderUnpaidLL);
        orderUnsentBadge = newOrderBadge(mOrderUnsentLL);
        orderRefundBadge = newOrderBadge(mOrderRefundLL);
        orderSentBadge = newOrderBadge(mOrderSentLL);
        smsIvBadge = (QBadgeView) new QBadgeView(getActivity()).bindTarget(mSmsIv)
                .setBadgeNumber(0)
                .setGravityOffset(0, 0, true)
                .setBadgePadding(3, true)
                .setBadgeBackgroundColor(Color.parseColor("#ffffff"))
                .setBadgeTextColor(Color.parseColor("#E84E40"));
    }

    /**
     * The true flags make the offset (25, 10) and the padding 3 dp values rather than pixels.
     */
    private QBadgeView newOrderBadge(View target) {
        return (QBadgeView) new QBadgeView(getActivity()).bindTarget(target)
                .setBadgeNumber(0)
                .setGravityOffset(25, 10, true)
                .setBadgePadding(3, true);
    }

    @Override
    protected void onMBaseFragmentStart() {
        super.onMBaseFragmentStart();
        showStoreInfo();
        getOrderNum();
    }

    /**
     * Registration happens in onMBaseCreateView, so unregistration belongs to the view's
     * destruction and not to the fragment's.
     */
    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        initUnRegister();
    }

    /**
     * Refreshes the header and the counts when the auto-login success broadcast arrives, because
     * store data may only exist after login.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter admits only this one.
            if ("com.alrevex.merchant.ATUO_TO_LOGIN_SUCCESS".equals(intent.getAction())) {
                Logger.d("执行登录成功广播onReceive==========================");
                showStoreInfo();
                getOrderNum();
            }
        }
    };

    /**
     * 店铺：优先取登录信息里的店铺，其次取单独保存的店铺
     */
    private UserStoreBean getStoreBean() {
        // Returns null when neither the login info nor the separately saved store is set; every
        // caller checks for null.
        UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
        if (userInfoBean != null && userInfoBean.getUserStoreBean() != null) {
            return userInfoBean.getUserStoreBean();
        }
        return RoyalApplication.getInstance().getUserStoreBean();
    }

    /**
     * Falls back to Home.storid when there is no store bean or its storeid is empty. For example,
     * a bean whose storeid is "" yields Home.storid.
     */
    private String getStoreId() {
        UserStoreBean storeBean = getStoreBean();
        if (storeBean != null && !AppTools.isEmptyString(storeBean.getStoreid())) {
            return storeBean.getStoreid();
        }
        return Home.storid;
    }

    /**
     * With no store, the logo load gets an empty URL and the name reads "我的店铺". With a store but a
     * blank name, the name reads "未填写".
     */
    private void showStoreInfo() {
        UserStoreBean storeBean = getStoreBean();
        if (storeBean != null) {
            ImageLoader.getInstance().displayImage(storeBean.getLogo(), mHeadIcon, storeLogoOptions);
            mNameTv.setText(AppTools.isEmptyString(storeBean.getStorename()) ? "未填写" : storeBean.getStorename());
        } else {
            ImageLoader.getInstance().displayImage("", mHeadIcon, storeLogoOptions);
            mNameTv.setText("我的店铺");
        }
        // The QR-code config load and the message badge update run on every call, whether or not a
        // store was found. The badge is passed -1 here, while the event handler passes the real
        // count.
        QRCodeUrlConfigManager.load();
        ChatUnReadNumManager.setMessageNum(smsIvBadge, -1);
    }

    /**
     * The tag must equal the one the event is posted with, and the payload must be an int.
     */
    @Subscriber(tag = "tag_index_change_msg_number")
    public void updateUnreadMsgNum(int unread) {
        ChatUnReadNumManager.setMessageNum(smsIvBadge, unread);
    }

    /**
     * 获取店铺订单数量
     */
    private void getOrderNum() {
        // When not logged in, no request is made and the badges keep whatever numbers they already
        // show.
        if (!AppTools.isLogin()) return;
        // The same value 2 is passed as the first argument of every toMyOrdersActivity call below.
        OrderApi.getOrderCount(2, new BaseMetaCallBack<OrderNumResponse>() {
            @Override
            public void onSuccess(OrderNumResponse response, int extra) {
                // A null response or a null body leaves every badge as it was.
                if (response == null || response.body == null) {
                    return;
                }
                // Only osid 2, 3, 4 and 9 update a badge; other statuses are ignored. A status
                // missing from the body does not reset its badge to 0, so the previous number
                // stays.
                for (OrderNumResponse.BodyBean bean : response.body) {
                    switch (bean.osid) {
                        case 2://待付款
                            orderUnpaidBadge.setBadgeNumber(bean.num);
                            break;
                        case 3://待发货
                            orderUnsentBadge.setBadgeNumber(bean.num);
                            break;
                        case 4://已发货
                            orderSentBadge.setBadgeNumber(bean.num);
                            break;
                        case 9://退款中
                            orderRefundBadge.setBadgeNumber(bean.num);
                            break;
                    }
                }
            }

            // Errors are swallowed, and the badges keep their last values.
            @Override
            public void onError(int rspCode, String errorMsg, int extra) {
            }
        });
    }

    /**
     * 切换到个人版
     */
    private void switchToPersonal() {
        // The flag is set before the manager check, so it changes even when the swap below cannot
        // happen.
        Home.loginType = "user";
        if (getFragmentManager() == null) {
            return;
        }
        // This fragment must sit in R.id.home_container for the replace to take its place.
        // commitAllowingStateLoss avoids the exception that a commit after state save would throw,
        // but the change can be lost if the activity is restored.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.home_container, HomeMinePersonalFragment.getInstance());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // A click is handled only when the activity is present and TimeUtils.isFastClick() returns
        // true; any other click is dropped.
        if (getActivity() == null || !TimeUtils.isFastClick()) {
            return;
        }
        if (v == mSetIv) {
            ActivityJumpManager.toMine_activity_SystemSetActivity(getActivity());
        } else if (v == mSmsIv) {
            IntentUtil.startChatService(getActivity());
            ActivityJumpManager.toMine_fragment_chat_main(getActivity());
        } else if (v == mSwitchTv) {
            switchToPersonal();
        } else if (v == mHeadIcon || v == mNameTv) {
            ActivityJumpManager.toShopDetailPersonalActivity(getActivity(), getStoreId());
        } else if (v == mAllOrderRl) {
            // The second value is 0 for all orders, then 1 unpaid, 2 unsent, 3 refund and 4 sent.
            // This order differs from the osid values used for the badges.
            ActivityJumpManager.toMyOrdersActivity(getActivity(), 2, 0);
        } else if (v == mOrderUnpaidLL) {
            ActivityJumpManager.toMyOrdersActivity(getActivity(), 2, 1);
        } else if (v == mOrderUnsentLL) {
            ActivityJumpManager.toMyOrdersActivity(getActivity(), 2, 2);
        } else if (v == mOrderRefundLL) {
            ActivityJumpManager.toMyOrdersActivity(getActivity(), 2, 3);
        } else if (v == mOrderSentLL) {
            ActivityJumpManager.toMyOrdersActivity(getActivity(), 2, 4);
        } else if (v == mStoreMoneyRl) {
            ActivityJumpManager.toStoreMoneyActivity(getActivity());
        } else if (v == mReleaseGoodsLL) {
            ActivityJumpManager.toReleaseGoodsActivity(getActivity());
        } else if (v == mGoodsManageLL) {
            ActivityJumpManager.toGoodsManagementActivity(getActivity());
        } else if (v == mStoreDataLL) {
            // Store data, marketing and the store page use getStoreId, so they still get an id
            // from Home.storid when no store bean exists.
            ActivityJumpManager.toStoreDataActiviy(getActivity(), getStoreId());
        } else if (v == mMarketingLL) {
            ActivityJumpManager.toMinePromotionsManager(getActivity(), getStoreId());
        } else if (v == mMemberLL) {
            ActivityJumpManager.toMine_activity_MyMemberActivity(getActivity());
        } else if (v == mClerkLL) {
            ActivityJumpManager.toMine_activity_StoreManageActivity(getActivity());
        } else if (v == mBranchLL) {
            ActivityJumpManager.toMine_activity_ShopMyBranch(getActivity());
        } else if (v == mCommentLL) {
            ActivityJumpManager.toCommentManagementActivity(getActivity());
        } else if (v == mRedPacketLL) {
            ActivityJumpManager.toMyRedPagerActivity(getActivity());
        } else if (v == mDeliveryWayLL) {
            ActivityJumpManager.toDefaultDeliveryWayActivity(getActivity());
        } else if (v == mHelpLL) {
            // The help page goes through the base class's intentInto, with the help URL under
            // "web_url" and the page title under "title".
            Bundle bundle = new Bundle();
            bundle.putString("web_url", UrlContainer.getCustomerHelpUrl());
            bundle.putString("title", "帮助与客服");
            intentInto(CustomerHelpActivity.class, bundle);
        }
    }
}
