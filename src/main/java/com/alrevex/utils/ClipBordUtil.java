/*
 * Copies plain text to the system clipboard under the label "text". A null text is written as an
 * empty string, and nothing happens if no clipboard service is returned.
 */
package com.alrevex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪切板
 */
public class ClipBordUtil {

    /**
     * Puts the text on the clipboard.
     */
    public static void copyToClipBord(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }
}
