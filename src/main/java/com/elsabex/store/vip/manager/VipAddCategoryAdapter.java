/*
 * Shows each member label as a name with a check icon. Tapping a row flips that label's isSelect
 * flag and redraws the list. The choice lives on the Lable objects themselves, in the isSelect
 * field that VipUtil.getLableIds reads.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.view.View;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.alrevex.bean.vipmanager.MemberLabelsBean;

import java.util.List;

/**
 * The store's member labels to put the chosen members under: tapping a row picks or unpicks it.
 */
public class VipAddCategoryAdapter extends QuickAdapter<MemberLabelsBean.Lable> {

    public VipAddCategoryAdapter(Context context, int layoutResId, List<MemberLabelsBean.Lable> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final MemberLabelsBean.Lable item, int position) {
        helper.setText(R.id.tv_vip_category_name, item.getLabelname());
        helper.setImageResource(R.id.iv_vip_category_check,
                item.isSelect ? R.drawable.checkbox_red_oval_sel : R.drawable.checkbox_oval_nor);
        // This is set again on every bind because rows are reused, so the listener must toggle the
        // item that this row now shows.
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isSelect = !item.isSelect;
                notifyDataSetChanged();
            }
        });
    }
}
