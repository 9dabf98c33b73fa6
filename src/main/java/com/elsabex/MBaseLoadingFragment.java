/*
 * Fragment counterpart of the loading activity base: setContentView places the given layout inside
 * a LoadingStateView taken from the loading root layout. The show methods then switch what that
 * view displays. Each state call is a no-op until setContentView has run with needLoaingView()
 * true.
 */
package com.elsabex;

import android.view.LayoutInflater;
import android.view.View;

import com.normelin.royal.RoyalApplication;
import com.alrevex.api.R;
import com.alrevex.mbaselayout.LoadingStateView;

public class MBaseLoadingFragment extends MBaseFragment {

	// 页面状态显示，创建的时候加载的时候，成功，失败状态
	protected LoadingStateView loadingStateView;

	@Override
	public void setContentView(int layoutResID) {
		if (needLoaingView()) {
			setBaseContentView(getLoadingRootView());
			// Requires a view with id loadingStateRootView in the root layout.
			loadingStateView = (LoadingStateView) findViewById(R.id.loadingStateRootView);
			// The layout is inflated with the application instance as context, so no host activity
			// is needed here. It is inflated without a parent; addContentView attaches it.
			View view = LayoutInflater.from(RoyalApplication.getInstance()).inflate(layoutResID, null);
			loadingStateView.addContentView(view);
		} else {
			setBaseContentView(layoutResID);
		}
	}

	/**
	 * Passes through to the superclass setContentView, so setContentView above can install the
	 * root layout without calling itself.
	 */
	public final void setBaseContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	public void showContentState() {
		if (loadingStateView != null && needLoaingView()) {
			loadingStateView.showContentState();
		}
	}

	public void showLoaingState() {
		if (loadingStateView != null && needLoaingView()) {
			loadingStateView.showLoaingState();
		}
	}

	public void showLoaingTransparentState() {
		if (loadingStateView != null && needLoaingView()) {
			loadingStateView.showLoaingTransparentState();
		}
	}

	public void showEmptyState() {
		if (loadingStateView != null && needLoaingView()) {
			loadingStateView.showEmptyState();
		}
	}

	public void showErrorState() {
		if (loadingStateView != null && needLoaingView()) {
			loadingStateView.showErrorState();
		}
	}

	public void setLoadAgainListener(final IloadingAgainListener iloadingAgain) {
		// Same lookup as the activity version: the showEmptyState id wins over the view in slot 2,
		// and showNetErrorState wins over slot 1. Nothing is wired if setContentView has not run
		// yet.
		if (iloadingAgain != null && loadingStateView != null && needLoaingView()) {
			if (loadingStateView.findViewById(R.id.showEmptyState) != null) {
				loadingStateView.findViewById(R.id.showEmptyState).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iloadingAgain.loadAgain();
					}
				});
			} else if (loadingStateView.getView(2) != null) {
				loadingStateView.getView(2).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iloadingAgain.loadAgain();
					}
				});
			}

			if (loadingStateView.findViewById(R.id.showNetErrorState) != null) {
				loadingStateView.findViewById(R.id.showNetErrorState).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						iloadingAgain.loadAgain();
					}
				});
			}else if (loadingStateView.getView(1) != null) {
				loadingStateView.getView(1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iloadingAgain.loadAgain();
					}
				});
			}
		}
	}

	/**
	 * 是否需要loading页面
	 * 
	 * @return
	 */
	public boolean needLoaingView() {
		return true;
	}

	/**
	 * 设置根布局
	 * 
	 * @return
	 */
	public int getLoadingRootView() {
		return R.layout.loading_default_root_layout;
	}

}
