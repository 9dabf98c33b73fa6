/*
 * Pull-to-refresh container with the classic header attached. Once setInnerView is called, it also
 * watches each gesture's direction. When a drag is judged horizontal, events bypass the pull
 * handling so a sideways-scrolling child can take them. Vertical drags keep the normal refresh
 * behaviour. The direction is decided once per gesture and reset on up or cancel.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class FixFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader mPtrClassicHeader;

    public FixFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public FixFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FixFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The header must be both the header view and a UI handler to display pull progress and
     * refresh state.
     */
    private void initViews() {
        mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }

    public PtrClassicDefaultHeader getHeader() {
        return mPtrClassicHeader;
    }

    public void setLastUpdateTimeKey(String key) {
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setLastUpdateTimeKey(key);
        }
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
        }
    }

    private View innerView;

    /**
     * The touch slop is read only here; it is safe because direction tracking runs only when
     * innerView is non-null.
     */
    public void setInnerView(View innerView) {
        this.innerView = innerView;
        this.mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    private int mTouchSlop;

    /**
     * isDeal becomes true once the direction is fixed, so later moves in the same gesture keep
     * that decision.
     */
    private boolean isDeal;
    private float startY, startX;
    private boolean isHorizontalMove;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (innerView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                isHorizontalMove = false;//是否横向滑动
                isDeal = false;//事件 是否处理
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDeal) {
                    break;
                }
                // Until a direction is decided, moves are treated as horizontal and skip the pull
                // handling. This includes equal distances, which leave the decision open.
                isHorizontalMove = true;
                float moveT = ev.getY();
                float moveH = ev.getX();
                float disX = Math.abs(moveH - startX);
                float disY = Math.abs(moveT - startY);
                // With a slop of 16, dx=20 and dy=5 fixes horizontal. Then dx=10 and dy=30 fixes
                // vertical. A move of dx=10 and dy=8 stays undecided.
                if (disX == disY) {
                    // 50/50
                } else if (disX > mTouchSlop && disX > disY) {
                    isHorizontalMove = true;
                    isDeal = true;
                } else if (disY > mTouchSlop) {
                    isHorizontalMove = false;
                    isDeal = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isHorizontalMove = false;
                isDeal = false;
                break;
        }
        // dispatchTouchEventSupper hands the event straight to the ViewGroup dispatch, skipping
        // the pull-to-refresh gesture logic.
        return isHorizontalMove ? dispatchTouchEventSupper(ev) : super.dispatchTouchEvent(ev);
    }
}
