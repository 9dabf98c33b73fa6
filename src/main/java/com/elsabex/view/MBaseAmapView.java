package com.elsabex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amap.api.maps.MapView;

/**
 * A map inside a scrolling page: while a finger is on the map, the page does not scroll, so the
 * map can be dragged and zoomed.
 */
public class MBaseAmapView extends MapView {

    public MBaseAmapView(Context context) {
        super(context);
    }

    public MBaseAmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MBaseAmapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            int action = ev.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
