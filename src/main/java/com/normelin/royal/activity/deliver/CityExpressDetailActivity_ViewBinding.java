/*
 * Connects CityExpressDetailActivity to its layout. A constructor looks up each annotated view
 * under a root view and stores it in the activity's package-visible fields. unbind later writes
 * null back into the same sixteen fields. No click listeners are set here, because the activity
 * registers its own in intView.
 */
package com.normelin.royal.activity.deliver;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * Assigns each field of CityExpressDetailActivity from its view id. A missing view, or one of
 * another type, makes the find-required call fail. The tvEnd and content fields use com.alrevex.R
 * ids, matching the activity's annotations.
 */
public class CityExpressDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the binding as already released.
     */
    private CityExpressDetailActivity target;

    /**
     * Uses the window's decor view as the search root, so each id is looked up across the whole
     * activity window.
     */
    public CityExpressDetailActivity_ViewBinding(CityExpressDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in field order and stop at the first one that fails, so fields earlier in the
     * list may already be assigned when a later id is missing.
     */
    public CityExpressDetailActivity_ViewBinding(CityExpressDetailActivity target, View source) {
        this.target = target;

        target.releaseStatus = Utils.findRequiredViewAsType(source, R.id.release_status, "field 'releaseStatus'", TextView.class);
        target.expressId = Utils.findRequiredViewAsType(source, R.id.express_id, "field 'expressId'", TextView.class);
        target.dispatchMoney = Utils.findRequiredViewAsType(source, R.id.dispatch_money, "field 'dispatchMoney'", TextView.class);
        target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
        target.goodsWight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'goodsWight'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
        target.fromName = Utils.findRequiredViewAsType(source, R.id.store_dispatch, "field 'fromName'", TextView.class);
        target.fromAddress = Utils.findRequiredViewAsType(source, R.id.start_addresss, "field 'fromAddress'", TextView.class);
        target.toAddress = Utils.findRequiredViewAsType(source, R.id.end_address, "field 'toAddress'", TextView.class);
        target.tvEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'tvEdit'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'tvDelete'", TextView.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, com.alrevex.R.id.end, "field 'tvEnd'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, com.alrevex.R.id.content, "field 'content'", LinearLayout.class);
        target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
        target.tipView = Utils.findRequiredViewAsType(source, R.id.no_list_data, "field 'tipView'", LoadTipView.class);
        target.topView = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topView'", TopView.class);
    }

    @Override
    public void unbind() {
        CityExpressDetailActivity target = this.target;
        // A second unbind throws instead of doing nothing, and the reference is cleared before the
        // fields so that any later call also fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity no longer holds its views, so it must not touch
        // these fields once unbind has run.
        target.releaseStatus = null;
        target.expressId = null;
        target.dispatchMoney = null;
        target.goodsName = null;
        target.goodsWight = null;
        target.tvRemark = null;
        target.fromName = null;
        target.fromAddress = null;
        target.toAddress = null;
        target.tvEdit = null;
        target.tvDelete = null;
        target.tvEnd = null;
        target.content = null;
        target.llRemark = null;
        target.tipView = null;
        target.topView = null;
    }
}
