/*
 * Binds each branch-store row to its selection icon, name, address and logo, and flips the item's
 * isSelect when the row is tapped. Selection lives in the data items shared with the owning
 * activity. Every tap and every notifyDataSetChanged call reports through IselectCallBack so the
 * owner can recount.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.view.View;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.secure.pay.R;
import com.alrevex.bean.goodscopy.BranchStoreListReponse;

import java.util.List;

public class PublicGoodsToSubbranchAdapter extends QuickAdapter<BranchStoreListReponse.BodyBean> {

    IselectCallBack iselectCallBack;

    public PublicGoodsToSubbranchAdapter(Context context, int layoutResId,
                                         List<BranchStoreListReponse.BodyBean> data
            , IselectCallBack iselectCallBack) {
        super(context, layoutResId, data);

        this.iselectCallBack = iselectCallBack;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final BranchStoreListReponse.BodyBean item, int position) {
        // The icon is set from the item's flag on every bind, so recycled rows show the right
        // state.
        helper.setImageResource(R.id.iv_select, item.isSelect ? com.normelin.royal_home.R.drawable.icon_clean_checked : com.normelin.royal_home.R.drawable.icon_clean_unchecked);
        // The listener is attached again on each bind and holds the current item, so a recycled
        // row toggles the item it now shows.
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isSelect = !item.isSelect;
                // Only this row's icon is updated; the owner learns of the change through the
                // callback, not through a full refresh.
                helper.setImageResource(R.id.iv_select, item.isSelect ? com.normelin.royal_home.R.drawable.icon_clean_checked : com.normelin.royal_home.R.drawable.icon_clean_unchecked);
                if (iselectCallBack != null) {
                    iselectCallBack.selectNum();
                }
            }
        });

        helper.setText(com.normelin.royal_home.R.id.tv_name, item.storename);
        // An empty address clears the text so a recycled row does not keep a previous store's
        // address.
        if(!AppTools.isEmpty(item.pca)){
            helper.setText(com.normelin.royal_home.R.id.tvAdress, item.pca);
        } else {
            helper.setText(com.normelin.royal_home.R.id.tvAdress, "");
        }
        helper.setImageUrl(com.normelin.royal_home.R.id.iv_storeImg, item.logo, com.normelin.royal_home.R.drawable.default_shop_logo_over);
    }

    @Override
    public void notifyDataSetChanged() {
        // The callback runs after the superclass refresh, so bulk changes such as select-all or a
        // reload also update the owner's count.
        super.notifyDataSetChanged();
        if (iselectCallBack != null) {
            iselectCallBack.selectNum();
        }
    }
}
