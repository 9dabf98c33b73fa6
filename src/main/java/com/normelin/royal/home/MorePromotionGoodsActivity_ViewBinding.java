/*
 * Connects each annotated field of the activity to its view in a root, which is the window's decor
 * view by default, and hands tap events to collectShop and netReload. Each lookup goes through
 * ButterKnife's required-view helpers, which throw, naming the field in the message, if the id is
 * not in the layout. The two click sources are kept in fields so that unbind can detach their
 * listeners. unbind nulls every bound field and can run only once.
 */
package com.normelin.royal.home;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

public class MorePromotionGoodsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    private MorePromotionGoodsActivity target;

    /**
     * The views that carry listeners, kept only so unbind can remove those listeners.
     */
    private View view2131298056;
    private View view2131299028;

    public MorePromotionGoodsActivity_ViewBinding(MorePromotionGoodsActivity target) {
        // The decor view is the root, so ids are looked up across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public MorePromotionGoodsActivity_ViewBinding(final MorePromotionGoodsActivity target, View source) {
        this.target = target;

        View view;
        target.layout_no_data = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layout_no_data'", RelativeLayout.class);
        target.rb_home_page_starratingbar = Utils.findRequiredViewAsType(source, R.id.rb_home_page_starratingbar, "field 'rb_home_page_starratingbar'", RatingBar.class);
        target.iv_shop = Utils.findRequiredViewAsType(source, R.id.iv_shop, "field 'iv_shop'", ImageView.class);
        target.iv_businessif = Utils.findRequiredViewAsType(source, R.id.iv_businessif, "field 'iv_businessif'", ImageView.class);
        target.iv_storename = Utils.findRequiredViewAsType(source, R.id.iv_storename, "field 'iv_storename'", TextView.class);
        target.tv_prate = Utils.findRequiredViewAsType(source, R.id.tv_prate, "field 'tv_prate'", TextView.class);
        target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.home_page_refersh, "field 'mPullToRefreshView'", PullToRefreshView.class);
        target.gv_goods = Utils.findRequiredViewAsType(source, R.id.gv_goods, "field 'gv_goods'", GridView.class);
        target.ll_normal = Utils.findRequiredViewAsType(source, R.id.ll_normal, "field 'll_normal'", LinearLayout.class);
        target.iv_collect_plus = Utils.findRequiredViewAsType(source, R.id.iv_collect_plus, "field 'iv_collect_plus'", ImageView.class);
        // tv_collect is both a field and a click source, so it is found as a plain View first,
        // then cast for the field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tv_collect' and method 'collectShop'");
        target.tv_collect = Utils.castView(view, R.id.tv_collect, "field 'tv_collect'", TextView.class);
        view2131299028 = view;
        // The debouncing listener stops a quick double tap from calling collectShop twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.collectShop();
            }
        });
        target.ll_store_right = Utils.findRequiredViewAsType(source, R.id.ll_store_right, "field 'll_store_right'", LinearLayout.class);
        target.tv_collect_amount = Utils.findRequiredViewAsType(source, R.id.tv_collect_amount, "field 'tv_collect_amount'", TextView.class);
        // This id comes from com.alrevex.R, matching the activity's @BindView(R.id.content).
        target.content = Utils.findRequiredViewAsType(source, com.alrevex.R.id.content, "field 'content'", LinearLayout.class);
        target.layout_net_error = Utils.findRequiredViewAsType(source, R.id.layout_net_error, "field 'layout_net_error'", RelativeLayout.class);
        // tv_reload has no field; it is looked up only to attach netReload.
        view = Utils.findRequiredView(source, R.id.tv_reload, "method 'netReload'");
        view2131298056 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.netReload();
            }
        });
    }

    @Override
    public void unbind() {
        MorePromotionGoodsActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_no_data = null;
        target.rb_home_page_starratingbar = null;
        target.iv_shop = null;
        target.iv_businessif = null;
        target.iv_storename = null;
        target.tv_prate = null;
        target.mPullToRefreshView = null;
        target.gv_goods = null;
        target.ll_normal = null;
        target.iv_collect_plus = null;
        target.tv_collect = null;
        target.ll_store_right = null;
        target.tv_collect_amount = null;
        target.content = null;
        target.layout_net_error = null;

        // Removing the listeners drops their hold on the activity through the anonymous classes.
        view2131299028.setOnClickListener(null);
        view2131299028 = null;
        view2131298056.setOnClickListener(null);
        view2131298056 = null;
    }
}
