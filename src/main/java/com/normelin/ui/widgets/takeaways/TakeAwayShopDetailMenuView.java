/*
 * Shows a four-tab menu for the shop detail screen: goods, promotion, detail and comment. Each tab
 * has a container, a label and an underline view. A click maps the tab to an index, and switchItem
 * highlights only that tab and notifies the optional Callback. mCurrentItem starts at -1, so the
 * first switchItem call always applies. Repeated calls with the same index do nothing.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;

//外卖商店详情里面菜单View
public class TakeAwayShopDetailMenuView extends RelativeLayout implements View.OnClickListener {

    /**
     * Opaque ARGB colors: the darker gray marks the selected label and the lighter gray marks the
     * others.
     */
    private static final int COLOR_SELECT = 0xff333333;
    private static final int COLOR_UNSELECT = 0xff666666;
    /**
     * 菜品
     */
    private RelativeLayout mGoodsRL;
    /**
     * 优惠
     */
    private RelativeLayout mPromotionRL;
    /**
     * 详情
     */
    private RelativeLayout mDetailRL;
    /**
     * 评论
     */
    private RelativeLayout mCommentRL;

    private TextView mGoodsTV;
    private TextView mPromotionTv;
    private TextView mDetailTV;
    private TextView mCommentTV;

    private View mGoodsView;
    private View mPromotionView;
    private View mDetailView;
    private View mCommentView;

    /**
     * -1，默认任何item都不选中
     * <p>
     * goods = 0
     * promotion = 1
     * comment = 2
     * info = 3
     */
    private int mCurrentItem = -1;

    /**
     * Optional listener; switchItem checks for null, so the menu also works without one.
     */
    private Callback mCallback;

    public TakeAwayShopDetailMenuView(Context context) {
        super(context);
        initViews();
    }

    public TakeAwayShopDetailMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TakeAwayShopDetailMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setCallback(Callback callback){
        mCallback = callback;
    }

    private void initViews() {
        // The inflated layout is added as the only child and fills the width.
        View parentView = View.inflate(getContext(), R.layout.layout_take_away_shop_detail_menu, null);
        addView(parentView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        //4个容器
        mGoodsRL = (RelativeLayout) parentView.findViewById(R.id.rl_menu_goods);
        mPromotionRL = (RelativeLayout) parentView.findViewById(R.id.rl_menu_promotion);
        mDetailRL = (RelativeLayout) parentView.findViewById(R.id.rl_menu_detail);
        mCommentRL = (RelativeLayout) parentView.findViewById(R.id.rl_menu_comment);

        //4个TextView
        mGoodsTV = (TextView) parentView.findViewById(R.id.tv_menu_goods);
        mPromotionTv = (TextView) parentView.findViewById(R.id.tv_menu_promotion);
        mDetailTV = (TextView) parentView.findViewById(R.id.tv_menu_detail);
        mCommentTV = (TextView) parentView.findViewById(R.id.tv_menu_comment);

        mGoodsView = parentView.findViewById(R.id.view_menu_goods_bottom);
        mPromotionView = parentView.findViewById(R.id.view_menu_promotion_bottom);
        mDetailView = parentView.findViewById(R.id.view_menu_detail_bottom);
        mCommentView = parentView.findViewById(R.id.view_menu_comment_bottom);

        // Only the containers are clickable, so onClick receives container ids.
        mGoodsRL.setOnClickListener(this);
        mPromotionRL.setOnClickListener(this);
        mDetailRL.setOnClickListener(this);
        mCommentRL.setOnClickListener(this);
    }

    /**
     * Returns the last index passed to switchItem or setmCurrentItem, or -1 if neither has been
     * called.
     */
    public int getmCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Stores the index only, with no visual change or callback. Because switchItem compares
     * against it, setmCurrentItem(1) followed by switchItem(1) returns without updating the tabs.
     */
    public void setmCurrentItem(int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Detail maps to 3 and comment to 2, matching the index list on mCurrentItem rather than
        // the on-screen order.
        switch (v.getId()) {
            case R.id.rl_menu_goods://菜品
                switchItem(0);
                break;
            case R.id.rl_menu_promotion://优惠
                switchItem(1);
                break;
            case R.id.rl_menu_detail://详情
                switchItem(3);
                break;
            case R.id.rl_menu_comment://评论
                switchItem(2);
                break;
            default:
                break;
        }
    }

    //设置切换到指定的菜单
    public void switchItem(int which){
        // Re-selecting the current tab returns early, so the callback fires only on a real change.
        if (mCurrentItem == which){
            return;
        }
        // The index is stored before the switch, so an index outside 0 to 3 is recorded while the
        // views stay unchanged.
        mCurrentItem = which;
        // Each case shows exactly one underline, hides the other three, colors the matching label
        // as selected and the rest as unselected, then notifies the callback.
        switch (which){
            case 0:
                mGoodsView.setVisibility(VISIBLE);
                mPromotionView.setVisibility(GONE);
                mDetailView.setVisibility(GONE);
                mCommentView.setVisibility(GONE);
                mGoodsTV.setTextColor(COLOR_SELECT);
                mDetailTV.setTextColor(COLOR_UNSELECT);
                mCommentTV.setTextColor(COLOR_UNSELECT);
                mPromotionTv.setTextColor(COLOR_UNSELECT);
                // The callback runs after the visuals change, so a listener that reads
                // getmCurrentItem sees the new index.
                if (mCallback != null){
                    mCallback.onGoodsMenuClick();
                }
                break;
            case 1:
                mGoodsView.setVisibility(GONE);
                mPromotionView.setVisibility(VISIBLE);
                mDetailView.setVisibility(GONE);
                mCommentView.setVisibility(GONE);
                mGoodsTV.setTextColor(COLOR_UNSELECT);
                mDetailTV.setTextColor(COLOR_UNSELECT);
                mCommentTV.setTextColor(COLOR_UNSELECT);
                mPromotionTv.setTextColor(COLOR_SELECT);
                if (mCallback != null){
                    mCallback.onPromotionMenuClick();
                }
                break;
            case 2:
                mGoodsView.setVisibility(GONE);
                mPromotionView.setVisibility(GONE);
                mDetailView.setVisibility(GONE);
                mCommentView.setVisibility(VISIBLE);
                mGoodsTV.setTextColor(COLOR_UNSELECT);
                mDetailTV.setTextColor(COLOR_UNSELECT);
                mCommentTV.setTextColor(COLOR_SELECT);
                mPromotionTv.setTextColor(COLOR_UNSELECT);
                if (mCallback != null){
                    mCallback.onCommentMenuClick();
                }
                break;
            case 3:
                mGoodsView.setVisibility(GONE);
                mPromotionView.setVisibility(GONE);
                mDetailView.setVisibility(VISIBLE);
                mCommentView.setVisibility(GONE);
                mGoodsTV.setTextColor(COLOR_UNSELECT);
                mDetailTV.setTextColor(COLOR_SELECT);
                mCommentTV.setTextColor(COLOR_UNSELECT);
                mPromotionTv.setTextColor(COLOR_UNSELECT);
                if (mCallback != null){
                    mCallback.onInfoMenuClick();
                }
                break;
        }
    }

    /**
     * One method per tab; onInfoMenuClick belongs to the detail tab, index 3.
     */
    public static interface Callback{
        public void onGoodsMenuClick();
        public void onPromotionMenuClick();
        public void onCommentMenuClick();
        public void onInfoMenuClick();
    }
}
