/*
 * Compound row view that inflates a horizontal layout holding a title, a content text and two
 * image views, an icon and a fallback. Title, content and icon are read from XML attributes during
 * construction and applied once by initData; after that, the public setters overwrite them. The
 * two image views are shown one at a time: the icon when a drawable exists, the fallback
 * otherwise.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class CustomVipMarketingItemView extends LinearLayout {

    private TextView mTitleView, mContentView;
    private ImageView mIconView, mIconTxt;
    private String mTitle, mContent;
    private Drawable mIconDrawable;

    /**
     * Both shorter constructors chain down to the three-argument one, so every path reads the
     * attributes and builds the layout.
     */
    public CustomVipMarketingItemView(Context context) {
        this(context, null);
    }

    public CustomVipMarketingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVipMarketingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are resolved against the given default style attribute, with no default style
        // resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomVipMarketingItemView, defStyleAttr, 0);
        // 样式属性下标：0 内容，1 图标，2 标题
        mTitle = typedArray.getString(2);
        mContent = typedArray.getString(0);
        mIconDrawable = typedArray.getDrawable(1);
        // The typed array is recycled only after all three values have been read, and before init
        // uses them.
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflating with this view as parent attaches the row's children directly, so the
        // findViewById calls below search this view's own subtree.
        LayoutInflater.from(context).inflate(R.layout.layout_vip_precision_marketing_option_view, this);
        mTitleView = (TextView) findViewById(R.id.tv_precision_marketing_item_title);
        mContentView = (TextView) findViewById(R.id.tv_precision_marketing_item_content);
        mIconView = (ImageView) findViewById(R.id.iv_precision_marketing_item_icon);
        mIconTxt = (ImageView) findViewById(R.id.iv_precision_marketing_txt_icon);
        initData();
    }

    private void initData() {
        mTitleView.setText(mTitle);
        mContentView.setText(mContent);
        // Without an icon attribute, the icon view is hidden and the fallback image shows in its
        // place.
        mIconView.setVisibility(mIconDrawable == null ? View.GONE : View.VISIBLE);
        mIconTxt.setVisibility(mIconDrawable == null ? View.VISIBLE : View.GONE);
        if (mIconDrawable != null) {
            mIconView.setImageDrawable(mIconDrawable);
        }
    }

    public void setItemTitle(String title) {
        mTitleView.setText(title);
    }

    public void setItemContent(String content) {
        mContentView.setText(content);
    }

    public void setIconDrawable(Drawable drawable) {
        // Either icon setter always shows the icon view and hides the fallback, whatever the XML
        // said.
        mIconView.setVisibility(View.VISIBLE);
        mIconView.setImageDrawable(drawable);
        mIconTxt.setVisibility(View.GONE);
    }

    public void setIconDrawable(int resId) {
        mIconView.setVisibility(View.VISIBLE);
        mIconView.setImageResource(resId);
        mIconTxt.setVisibility(View.GONE);
    }
}
