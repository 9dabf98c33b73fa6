package com.normelin.royal.chat.adapter.chatting;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.shares.beans.ShareBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * What the chat does right after it opens, from how it was opened: a link card to send (a
 * "share to a friend"), content shared in from another app (pictures are sent, text is put in
 * the input), or a searched message to scroll to.
 */
public class ChattingInstanceOperationUtil {

    private static final long DELAY = 500;

    public ChattingInstanceOperationUtil(final ChattingActivity activity, SendSelectFileUtil sendSelectFileUtil, ChatUrlBean urlBean,
                                         ShareBean shareBean, final SendMsgBeanNew searchBean) {
        if (urlBean != null) {
            // ChattingActivity sends the card (tag BUS_PERSON_CODE).
            EventBus.getDefault().post(urlBean, "BUS_PERSON_CODE");
        }
        if (shareBean != null) {
            String type = shareBean.getType();
            List<String> paths = shareBean.getFilePaths();
            if (type != null && type.startsWith("image/") && paths != null && !paths.isEmpty()) {
                sendSelectFileUtil.sendSelectedFile(paths, "image", true, null, 0);
            } else if (paths != null && !paths.isEmpty()) {
                for (String path : paths) {
                    sendSelectFileUtil.sendSelectedFile(java.util.Collections.singletonList(path), "file", false,
                            new java.io.File(path).getName(), 0);
                }
            } else if (!AppTools.isEmptyString(shareBean.getText())) {
                EditText input = (EditText) activity.findViewById(R.id.et_input_message);
                if (input != null) {
                    input.setText(shareBean.getText());
                    input.setSelection(input.getText().length());
                }
            }
        }
        if (searchBean != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        activity.searchHistoryIntoUI(searchBean);
                    }
                }
            }, DELAY);
        }
    }
}
