package com.normelin.royal.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * View settings shared by several screens.
 */
public class ViewSetUtil {

    private static final int DEFAULT_SPACING = 10;

    /**
     * Lets the screen draw under a transparent status bar (the chat screens).
     */
    public static void setChatActivityTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Lays the grid out as one row of itemWidth-wide cells, 10 px apart. */
    public static void gridViewSpace(ListAdapter adapter, GridView gridView, int itemWidth) {
        gridViewSpace(adapter, gridView, itemWidth, DEFAULT_SPACING);
    }

    /**
     * Lays the grid out as one row holding all the adapter's items, itemWidth-wide cells spacing
     * px apart, the grid as wide as the row (so it scrolls inside a horizontal scroll view).
     */
    public static void gridViewSpace(ListAdapter adapter, GridView gridView, int itemWidth, int spacing) {
        int count = adapter == null ? 0 : adapter.getCount();
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        int width = count * (itemWidth + spacing);
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(spacing);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(Math.max(count, 1));
    }
}
