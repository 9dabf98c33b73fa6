/*
 * An EditText that adds an input filter dropping code points in a fixed set of ranges from any
 * typed or pasted text, keeping all other characters.
 */
package com.alrevex.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field that refuses emoji.
 */
public class FilterEmojiEditText extends EditText {

    public FilterEmojiEditText(Context context) {
        super(context);
        init();
    }

    public FilterEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Appends to the filters already present, such as a length limit from XML, instead of
        // replacing them.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new EmojiFilter();
        setFilters(filters);
    }

    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Stays null while nothing is dropped, so the filter returns null and the input is
            // kept as typed. The first dropped code point starts the builder with the text before
            // it: a, b, a dropped one, then c gives "ab" and then "abc".
            StringBuilder builder = null;
            for (int i = start; i < end; ) {
                // Walks by code points, so a character made of a surrogate pair is tested and
                // skipped as one.
                int codePoint = Character.codePointAt(source, i);
                int count = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (builder == null) {
                        builder = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (builder != null) {
                    builder.append(source, i, i + count);
                }
                i += count;
            }
            return builder == null ? null : builder.toString();
        }

        /**
         * True for the listed code point ranges and the two single code points.
         */
        private static boolean isEmoji(int c) {
            return (c >= 0x1F000 && c <= 0x1FAFF) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0xFE00 && c <= 0xFE0F)
                    || (c >= 0x2300 && c <= 0x23FF) || (c >= 0x2B00 && c <= 0x2BFF) || c == 0x200D || c == 0x20E3;
        }
    }
}
