/*
 * Watches the chat input box. afterTextChanged shows the send button or the "more" icon depending
 * on whether the box holds any non-blank text. onTextChanged opens the group member picker for
 * result as soon as a single "@" is typed in a group chat.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.normelin.royal.chat.activity.GroupChatInformationActivity;
import com.normelin.royal.chat.news.ChattingActivity;

/**
 * While the input holds text the send button replaces the "more" button. In a group, typing "@"
 * opens the member list to pick whom to mention (request 10).
 */
public class EditViewTextWatchListener implements TextWatcher {

    private final ChattingActivity activity;
    private final ChattingBean chattingBean;
    private final ImageView ivShowMore;
    private final Button btnSend;
    private final EditText editText;

    public EditViewTextWatchListener(ChattingActivity activity, ChattingBean chattingBean, ImageView ivShowMore, Button btnSend, EditText editText) {
        this.activity = activity;
        this.chattingBean = chattingBean;
        this.ivShowMore = ivShowMore;
        this.btnSend = btnSend;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count == 1 && before == 0 means exactly one character was inserted and nothing was
        // replaced. Pasting "@abc" (count 4), deleting, or overwriting a selection never opens the
        // picker. The start < s.length() check keeps charAt in range.
        if (chattingBean != null && chattingBean.isgroupchat() && count == 1 && before == 0
                && start < s.length() && s.charAt(start) == '@') {
            // The picked member's name is appended after the typed "@" (ChattingOnResult, request 10).
            Intent intent = new Intent(activity, GroupChatInformationActivity.class);
            intent.putExtra("groupid", chattingBean.getRecevierid());
            intent.putExtra(GroupChatInformationActivity.EXTRA_SELECT_MEMBER, true);
            activity.startActivityForResult(intent, 10);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means whitespace alone does not count as text. For example, "   " trims to
        // length 0, so send stays hidden and "more" shows.
        boolean hasText = s.toString().trim().length() > 0;
        btnSend.setVisibility(hasText ? View.VISIBLE : View.GONE);
        ivShowMore.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }
}
