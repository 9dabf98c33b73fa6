/*
 * Puts a plain system notice's content into a TextView through one lazily created shared instance.
 * Content holding both "<" and ">" is rendered with Html.fromHtml. Other text is set as is. A null
 * notice or empty content clears the view.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.tools.AppTools;

/**
 * The content of a plain system notice (bills, mall opening, advance payments, questions): its
 * text, whose simple HTML marks are shown as such.
 */
public class SystemItemNormalHelper {

    /**
     * Created on the first getIntance call and shared after that.
     */
    private static SystemItemNormalHelper instance;

    private SystemItemNormalHelper() {
    }

    public static SystemItemNormalHelper getIntance() {
        if (instance == null) {
            // Checked again inside the lock, so a thread that waited for it does not create a
            // second instance.
            synchronized (SystemItemNormalHelper.class) {
                if (instance == null) {
                    instance = new SystemItemNormalHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A null view is skipped. For example, "<b>新</b>" renders bold, while "a > b" stays plain text
     * because it has no "<".
     */
    public void showNormalContent(Context context, TextView tvContent, SystemNoticeBean bean) {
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
