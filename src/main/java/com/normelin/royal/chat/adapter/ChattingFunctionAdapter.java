/*
 * Binds each ChattingFunctionBean's name and image resource id into a cell, while CommonAdapter
 * handles inflating rows and reusing holders.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;

import com.normelin.royal.chat.bean.ChattingFunctionBean;
import com.alrevex.api.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ChattingFunctionAdapter extends CommonAdapter<ChattingFunctionBean> {
    public ChattingFunctionAdapter(Context context, int itemLayoutId, List<ChattingFunctionBean> datas) {
        super(context, itemLayoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ChattingFunctionBean bean, int position) {
        holder.setText(R.id.tv_title, bean.name);
        // The title id comes from the imported alrevex R, while this id is qualified to the app's
        // own R; the item layout must contain both.
        holder.setImageResource(com.normelin.royal_home.R.id.iv_img,bean.imageId);
    }
}
