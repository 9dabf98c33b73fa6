/*
 * Builds fragment screens that sit in a loading-state container under a title bar, and lets
 * subclasses put a title and clickable icons or text on that bar. setContentView picks the path:
 * when needLoaingView() is true it loads the title-and-loading root layout, puts the caller's
 * layout inside the LoadingStateView and then wires the bar through initTitle. Otherwise the
 * caller's layout is used on its own and initTitle never runs. In that case, or when the bar's
 * views are absent, setTitle, addIcon and the addText/addIconText family do nothing.
 */
package com.elsabex;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.alrevex.api.R;
import com.alrevex.mbaselayout.LoadingStateView;

public class MBaseLoadingTitleFragment extends MBaseLoadingFragment {
    /**
     * Both stay null unless initTitle finds them, and every method that writes to the bar checks
     * for null first.
     */
    private TextView titleBarMiddleTitle;
    private LinearLayout titleBarRightRoot;

    @Override
    public void setContentView(int layoutResID) {
        // The loading root must be set before findViewById can find loadingStateRootView, and
        // initTitle runs after both layouts are in place so its lookups can succeed.
        if (needLoaingView()) {
            setBaseContentView(getLoadingRootView());
            loadingStateView = (LoadingStateView) findViewById(R.id.loadingStateRootView);
            View view = LayoutInflater.from(RoyalApplication.getInstance()).inflate(layoutResID, null);
            loadingStateView.addContentView(view);
            initTitle();
        } else {
            setBaseContentView(layoutResID);
        }
    }

    protected void initTitle() {
        // The back button is optional in the layout; when present, its click goes to
        // finishFragment.
        if (findViewById(R.id.titleBarBack) != null) {
            findViewById(R.id.titleBarBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishFragment();
                }
            });
        }
        titleBarMiddleTitle = (TextView) findViewById(R.id.titleBarMiddleTitle);
        titleBarRightRoot = (LinearLayout) findViewById(R.id.titleBarRightRoot);
    }

    public void addIcon(int resId, View.OnClickListener listener) {
        if (titleBarRightRoot != null && getActivity() != null) {
            ImageView iv = new ImageView(getActivity());
            iv.setImageResource(resId);

            // Each icon is a fixed 48dp square with 15dp padding on every side, leaving 48 - 2×15
            // = 18dp for the image, and it is appended after any items already in the right
            // container.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setPadding(AppTools.dip2px(getActivity(), 15), AppTools.dip2px(getActivity(), 15), AppTools.dip2px(getActivity(), 15), AppTools.dip2px(getActivity(), 15));
            params.height = AppTools.dip2px(getActivity(), 48);
            params.width = AppTools.dip2px(getActivity(), 48);
            titleBarRightRoot.addView(iv, params);
            if (listener != null)
                iv.setOnClickListener(listener);
        }
    }

    public void addText(int resId, View.OnClickListener listener) {
        // -1 is the value addIconText reads as no icon.
        addIconText(resId, -1, listener);
    }

    public void addText(String value, View.OnClickListener listener) {
        addIconText(value, -1, listener);
    }

    public void addIconText(int resId, int iconId, View.OnClickListener listener) {
        addIconText(getResources().getString(resId), iconId, listener);
    }

    public void addIconText(String value, int iconId, View.OnClickListener listener) {
        // Defaults to drawing the icon to the left of the text.
        addIconText(value, iconId, true, listener);
    }

    public void addIconText(String value, int iconId, boolean isLeft, View.OnClickListener listener) {
        if (titleBarRightRoot != null && getActivity() != null) {
            TextView tv = new TextView(getActivity());
            tv.setText(value);
            tv.setPadding(AppTools.dip2px(getActivity(), 10), AppTools.dip2px(getActivity(), 10), AppTools.dip2px(getActivity(), 10), AppTools.dip2px(getActivity(), 10));
            titleBarRightRoot.addView(tv);
            tv.setTextColor(Color.parseColor("#666666"));
            if (iconId != -1) {
                Drawable img = getResources().getDrawable(iconId);
                // setCompoundDrawables draws the drawable at its own bounds, so they are set to
                // its minimum size first; with empty bounds it would draw at zero size.
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                if (isLeft) {
                    tv.setCompoundDrawables(img, null, null, null);
                } else {
                    tv.setCompoundDrawables(null, null, img, null);
                }
                // The value is in pixels, unlike the dp paddings above.
                tv.setCompoundDrawablePadding(5);//设置图片和text之间的间距
            }
            if (listener != null)
                tv.setOnClickListener(listener);
        }
    }

    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitle(String title) {
        if (titleBarMiddleTitle != null) {
            titleBarMiddleTitle.setText(title);
        }
    }

    @Override
    public int getLoadingRootView() {
        // This layout must contain the view with id loadingStateRootView, which setContentView
        // casts to LoadingStateView.
        return R.layout.loading_default_title_root_layout;
    }

    /**
     * Empty here; the back button calls it, so a subclass overrides it to react to back.
     */
    public void finishFragment() {

    }
}
