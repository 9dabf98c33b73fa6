package com.normelin.ui.widgets.pager;

import android.app.Activity;
import android.view.View;

/**
 * A page of a view pager that is a plain view, not a fragment: its view is built at once
 * (mRootView), its data is loaded when the page is shown (initData).
 */
public abstract class BasePager {

    public Activity mActivity;

    public View mRootView;

    public BasePager(Activity activity) {
        mActivity = activity;
        mRootView = initView();
    }

    public abstract View initView();

    public void initData() {
    }
}
