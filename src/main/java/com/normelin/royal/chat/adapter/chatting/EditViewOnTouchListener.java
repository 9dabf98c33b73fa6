/*
 * When a finger lifts from the input, closes the face and more panels through setMoreGone and, 300
 * ms later, scrolls the list to its last row.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.chat.news.ChattingActivity;

/**
 * Touching the input closes the face and more panels and shows the newest messages above the
 * keyboard.
 */
public class EditViewOnTouchListener implements View.OnTouchListener {

    private final ChattingActivity activity;
    private final ListView listView;

    public EditViewOnTouchListener(ChattingActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.setMoreGone();
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listView.getAdapter() != null) {
                        // getCount() - 1 is the last row: with 20 messages, row 19 is selected.
                        listView.setSelection(listView.getAdapter().getCount() - 1);
                    }
                }
            }, 300);
        }
        // Returning false leaves the touch to the input itself, so it still takes focus and places
        // the cursor.
        return false;
    }
}
