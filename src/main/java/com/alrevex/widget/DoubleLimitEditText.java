package com.alrevex.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A field for an amount; {@link LimitInputFilter} keeps what is typed within a range and a number
 * of decimals.
 */
public class DoubleLimitEditText extends EditText {

    public DoubleLimitEditText(Context context) {
        super(context);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public DoubleLimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * Refuses a change that makes the text more than max, or gives more decimals than allowed.
     * A value under min is accepted while typed (it may still grow) unless it has all its decimals.
     */
    public static class LimitInputFilter implements InputFilter {
        private final double max;
        private final double min;
        private final int decimals;

        public LimitInputFilter(double max, double min, int decimals) {
            this.max = max;
            this.min = min;
            this.decimals = decimals;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            if (result.length() == 0) {
                return null;
            }
            if (!result.matches("^\\d*(\\.\\d*)?$")) {
                return "";
            }
            int point = result.indexOf('.');
            if (point >= 0 && (decimals == 0 || result.length() - point - 1 > decimals)) {
                return "";
            }
            if (result.equals(".")) {
                return null;
            }
            try {
                double value = Double.parseDouble(result);
                if (value > max) {
                    return "";
                }
                if (value < min && point >= 0 && result.length() - point - 1 == decimals) {
                    return "";
                }
            } catch (NumberFormatException e) {
                return "";
            }
            return null;
        }
    }
}
