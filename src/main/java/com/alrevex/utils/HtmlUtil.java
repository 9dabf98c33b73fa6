package com.alrevex.utils;

import android.text.Html;
import android.widget.TextView;

public class HtmlUtil {

    /**
     * Shows the text, reading HTML tags in it; null shows nothing.
     */
    public static void setTextWithHtml(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text == null ? "" : Html.fromHtml(text));
    }

    /**
     * Shows the text, reading HTML tags in it; an empty text shows the default instead.
     */
    public static void setTextWithHtml(TextView textView, String text, String defaultText) {
        setTextWithHtml(textView, text == null || text.length() == 0 ? defaultText : text);
    }
}
