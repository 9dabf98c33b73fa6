package com.elsabex.store.vip.manager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * viewpager滑动的动画
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static float MIN_SCALE = 0.85f;
    private static float MIN_ALPHA = 0.5f;


    @Override
    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();


        // A page more than one width to the left is hidden, and its translation is cleared for
        // when it scrolls back.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            // 左侧看不到的条目
            view.setAlpha(0);
            view.setTranslationX(0);


        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            // 正在显示的条目
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Scale shrinks linearly with distance but never below MIN_SCALE. Position 0.1 gives
            // max(0.85, 0.9) = 0.9; position 0.5 gives 0.85.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            // The translation pulls the shrunken page back toward the centre: to the right for
            // left-hand pages, to the left for right-hand ones.
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            // The alpha below maps scale 0.85..1 onto 0.5..1. Scale 0.9 gives 0.5 + 0.05/0.15 *
            // 0.5 ≈ 0.67.
            view.setScaleY(scaleFactor);
            // Fade the page relative to its size.

            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));


        } else { // (1,+Infinity]

            // This page is way off-screen to the right.   看不到的条目
            view.setAlpha(0);
            view.setTranslationX(0);
        }
    }


}
