/*
 * Builds a tag from a round icon over a colored title pill, placed on the left or right by
 * layoutLeftStyle or layoutRightStyle. initView must run first, because the layout and title
 * methods use the views and context it creates. setIconUrl picks a network or type-based image and
 * restarts a periodic RotateTask. setColor and setTitle only store state, which the layout methods
 * and getContentWidth read later.
 */
package cn.com.zalrivik.venvy.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.zalrivik.venvy.util.AnimationUtils2;
import cn.com.zalrivik.venvy.util.ColorUtils;
import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.ResourceUtils;
import cn.com.zalrivik.venvy.widget.gif.GifImageView;

import java.util.Timer;
import java.util.TimerTask;

public final class IvaIconWidget extends BaseWidget {
    private TextView titleView;

    private FrameLayout container;

    GifImageView iconView;

    private Context mContext;

    int index = 0;

    boolean enabled = true;

    private Timer timer;

    //控件类型
    private int mIvaType = 1;

    //颜色
    private String backgroundColor = null;

    /**
     * It is built with no Looper argument, so it binds to the Looper of the thread that constructs
     * the widget. RotateHandler reads iconView, so messages must not arrive before initView has
     * run.
     */
    public Handler handler = new RotateHandler(this);

    public IvaIconWidget(Context context, int type) {
        super(context);
        mIvaType = type;

    }

    @Override
    public final void setIconUrl(String url) {
        super.setIconUrl(url);
        //如果有网络图片，设置网络图片；
        if (!TextUtils.isEmpty(url) && !url.equals("null") && iconView != null) {
            iconView.setImageUrl(url);
        } else {
            // Types 1 and 2 share this drawable, while 8, 101, 102 and 103 each get their own. Any
            // other type keeps the current image, which is the loading placeholder if nothing has
            // replaced it.
            String iconName = "venvy_iva_sdk_icon_baike";
            if (mIvaType == 1 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, iconName));
            }
            //广告icon
            else if (mIvaType == 8 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_ad"));
            }
            //百科
            else if (mIvaType == 2 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, iconName));
            } else if (mIvaType == 101 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_figure"));

            } else if (mIvaType == 102 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_site"));

            } else if (mIvaType == 103 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_googs"));
            }
        }
        // Cancelling the previous timer stops repeated calls from stacking several RotateTask
        // schedules.
        if (timer != null) {
            timer.cancel();
        }
        // A daemon timer thread does not keep the process alive. The task runs at once and then
        // every 1500 ms, at 0, 1.5 s, 3 s and so on.
        timer = new Timer(true);
        TimerTask timerTask = new RotateTask(this);
        timer.schedule(timerTask, 0, 1500);
    }

    @Override
    public final void setColor(String color) {
        super.setColor(color);
        // An empty color keeps the previous value. The stored color takes effect only on the next
        // layout style call.
        if (!TextUtils.isEmpty(color)) {
            backgroundColor = ColorUtils.formatColor(color);
        }
    }


    @Override
    public final void layoutLeftStyle() {
        super.layoutLeftStyle();

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DimenUtils.dip2px(mContext, 26));
        // A 7 dp top margin plus half of the 26 dp height gives 20 dp, half the 40 dp icon, so the
        // pill is centered on the icon. The 20 dp left margin lets the icon cover the pill's first
        // 20 dp.
        containerParams.topMargin = DimenUtils.dip2px(mContext, 7);
        containerParams.gravity = Gravity.LEFT | Gravity.TOP;
        containerParams.leftMargin = DimenUtils.dip2px(mContext, 20);
        container.setLayoutParams(containerParams);

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 40), DimenUtils.dip2px(mContext, 40));
        iconParams.gravity = Gravity.LEFT | Gravity.TOP;
        iconView.setLayoutParams(iconParams);

        // Color.parseColor throws IllegalArgumentException if the chosen string is not a valid
        // color.
        String localColor = !TextUtils.isEmpty(backgroundColor) ? backgroundColor : defaultColor;

        int colorInt = Color.parseColor(localColor);

        GradientDrawable drawbale = new GradientDrawable();
        drawbale.setColor(colorInt);
        // 13 dp is half the 26 dp pill height, so the rounded end is a full semicircle.
        float radius = DimenUtils.dip2px(mContext, 13);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. Each left
        // corner has a zero radius, so the edge under the icon is square and the free right end is
        // round.
        drawbale.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, radius, 0});
        drawbale.setStroke(1, colorInt);

        titleView.setBackgroundDrawable(drawbale);
        // A 25 dp left padding puts the text 5 dp past the 20 dp of pill that the icon covers.
        titleView.setPadding(DimenUtils.dip2px(mContext, 25), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 3));

        titleView.startAnimation(AnimationUtils2.createLeftAnimation());
    }

    @Override
    public final void layoutRightStyle() {
        super.layoutRightStyle();


        //重置iconView
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 40), DimenUtils.dip2px(mContext, 40));
        iconParams.gravity = Gravity.RIGHT | Gravity.TOP;
        iconView.setLayoutParams(iconParams);


        // Unlike the left style, the width is fixed to the title's measured width rather than
        // WRAP_CONTENT.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(DimenUtils.getViewWidth(titleView), DimenUtils.dip2px(mContext, 26));
        containerParams.topMargin = DimenUtils.dip2px(mContext, 7);
        containerParams.gravity = Gravity.RIGHT | Gravity.TOP;
        containerParams.rightMargin = DimenUtils.dip2px(mContext, 20);
        container.setLayoutParams(containerParams);

        String localColor = !TextUtils.isEmpty(backgroundColor) ? backgroundColor : defaultColor;
        int colorInt = Color.parseColor(localColor);

        GradientDrawable drawbale = new GradientDrawable();
        drawbale.setColor(colorInt);
        float radius = DimenUtils.dip2px(mContext, 13);
        // This mirrors the left style: the right corners have a zero x radius, so the edge under
        // the right-aligned icon is square.
        drawbale.setCornerRadii(new float[]{radius, radius, 0, radius, 0, radius, radius, radius});
        drawbale.setStroke(1, colorInt);

        titleView.setBackgroundDrawable(drawbale);

        titleView.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 25), DimenUtils.dip2px(mContext, 3));

        titleView.startAnimation(AnimationUtils2.createRightAnimation());
    }

    @Override
    public final void resetState() {
        super.resetState();
    }

    @Override
    public final int getContentWidth() {
        super.getContentWidth();

        // Returns the value cached by setTitle, not a fresh measurement.
        return contentWidth;
    }

    @Override
    public final int getTitleWidth() {
        super.getTitleWidth();

        int width = DimenUtils.getViewWidth(titleView);

        return width;
    }

    @Override
    public final void initView(Context context) {
        super.initView(context);

        mContext = context;

        container = new FrameLayout(mContext);
        // Same placement as layoutLeftStyle, so the widget has a usable layout before a style is
        // chosen.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DimenUtils.dip2px(mContext, 26));
        containerParams.topMargin = DimenUtils.dip2px(mContext, 7);
        containerParams.gravity = Gravity.LEFT | Gravity.TOP;
        containerParams.leftMargin = DimenUtils.dip2px(mContext, 20);
        container.setLayoutParams(containerParams);

        titleView = new TextView(mContext);
        // The title is a single line capped at 15 ems, and its 40 dp minimum width matches the
        // icon size.
        titleView.setMaxEms(15);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        titleView.setMinWidth(DimenUtils.dip2px(mContext, 40));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        titleView.setPadding(DimenUtils.dip2px(mContext, 25), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 3));

        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(titleParams);
        container.addView(titleView);

        iconView = new GifImageView(mContext);
        iconView.setOval(true);
        iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_loading"));

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(context, 40), DimenUtils.dip2px(mContext, 40));
        iconView.setLayoutParams(iconParams);

        // The icon is added after the container, so it is drawn above the pill where they overlap.
        addView(container);
        addView(iconView);

    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);

        if (!TextUtils.isEmpty(title) && titleView != null) {
            int index = title.length();

            // Only titles longer than 15 characters get the end ellipsis.
            if (index > 15) {
                titleView.setMaxEms(15);

                titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            }

            titleView.setText(title);
        }
        // Recomputed even for an empty or null title. For example, a 100 px title at density 2
        // gives 40 + 100 = 140 px.
        contentWidth = DimenUtils.dip2px(mContext, 20) + DimenUtils.getViewWidth(titleView);
    }


}
