/*
 * Puts a title-and-content notice's text into a TextView through one lazily created shared
 * instance. Content holding both "<" and ">" is rendered with Html.fromHtml, so simple markup
 * shows as formatting. Other text is set unchanged. A null notice or empty content leaves the view
 * blank.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.tools.AppTools;

/**
 * The content of a title-and-content notice (a branch or mall refused, removed or disabled):
 * its text, whose simple HTML marks are shown as such.
 */
public class SystemItemTitleAndContentHelper {

    /**
     * Built by the first getIntance call and reused after that.
     */
    private static SystemItemTitleAndContentHelper instance;

    private SystemItemTitleAndContentHelper() {
    }

    public static SystemItemTitleAndContentHelper getIntance() {
        if (instance == null) {
            // The second check inside the lock keeps a waiting thread from building another
            // instance.
            synchronized (SystemItemTitleAndContentHelper.class) {
                if (instance == null) {
                    instance = new SystemItemTitleAndContentHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing without a view. Text with only one of the two marks, such as "x < y", is set as
     * plain text.
     */
    public void showTitleAndContent(Context context, TextView tvContent, SystemNoticeBean bean) {
        if (tvContent == null) {
            return;
        }
        String content = bean == null ? null : bean.getOnceContent();
        if (AppTools.isEmptyString(content)) {
            tvContent.setText("");
        } else if (content.contains("<") && content.contains(">")) {
            tvContent.setText(Html.fromHtml(content));
        } else {
            tvContent.setText(content);
        }
    }
}
