/*
 * The header sits above the content with a negative top margin equal to its height, so every pull
 * only changes that margin and the content and footer move with it. onInterceptTouchEvent takes a
 * drag once isRefreshViewScroll finds the content at its edge and records mPullState. onTouchEvent
 * then moves the margin through headerPrepareToRefresh or footerPrepareToRefresh, which switch the
 * arrow and label at the threshold. On release it starts refreshing or restores the margin to
 * -mHeaderViewHeight. The header, footer and pull states are shared by all these steps; the
 * complete methods reset them after a refresh.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal_home.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Vertical container that adds a refresh header above and a load-more footer below its content
 * (the first child given in XML: a list, grid, scroll view or any view that scrolls vertically).
 * Pulling down while the content is at its top and releasing past the header calls
 * OnHeaderRefreshListener; pulling up at its bottom past the footer calls OnFooterRefreshListener.
 * The listener ends the refresh with onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * These three are the values of mHeaderState and mFooterState; the next three are the values
	 * of mPullState.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	private static final int NO_PULL = -1;

	/**
	 * Raw screen Y of the last handled event; raw coordinates stay steady while this view moves
	 * under the finger.
	 */
	private int mLastMotionY;
	private int mTouchSlop;
	private boolean mLock;

	private View mHeaderView;
	private View mFooterView;
	/**
	 * Measured once when the views are added; all pull thresholds below are built from these two
	 * heights.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private TextView mHeaderUpdateTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;

	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private int mPullState = NO_PULL;

	private boolean enablePullTorefresh = true;
	private boolean enablePullLoadMoreData = true;

	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
		// Built in code there is no inflation to finish, so the footer goes in at once.
		addFooterView();
	}

	/**
	 * Only the header is added here; the footer waits for onFinishInflate so it lands after the
	 * XML children.
	 */
	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Half a turn about the arrow's centre in 250 ms, kept at its end; the reverse animation
		// turns it back.
		mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(250);
		mFlipAnimation.setFillAfter(true);
		mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(250);
		mReverseFlipAnimation.setFillAfter(true);
		addHeaderView();
	}

	private void addHeaderView() {
		// The parent is passed only to build layout params; addView attaches it below.
		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// Measured before any layout so its height is known for hiding it above the top edge.
		measureView(mHeaderView);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A 60 px header gets topMargin -60, which places it just above the visible area.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	private void addFooterView() {
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		measureView(mFooterView);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		// Shown only while pulling up or loading, so a short or empty content never shows it.
		mFooterView.setVisibility(View.GONE);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer goes after the children given in XML.
		addFooterView();
	}

	/**
	 * Measures a view that has not been laid out: a fixed height is measured exactly, otherwise
	 * the height is left unspecified so the view takes the height it wants.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/** The first child that is neither the header nor the footer, or null. */
	private View getContentView() {
		// The header is at index 0 and the footer is skipped, so the first other child is the
		// content.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				return child;
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaY = y - mLastMotionY;
				// Returning true sends the rest of the gesture to onTouchEvent; moves within the
				// slop, or ones isRefreshViewScroll rejects, stay with the content.
				if (Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY)) {
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mLock) {
			return true;
		}
		int y = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaY = y - mLastMotionY;
				// Decides the direction here too, for drags that reach onTouchEvent without having
				// been intercepted.
				if (mPullState == NO_PULL && Math.abs(deltaY) > mTouchSlop) {
					isRefreshViewScroll(deltaY);
				}
				// mLastMotionY advances only while pulling, so each move adds just its new travel;
				// before that, deltaY counts from the down point.
				if (mPullState == PULL_DOWN_STATE) {
					headerPrepareToRefresh(deltaY);
					mLastMotionY = y;
				} else if (mPullState == PULL_UP_STATE) {
					footerPrepareToRefresh(deltaY);
					mLastMotionY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int topMargin = getHeaderTopMargin();
				if (mPullState == PULL_DOWN_STATE) {
					// A margin of 0 or more means the whole header is showing, so refreshing
					// starts; otherwise the header slides back out of view.
					if (topMargin >= 0) {
						headerRefreshing();
					} else {
						setHeaderTopMargin(-mHeaderViewHeight);
					}
				} else if (mPullState == PULL_UP_STATE) {
					// With a 60 px header and 50 px footer, loading needs topMargin at or below
					// -110, which means the full footer has come into view.
					if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
						footerRefreshing();
					} else {
						setHeaderTopMargin(-mHeaderViewHeight);
						mFooterView.setVisibility(View.GONE);
					}
				}
				// During a refresh mPullState keeps its direction, and isRefreshViewScroll refuses
				// new pulls until a complete method resets it.
				if (mHeaderState != REFRESHING && mFooterState != REFRESHING) {
					mPullState = NO_PULL;
				}
				break;
			default:
				break;
		}
		return true;
	}

	/** Decides whether a drag of deltaY belongs to this view and records which way it pulls. */
	private boolean isRefreshViewScroll(int deltaY) {
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		View content = getContentView();
		if (content == null) {
			return false;
		}
		// Down needs the content at its top and up needs it at its bottom; the footer is made
		// visible here so the upward pull reveals it.
		if (deltaY > 0 && enablePullTorefresh && !content.canScrollVertically(-1)) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && enablePullLoadMoreData && !content.canScrollVertically(1)) {
			mPullState = PULL_UP_STATE;
			mFooterView.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The state checks mean the arrow animates once per crossing of the threshold, not on
		// every move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			mHeaderImageView.clearAnimation();
			mHeaderImageView.startAnimation(mFlipAnimation);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight && mHeaderState != PULL_TO_REFRESH) {
			mHeaderImageView.clearAnimation();
			mHeaderImageView.startAnimation(mReverseFlipAnimation);
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (Math.abs(newTopMargin) >= (mHeaderViewHeight + mFooterViewHeight) && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
			mFooterImageView.clearAnimation();
			mFooterImageView.startAnimation(mFlipAnimation);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < (mHeaderViewHeight + mFooterViewHeight) && mFooterState != PULL_TO_REFRESH) {
			mFooterImageView.clearAnimation();
			mFooterImageView.startAnimation(mReverseFlipAnimation);
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/** Moves the header by a third of the finger's travel; pulling one way never passes the rest position. */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// A 100 px move shifts the header 30 px, so a 60 px header needs about 200 px of pull to
		// reach 0.
		float newTopMargin = params.topMargin + deltaY * 0.3f;
		if (mPullState == PULL_DOWN_STATE && newTopMargin < -mHeaderViewHeight) {
			newTopMargin = -mHeaderViewHeight;
		}
		if (mPullState == PULL_UP_STATE && newTopMargin > -mHeaderViewHeight) {
			newTopMargin = -mHeaderViewHeight;
		}
		// The cast truncates toward zero, so on a negative margin a 1 px downward move still
		// counts: -60 + 0.3 = -59.7 becomes -59.
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	/** Shows the header as refreshing and calls the header listener. */
	public void headerRefreshing() {
		// Public so code can show a refresh without a pull; it still calls the listener.
		mHeaderState = REFRESHING;
		mPullState = PULL_DOWN_STATE;
		setHeaderTopMargin(0);
		mHeaderImageView.clearAnimation();
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		mPullState = PULL_UP_STATE;
		// Keeps the footer fully in view while loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.clearAnimation();
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/** Ends a pull-down refresh: hides the header and stamps the update time. */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.VISIBLE);
		// Restores the arrow that headerRefreshing hid, pointing down again.
		mHeaderImageView.setImageResource(R.drawable.arrow_down1);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderUpdateTextView.setText(getResources().getString(R.string.pull_to_refresh_updated_at,
				new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date())));
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
		mHeaderState = PULL_TO_REFRESH;
		mPullState = NO_PULL;
	}

	/** Ends a pull-up load: hides the footer. */
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setImageResource(R.drawable.arrow_up2);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterProgressBar.setVisibility(View.GONE);
		// Hidden again so short content does not show an empty footer.
		mFooterView.setVisibility(View.GONE);
		mFooterState = PULL_TO_REFRESH;
		mPullState = NO_PULL;
	}

	/** Whether pulling down refreshes. */
	public void setEnablePullTorefresh(boolean enable) {
		enablePullTorefresh = enable;
	}

	/** Whether pulling up loads more; callers turn it off on the last page. */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		enablePullLoadMoreData = enable;
	}

	/**
	 * Same as setEnablePullTorefresh.
	 */
	public void setWheatherTopRefresh(boolean enable) {
		setEnablePullTorefresh(enable);
	}

	/**
	 * Same as setEnablePullLoadMoreDataStatus.
	 */
	public void setWheatherbuttomRefresh(boolean enable) {
		setEnablePullLoadMoreDataStatus(enable);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}
}
