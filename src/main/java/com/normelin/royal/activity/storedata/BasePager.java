/*
 * Abstract page for a `ViewPager` that is not a Fragment. The constructor stores the context and
 * builds `mRootView` from `initView`, so subclass fields are not yet initialized while `initView`
 * runs.
 */
package com.normelin.royal.activity.storedata;

import android.content.Context;
import android.view.View;

/**
 * ViewPager 的一页（非 Fragment）：创建时由 initView 生成 mRootView，页面被选中时宿主调用 initData 加载数据。
 */
public abstract class BasePager {

    protected Context mContext;
    public View mRootView;

    public BasePager(Context context) {
        mContext = context;
        mRootView = initView();
    }

    public abstract View initView();

    public void initData() {
    }
}
