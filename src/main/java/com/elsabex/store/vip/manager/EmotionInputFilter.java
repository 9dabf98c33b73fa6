/*
 * Removes emoji from text as it is typed or pasted, by walking the input one code point at a time.
 */
package com.elsabex.store.vip.manager;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps emoji out of a text field: they are dropped from whatever is typed or pasted.
 */
public class EmotionInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Created only at the first emoji; returning null accepts the input unchanged.
        StringBuilder builder = null;
        for (int i = start; i < end; ) {
            // Stepping by code point keeps surrogate pairs together, so astral emoji are tested
            // whole.
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (builder == null) {
                    // Copies the clean text before the first emoji. For "a", U+1F600, "b", the
                    // result is "ab".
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
     * These ranges also drop variation selectors, the zero-width joiner and the keycap mark, so no
     * dangling joiners remain.
     */
    private static boolean isEmoji(int c) {
        return (c >= 0x1F000 && c <= 0x1FAFF) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0xFE00 && c <= 0xFE0F)
                || (c >= 0x2300 && c <= 0x23FF) || (c >= 0x2B00 && c <= 0x2BFF) || c == 0x200D || c == 0x20E3;
    }
}
