/*
 * Draws a rounded number badge inside its own bounds, near the top right corner. bindTarget makes
 * the badge's bounds equal the target's by wrapping both in a new FrameLayout that takes the
 * target's place. onDraw then sizes the badge from its text and padding and places it offsetX in
 * from the right edge and offsetY down from the top. Each setter calls invalidate so the next draw
 * uses the new value, and returns this so calls can be chained.
 */
package com.alrevex.widget.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A number badge over the top right corner of a view: {@link #bindTarget(View)} puts the view
 * and the badge together in a frame where the view stood. A number of 0 hides the badge; over 99
 * shows "99+".
 */
public class QBadgeView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private int badgeNumber;
    private float offsetX;
    private float offsetY;
    private float padding;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text size follows the user's font scale (scaledDensity), while padding and offsets
        // use plain density.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        padding = 3 * getResources().getDisplayMetrics().density;
        // Until setGravityOffset is called, the badge sits one padding (3dp) in from the top and
        // right edges.
        offsetX = padding;
        offsetY = padding;
    }

    /**
     * Puts the badge over the target.
     */
    public QBadgeView bindTarget(View target) {
        // A badge already bound elsewhere leaves its old frame first, since a view can have only
        // one parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target with no parent is left as it is, and the badge stays unattached.
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            // The frame takes the target's index and LayoutParams, so the surrounding layout keeps
            // the same order and size.
            parent.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The badge is added after the target, so it draws above it.
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    public QBadgeView setBadgeNumber(int number) {
        badgeNumber = number;
        invalidate();
        return this;
    }

    /**
     * The badge's distance from the top right corner.
     *
     * @param isDpValue whether the values are in dp (else pixels)
     */
    public QBadgeView setGravityOffset(float x, float y, boolean isDpValue) {
        // With isDpValue, 2 at density 3 gives 6 px; without it, 2 stays 2 px.
        float scale = isDpValue ? getResources().getDisplayMetrics().density : 1;
        offsetX = x * scale;
        offsetY = y * scale;
        invalidate();
        return this;
    }

    /**
     * The room round the number inside the badge.
     */
    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        this.padding = padding * (isDpValue ? getResources().getDisplayMetrics().density : 1);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero and negative numbers draw nothing.
        if (badgeNumber <= 0) {
            return;
        }
        String text = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float height = textHeight + padding * 2;
        // The width is at least the height, so one digit gives a circle. Longer text such as "99+"
        // widens it into a pill, since the corner radius is half the height.
        float width = Math.max(height, textPaint.measureText(text) + padding * 2);
        float right = getWidth() - offsetX;
        float top = offsetY;
        badgeRect.set(right - width, top, right, top + height);
        canvas.drawRoundRect(badgeRect, height / 2, height / 2, backgroundPaint);
        // The baseline is the rect's centre minus half of ascent plus descent, which puts the
        // middle of the text box on the badge's middle.
        canvas.drawText(text, badgeRect.centerX(), badgeRect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
