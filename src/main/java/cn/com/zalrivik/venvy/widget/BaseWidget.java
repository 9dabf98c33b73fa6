package cn.com.zalrivik.venvy.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the video icon widgets: an icon with a title strip beside it, laid out to the left or
 * right of the icon. The constructor builds the views through {@link #initView(Context)}; the
 * setters keep the values, the subclasses show them.
 */
public abstract class BaseWidget extends FrameLayout {

    /** The title strip's colour when none is given. */
    protected String defaultColor = "#B3000000";
    /** Width of icon and title, set by setTitle (older widgets). */
    protected int contentWidth;
    /** Width of icon and title, set by setTitle. */
    protected int totalWidth;
    protected String iconUrl;
    protected String title;
    protected String color;

    public BaseWidget(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
    }

    public void setIconUrl(String url) {
        iconUrl = url;
    }

    public void setIcon(String url) {
        iconUrl = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void layoutLeftStyle() {
    }

    public void layoutRightStyle() {
    }

    public void showLeft() {
    }

    public void showRight() {
    }

    public void resetState() {
    }

    public void reset() {
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getTotalWidth() {
        return totalWidth;
    }

    public int getTitleWidth() {
        return 0;
    }
}
