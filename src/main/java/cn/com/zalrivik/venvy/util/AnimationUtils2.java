/*
 * Builds the animation a title strip plays as it appears: it slides in from half its own width to
 * one side while its alpha goes from 0 to 1, both over 300 ms. The show methods return the same
 * animations as the create methods.
 */
package cn.com.zalrivik.venvy.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * The slide-in of a widget's title strip from the icon's side.
 */
public class AnimationUtils2 {

    private static final long DURATION = 300;

    public static Animation createLeftAnimation() {
        return slideIn(-1f);
    }

    public static Animation createRightAnimation() {
        return slideIn(1f);
    }

    public static Animation showLeftAnimation() {
        return createLeftAnimation();
    }

    public static Animation showRightAnimation() {
        return createRightAnimation();
    }

    private static Animation slideIn(float fromXDelta) {
        AnimationSet set = new AnimationSet(true);
        // The left variant starts at -0.5 of the view's width and the right one at +0.5; y stays
        // put.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta * 0.5f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(DURATION);
        return set;
    }
}
