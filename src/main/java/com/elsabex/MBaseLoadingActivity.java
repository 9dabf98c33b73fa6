/*
 * Activity base that wraps each content layout in a LoadingStateView, so subclasses can switch
 * between content, loading, empty and error displays. setContentView installs the loading root
 * layout, finds the state view and adds the real content into it. The state and listener methods
 * do nothing until that has happened, or when needLoaingView() returns false. Back key presses go
 * to finishActivity, which subclasses can override.
 */
package com.elsabex;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.alrevex.api.R;
import com.alrevex.mbaselayout.LoadingStateView;

public class MBaseLoadingActivity extends MBaseActivity {

	// 页面状态显示，创建的时候加载的时候，成功，失败状态
	protected LoadingStateView loadingStateView;

	@Override
	public void setContentView(int layoutResID) {
		// The requested layout is inflated without a parent and attached through addContentView.
		// The layout from getLoadingRootView() must therefore contain a view with id
		// loadingStateRootView.
		if (needLoaingView()) {
			setBaseContentView(getLoadingRootView());
			loadingStateView = (LoadingStateView) findViewById(R.id.loadingStateRootView);
			View view = LayoutInflater.from(this).inflate(layoutResID, null);
			loadingStateView.addContentView(view);
		} else {
			setBaseContentView(layoutResID);
		}
	}

	@Override
	public void setContentView(View view) {
		if (needLoaingView()) {
			setBaseContentView(getLoadingRootView());
			loadingStateView = (LoadingStateView) findViewById(R.id.loadingStateRootView);
			loadingStateView.addContentView(view);
		} else {
			setBaseContentView(view);
		}
	}

	/**
	 * 可以改变loading布局。
	 */
	public void setChangeEmptyView(View view) {
		if (loadingStateView != null && needLoaingView() && view != null) {
			// Slot numbers used by this class are 2 for empty, 1 for error and 3 for loading;
			// setLoadAgainListener relies on the same slots.
			loadingStateView.setViewForState(view, 2);
		}
	}

	/**
	 * 可以改变loading布局。
	 */
	public void setChangeErrorView(View view) {
		if (loadingStateView != null && needLoaingView() && view != null) {
			loadingStateView.setViewForState(view, 1);
		}
	}

	/**
	 * 可以改变loading布局。
	 */
	public void setChangeLoadingView(View view) {
		if (loadingStateView != null && needLoaingView() && view != null) {
			loadingStateView.setViewForState(view, 3);
		}
	}

	/**
	 * Calls the superclass setContentView directly, so the overrides above can use it without
	 * re-entering themselves; final keeps subclasses from changing it.
	 */
	public final void setBaseContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	public final void setBaseContentView(View view) {
		super.setContentView(view);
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

	public void showErrorState(String error) {
		if (loadingStateView != null && needLoaingView()) {
			loadingStateView.showErrorState(error);
		}
	}

	public void setLoadAgainListener(final IloadingAgainListener iloadingAgain) {
		// Must be called after setContentView, because it returns silently while loadingStateView
		// is null. A showEmptyState view inside the state view is preferred; otherwise the whole
		// view in slot 2 gets the click. The error side does the same with showNetErrorState and
		// slot 1.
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
			} else if (loadingStateView.getView(1) != null) {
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not run and
		// subclasses control it through finishActivity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {// 捕捉手机返回键
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 结束当前界面，用于重写
	 */
	public void finishActivity() {
		finish();
	}

}
