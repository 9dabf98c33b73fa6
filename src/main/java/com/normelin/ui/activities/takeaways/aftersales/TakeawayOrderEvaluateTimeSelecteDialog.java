/*
 * Builds the arrival times for a bottom dialog and passes the chosen entry's milliseconds to the
 * listener. It starts at the latest 10-minute mark and steps back 10 minutes at a time, stopping
 * at the payment time or at the item cap.
 */
package com.normelin.ui.activities.takeaways.aftersales;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the buyer correct when the order arrived, for the review: times every 10 minutes from
 * the payment up to now (the latest first, at most one day's worth). The chosen time (ms) goes
 * to the listener.
 */
public class TakeawayOrderEvaluateTimeSelecteDialog extends MBaseBottomDialog {

    private static final long STEP = 10 * 60 * 1000L;
    private static final int MAX_ITEMS = 144;

    private final List<Long> mTimes = new ArrayList<>();

    public TakeawayOrderEvaluateTimeSelecteDialog(Context context, long payTime, long arrivedTime, final OnArrivedTimeSelectListener listener) {
        super(context);
        setTitle("选择送达时间");
        long now = System.currentTimeMillis();
        long start = payTime > 0 ? payTime : now - STEP * (MAX_ITEMS - 1);
        // Rounds now down to a 10-minute mark; with payment at 12:05 and now 12:37, the loop
        // yields 12:30, 12:20 and 12:10.
        long time = now - now % STEP;
        while (time > start && mTimes.size() < MAX_ITEMS) {
            mTimes.add(time);
            time -= STEP;
        }
        // If payment came after the latest mark (say 12:33 with now 12:37), the list is empty, so
        // its single entry becomes arrivedTime or, without one, now.
        if (mTimes.isEmpty()) {
            mTimes.add(arrivedTime > 0 ? arrivedTime : now);
        }
        for (Long t : mTimes) {
            String text = TimeUtil.getDateFromMillisecondHM(t);
            // An entry within five minutes of arrivedTime is labelled as the current value.
            if (arrivedTime > 0 && Math.abs(t - arrivedTime) < STEP / 2) {
                text = text + "（当前）";
            }
            addItemView(text);
        }
        setOnMBaseBottomDialogItemOnClick(new OnMBaseBottomDialogItemOnClick() {
            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                if (listener != null && position >= 0 && position < mTimes.size()) {
                    listener.onArrivedTimeSelected(mTimes.get(position));
                }
            }
        });
    }

    public interface OnArrivedTimeSelectListener {
        void onArrivedTimeSelected(long arrivedTime);
    }
}
