/*
 * Switches a container between content, loading, empty and error views by changing visibility, so
 * only the view for the current state shows. The loading, empty and error views are inflated in
 * the constructor from layout attributes or default layouts. The content view is added later
 * through addContentView or setViewForState. Any setter can replace a view, and showing a state
 * sets its visibility. The chosen state is first applied when the view is attached to a window.
 * The empty and error views may contain tip TextViews whose text the show methods set.
 */
package com.alrevex.mbaselayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevex.views.R;

public class LoadingStateView extends RelativeLayout {
	/**
	 * 加载成功显示内容state
	 */
	public static final int CONTENT_VIEW = 0;

	/**
	 * 加载错误state
	 */
	public static final int ERROR_VIEW = 1;
	/**
	 * 如果加载数据结果为空state
	 */
	public static final int EMPTY_VIEW = 2;

	/**
	 * 正在加载state
	 */
	public static final int LOADING_VIEW = 3;

	/**
	 * 主要显示的View
	 */
	private View mContentView;
	/**
	 * 当mContentView不显示时的异常View
	 */
	private View mErrorView;
	/**
	 * 当mConentView不显示时的空View
	 */
	private View mEmptyView;
	/**
	 * 当mContentView暂时不需要显示时的View
	 */
	private View mLoadingView;

	/**
	 * 默认缺省当前显示类型
	 */
	private int mViewState = 0;

	/**
	 * 加载时是否仍显示内容View
	 */
	private boolean needLoadingTransparent = false;

	/**
	 * 布局生成器
	 */
	private LayoutInflater mInflater;

	public LoadingStateView(Context context) {
		// With null attrs no custom layouts or initial state are read, so the defaults for all
		// three overlays are used.
		this(context, null);
	}

	/**
	 * 带有属性参数的构造
	 * 
	 * @param context
	 * @param attrs
	 */
	public LoadingStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	/**
	 * These are null when a supplied layout lacks the expected id; the show methods then change
	 * state without setting any text.
	 */
	TextView tv_loadingTip;
	TextView tv_EmptyTip;

	private void init(AttributeSet attrs) {
		// Removes any children so init starts from an empty container.
		if (getChildCount() > 0) {
			removeAllViews();
		}
		mInflater = LayoutInflater.from(getContext());
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.LoadingStateView);
		// -1 is returned when the attribute is absent; valid resource ids are positive, so > -1
		// means a custom layout was given.
		int loadingViewResId = typedArray.getResourceId(
				R.styleable.LoadingStateView_state_loadingView, -1);
		if (loadingViewResId > -1) {
			mLoadingView = mInflater.inflate(loadingViewResId, this, false);
			addView(mLoadingView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			mLoadingView = mInflater.inflate(R.layout.loading_state_layout, this, false);
			addView(mLoadingView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		int emptyViewResId = typedArray.getResourceId(
				R.styleable.LoadingStateView_state_emptyView, -1);
		if (emptyViewResId > -1) {
			mEmptyView = mInflater.inflate(emptyViewResId, this, false);
			addView(mEmptyView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			mEmptyView = mInflater.inflate(R.layout.loading_empty_state_layout, this, false);
			addView(mEmptyView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		int errorViewResId = typedArray.getResourceId(
				R.styleable.LoadingStateView_state_errorView, -1);
		if (errorViewResId>-1){
			mErrorView = mInflater.inflate(errorViewResId, this, false);
			addView(mErrorView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		}else{
			mErrorView=mInflater.inflate(R.layout.loading_error_state_layout, this, false);
			addView(mErrorView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (mEmptyView!=null){
			tv_EmptyTip = (TextView) mEmptyView.findViewById(R.id.tv_EmptyTip);
		}
		if (mErrorView!=null){
			tv_loadingTip = (TextView) mErrorView.findViewById(R.id.tv_loadingTip);
		}
		// Only stored here; until onAttachedToWindow calls setView, all three overlays stay
		// visible.
		mViewState = typedArray.getInt(R.styleable.LoadingStateView_state_viewState, CONTENT_VIEW);
		// TypedArray must be recycled once its values are read.
		typedArray.recycle();
	}

	/**
	 * 添加主要展示View
	 * @param contentView
	 */
	public void addContentView(View contentView){
		if(mContentView!=null){
			removeView(mContentView);
		}
		mContentView=contentView;
		// Index 0 puts the content first in drawing order, so overlays added later draw above it.
		addView(mContentView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Applies the state read from attributes or set before attachment.
		setView();
	}

	/**
	 * 获取指定展示的View
	 * @param state
	 * @return 
	 */
	public View getView(int state){
		// Returns null for an unknown state and for CONTENT_VIEW before any content view is added.
		switch (state) {
			case CONTENT_VIEW:
				return mContentView;
			case ERROR_VIEW:
				return mErrorView;
			case EMPTY_VIEW:
				return mEmptyView;
			case LOADING_VIEW:
				return mLoadingView;

			default:
				break;
		}
		return null;
	}

	public int getViewState(){
		return mViewState;
	}
	
	/**
	 * 改变当前状态
	 * @param state CONTENT_VIEW;ERROR_VIEW;EMPTY_VIEW;LOADING_VIEW
	 */
	public void setViewState(int state){
		// An unchanged state is not re-applied, so a setLoadingTransparent change made while
		// loading has no effect here.
		if(state!=mViewState){
			mViewState=state;
			setView();
		}
	}
	
	/**
	 * 根据当前状态设置要显示的View
	 */
	private void setView(){
		// Every branch handles null views, so a state can be shown before its view exists.
		switch(mViewState){
			case ERROR_VIEW:
				if(mErrorView!=null){
					mErrorView.setVisibility(View.VISIBLE);
				}
				
				if(mLoadingView!=null){
					mLoadingView.setVisibility(View.GONE);
				}
				
				if(mContentView!=null){
					mContentView.setVisibility(View.GONE);
				}
				
				if(mEmptyView!=null){
					mEmptyView.setVisibility(View.GONE);
				}
				break;
			case EMPTY_VIEW:
				if(mEmptyView!=null){
					mEmptyView.setVisibility(VISIBLE);
				}
				
				if(mLoadingView!=null){
					mLoadingView.setVisibility(GONE);
				}
				
				if(mErrorView!=null){
					mErrorView.setVisibility(GONE);
				}
				
				if(mContentView!=null){
					mContentView.setVisibility(GONE);
				}
				break;
			case LOADING_VIEW:
				if(mLoadingView!=null){
					mLoadingView.setVisibility(VISIBLE);
				}

				// In transparent loading the content stays visible under the loading view, which
				// was added after it and draws above it.
				if (needLoadingTransparent) {
					if(mContentView!=null){
						mContentView.setVisibility(VISIBLE);
					}
				} else {
					if(mContentView!=null){
						mContentView.setVisibility(GONE);
					}
				}

				if(mErrorView!=null){
					mErrorView.setVisibility(GONE);
				}

				if(mEmptyView!=null){
					mEmptyView.setVisibility(GONE);
				}
				break;
			case CONTENT_VIEW:
			// Unknown state values fall through to showing the content.
			default:
				if (mContentView!=null){
					mContentView.setVisibility(VISIBLE);
				}
				if (mLoadingView!=null){
					mLoadingView.setVisibility(GONE);
				}
				if (mErrorView!=null){
					mErrorView.setVisibility(GONE);
				}
				if (mEmptyView!=null){
					mEmptyView.setVisibility(GONE);
				}
				break;
		}
	}

	/**
	 * 添加额外自定义View
	 * @param view   指定View
	 * @param state  View对应状态
	 * @param switchSate  设置该View并且切换到当前状态
	 */
	public void setViewForState(View view,int state,boolean switchSate){
		switch (state){
			case CONTENT_VIEW:
				if (mContentView!=null){
					removeView(mContentView);
				}
				mContentView=view;
				addView(mContentView,0,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
				break;
			case ERROR_VIEW:
				if (mErrorView!=null){
					removeView(mErrorView);
				}
				mErrorView=view;
				// Looked up again in the new view; it becomes null if the new layout lacks the id.
				tv_loadingTip = (TextView) mErrorView.findViewById(R.id.tv_loadingTip);
				// Appended as the last child, so the replacement draws above all earlier children.
				addView(mErrorView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
				break;
			case EMPTY_VIEW:
				if (mEmptyView!=null){
					removeView(mEmptyView);
				}
				mEmptyView=view;
				tv_EmptyTip = (TextView) mEmptyView.findViewById(R.id.tv_EmptyTip);
				addView(mEmptyView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
				break;
			case LOADING_VIEW:
				if (mLoadingView!=null){
					removeView(mLoadingView);
				}
				mLoadingView=view;
				addView(mLoadingView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
				break;
			default:
				break;
		}
		// Without switching, setView still runs so the new view gets the visibility that matches
		// the current state.
		if (switchSate) {
			setViewState(state);
		} else {
			setView();
		}
	}

	/**
	 * 添加额外自定义View
	 * @param view   指定View
	 * @param state  View对应状态
	 */
	public void setViewForState(View view,int state){
		setViewForState(view, state, false);
	}

	/**
	 * 添加额外自定义View
	 * @param rsID 指定View对应的资源Id
	 * @param state  View对应状态
	 * @param switchSate  设置该View并且切换到当前状态
	 */
	public void setViewForState(int rsID,int state,boolean switchSate){
		if (mInflater==null)
			mInflater=LayoutInflater.from(getContext());
		// Inflated with this as parent only to resolve layout params; the view is attached by the
		// call below.
		View view= mInflater.inflate(rsID,this,false);
		setViewForState(view, state, switchSate);
	}
	/**
	 * 添加额外自定义View
	 * @param rsID 指定View对应的资源Id
	 * @param state  View对应状态
	 */
	public void setViewForState(int rsID,int state){
		setViewForState(rsID, state, false);
	}
	
	public void setLoadingTransparent(boolean needVisibleContentView){
		// Takes effect only at the next setView.
		this.needLoadingTransparent=needVisibleContentView;
	}
	
	public void showContentState(){
		setViewState(CONTENT_VIEW);
	}

	public void showLoaingState() {
		setLoadingTransparent(false);
		// Sets the state directly instead of calling setViewState, so a call made while already
		// loading still applies the new transparency flag.
		mViewState=LOADING_VIEW;
		setView();
	}

	public void showLoaingTransparentState() {
		setLoadingTransparent(true);
		mViewState=LOADING_VIEW;
		setView();
	}

	public void showEmptyState(){
		if (tv_EmptyTip!=null)
			tv_EmptyTip.setText("没有更多数据");
		setViewState(EMPTY_VIEW);
	}

	public void showEmptyState(String emptyTip){
		if (tv_EmptyTip!=null)
			tv_EmptyTip.setText(emptyTip);
		setViewState(EMPTY_VIEW);
	}

	public void showErrorState(){
		if (tv_loadingTip!=null)
			tv_loadingTip.setText("网络异常,重新加载");
		setViewState(ERROR_VIEW);
	}
	public void showErrorState(String errorTip){
		if (tv_loadingTip!=null)
			tv_loadingTip.setText(errorTip);
		setViewState(ERROR_VIEW);
	}
}
