/*
 * Base for screens that build themselves in a fixed order: set the layout from initLayout, then
 * initView, then initData. It also has shortcuts for finding views, starting screens and toasts.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.normelin.royal.BaseActivity;

/**
 * 钱包各页的基类：布局由 initLayout 给出，创建时依次 initView、initData；
 * 另有按 id 取视图、跳转与提示的简便方法。
 */
public abstract class AbsBaseActivity extends BaseActivity {

    public abstract int initLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so its findViewById calls find the views.
        // initData runs last, once the views exist.
        setContentView(initLayout());
        initView();
        initData();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T fViewById(int id) {
        // The cast is unchecked, so a wrong view type fails only where the caller assigns the
        // result.
        return (T) findViewById(id);
    }

    public void gotoActivity(Class<?> cls) {
        // Both short forms send no extras and keep the current screen open.
        gotoActivity(cls, null, false);
    }

    public void gotoActivity(Class<?> cls, Bundle bundle) {
        gotoActivity(cls, bundle, false);
    }

    /**
     * @param isFinish 跳转后是否关闭当前页
     */
    public void gotoActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    public void showTosat(String msg) {
        // Forwards the message unfiltered, unlike the two-argument form below.
        showToast(msg);
    }

    /**
     * @param isShow 为 false 时不提示
     */
    public void showTosat(String msg, boolean isShow) {
        // Nothing is shown when isShow is false or the message is null or empty.
        if (isShow && !TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }
}
