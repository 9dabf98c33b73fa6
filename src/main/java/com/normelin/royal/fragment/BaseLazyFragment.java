/*
 * Base fragment that inflates the layout from getLayout, lets the subclass bind views in
 * initViews, and calls loadData once. The load happens the first time the fragment has its view
 * and is visible to the user. Visibility can arrive through setUserVisibleHint after the view
 * exists, or already be set when onActivityCreated runs. isLoadDataCompleted stops the later path
 * from loading a second time.
 */
package com.normelin.royal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.normelin.royal.view.LoadingDialog;

import org.simple.eventbus.EventBus;

public abstract class BaseLazyFragment extends Fragment {

    /**
     * Set before loadData runs. It is protected, so a subclass can clear it to allow another load
     * on the next visibility change.
     */
    protected boolean isLoadDataCompleted;
    private boolean isViewCreated;
    private LoadingDialog mLoadingDialog;

    public abstract int getLayout();

    public abstract void initViews(View view);

    public abstract void loadData();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        EventBus.getDefault().register(this);
        if (getActivity() != null) {
            // Stays null without an activity, which both showLoading and hideLoading tolerate.
            mLoadingDialog = new LoadingDialog(getActivity(), null);
        }
        initViews(view);
        isViewCreated = true;
        return view;
    }

    public void showLoading(){
        if (isAdded()) {
            if(mLoadingDialog != null && !mLoadingDialog.isShowing()){
                mLoadingDialog.show();
            }
        }
    }
    public void hideLoading(){
        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onCreateView finishes is ignored here and picked up by
        // onActivityCreated, which reads the same hint.
        if (isVisibleToUser && isViewCreated && !isLoadDataCompleted) {
            isLoadDataCompleted = true;
            loadData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {  //判断是否可见
            isLoadDataCompleted = true;
            loadData();
        }
    }
}
