/*
 * Builds a StateListDrawable through a chained builder: the setters store values and create turns
 * them into rounded rectangles, one per state. Colours default to transparent and corners to
 * square, and the pressed state is added only once setPressedBgColor has been called.
 */
package com.alrevex.utils;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds built in code: a rounded shape of one colour, of another while pressed.
 */
public class SelectorFactory {

    public static ShapeSelector newShapeSelector() {
        return new ShapeSelector();
    }

    public static class ShapeSelector {
        private int defaultBgColor = 0x00000000;
        private int pressedBgColor = 0x00000000;
        /**
         * Keeps a pressed colour that was set apart from the unset default, so setting pressed to
         * 0 still adds the state.
         */
        private boolean hasPressedColor = false;
        private int cornerRadius = 0;

        public ShapeSelector setDefaultBgColor(int color) {
            defaultBgColor = color;
            return this;
        }

        public ShapeSelector setPressedBgColor(int color) {
            pressedBgColor = color;
            hasPressedColor = true;
            return this;
        }

        /**
         * Radius in pixels, applied to both shapes.
         */
        public ShapeSelector setCornerRadius(int radius) {
            cornerRadius = radius;
            return this;
        }

        public StateListDrawable create() {
            StateListDrawable selector = new StateListDrawable();
            // The pressed entry goes first because a StateListDrawable takes the first entry whose
            // states match, and the empty state set below matches every state.
            if (hasPressedColor) {
                selector.addState(new int[]{android.R.attr.state_pressed}, shape(pressedBgColor));
            }
            selector.addState(new int[]{}, shape(defaultBgColor));
            return selector;
        }

        private GradientDrawable shape(int color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(color);
            drawable.setCornerRadius(cornerRadius);
            return drawable;
        }
    }
}
