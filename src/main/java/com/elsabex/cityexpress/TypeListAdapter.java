package com.elsabex.cityexpress;

import android.content.Context;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.alrevex.bean.cityexpress.TypeListBean;

import java.util.List;

/**
 * The dispute types to pick from in the delivery dispute screen, one name a row.
 */
public class TypeListAdapter extends QuickAdapter<TypeListBean> {

    public TypeListAdapter(Context context, List<TypeListBean> data) {
        super(context, R.layout.item_recordlist, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, TypeListBean item, int position) {
        helper.setText(R.id.itm_rlist_tv, item.typeName);
    }
}
