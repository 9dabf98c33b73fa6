/*
 * Makes one press of the delete key remove a whole "@name " mention that ends at the cursor, and
 * drops that mention's entry from atList. The entry is found by position: the number of mentions
 * before the deleted one is its index.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normelin.royal.chat.news.ChattingActivity;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The delete key removes a whole mention ("@name ") at the cursor, and forgets the mentioned id.
 */
public class EditViewOnKeyListener implements View.OnKeyListener {

    /**
     * Matches "@", then characters that are neither "@" nor whitespace, then exactly one space,
     * right at the end of the text before the cursor.
     */
    private static final Pattern MENTION_AT_END = Pattern.compile("@[^@\\s]+ $");
    private static final Pattern MENTION = Pattern.compile("@[^@\\s]+ ");

    private final ChattingActivity activity;
    private final Button btnSend;
    private final LinkedList<String> atList;

    public EditViewOnKeyListener(ChattingActivity activity, Button btnSend, LinkedList<String> atList) {
        this.activity = activity;
        this.btnSend = btnSend;
        this.atList = atList;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN || !(v instanceof EditText)) {
            return false;
        }
        EditText editText = (EditText) v;
        int cursor = editText.getSelectionStart();
        // Only a collapsed cursor past the start, with at least one stored mention, is handled.
        // Otherwise the key deletes normally.
        if (cursor <= 0 || cursor != editText.getSelectionEnd() || atList == null || atList.isEmpty()) {
            return false;
        }
        Editable text = editText.getText();
        Matcher matcher = MENTION_AT_END.matcher(text.subSequence(0, cursor));
        if (!matcher.find()) {
            return false;
        }
        int index = 0;
        Matcher before = MENTION.matcher(text.subSequence(0, matcher.start()));
        while (before.find()) {
            index++;
        }
        // For "@amy @bob " with the cursor at the end, "@bob " is removed. One mention comes
        // before it, so atList entry 1 goes. Math.min keeps the index in range when the text holds
        // more mention-like words than entries.
        text.delete(matcher.start(), cursor);
        atList.remove(Math.min(index, atList.size() - 1));
        // Returning true consumes the key, so the usual one-character delete doesn't follow.
        return true;
    }
}
