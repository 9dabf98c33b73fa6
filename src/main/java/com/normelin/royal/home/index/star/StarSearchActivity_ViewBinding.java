/*
 * Connects the fields and click handlers of StarSearchActivity to views found by id, and undoes
 * that again. The constructors look up each required view in the given source, assign it to the
 * activity's field, and attach click listeners that call do_search, netReload and back. unbind
 * clears those fields and listeners, and it can run only once per binding.
 */
package com.normelin.royal.home.index.star;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

public class StarSearchActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value means the binding has already
     * been released.
     */
    private StarSearchActivity target;

    /**
     * The three clickable views are kept so that unbind can remove their listeners.
     */
    private View view2131301626;
    private View view2131302363;
    private View view2131298184;

    public StarSearchActivity_ViewBinding(StarSearchActivity target) {
        // Uses the window's decor view as the source, so the ids are looked up across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    public StarSearchActivity_ViewBinding(final StarSearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, with the quoted description in its message, when the view
        // is absent or of another type.
        target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.home_page_refersh, "field 'mPullToRefreshView'", PullToRefreshView.class);
        // The id comes from com.alrevex.R, matching the @BindView on the field. The other ids come
        // from royal_home R.
        target.content = Utils.findRequiredViewAsType(source, com.alrevex.R.id.content, "field 'content'", LinearLayout.class);
        target.layout_net_error = Utils.findRequiredViewAsType(source, R.id.layout_net_error, "field 'layout_net_error'", RelativeLayout.class);
        target.et_box = Utils.findRequiredViewAsType(source, R.id.et_box, "field 'et_box'", EditText.class);
        target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", LoadTipView.class);
        target.lv_sreach = Utils.findRequiredViewAsType(source, R.id.lv_sreach, "field 'lv_sreach'", ListView.class);
        view = Utils.findRequiredView(source, R.id.tv_do_search, "method 'do_search'");
        view2131301626 = view;
        // DebouncingOnClickListener drops a click that follows another one too closely, so a
        // double tap does not start two searches.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.do_search();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reload, "method 'netReload'");
        view2131302363 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.netReload();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'back'");
        view2131298184 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        StarSearchActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullToRefreshView = null;
        target.content = null;
        target.layout_net_error = null;
        target.et_box = null;
        target.loadView = null;
        target.lv_sreach = null;

        // Detaching the listeners drops their references to the activity.
        view2131301626.setOnClickListener(null);
        view2131301626 = null;
        view2131302363.setOnClickListener(null);
        view2131302363 = null;
        view2131298184.setOnClickListener(null);
        view2131298184 = null;
    }
}
