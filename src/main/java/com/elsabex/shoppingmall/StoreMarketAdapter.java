/*
 * Binds rows of a mall list. Each row shows the logo, name, star rating, a score and a lease or
 * joint-operation badge. In edit mode each row shows a check icon, and a tap flips item.isSelect
 * and calls the selection callback. Otherwise a tap opens StoreMarketDetailActivity with this
 * adapter's store id and the row's settlement data. notifyDataSetChanged also calls the callback,
 * so the selected count refreshes after any data change.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.goods.IselectCallBack;
import com.normelin.royal_home.R;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.utils.SelectorFactory;

import java.util.List;

/**
 * 商场 列表
 *
 */
public class StoreMarketAdapter extends QuickAdapter<StoreInfoBean> {
    private boolean isEdit;
    private IselectCallBack iSelectItemCallBack;

    public StoreMarketAdapter(Context context, int layoutResId, List<StoreInfoBean> data, String storeid, boolean isEdit, IselectCallBack iSelectItemCallBack) {
        super(context, layoutResId, data);
        this.isEdit = isEdit;
        this.storeid = storeid;
        this.iSelectItemCallBack = iSelectItemCallBack;
    }

    private String storeid;

    @Override
    protected void convert(final BaseAdapterHelper helper, final StoreInfoBean item, final int pos) {
        // A new selector is built on every bind: grey while pressed, white otherwise.
        helper.getView(R.id.layout_store_item).setBackgroundDrawable(SelectorFactory.newShapeSelector().setPressedBgColor(0xffdddddd)
                .setDefaultBgColor(0xffffffff).create()
        );
        helper.setImageUrl(R.id.iv_storeImg, item.logo, R.drawable.default_shop_logo_over);
        helper.setText(R.id.tv_store_name, item.storename);
        helper.setRating(R.id.seekbar, item.star);
        // Stars are doubled before formatting, e.g. 4.5 stars pass 9.0 to StoreUtil.getStarScore.
        helper.setText(R.id.tv_store_score, StoreUtil.getStarScore(item.star * 2.0F));
        if (isEdit) {
            helper.setVisible(com.secure.pay.R.id.iv_select, true);
            helper.setImageResource(com.secure.pay.R.id.iv_select, item.isSelect ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
        } else {
            helper.setVisible(com.secure.pay.R.id.iv_select, false);
        }
        
        helper.setOnClickListener(R.id.layout_store_item, new View.OnClickListener() {
            public void onClick(View v) {
                if (isEdit) {
                    // Only this row's flag and icon are updated here, without a full rebind; the
                    // callback then recounts the selection.
                    item.isSelect = item.isSelect ? false : true;
                    helper.setImageResource(com.secure.pay.R.id.iv_select, item.isSelect ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
                    if (iSelectItemCallBack!=null){
                        iSelectItemCallBack.selectNum();
                    }
                } else {
                    Intent intent=new Intent(context,StoreMarketDetailActivity.class);
                    // store_id is the adapter's own store from the constructor, while
                    // Other_STORE_ID below identifies the tapped row's store.
                    intent.putExtra("store_id", storeid);
                    intent.putExtra("SettlType", item.settleType);
                    // Concatenating with "" turns the row's store id into a String extra.
                    intent.putExtra("Other_STORE_ID", "" + item.storeid);
                    intent.putExtra("LianyingPoint", item.settlePoints);
                    intent.putExtra("SettlementDate", item.settleDay);
                    context.startActivity(intent);
                }
                
            }
        });
        // 租赁or联营
        helper.setText(R.id.tvShopmallType, item.isZuling() ? "租赁" : "联营");
        helper.setTextColorRes(R.id.tvShopmallType, item.isZuling() ? R.color.mall_green : R.color.blue);
        helper.setBackgroundRes(R.id.tvShopmallType, item.isZuling() ? R.drawable.store_identify_code_bg_green : R.drawable.store_identify_code_bg_blue);

        // The arrow is hidden in edit mode because taps there select the row instead of opening
        // the detail screen.
        helper.setVisible(R.id.ivArrow, !isEdit);
    }

    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after every data refresh so the caller's selected count matches the current list.
        if (iSelectItemCallBack!=null){
            iSelectItemCallBack.selectNum();
        }
    }
}
