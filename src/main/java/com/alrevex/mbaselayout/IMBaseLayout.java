package com.alrevex.mbaselayout;

import android.view.View;

/**
 * A layout that switches among loading, content, no-network, empty, other-error and custom state
 * views.
 */
public interface IMBaseLayout {
    /**
     * Receives the whole layout, the clicked state view inside it, and the layout as IMBaseLayout,
     * so the handler can switch states directly.
     */
    public interface OnMBaseLayoutClick {
        /**
         * @param mbaseLayout 这个布局,包含子布局.比如empty ,lodinf,.....
         * @param layoutView  其中一个子布局
         * @param iMBaseLayout IMBaseLayou
         */
        void mbaseLayoutClick(View mbaseLayout, View layoutView, IMBaseLayout iMBaseLayout);
    }
    /**
     * 设置点击事件
     */
    public void setFullOnClick(boolean isClick);


    public void setOnMBaseLayoutClick(OnMBaseLayoutClick onMBaseLayoutClick);

    public OnMBaseLayoutClick getOnMBaseLayoutClick();

    /**
     * 正在加载中(几乎全屏)
     */
    public void showLoadingViewProgress();

    /**
     * 正在加载中(几乎全屏)
     */
    public void showLoadingViewProgress(CharSequence text);

    /**
     * 显示内容
     */
    public void showContentView();

    /**
     * 无网络,点击重新连接(几乎全屏)
     */
    public void showInternetExceptionView();

    /**
     * 没有数据显示,点击重新加载(几乎全屏)
     */
    public void showEmptyView();

    /**
     * 其他异常,点击重新加载
     */
    public void showOtherExceptionView(CharSequence msg);

    /**
     * Variant that takes a second text alongside the message.
     */
    public void showOtherExceptionView(CharSequence txt, CharSequence msg);

    /**
     * 在自定义的 MbaseLayout 布局
     *
     * @param icoRes      图标
     * @param txt         按钮文本内容
     * @param msg         认真文本内容
     * @param btnTxt
     */
    public void showCustomView(int icoRes, CharSequence txt, CharSequence msg, String btnTxt);

    /**
     * 在父 RelativeLayout 布局下显示的View
     * 例如:显示欢迎页面
     *
     * @param view
     */
    public void addExtendCustomView(View view);

    /**
     * 扩展自定义View， 填补没有实现的功能
     *
     * @param view
     */
    public void showExtendCustomView(View view);

}
