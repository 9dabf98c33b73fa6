/*
 * Builds a titled round icon that sits on a 70dp square whose background image pulses. initView
 * makes a title pill in container and a breathContainer that stacks breathImage under iconView.
 * showLeft or showRight then places both and paints the pill in the colour from setColor. setIcon
 * loads the icon and restarts a daemon Timer running an AnimationTask every 2 seconds. The handler
 * field is an AnimationHandler that fades breathImage in or out on messages 1 and 2.
 */
package cn.com.zalrivik.venvy.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrivik.venvy.utils.AnimationUtils2;
import cn.com.zalrivik.venvy.utils.ColorUtils;
import cn.com.zalrivik.venvy.utils.DimenUtils;
import cn.com.zalrivik.venvy.utils.ResourceUtils;
import cn.com.zalrivik.venvy.widget.gif.GifImageView;

import java.util.Timer;

/**
 * 带标签icon
 */
public final class BreathingIconWidget extends BaseWidget{

    private Context mContext;

    private FrameLayout container;

    private TextView titleView;
    private GifImageView iconView;
    private FrameLayout breathContainer;
    /**
     * Package-private so AnimationHandler can read it and restart its alpha animation.
     */
    ImageView breathImage;


    int index = 0;
    /**
     * Each setIcon call sets this back to true before the Timer is recreated.
     */
    boolean showing= true;
    private Timer timer;

    /**
     * Picks the fallback drawable in setIcon when no usable URL is given; the constructor always
     * replaces the default of 1.
     */
    private int mIvaType = 1;

    public BreathingIconWidget(Context context,int type) {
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
        containParams.leftMargin = DimenUtils.dip2px(mContext, 20);
        container.setLayoutParams(containParams);

        titleView = new TextView(mContext);
        titleView.setMaxEms(15);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        titleView.setMinWidth(DimenUtils.dip2px(mContext, 40));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        // The 25dp left padding keeps text clear of the icon that overlaps the pill's start. For
        // example, in showLeft the pill starts at 35dp and the 40dp icon centred in the 70dp
        // square spans 15 to 55dp, so the text begins at 35 + 25 = 60dp.
        titleView.setPadding(DimenUtils.dip2px(mContext, 25), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 3));
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(titleParams);
        container.addView(titleView);

        iconView = new GifImageView(mContext);
        iconView.setOval(true);
        iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_loading"));
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(context, 40), DimenUtils.dip2px(mContext, 40));
        iconParams.gravity = Gravity.CENTER;
        iconView.setLayoutParams(iconParams);

        breathImage = new ImageView(mContext);
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        breathImage.setLayoutParams(bgParams);
        breathImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cast throws ClassCastException if this resource is not a bitmap.
        BitmapDrawable breathBg = (BitmapDrawable) mContext.getResources().getDrawable(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_animation_breath"));
        breathImage.setBackgroundDrawable(breathBg);


        breathContainer = new FrameLayout(mContext);
        FrameLayout.LayoutParams breathParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 70), DimenUtils.dip2px(mContext, 70));
        breathContainer.setLayoutParams(breathParams);
        // Order matters: breathImage is added first, so the icon draws on top of the pulsing
        // background.
        breathContainer.addView(breathImage);
        breathContainer.addView(iconView);

        // breathContainer is added after container, so the icon covers the start of the title
        // pill.
        addView(container);
        addView(breathContainer);
    }

    @Override
    public final void setIcon(String url) {
        super.setIcon(url);
        // An empty URL, null, or the literal text "null" selects a fallback by type. Types 1 and 2
        // share the same image. Any other type keeps the current image, which at first is the
        // loading image. If iconView is null nothing is drawn, but the Timer below still restarts.
        if ((TextUtils.isEmpty(url) || url.equals("null")) || (iconView == null)) {
            if ((mIvaType == 1) && (iconView != null)) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
            } else if ((mIvaType == 8) && (iconView != null)) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_ad"));
            } else if ((mIvaType == 2) && (iconView != null)) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
            }else if ((mIvaType == 101) && (iconView != null)) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_figure"));
            }else if ((mIvaType == 102) && (iconView != null)) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_site"));
            }else if ((mIvaType == 103) && (iconView != null)) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_googs"));
            }
        } else {
            iconView.setImageUrl(url);
        }
        // Each call cancels any previous Timer, then creates and schedules another. Timer(true) runs
        // on a daemon thread, so it does not keep the process alive.
        showing = true;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        // The task receives this widget, so the Timer thread works on this instance.
        AnimationTask task = new AnimationTask(this);
        //设置任务: 多少毫秒后执行task, 每隔2000毫秒执行一次.
        timer.schedule(task,0,2000);

    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
        if ((!TextUtils.isEmpty(title))&&(titleView != null)){
            // Ellipsizing is only switched on for titles over 15 characters and is never switched
            // off, so later short titles keep it.
            if (title.length()>15){
                titleView.setMaxEms(15);
                titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            }

            titleView.setText(title);
        }

        // Recomputed on every call, even for an empty title, as 20dp plus the measured title
        // width. getTotalWidth returns this value, so it reflects the last setTitle call.
        totalWidth = DimenUtils.dip2px(mContext, 20) + DimenUtils.measureWidth(titleView);
    }

    @Override
    public final void setColor(String hexString) {
        super.setColor(hexString);
        if (!TextUtils.isEmpty(hexString)) {
            colorHex = ColorUtils.formatColor(hexString);
        }
    }

    /**
     * Stays null until setColor gets a non-empty string; the show methods then fall back to the
     * inherited defaultColor.
     */
    private String colorHex = null;

    @Override
    public final void showLeft() {
        super.showLeft();
        FrameLayout.LayoutParams containParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DimenUtils.dip2px(mContext, 26));
        // A top margin of 22dp and a height of 26dp place the pill from 22 to 48dp, centred at
        // 35dp, the middle of the 70dp breath square.
        containParams.topMargin = DimenUtils.dip2px(mContext, 22);
        containParams.gravity = Gravity.LEFT | Gravity.TOP;
        containParams.leftMargin = DimenUtils.dip2px(mContext, 35);
        container.setLayoutParams(containParams);

        FrameLayout.LayoutParams breathParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 70), DimenUtils.dip2px(mContext, 70));
        breathParams.gravity = Gravity.LEFT | Gravity.TOP;
        breathContainer.setLayoutParams(breathParams);

        // Color.parseColor throws IllegalArgumentException if the string is not a colour format it
        // recognises.
        int colorInt = Color.parseColor(TextUtils.isEmpty(colorHex) ? defaultColor : colorHex);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(colorInt);
        float radius = DimenUtils.dip2px(mContext, 13);
        // The radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. The
        // top-left pair is zero and the right-hand pairs are 13dp, so the pill rounds away from
        // the icon.
        gradientDrawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, radius, 0});
        gradientDrawable.setStroke(1, colorInt);
        titleView.setBackgroundDrawable(gradientDrawable);
        titleView.setPadding(DimenUtils.dip2px(mContext, 25), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 3));
        titleView.startAnimation(AnimationUtils2.showLeftAnimation());
    }

    @Override
    public final void showRight() {
        super.showRight();

        FrameLayout.LayoutParams breathParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 70), DimenUtils.dip2px(mContext, 70));
        breathParams.gravity = Gravity.TOP | Gravity.RIGHT;
        breathContainer.setLayoutParams(breathParams);

        // The width is the measured title width rather than WRAP_CONTENT, so the pill keeps the
        // title's size when anchored to the right.
        FrameLayout.LayoutParams containParams = new FrameLayout.LayoutParams(DimenUtils.measureWidth(titleView), DimenUtils.dip2px(mContext, 26));
        containParams.topMargin = DimenUtils.dip2px(mContext, 22);
        containParams.gravity = Gravity.RIGHT | Gravity.TOP;
        containParams.rightMargin = DimenUtils.dip2px(mContext, 35);
        container.setLayoutParams(containParams);

        int colorInt = Color.parseColor(TextUtils.isEmpty(colorHex) ? defaultColor : colorHex);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(colorInt);
        float radius = DimenUtils.dip2px(mContext, 13);
        // This mirrors showLeft: the two left corners get full 13dp pairs, and the right corners,
        // where the icon sits, get pairs with a zero x radius.
        gradientDrawable.setCornerRadii(new float[]{radius, radius, 0, radius, 0, radius, radius, radius});
        gradientDrawable.setStroke(1, colorInt);
        titleView.setBackgroundDrawable(gradientDrawable);
        // The paddings are swapped from showLeft, so the 25dp gap is on the right, next to the
        // icon.
        titleView.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 25), DimenUtils.dip2px(mContext, 3));
        titleView.startAnimation(AnimationUtils2.showRightAnimation());
    }

    @Override
    public final void reset() {
        super.reset();
    }

    @Override
    public final int getTotalWidth() {
        // The base result is discarded. The value returned is the one stored by the last setTitle.
        super.getTotalWidth();
        return totalWidth;
    }

    @Override
    public final int getTitleWidth() {
        super.getTitleWidth();
        // The title is measured again on each call, so the result follows its current text and
        // padding.
        return DimenUtils.measureWidth(titleView);
    }

    /**
     * Created during construction. The no-argument Handler constructor binds it to the Looper of
     * the constructing thread, and AnimationHandler runs its animations there.
     */
    public Handler handler = new AnimationHandler(this);

}
