/*
 * Describes one menu button through chained setters that each return the item; the row layout
 * reads the values back when it builds that button's view. Resource ids are turned into drawables
 * or text at once through the stored Context, so that context must be given at construction.
 */
package com.alrevex.widget.swipemenurecyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * One button of a swipe menu: text and/or icon on a background, of a given size.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable background;
    private Drawable image;
    private String text;
    /**
     * Opaque white text by default.
     */
    private int textColor = 0xFFFFFFFF;
    /**
     * Passed to TextView.setTextSize as is, so 16 means 16 sp.
     */
    private int textSize = 16;
    /**
     * Pixels or a LayoutParams constant; the row layout uses it as the button's width, so the
     * default makes each button as wide as its content.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        // An id of 0 clears the background instead of being looked up; setImage applies the same
        // rule to the icon.
        background = resId == 0 ? null : mContext.getResources().getDrawable(resId);
        return this;
    }

    public SwipeMenuItem setBackgroundDrawable(Drawable drawable) {
        background = drawable;
        return this;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        background = new android.graphics.drawable.ColorDrawable(color);
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        image = resId == 0 ? null : mContext.getResources().getDrawable(resId);
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setText(int resId) {
        this.text = mContext.getString(resId);
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    /**
     * In sp.
     */
    public SwipeMenuItem setTextSize(int size) {
        textSize = size;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public Drawable getBackground() {
        return background;
    }

    public Drawable getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
