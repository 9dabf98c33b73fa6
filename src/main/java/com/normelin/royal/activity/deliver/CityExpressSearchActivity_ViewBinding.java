/*
 * Connects CityExpressSearchActivity to its layout. The constructor assigns five view fields and
 * attaches a click handler to the clear icon that calls clearSearch. unbind nulls those fields and
 * removes that handler.
 */
package com.normelin.royal.activity.deliver;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

public class CityExpressSearchActivity_ViewBinding implements Unbinder {
    private CityExpressSearchActivity target;

    /**
     * Kept only so that unbind can detach the click listener from the clear icon.
     */
    private View ivClearView;

    public CityExpressSearchActivity_ViewBinding(CityExpressSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CityExpressSearchActivity_ViewBinding(final CityExpressSearchActivity target, View source) {
        this.target = target;

        target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_refersh, "field 'mPullToRefreshView'", PullToRefreshView.class);
        target.express_list = Utils.findRequiredViewAsType(source, R.id.express_list, "field 'express_list'", ListView.class);
        target.et_box = Utils.findRequiredViewAsType(source, R.id.et_box, "field 'et_box'", EditText.class);
        View view;
        // One lookup serves both the field and the click method, and the description names both so
        // that a missing view reports each of them.
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'clearSearch'");
        target.iv_clear = Utils.castView(view, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
        ivClearView = view;
        // ButterKnife's debouncing listener drops clicks that follow too closely after one
        // another, so a quick double tap triggers a single clearSearch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearSearch();
            }
        });
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        CityExpressSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullToRefreshView = null;
        target.express_list = null;
        target.et_box = null;
        target.iv_clear = null;
        target.emptyView = null;

        // Detaching the listener stops a later tap from calling clearSearch on an activity whose
        // fields are now null.
        ivClearView.setOnClickListener(null);
        ivClearView = null;
    }
}
