/*
 * Popup menu of extra actions for one goods item in a list. It is anchored to the tapped view and
 * returns the action to a GoodsManagementCallback together with the item's list position. The
 * constructor inflates the layout and decides whether copy-to-branch shows, based on head-shop and
 * custom-app checks. setOnSellingAndOnRecommad then sets the recommend entry for the item's
 * current state. Any tap on a menu entry closes the popup, and the bubble background flips to
 * match whether the base dialog places it above or below the anchor.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.goods.GoodsManagementCallback;
import com.normelin.royal.tools.AppTools;
import com.alrevex.api.R;
import com.alrevex.dialog.common.AnyPositionDialogBase;

public class GoodsBubbleMoreDialog extends AnyPositionDialogBase implements View.OnClickListener {
    private TextView tvCopyPublicGoods;
    private TextView tvAddRecommandGoods;
    private TextView tvCopyToSubbranch;
    private TextView tvMoveToSubbranch;
    boolean isOnSelling = true;
    boolean isOnRecommad = false;
    GoodsManagementCallback callback;
    View layoutBg;
    /**
     * List index of the item this menu belongs to, passed unchanged to every callback method.
     */
    int position;
    

    public void setCallback(GoodsManagementCallback callback) {
        this.callback = callback;
    }

    public GoodsBubbleMoreDialog(Context context, View v, int position) {
        super(context, R.style.custom_dialog_tranlation, v);
        this.position = position;
        initView();

        // Copy-to-branch is shown only when the shop is a head shop and AppTools.isCustom() is
        // false; otherwise it stays hidden.
        if (!RoyalApplication.getInstance().isHeadShop() || AppTools.isCustom()) {
            tvCopyToSubbranch.setVisibility(View.GONE);
        } else if (RoyalApplication.getInstance().isHeadShop()) {
            tvCopyToSubbranch.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Must be called after construction, because initView has to create the views first. The
     * recommend entry shows only for non-enterprise users with an on-sale item, and its label
     * switches between "cancel recommendation" and "add to recommendations" based on isOnRecommad.
     */
    public void setOnSellingAndOnRecommad(boolean isOnSelling, boolean isOnRecommad) {
        this.isOnSelling = isOnSelling;
        this.isOnRecommad = isOnRecommad;

        if (tvAddRecommandGoods != null && !BaseActivity.isEnterPriseUser(context)) {

            if (isOnSelling) {
                tvAddRecommandGoods.setVisibility(View.VISIBLE);
            }else {
                tvAddRecommandGoods.setVisibility(View.GONE);
            }

            if (isOnRecommad) {
                tvAddRecommandGoods.setText("取消推荐");
            } else {
                tvAddRecommandGoods.setText("加入推荐");
            }

        } else {
            tvAddRecommandGoods.setVisibility(View.GONE);
        }



    }

    private void initView() {
        // The inflated view is stored in the base class's dialogView field, which the base dialog
        // displays.
        dialogView = View.inflate(context, com.normelin.royal_home.R.layout.goods_bubblemore_dialog, null);
        tvCopyPublicGoods = (TextView) dialogView.findViewById(com.normelin.royal_home.R.id.tvCopyPublicGoods);
        tvAddRecommandGoods = (TextView) dialogView.findViewById(com.normelin.royal_home.R.id.tvAddRecommandGoods);
        tvCopyToSubbranch = (TextView) dialogView.findViewById(com.normelin.royal_home.R.id.tvCopyToSubbranch);
        tvMoveToSubbranch = (TextView) dialogView.findViewById(com.normelin.royal_home.R.id.tvMoveToSubbranch);
        layoutBg = dialogView.findViewById(com.normelin.royal_home.R.id.layoutBg);
        tvCopyPublicGoods.setOnClickListener(this);
        tvAddRecommandGoods.setOnClickListener(this);
        tvCopyToSubbranch.setOnClickListener(this);
        // Tapping outside the bubble cancels it without calling the callback.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.normelin.royal_home.R.id.tvCopyPublicGoods:
                if (callback != null) {
                    callback.copyGood(position);
                }
                break;

            case com.normelin.royal_home.R.id.tvAddRecommandGoods:
                if (callback != null) {
                    callback.addRecommendedGood(position);
                }
                break;

            case com.normelin.royal_home.R.id.tvCopyToSubbranch:
                if (callback != null) {
                    callback.copyToSubbranch(position);
                }
                break;
            default:

                break;

        }
        // Runs after every handled click, so the popup closes whether or not a callback is set.
        dismiss();
    }

    @Override
    public void topBottomChangeCallback(boolean isTop) {
        super.topBottomChangeCallback(isTop);
        if (layoutBg != null) {
            if (isTop) {
                layoutBg.setBackgroundResource(com.normelin.royal_home.R.drawable.bubble_more_b);
            } else {
                layoutBg.setBackgroundResource(com.normelin.royal_home.R.drawable.bubble_more_b2);
            }
        }
    }
}
