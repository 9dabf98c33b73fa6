/*
 * Strips blanks from typed or pasted text, keeping the non-blank characters in order.
 */
package com.elsabex.store.vip.manager;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps spaces, tabs and line breaks out of a text field.
 */
public class SpaceTabInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Created only at the first blank; returning null keeps the input unchanged.
        StringBuilder builder = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Also covers U+3000, the full-width space, which a plain space check would let
            // through.
            boolean blank = c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\u3000';
            if (blank) {
                if (builder == null) {
                    builder = new StringBuilder(source.subSequence(start, i));
                }
            } else if (builder != null) {
                builder.append(c);
            }
        }
        return builder == null ? null : builder.toString();
    }
}
