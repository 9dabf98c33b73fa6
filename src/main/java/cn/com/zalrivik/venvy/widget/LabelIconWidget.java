/*
 * Builds a label widget: a 40dp round icon with a coloured title pill starting under it. initView
 * creates both views. showLeft or showRight anchors them to one side and paints the pill with the
 * colour from setColor, or defaultColor if none was set. setIcon loads a URL or a fallback chosen
 * by type. setTitle sets the text and stores the total width that getTotalWidth later returns.
 */
package cn.com.zalrivik.venvy.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.zalrivik.venvy.utils.AnimationUtils2;
import cn.com.zalrivik.venvy.utils.ColorUtils;
import cn.com.zalrivik.venvy.utils.DimenUtils;
import cn.com.zalrivik.venvy.utils.ResourceUtils;
import cn.com.zalrivik.venvy.widget.gif.GifImageView;

/**
 * 带标签icon
 */
public final class LabelIconWidget extends BaseWidget{

    private Context mContext;

    private FrameLayout container;

    private TextView titleView;
    private GifImageView iconView;

    /**
     * Stays null until setColor gets a non-empty string, which makes the show methods use the
     * inherited defaultColor.
     */
    private String colorHex = null;

    /**
     * Chooses the fallback drawable in setIcon when no usable URL arrives.
     */
    private int mIvaType;

    public LabelIconWidget(Context context,int type) {
        super(context);
        mIvaType = type;
    }

    @Override
    public final void initView(Context context) {
        super.initView(context);
        mContext = context;
        container = new FrameLayout(mContext);
        FrameLayout.LayoutParams containParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DimenUtils.dip2px(mContext, 26));
        containParams.topMargin = DimenUtils.dip2px(mContext, 7);
        containParams.gravity = Gravity.LEFT | Gravity.TOP;
        // With a 20dp left margin, the pill starts halfway under the 40dp icon, which sits at the
        // parent's origin.
        containParams.leftMargin = DimenUtils.dip2px(mContext, 20);
        container.setLayoutParams(containParams);

        titleView = new TextView(mContext);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        titleView.setMinWidth(DimenUtils.dip2px(mContext, 40));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        // The 25dp left padding puts the text at 20 + 25 = 45dp, 5dp past the icon's right edge at
        // 40dp.
        titleView.setPadding(DimenUtils.dip2px(mContext, 25), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 3));
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(titleParams);
        container.addView(titleView);

        iconView = new GifImageView(mContext);
        iconView.setOval(true);
        iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_loading"));
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(context, 40), DimenUtils.dip2px(mContext, 40));
        // No gravity is set here, so the icon keeps the FrameLayout default at the top left until
        // showLeft or showRight places it.
        iconView.setLayoutParams(iconParams);

        // The icon is added last, so it draws over the start of the pill.
        addView(container);
        addView(iconView);
    }

    @Override
    public final void setIcon(String url) {
        super.setIcon(url);
        // An empty URL, null, or the text "null" selects a fallback. Types 1 and 2 share one
        // image. Other types keep the loading image set in initView, and a null iconView leaves
        // everything unchanged.
        if ((TextUtils.isEmpty(url) || url.equals("null")) || (iconView == null)) {
            if ((mIvaType == 1) && (iconView != null)) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
            } else if ((mIvaType == 8) && (iconView != null)) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_ad"));
            } else if ((mIvaType == 2) && (iconView != null)) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
            }
        } else {
            iconView.setImageUrl(url);
        }
    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
        if ((!TextUtils.isEmpty(title))&&(titleView != null)){
            // Titles over 15 characters turn on end ellipsizing. It is never turned off, so later
            // short titles keep the setting.
            if (title.length()>15){
                titleView.setMaxEms(15);
                titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            }
            titleView.setText(title);
        }
        // Recomputed even when the title is empty, as the 20dp pill offset plus the measured title
        // width, which covers the pill's right edge from the widget's left. getTotalWidth returns
        // this value.
        totalWidth = DimenUtils.dip2px(mContext, 20) + DimenUtils.measureWidth(titleView);
    }

    @Override
    public final void setColor(String hexString) {
        super.setColor(hexString);
        if (!TextUtils.isEmpty(hexString)) {
            colorHex = ColorUtils.formatColor(hexString);
        }
    }


    @Override
    public final void showLeft() {
        super.showLeft();
        FrameLayout.LayoutParams containParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DimenUtils.dip2px(mContext, 26));
        // A top margin of 7dp and a height of 26dp place the pill from 7 to 33dp, centred at 20dp,
        // the middle of the 40dp icon.
        containParams.topMargin = DimenUtils.dip2px(mContext, 7);
        containParams.gravity = Gravity.LEFT | Gravity.TOP;
        containParams.leftMargin = DimenUtils.dip2px(mContext, 20);
        container.setLayoutParams(containParams);

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 40), DimenUtils.dip2px(mContext, 40));
        iconParams.gravity = Gravity.LEFT | Gravity.TOP;
        iconView.setLayoutParams(iconParams);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one returned unchanged by formatColor.
        int colorInt = Color.parseColor(TextUtils.isEmpty(colorHex) ? defaultColor : colorHex);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(colorInt);
        float radius = DimenUtils.dip2px(mContext, 13);
        // The radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. The
        // corner under the icon has zero radii, and the right-hand corners are rounded by 13dp.
        gradientDrawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, radius, 0});
        gradientDrawable.setStroke(1, colorInt);
        titleView.setBackgroundDrawable(gradientDrawable);
        titleView.setPadding(DimenUtils.dip2px(mContext, 25), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 3));
        titleView.startAnimation(AnimationUtils2.showLeftAnimation());
    }

    @Override
    public final void showRight() {
        super.showRight();
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 40), DimenUtils.dip2px(mContext, 40));
        iconParams.gravity = Gravity.TOP | Gravity.RIGHT;
        iconView.setLayoutParams(iconParams);

        // The width is fixed to the measured title width because the pill is anchored right, with
        // its end 20dp under the right-hand icon.
        FrameLayout.LayoutParams containParams = new FrameLayout.LayoutParams(DimenUtils.measureWidth(titleView), DimenUtils.dip2px(mContext, 26));
        containParams.topMargin = DimenUtils.dip2px(mContext, 7);
        containParams.gravity = Gravity.RIGHT | Gravity.TOP;
        containParams.rightMargin = DimenUtils.dip2px(mContext, 20);
        container.setLayoutParams(containParams);

        int colorInt = Color.parseColor(TextUtils.isEmpty(colorHex) ? defaultColor : colorHex);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(colorInt);
        float radius = DimenUtils.dip2px(mContext, 13);
        // This mirrors showLeft: the left corners get full 13dp pairs, and the right corners under
        // the icon have a zero x radius.
        gradientDrawable.setCornerRadii(new float[]{radius, radius, 0, radius, 0, radius, radius, radius});
        gradientDrawable.setStroke(1, colorInt);
        titleView.setBackgroundDrawable(gradientDrawable);
        // The paddings are swapped, so the 25dp gap on the right keeps the text clear of the icon.
        titleView.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 25), DimenUtils.dip2px(mContext, 3));
        titleView.startAnimation(AnimationUtils2.showRightAnimation());
    }

    @Override
    public final int getTotalWidth() {
        // The base result is ignored. The value returned is the one stored by the last setTitle.
        super.getTotalWidth();

        return totalWidth;
    }

    @Override
    public final int getTitleWidth() {
        super.getTitleWidth();
        // The title is measured again on each call, so the result tracks the current text and
        // padding.
        return DimenUtils.measureWidth(titleView);
    }
}
