/*
 * Static access to the application context and its resources, plus a Handler on the main looper
 * that lets any thread run work on the UI thread. showToastShort uses that handler, so it can be
 * called from any thread. openWithAnimation and closeWithAnimation both hand a start and end
 * height to animateHeight, which drives a 200 ms ValueAnimator by rewriting the view's layout
 * height.
 */
package com.normelin.royal.apkupdate.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.normelin.royal.RoyalApplication;

/**
 * The application context and its resources, the main thread, and small view animations.
 */
public class UIUtil {

    /**
     * Duration in milliseconds of every height animation started by animateHeight.
     */
    private static final long ANIMATION_DURATION = 200;

    /**
     * Bound to the main looper, so everything posted through post, postDelayed and showToastShort
     * runs on the UI thread, whatever thread posts it.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        // Every other helper here that needs a context or resources goes through this application
        // instance.
        return RoyalApplication.getInstance();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static int dip2px(int dip) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
        // example, 10 dip at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dip * density + 0.5f);
    }

    public static boolean post(Runnable runnable) {
        return sHandler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return sHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacksFromMainLooper(Runnable runnable) {
        sHandler.removeCallbacks(runnable);
    }

    public static void showToastShort(final String msg) {
        // Posted to the main thread because a toast must be shown from a looper thread. This makes
        // the method safe to call from background work.
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the view, letting its height grow from fromHeight to its full height.
     */
    public static void openWithAnimation(final View view, int fromHeight) {
        view.setVisibility(View.VISIBLE);
        // A view that has not been laid out yet reports width 0, so the parent's width is used
        // instead.
        int width = view.getWidth() > 0 ? view.getWidth()
                : ((View) view.getParent()).getWidth();
        // Measuring with an exact width and an unspecified height yields the height the content
        // needs at that width. That height becomes the animation's end value.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        animateHeight(view, fromHeight, view.getMeasuredHeight(), false);
    }

    /**
     * Lets the view's height shrink to toHeight, then hides it when that is 0.
     */
    public static void closeWithAnimation(final View view, int toHeight) {
        // The animation starts from the current laid-out height. Only a target of 0 hides the view
        // at the end.
        animateHeight(view, view.getHeight(), toHeight, toHeight == 0);
    }

    private static void animateHeight(final View view, final int from, final int to, final boolean hideAtEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // On every frame, the layout height is set to the animated value and the layout
                // params are reapplied so the new height takes effect.
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
                if (animation.getAnimatedFraction() >= 1f) {
                    if (hideAtEnd) {
                        view.setVisibility(View.GONE);
                    }
                    // When growing, the final height becomes WRAP_CONTENT, so later content
                    // changes can still resize the view. When shrinking or hiding, the target
                    // height is kept.
                    params.height = (hideAtEnd || to < from) ? to : ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(params);
                }
            }
        });
        animator.start();
    }
}
