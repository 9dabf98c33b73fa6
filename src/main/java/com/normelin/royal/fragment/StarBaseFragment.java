/*
 * Loading needs three conditions at once: the view is built, the fragment is attached and the
 * visibility hint is true. lazyLoad checks them after onActivityCreated and on every hint change,
 * so whichever comes last starts loadData. The flag is set before loadData runs, so a repeat check
 * during loading does not start it twice. EventBus registration spans onCreate to onDestroy, so
 * subscribers keep working across view rebuilds. showLoading and hideLoading share one wait
 * dialog, created on first use.
 */
package com.normelin.royal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elsabex.view.stick.HeaderScrollHelper;
import com.alrevex.dialog.common.MBaseWaitDialog;

import org.simple.eventbus.EventBus;

/**
 * 首页明星城市各页（明星店铺、商品推荐、本地之窗）的基类：页面布局由 getLayout 给出，
 * 视图创建后调用 initViews；第一次对用户可见时调用 loadData（isLoadDataCompleted 置回 false
 * 的页面在下次可见时再加载）。注册 EventBus 以接收城市切换与刷新消息。
 */
public abstract class StarBaseFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {

    /** 数据是否已加载（或已开始加载）；置为 false 后，下次可见时重新加载 */
    protected boolean isLoadDataCompleted = false;
    /**
     * Set only after initViews returns, and cleared in onDestroyView, so a hint change while there
     * is no view never calls loadData.
     */
    private boolean isViewCreated = false;
    private MBaseWaitDialog mWaitDialog;

    public abstract int getLayout();

    public abstract void initViews(View mRootView);

    public abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayout(), container, false);
        initViews(rootView);
        isViewCreated = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        if (isViewCreated && isAdded() && getUserVisibleHint() && !isLoadDataCompleted) {
            isLoadDataCompleted = true;
            loadData();
        }
    }

    protected void showLoading() {
        // A dialog needs a live window, so nothing is shown once the activity is gone or
        // finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new MBaseWaitDialog(getActivity());
        }
        if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    protected void hideLoading() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // isLoadDataCompleted is not reset here, so a rebuilt view does not load again unless a
        // subclass clears the flag.
        isViewCreated = false;
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
