/*
 * Lists the promotions of one state and keeps their countdowns moving with a single one-second
 * tick posted on a main-thread Handler. setNewData and addData change the list, redraw it and
 * start the tick. Each tick runs checkTimes, which drops promotions whose start or end has passed,
 * reports each drop through the Callback, redraws, and posts the next tick while anything is left.
 * getView rebuilds a row from its bean on every redraw, so the countdown text advances once per
 * tick. clearAllTimer cancels the pending tick and has to be called when the screen goes away.
 */
package com.normelin.ui.activities.stores.promotion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.promotion.PromotionFullResponse;
import com.alrevex.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's promotions of one state (1 not started, 2 running, 3 over): name, time span, and
 * the actions the state allows (view, stop early, copy, delete). A running or coming promotion
 * counts down to its end or start; when it gets there it leaves this list and the screen moves it
 * to the next tab's count (Callback.overToRefresh with its old state).
 * type: 0 full reduction / gift, 1 flash sale.
 */
public class TakeAwayFullInAdapter extends BaseAdapter {

    private static final long TICK = 1000;

    private final List<PromotionFullResponse.PromotionsBean> mData;
    private final int mType;
    private Callback mCallback;
    /**
     * Bound to the main looper, so ticks and the list changes they make run on the UI thread,
     * where the adapter must be notified.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True from posting a tick until it runs; without it, two data calls within a second would
     * start two tick chains and checkTimes would run twice as often.
     */
    private boolean mTimerRunning = false;

    private final Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            // Cleared before checkTimes so that the startTimer at its end is allowed to post the
            // next tick.
            mTimerRunning = false;
            checkTimes();
        }
    };

    public TakeAwayFullInAdapter(List<PromotionFullResponse.PromotionsBean> data, int type) {
        // A null list becomes an empty one, so mData is never null; a given list is kept and
        // changed in place, so the caller sees removals.
        mData = data == null ? new ArrayList<PromotionFullResponse.PromotionsBean>() : data;
        mType = type;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public List<PromotionFullResponse.PromotionsBean> getData() {
        return mData;
    }

    public void setNewData(List<PromotionFullResponse.PromotionsBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
        startTimer();
    }

    public void addData(List<PromotionFullResponse.PromotionsBean> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
        startTimer();
    }

    /**
     * Stops the countdown; used when the screen goes away.
     */
    public void clearAllTimer() {
        mHandler.removeCallbacks(mTimer);
        mTimerRunning = false;
    }

    private void startTimer() {
        // No tick is posted for an empty list, so setNewData with nothing leaves the countdown
        // stopped.
        if (!mTimerRunning && !mData.isEmpty()) {
            mTimerRunning = true;
            mHandler.postDelayed(mTimer, TICK);
        }
    }

    /**
     * Takes out the promotions whose start or end time has come, and redraws the countdowns.
     */
    private void checkTimes() {
        long now = System.currentTimeMillis();
        // Walks from the end so that removing item i does not shift the items still to be checked.
        for (int i = mData.size() - 1; i >= 0; i--) {
            PromotionFullResponse.PromotionsBean bean = mData.get(i);
            String status = bean.getStatus();
            // A not-started promotion leaves once its start time is reached, a running one once
            // its end time is; a time of zero or below never counts. Only status 1 and 2 items can
            // leave.
            boolean started = "1".equals(status) && bean.getStartTime() > 0 && bean.getStartTime() <= now;
            boolean ended = "2".equals(status) && bean.getEndTime() > 0 && bean.getEndTime() <= now;
            if (started || ended) {
                mData.remove(i);
                if (mCallback != null) {
                    // Called once per removed item with its old status, so two promotions ending
                    // in the same tick give two calls.
                    mCallback.overToRefresh(status);
                }
            }
        }
        notifyDataSetChanged();
        startTimer();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_take_away_full_in, parent, false);
        }
        final PromotionFullResponse.PromotionsBean bean = mData.get(position);
        final String status = bean.getStatus();
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_promotion_name);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_promotion_time);
        TextView tvCountdown = (TextView) convertView.findViewById(R.id.tv_promotion_countdown);
        // Without a name the row uses a label picked by mType: 0 gives the full-reduction label,
        // any other value the flash-sale one.
        tvName.setText(bean.getPromotionName() == null ? (mType == 0 ? "满抵满送" : "限时抢购") : bean.getPromotionName());
        tvTime.setText(TimeUtil.getDateFromMillisecondHM(bean.getStartTime()) + " 至 " + TimeUtil.getDateFromMillisecondHM(bean.getEndTime()));
        long now = System.currentTimeMillis();
        // The remaining gap is passed in milliseconds; e.g. an end 90 s away gives getEndTime() -
        // now = 90000. Once the time has passed the countdown is hidden until the next tick
        // removes the row.
        if ("1".equals(status) && bean.getStartTime() > now) {
            tvCountdown.setVisibility(View.VISIBLE);
            tvCountdown.setText("距开始 " + TimeUtil.TimeSec2Day(bean.getStartTime() - now));
        } else if ("2".equals(status) && bean.getEndTime() > now) {
            tvCountdown.setVisibility(View.VISIBLE);
            tvCountdown.setText("距结束 " + TimeUtil.TimeSec2Day(bean.getEndTime() - now));
        } else {
            tvCountdown.setVisibility(View.GONE);
        }

        View btnCheck = convertView.findViewById(R.id.tv_promotion_check);
        View btnStop = convertView.findViewById(R.id.tv_promotion_stop);
        View btnCopy = convertView.findViewById(R.id.tv_promotion_copy);
        View btnDelete = convertView.findViewById(R.id.tv_promotion_delete);
        // Status 1 shows check and delete, 2 shows check, stop and copy, 3 shows check, copy and
        // delete.
        btnStop.setVisibility("2".equals(status) ? View.VISIBLE : View.GONE);
        btnCopy.setVisibility("1".equals(status) ? View.GONE : View.VISIBLE);
        btnDelete.setVisibility("2".equals(status) ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind, so a recycled row never keeps the previous bean's
        // actions; position and status are those at bind time.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.tv_promotion_check) {
                    mCallback.check(bean.getPromotionId());
                } else if (id == R.id.tv_promotion_stop) {
                    mCallback.stop(bean.getPromotionId(), position, status);
                } else if (id == R.id.tv_promotion_copy) {
                    mCallback.copy(bean);
                } else if (id == R.id.tv_promotion_delete) {
                    mCallback.delete(bean.getPromotionId(), position, status);
                }
            }
        };
        btnCheck.setOnClickListener(listener);
        btnStop.setOnClickListener(listener);
        btnCopy.setOnClickListener(listener);
        btnDelete.setOnClickListener(listener);
        return convertView;
    }

    public interface Callback {
        void check(String promotionId);

        /** Stop a running promotion early. */
        void stop(String promotionId, int groupPosition, String status);

        void delete(String promotionId, int groupPosition, String status);

        /** Create a new promotion from this one. */
        void copy(PromotionFullResponse.PromotionsBean bean);

        /** A promotion of this (old) state started or ended and left the list. */
        void overToRefresh(String oldstatus);
    }
}
