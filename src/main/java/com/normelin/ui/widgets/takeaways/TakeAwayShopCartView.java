/*
 * Shows one store's shopping cart as a bottom bar with an expandable list of chosen items, reading
 * counts, prices and delivery settings from cart and store-config caches keyed by the store id.
 * setStoreId must be called first: it binds the list adapter and runs refreshView, which
 * recomputes the totals, the promotion or purchase-limit message, the pick-up box and the checkout
 * button, then reports what to show through ShowCallback. Adapter edits, clearing and the pick-up
 * box all lead back into refreshView, and cart edits are also reported through Callback.
 * setStoreInfo supplies the promotion tiers and delivery hours that the message text and checkout
 * check use.
 */
package com.normelin.ui.widgets.takeaways;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.models.storages.caches.TakeAwayShopConfigCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MyLoginUtils;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayConfirmOrderActivity;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.normelin.ui.adapters.takeaways.TakeAwayShopCartAdapter;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.NumberUtil;
import com.alrevex.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener for the bar's buttons and as the pick-up box's checked-change
 * listener; each path ends in refreshView or in starting checkout.
 */
public class TakeAwayShopCartView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Expandable panel holding the item list; changeMode opens it only while the cart has items,
     * and clearing hides it.
     */
    private LinearLayout     mDataLinearLayout;

    private LinearLayout     mClearLinearLayout;
    /**
     * Dot that flies from the tapped item to the cart icon in showAddAnim; its RelativeLayout
     * margins are rewritten on each animation frame.
     */
    private View             mFlyingView;
    private ImageView        mShopCartImageView;
    private TextView         mStoreCloseTextView;
    private TextView         mCountTextView;
    private TextView         mCartTipTextView;
    private TextView         mTotalPriceTextView;
    private TextView         mDistributionCostTextView;
    private TextView         mMessageTextView;
    private TextView         mGoPayTextView;
    private CheckBox         mPickUpBox;
    private ListView         mListView;
    /**
     * Backdrop shown together with the item panel; tapping it collapses the panel through
     * changeMode.
     */
    private View             mBackView;

    private TakeAwayShopCartAdapter mAdapter;

    private Callback         mCallback;
    private RelativeLayout   mRlFoodList;
    private RelativeLayout   mRlShopCartBackground;
    /**
     * Key for every cache lookup in this view; while it is empty, refreshView returns at once.
     */
    private String           mStoreId;

    public void setCallback(Callback pCallback) {
        mCallback = pCallback;
    }

    public TakeAwayShopCartView(Context context) {
        super(context);

        initView();
    }

    public TakeAwayShopCartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public TakeAwayShopCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private TextView        mLunchBoxCostTextView;

    private LinearLayout    mLunchBoxCostLayout;

    private View            mLineView;

    /**
     * Text set from outside through setDistributionCost and read on each refreshView; an empty
     * value hides the cost label.
     */
    private String           distributionCost;

    /**
     * Promotion tiers of type 1 only, filled and sorted by setStoreInfo; an empty list suppresses
     * all promotion messages.
     */
    private List<StoreDetailInfoBean.PromotionTypeList> promotionTypeList = new ArrayList<>();

    /**
     * Store details whose delivery configs inSendTime checks; null makes inSendTime report that
     * delivery is open.
     */
    private StoreDetailInfoBean storeDetailInfoBean;

    /**
     * Inflates the layout, wires the listeners and adds a list footer for the lunch-box cost. It
     * runs from every constructor, so all view fields are set before any public method is called.
     */
    private void initView() {
        View contentView = View.inflate(getContext(), R.layout.layout_take_away_shop_cart, null);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mBackView = contentView.findViewById(R.id.view_back);
        mListView = (ListView) contentView.findViewById(R.id.lv_select_food_list);
        mShopCartImageView = (ImageView) contentView.findViewById(R.id.iv_shop_cart);
        mDataLinearLayout = (LinearLayout) contentView.findViewById(R.id.ll_food_list);
        // Looked up on this view rather than on contentView; that works because contentView was
        // already added as a child.
        mPickUpBox = (CheckBox) findViewById(R.id.cb_pick_up);
        mClearLinearLayout = (LinearLayout) contentView.findViewById(R.id.ll_clear);
        mFlyingView = contentView.findViewById(R.id.view_add_dot);
        mLineView = contentView.findViewById(R.id.view_line);
        mCountTextView = (TextView) contentView.findViewById(R.id.tv_count);
        mTotalPriceTextView = (TextView) contentView.findViewById(R.id.tv_total_price);
        mGoPayTextView = (TextView) findViewById(R.id.tv_go_pay);
        mDistributionCostTextView = (TextView) findViewById(R.id.tv_distribution_cost);
        mCartTipTextView = (TextView) contentView.findViewById(R.id.tv_cart_tip);
        mMessageTextView = (TextView) contentView.findViewById(R.id.tv_message);
        mRlFoodList = (RelativeLayout) contentView.findViewById(R.id.rl_food_list);
        mRlShopCartBackground = (RelativeLayout) contentView.findViewById(R.id.rl_shop_cart_background);

        View footView = View.inflate(getContext(), R.layout.common_footer_20, null);
        mLunchBoxCostTextView = (TextView) footView.findViewById(R.id.tv_lunch_box_cost);
        mLunchBoxCostLayout = (LinearLayout) footView.findViewById(R.id.ll_lunch_box_cost);

        // The footer is added before any adapter is set, and it scrolls with the item list.
        mListView.addFooterView(footView);

        mStoreCloseTextView = (TextView) contentView.findViewById(R.id.tv_store_close);

        mPickUpBox.setOnCheckedChangeListener(this);
        mBackView.setOnClickListener(this);
        mShopCartImageView.setOnClickListener(this);
        mGoPayTextView.setOnClickListener(this);
        mClearLinearLayout.setOnClickListener(this);

        // This click listener runs in addition to the checked-change listener above, so an
        // empty-cart tap shows the hint and still triggers refreshView, which unchecks the box
        // again.
        mPickUpBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View pV) {
                if (TakeAwayShopCartCache.getCount(mStoreId) == 0) { //购物车为空时提示先加购
                    ToastUtil.show("请先加购商品");
                }
            }
        });

        // Returning true consumes every touch on the bar, so taps on empty parts of it never reach
        // views underneath.
        mRlShopCartBackground.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View pV, MotionEvent pEvent) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View pV) {
        // The backdrop and the cart icon both toggle the panel; clearing and checkout have their
        // own branches.
        switch (pV.getId()) {
            case R.id.view_back:
            case R.id.iv_shop_cart:
                changeMode();
                break;
            case R.id.ll_clear:
                // Clears the cached cart first, so refreshView redraws the empty state, and only
                // then collapses the panel and notifies the host.
                TakeAwayShopCartCache.clear(mStoreId);
                refreshView();
                mDataLinearLayout.setVisibility(View.GONE);
                mBackView.setVisibility(View.GONE);
                if (mCallback != null) {
                    mCallback.onCartChange();
                }
                break;

            // Checkout runs these checks in order, each returning early with a toast: login,
            // buying from the user's own store, enterprise users, and a store with service status
            // 2.
            case R.id.tv_go_pay:
                if( MyLoginUtils.getInstance().isNeedLogin(getContext(),pV)){
                    return;
                }
                if (StringUtil.equals(mStoreId, Home.storid)) {
                    ToastUtil.show("不能购买自己的商品");
                    return;
                }
                if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())){
                    ToastUtil.show("工厂用户暂不支持此功能");
                    return;
                }
                // Reloads the delivery configs from the cache if the field is null or empty, for
                // example when refreshView has not filled it yet.
                if( this.configBeanList == null || (this.configBeanList!=null && this.configBeanList.size() == 0) ){
                    this.configBeanList = TakeAwayShopConfigCache.getConfig(mStoreId);
                }
                if( TakeAwayShopConfigCache.getServiceStatus(mStoreId) == 2 ){
                    ToastUtil.show("店铺未营业");
                    return ;
                }
                boolean needTip = true;//为true时不需要提示，直接下单
                String startHour = "";
                String endHour = "";
                String finalSmid = null;
                // Skips null and self-pickup configs. finalSmid ends as the send type id of the
                // last remaining config, and needTip turns false if inSendTime reports the current
                // time outside delivery hours.
                for(TakeAwayStoreDistributionConfigBean config : this.configBeanList){
                    if(config!=null && config.sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET || config == null){//跳过自提
                        continue;
                    }
                    if (!inSendTime()) {//如果不在送达时间提示
                        startHour = config.getSendHourStart();
                        endHour = config.getSendHourEnd();
                        needTip = false;
                    }
                    finalSmid = String.valueOf(config.getSendtypeid());
                }

                // With only self-pickup configs nothing is assigned in the loop, so "0" is sent as
                // the send type.
                if(finalSmid == null){
                    finalSmid = "0";
                }

                // A checked pick-up box always overrides the delivery type with the self-pickup
                // id, both here and in the dialog branch below.
                if(needTip){
                    BaseActivity.startActivityWithLogin(getContext(),new Intent(getContext(), TakeAwayConfirmOrderActivity.class)
                            .putExtra("store_id", mStoreId).putExtra("smid", mPickUpBox.isChecked() ? String.valueOf(TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET) : finalSmid));
                }else if(!needTip && !StringUtil.isEmpty(startHour) && !StringUtil.isEmpty(endHour)){
                    // Copied into a final local so the anonymous listener below can capture it.
                    final String finalSmid1 = finalSmid;
                    DialogUtil.getOkCancelTipDialog(this.getContext(), null,
                            "本店的配送时间："+startHour+"至"+endHour
                                    +"\n订单需商家确认后才生效，" +
                                    "" +
                                    "继续预定吗？", "继续", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseActivity.startActivityWithLogin(getContext(),new Intent(getContext(), TakeAwayConfirmOrderActivity.class)
                                    .putExtra("store_id", mStoreId).putExtra("smid", mPickUpBox.isChecked() ? String.valueOf(TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET) : finalSmid1));
                        }
                    }, null).show();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Collapses the panel if it is open. Otherwise it opens the panel and backdrop only when the
     * cached cart has at least one entry.
     */
    private void changeMode() {
        if (mDataLinearLayout.getVisibility() == View.VISIBLE) {
            mDataLinearLayout.setVisibility(View.GONE);
            mBackView.setVisibility(View.GONE);
        } else {
            if (TakeAwayShopCartCache.getShopCarts(mStoreId).size() > 0) {
                mDataLinearLayout.setVisibility(View.VISIBLE);
                mBackView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Animates the dot from the tapped point to the cart icon, then bounces the icon. The caller's
     * location array is changed in place by the offsets below, and all four final locals alias the
     * same two arrays.
     */
    public void showAddAnim(final int[] location) {
        if (location != null && location.length >= 2) {
            int[] endLocation = new int[2];
            mShopCartImageView.getLocationInWindow(endLocation);
            final int[] finalLocation = location;
            final int[] finalEndLocation = endLocation;
            final int[] finalEndLocation1 = endLocation;
            final int[] finalLocation1 = location;

            // Shifts the start 5dp left and 10dp up and the end 10dp right and 20dp up so the dot
            // lands over the icon rather than at its corner.
            location[0] -= DensityUtil.dp2px(getContext(), 5);
            location[1] -= DensityUtil.dp2px(getContext(), 10);
            endLocation[0] += DensityUtil.dp2px(getContext(), 10);
            endLocation[1] -= DensityUtil.dp2px(getContext(), 20);

            mFlyingView.setVisibility(View.VISIBLE);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();

                    RelativeLayout.LayoutParams layoutParams = (LayoutParams) mFlyingView.getLayoutParams();
                    // x moves linearly with value while y uses value squared, so the dot follows a
                    // curved path; at value 0.5 x is halfway but y has covered only a quarter of
                    // the distance.
                    layoutParams.leftMargin = (int) (finalLocation1[0] * (1 - value) + finalEndLocation[0] * value);
                    layoutParams.topMargin = (int) (finalLocation[1] * (1 - value * value) + finalEndLocation1[1] * value * value);
                    mFlyingView.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding the dot and starting the icon bounce only when the flight ends keeps
                    // the two animations in sequence.
                    mFlyingView.setVisibility(View.GONE);
                    showShopCartAnim();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.start();
        }
    }

    /**
     * Squashes and restores the cart icon height over 500 ms. With 50dp at 150 px the heights go
     * 150, 100, 150, 130, 150. The cast requires the icon's parent to be a FrameLayout.
     */
    private void showShopCartAnim() {
        int height = DensityUtil.dp2px(getContext(), 50);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(height, height * 10 / 15, height, height * 13 / 15, height);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mShopCartImageView.getLayoutParams();
                layoutParams.height = value;
                mShopCartImageView.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    /**
     * Binds the view to a store. It creates the adapter, whose food-change callback redraws the
     * view and forwards onCartChange. Until this is called mAdapter is null, which is why
     * refreshView checks the store id first.
     */
    public void setStoreId(String pStoreId) {
        mStoreId = pStoreId;
        mAdapter = new TakeAwayShopCartAdapter(getContext(), mStoreId, new TakeAwayShopCartAdapter.Callback() {
            @Override
            public void onFoodChange() {
                refreshView();
                if (mCallback != null) {
                    mCallback.onCartChange();
                }
            }
        });
        mListView.setAdapter(mAdapter);
        refreshView();
    }

    /**
     * Builds the promotion text for the empty cart. A single tier with a non-empty showPromtionMsg
     * uses that text. Otherwise each tier is written as threshold and deduction followed by a
     * comma, and the last comma is removed, so tiers (20,3) and (50,10) become two entries joined
     * by one comma.
     */
    private String getPromotion(){
        StringBuffer sb = new StringBuffer();
        if(promotionTypeList.size()>0) {
            if (promotionTypeList.size() == 1 && !TextUtils.isEmpty(promotionTypeList.get(0).showPromtionMsg)) {
                sb.append(promotionTypeList.get(0).showPromtionMsg);

            } else {
                for (StoreDetailInfoBean.PromotionTypeList promotionTypeList : promotionTypeList) {
                    sb.append("满" + promotionTypeList.fullHypothecateMoney + "抵" + promotionTypeList.hypothecateMoney);
                    sb.append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    /**
     * Finds the first tier whose threshold the total has not reached. -1 means every tier is met,
     * 0 means none is met, and any other index means the tier before it is met. For tiers 20 and
     * 50 in that order and a total of 30, the level is 1, so the text reports the first tier's
     * deduction and 20 more to reach the second.
     */
    private String getFullDeductible(double totalPrice) {
        if (promotionTypeList.size() == 0) {
            return "";
        }
        int promotionLevel = -1;
        for (int i = 0; i < promotionTypeList.size(); i++) {
            if (totalPrice >= promotionTypeList.get(i).fullHypothecateMoney) {

            } else {
                promotionLevel = i;
                break;
            }
        }
        String str;
        if (promotionLevel == 0) {
            str = "再买" + NumberUtil.getStrWithMaxPoint(promotionTypeList.get(0).fullHypothecateMoney - totalPrice, 2) + "元可抵" + promotionTypeList.get(0).hypothecateMoney + "元";

        } else if (promotionLevel == -1) {
            str = "已满" + promotionTypeList.get(promotionTypeList.size() - 1).fullHypothecateMoney + "元,可抵" + promotionTypeList.get(promotionTypeList.size() - 1).hypothecateMoney + "元";
        } else {
            str = "已抵" + promotionTypeList.get(promotionLevel - 1).hypothecateMoney + "元,再买" + NumberUtil.getStrWithMaxPoint(promotionTypeList.get(promotionLevel).fullHypothecateMoney - totalPrice, 2) + "元可抵" + promotionTypeList.get(promotionLevel).hypothecateMoney + "元";
        }
        return str;
    }

    /**
     * Keeps only foods whose cart count has reached their limit, sorts them with their own
     * ordering, and names the last one with its limit. It returns an empty string when no food has
     * reached its limit.
     */
    private String getLimitMessage(List<TakeAwayFood> limitList) {
        List<TakeAwayFood> goods = new ArrayList<>();
        for(TakeAwayFood food : limitList) {
            if(food.getCount() >= food.getLimitNum()) {
                goods.add(food);
            }
        }

        String message  = "";
        if (goods.size() > 0) {
            Collections.sort(goods);
            int limitCount = goods.get(goods.size() - 1).getLimitNum();
            message = "活动期间" + goods.get(goods.size() - 1).getGoodsName() + "仅限购" + limitCount + "份，超出部分恢复原价";
        }

        return message;
    }

    /**
     * Redraws the whole bar from the caches. It sets the empty or filled styling, then picks one
     * message, then the lunch-box and delivery costs, the pick-up box, and the checkout button,
     * and finally reports to ShowCallback.
     */
    public void refreshView() {
        if (StringUtil.isEmpty(mStoreId)) return;
        int goodsCount = TakeAwayShopCartCache.getCount(mStoreId);
        this.configBeanList = TakeAwayShopConfigCache.getConfig(mStoreId);
        mAdapter.notifyDataSetChanged();
        mCartTipTextView.setText("共选 "+goodsCount+" 件");
        boolean isShowMsg = false;
        if (TakeAwayShopCartCache.getShopCarts(mStoreId).size() == 0) {
            // Empty cart: grey styling, checkout disabled, and the promotion summary as the only
            // possible message.
            mRlShopCartBackground.setBackgroundColor(Color.WHITE);
            mShopCartImageView.setImageResource(R.drawable.icon_take_away_shop_cart_gray);
            mCountTextView.setVisibility(View.GONE);
            mTotalPriceTextView.setTextColor(Color.parseColor("#999999"));
            mTotalPriceTextView.setText("¥0");
            mGoPayTextView.setEnabled(false);
            mDistributionCostTextView.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(getPromotion())){
                mMessageTextView.setText(getPromotion());
                isShowMsg = true;
                mMessageTextView.setVisibility(View.VISIBLE);
            }else{
                mMessageTextView.setVisibility(View.GONE);
            }
            // setChecked fires onCheckedChanged only when the state actually changes, so this
            // re-enters refreshView at most once, and the nested call sees the box already
            // unchecked.
            mPickUpBox.setChecked(false);//如果当前商品数为0，选中状态要失效
            mPickUpBox.setTextColor(Color.parseColor("#999999"));//字体灰色的
        } else {
            mRlShopCartBackground.setBackgroundColor(Color.parseColor("#474747"));
            mTotalPriceTextView.setTextColor(Color.WHITE);
            mShopCartImageView.setImageResource(R.drawable.icon_take_away_shop_cart);
            mCountTextView.setVisibility(View.VISIBLE);
            mCountTextView.setText(goodsCount + "");
            mDistributionCostTextView.setVisibility(View.VISIBLE);
            mDistributionCostTextView.setTextColor(Color.WHITE);
            mPickUpBox.setEnabled(true);//决定是否可点击
            mPickUpBox.setTextColor(Color.WHITE);//改成白色
        }

        // Type 0 collects valid items with no purchase limit and type 1 collects valid items with
        // a limit. Sold-out and invalid items are in neither, so a cart holding only those takes
        // the last message branch.
        List<TakeAwayFood> foodList = getLimitTimeFoods(0);
        List<TakeAwayFood> mFoodjihuoList = getLimitTimeFoods(1);
        // The three message branches are exclusive. Items with a limit win; otherwise items
        // without a limit show the no-stacking notice when promotions exist; otherwise the
        // deduction progress is shown.
        if (mFoodjihuoList.size() > 0) {//限购消息
            String message = getLimitMessage(mFoodjihuoList);
            if (showCallback != null)
                showCallback.initShow(false, !TextUtils.isEmpty(message),false);

            if (!TextUtils.isEmpty(message)) {
                mMessageTextView.setText(message);
                mMessageTextView.setVisibility(View.VISIBLE);
                isShowMsg = true;
            }else{
                mMessageTextView.setVisibility(View.GONE);
            }
        }
        if (foodList.size() > 0 && mFoodjihuoList.size() == 0) {//特价消息提示
            if (showCallback != null)
                showCallback.initShow(false, promotionTypeList.size() > 0,false);

            if (promotionTypeList.size() > 0) {//活动消息
                mMessageTextView.setText("特价商品不与其它优惠同享");
                mMessageTextView.setVisibility(View.VISIBLE);
                isShowMsg = true;
            }else{
                mMessageTextView.setVisibility(View.GONE);
            }
        }
        // Goods total without the lunch-box fare; the box fare is added separately for the
        // displayed total and for the minimum-order check.
        double totalPrice = TakeAwayShopCartCache.getTotalPriceFromSort(mStoreId);//计算总价
        if (foodList.size() == 0 && mFoodjihuoList.size() == 0 && goodsCount > 0) {
            if (showCallback != null)
                showCallback.initShow(false, promotionTypeList.size() > 0,false);

            if (promotionTypeList.size() > 0) {
                mMessageTextView.setText(getFullDeductible(totalPrice));
                mMessageTextView.setVisibility(View.VISIBLE);
                isShowMsg = true;
            }else{
                mMessageTextView.setVisibility(View.GONE);
            }
        }

        double boxPrice = TakeAwayShopCartCache.getBoxFare(mStoreId);

        mGoPayTextView.setText("去结算");
        mLunchBoxCostTextView.setText("¥ " + NumberUtil.getStrWithMaxPoint(boxPrice,2));
        // This visibility is provisional; when the config list is non-null the pick-up branch
        // below sets it again.
        mDistributionCostTextView.setVisibility(TextUtils.isEmpty(getDistributionCost()) || StringUtil.equals(mStoreId, Home.storid) ? View.GONE : View.VISIBLE);
        mDistributionCostTextView.setText(getDistributionCost());
        mLunchBoxCostLayout.setVisibility(boxPrice > 0 ? View.VISIBLE : View.GONE);

        mStoreCloseTextView.setVisibility(View.GONE);

        boolean isClose = false;
        if( this.configBeanList == null || (this.configBeanList!=null && this.configBeanList.size() == 0) ){
            this.configBeanList = TakeAwayShopConfigCache.getConfig(mStoreId);
        }
        if(this.configBeanList!=null){
            int serviceStatus = TakeAwayShopConfigCache.getServiceStatus(mStoreId);
            boolean isHavePick = false;
            for(int i=0;i<this.configBeanList.size() ;i++ ){
                if(this.configBeanList.get(i)!=null && this.configBeanList.get(i).sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET){//有自提
                    isHavePick = true;
                    break;
                }
            }
            // A store offering self-pickup shows the pick-up box and hides the delivery cost and
            // divider; otherwise the reverse applies.
            if(isHavePick){
                mPickUpBox.setVisibility(View.VISIBLE);
                mDistributionCostTextView.setVisibility(View.GONE);
                mLineView.setVisibility(View.GONE);
            }else{
                mDistributionCostTextView.setVisibility(View.VISIBLE);
                mLineView.setVisibility(View.VISIBLE);
                mPickUpBox.setVisibility(View.GONE);//没有自提
            }
            // When the only config is self-pickup, the box is forced on and made INVISIBLE, so it
            // keeps its layout space. As with the uncheck above, the forced check re-enters
            // refreshView once.
            if(this.configBeanList!=null && this.configBeanList.size()== 1 && this.configBeanList.get(0).getSendtypeid() == TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET){//全是自提，默认勾选
                mPickUpBox.setChecked(true);
                mPickUpBox.setVisibility(View.INVISIBLE);
            }
            // The first non-null, non-self-pickup config supplies the minimum order price for the
            // checks below.
            TakeAwayStoreDistributionConfigBean configBean = null;
            for(TakeAwayStoreDistributionConfigBean config : this.configBeanList){//找到配送方式中不是自提的配置
                if(config == null || config.sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET){//跳过空配置和自提
                    continue;
                }
                configBean = config;
                break;
            }
            mTotalPriceTextView.setText("¥" + NumberUtil.getStrWithMaxPoint(totalPrice + boxPrice,2));
            if( serviceStatus == 2 ){//显示为暂停接单
                mGoPayTextView.setEnabled(false);
                mGoPayTextView.setText("暂停营业");
                mStoreCloseTextView.setVisibility(View.VISIBLE);
                isClose = true;
            }else{
                // Without pick-up, the minimum order applies to goods plus box fare. For example,
                // with a minimum of 20, goods of 15 and a box fare of 2, the button is disabled
                // and shows a shortfall of 3.
                if ( !mPickUpBox.isChecked()) {//未勾选自提
                    if(configBean!=null && configBean.minOrderPrice <= 0){
                        //没有选中自提，并且没有最少起送费
                        mGoPayTextView.setEnabled(totalPrice > 0);
                        mGoPayTextView.setText(totalPrice == 0 ? "满¥ 0.00起送" : "去结算");
                    }else if(configBean!=null && totalPrice == 0){
                        mGoPayTextView.setEnabled(false);
                        mGoPayTextView.setText("满¥"+StringUtil.moneyFormat(configBean.minOrderPrice,2)+"起送");
                    } else if (configBean!=null && (totalPrice + boxPrice) < configBean.minOrderPrice) {//计算差几元起送
                        mGoPayTextView.setEnabled(false);
                        mGoPayTextView.setText("还差¥"+StringUtil.moneyFormat(configBean.minOrderPrice-totalPrice-boxPrice,2)+"起送");
                    }else{
                        mGoPayTextView.setEnabled(true);
                        mGoPayTextView.setText("去结算");
                    }
                }else{//选中了自提，不受起送价限制
                    // With pick-up checked, the minimum order is ignored and only a positive goods
                    // total enables checkout.
                    mGoPayTextView.setEnabled(totalPrice > 0);
                    mGoPayTextView.setText("去结算");
                }
            }
        }else{
            mGoPayTextView.setEnabled(false);
        }

        // On the Home activity the bar is hidden for the user's own store; otherwise it shows when
        // the cart has items, a message or a closed notice. In any other activity it is always
        // shown.
        if(showCallback!=null) {
            if(RoyalApplication.getInstance().getCurrentActivity()!=null && RoyalApplication.getInstance().getCurrentActivity() instanceof Home){
                showCallback.initShow(isMyStore()? false : (goodsCount > 0 || isShowMsg || isClose), isShowMsg,isClose);
            }else{
                showCallback.initShow(true, isShowMsg,isClose);
            }
        }

    }
    /**
     * True only when both ids are non-empty and this view's store id equals the store id of the
     * logged-in user's store.
     */
    public boolean isMyStore(){
        //当前店铺是否是登录用户自己的店铺
        return !AppTools.isEmpty(mStoreId) && RoyalApplication.getInstance().getUserInfoBean().getUserStoreBean() != null && !AppTools.isEmpty(RoyalApplication.getInstance().getUserInfoBean().getUserStoreBean().getStoreid()) && mStoreId.equals(RoyalApplication.getInstance().getUserInfoBean().getUserStoreBean().getStoreid());
    }

    /**
     * Implemented by the host to react after the cart was cleared or edited through the adapter.
     */
    public interface Callback {

        void onCartChange();
    }

    /**
     * Receives whether the bar should show, whether a message is shown, and whether the store is
     * closed. refreshView may call it several times per pass, and the last call carries the final
     * state.
     */
    public interface ShowCallback{
        void initShow(boolean pisFoodnull, boolean pIsShowtip, boolean pIsClose);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean pB) {
        refreshView();
    }

    public ShowCallback showCallback;

    public void setShowCallback(ShowCallback showCallback) {
        this.showCallback = showCallback;
    }

    /**
     * type 0 and type 1 match on limit number zero or above zero; any other type returns an empty
     * list, as does an empty or null cart.
     */
    private List<TakeAwayFood> getLimitTimeFoods(int type){
        List<TakeAwayFood> result = new ArrayList<>();
        List<TakeAwayFood> foodList = TakeAwayShopCartCache.getShopCarts(mStoreId);
        if(foodList != null && foodList.size() > 0) {
            for (TakeAwayFood food : foodList) {
                if(food.sellOut || food.invalid){
                    continue;
                }
                if (type == 0 && food.getLimitNum() == 0) {
                    result.add(food);
                }
                if (type == 1 && food.getLimitNum() > 0) {
                    result.add(food);
                }
            }
        }

        return result;
    }

    /**
     * Delivery configs for the store, reloaded from the cache on every refreshView and reused by
     * checkout.
     */
    private List<TakeAwayStoreDistributionConfigBean> configBeanList;

    private boolean inSendTime() {//只判断第一个非自提的配送配置
        // Missing store details or configs count as inside delivery hours, so checkout proceeds
        // without the time prompt.
        if (storeDetailInfoBean == null || storeDetailInfoBean.getSendConfigList() == null || storeDetailInfoBean.getSendConfigList().size() == 0) {
            return true;
        }
        for (TakeAwayStoreDistributionConfigBean bean : storeDetailInfoBean.getSendConfigList()) {
            if (bean.sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET) continue;
            // Blank hours or an all-day flag of 1 count as open; the loop returns on the first
            // non-self-pickup config in every case.
            if (StringUtil.isEmpty(bean.getSendHourStart()) || StringUtil.isEmpty(bean.getSendHourEnd()) || bean.getSendIsAllday() == 1)
                return true;

            int startH = TimeUtil.getHour(bean.getSendHourStart(), -1);
            int startM = TimeUtil.getMinuter(bean.getSendHourStart(), -1);
            int endH = TimeUtil.getHour(bean.getSendHourEnd(), -1);
            int endM = TimeUtil.getMinuter(bean.getSendHourEnd(), -1);

            // A -1 from any parse means unreadable times, which count as open.
            if (startH < 0 || startM < 0 || endH < 0 || endM < 0)
                return true;

            Calendar calendar = Calendar.getInstance();
            int nowH = calendar.get(Calendar.HOUR_OF_DAY);
            int nowM = calendar.get(Calendar.MINUTE);
            // Times are compared as minutes since midnight, for example 21:30 becomes 1290.
            int startT = startH * 60 + startM;
            int endT = endH * 60 + endM;
            int nowT = nowH * 60 + nowM;
            // A start after the end spans midnight. With 22:00 to 02:00 (1320 to 120), a time of
            // 01:00 (60) is outside 120..1320 and therefore counts as open.
            if (startT > endT) {
                if (nowT >= endT && nowT <= startT)
                    return false;
                else
                    return true;
            } else if (startT < endT) {
                // Bounds are exclusive, so with 09:00 to 21:00 the minute 09:00 itself counts as
                // closed. Equal start and end fall through to open.
                if (nowT > startT && nowT < endT)
                    return true;
                else
                    return false;
            }
            return true;
        }
        return true;
    }

    public String getDistributionCost() {
        return distributionCost;
    }

    /**
     * Does not redraw; the new text appears on the next refreshView.
     */
    public void setDistributionCost(String distributionCost) {
        this.distributionCost = distributionCost;
    }

    /**
     * Replaces the store details and rebuilds the tier list from promotions of type 1, sorted with
     * their own ordering. It does not redraw, so the new messages appear on the next refreshView.
     */
    public void setStoreInfo(StoreDetailInfoBean bean) {
        this.storeDetailInfoBean = bean;
        promotionTypeList.clear();
        if (storeDetailInfoBean!=null){
            for(StoreDetailInfoBean.PromotionTypeList promotionTypeList : storeDetailInfoBean.promotionTypeList){
                if(promotionTypeList.promotionType == 1){
                    this.promotionTypeList.add(promotionTypeList);
                }
            }
            if(this.promotionTypeList.size() > 0)
                Collections.sort(this.promotionTypeList);
        }
    }
}
