/*
 * A TextView that follows the finger once a touch moves beyond the system touch slop, staying
 * inside its parent's bounds, and that counts a touch released without dragging as a click. Raw
 * screen coordinates are used, so moving the view itself does not skew the deltas.
 */
package com.alrevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A floating label the user can drag about inside its parent; a touch that does not move is a
 * click.
 */
public class DragTextView extends TextView {

    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;
    private boolean dragging;
    private final int touchSlop;

    public DragTextView(Context context) {
        this(context, null);
    }

    public DragTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down records both the origin for the slop test and the last point for the
                // deltas.
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastRawX;
                float dy = event.getRawY() - lastRawY;
                // The slop test measures from the down point, while the move uses only the delta
                // since the last event, so the distance covered before the slop is crossed is not
                // added to the position.
                if (!dragging && (Math.abs(event.getRawX() - downRawX) > touchSlop
                        || Math.abs(event.getRawY() - downRawY) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    moveBy(dx, dy);
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            // Only a touch that never became a drag clicks; ACTION_CANCEL falls to default and
            // clicks nothing.
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Claims every event so the view keeps receiving the moves and the up of the gesture.
        return true;
    }

    private void moveBy(float dx, float dy) {
        View parent = (View) getParent();
        float x = getX() + dx;
        float y = getY() + dy;
        if (parent instanceof ViewGroup) {
            // Clamped to 0..parent size minus own size: in a 1080-wide parent, a 200-wide view
            // moved to x 950 ends at 880. If the view is wider than its parent, x ends at 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
