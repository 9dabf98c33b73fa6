/*
 * Feeds coupon template names to a picker wheel, one row per template.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;

import com.normelin.royal.view.wheelview.adapter.AbstractWheelTextAdapter;
import com.alrevex.bean.vipmanager.TemplateListBean;

import java.util.List;

/**
 * The names of the coupon templates on a picker wheel.
 */
public class TextAdapter extends AbstractWheelTextAdapter {

    /**
     * Kept as the caller's list; later changes show up on the next redraw.
     */
    private final List<TemplateListBean.BodyBean> datas;

    public TextAdapter(Context context, List<TemplateListBean.BodyBean> datas, int textSize) {
        super(context);
        this.datas = datas;
        setTextSize(textSize);
    }

    @Override
    protected CharSequence getItemText(int index) {
        return datas.get(index).getTemplateName();
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty, so the wheel gets no valid index to pass to getItemText.
        return datas == null ? 0 : datas.size();
    }
}
