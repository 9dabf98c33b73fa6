/*
 * Shows a bottom-anchored dialog with four wheels for picking a start hour and minute and an end
 * hour and minute, and reports the picked values to a listener when the user confirms. The
 * constructor first range-checks the four inputs and then calls initView, which inflates the
 * layout, sizes the window and puts each wheel on its starting value. Each adapter starts at 0, so
 * a wheel's item index is the hour or minute itself. onClick reads the indexes back on confirm,
 * and both buttons close the dialog.
 */
package com.elsabex;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.NumericWheelAdapter;
import com.normelin.royal_home.R;

import java.util.Calendar;

/**
 * 选择开始和结束时分
 * 超出范围的值默认当前时分
 */
public class HourMinStartAndEndSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Each wheel's current item index is the value it shows, because every adapter below starts at
     * 0, for example index 14 on an hour wheel means 14.
     */
    private WheelView mWheelViewStartHour, mWheelViewStartMin, mWheelViewEndHour, mWheelViewEndMin;
    private NumericWheelAdapter mStartHourAdapter, mStartMinAdapter, mEndHourAdapter, mEndMinAdapter;

    private OnHourMinSelectListener mSelectListener;

    /**
     * Starting values after the range check in the constructor. On confirm they are overwritten
     * with the wheel positions, but only when a listener is set.
     */
    private int mStartHour, mStartMin, mEndHour, mEndMin;

    public interface OnHourMinSelectListener {
        void onHourMinSelected(int startHour, int startMin, int endHour, int endMin);
    }

    /**
     * Zeros pass the range check (0 is neither above 23 nor below 0), so this constructor opens
     * both wheels at 00:00, not at the current time.
     */
    public HourMinStartAndEndSelectDialog(Context context, OnHourMinSelectListener onHourMinSelectListener) {
        this(context, 0, 0, 0, 0, onHourMinSelectListener);
    }

    public HourMinStartAndEndSelectDialog(Context context, int startHour, int startMin, int endHour, int endMin, OnHourMinSelectListener onHourMinSelectListener) {
        super(context, R.style.Translucent_NoTitle);
        mSelectListener = onHourMinSelectListener;

        // Each field is checked on its own, so startHour 24 with startMin 30 opens at the current
        // hour and minute 30. Only hours 0..23 and minutes 0..59 are kept as given.
        mStartHour = (startHour > 23 || startHour < 0) ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : startHour;
        mStartMin = (startMin > 59 || startMin < 0) ? Calendar.getInstance().get(Calendar.MINUTE) : startMin;
        mEndHour = (endHour > 23 || endHour < 0) ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : endHour;
        mEndMin = (endMin > 59 || endMin < 0) ? Calendar.getInstance().get(Calendar.MINUTE) : endMin;
        // Must run after the fields above are set, because initView positions the wheels from
        // them.
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the layout params passed to setContentView below size the
        // root view.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_hour_min_start_and_end_select_dialog, null);
        v.findViewById(R.id.cancle).setOnClickListener(this);
        v.findViewById(R.id.confirm).setOnClickListener(this);
        mWheelViewStartHour = (WheelView) v.findViewById(R.id.wheel_view_start_hour);
        mWheelViewStartMin = (WheelView) v.findViewById(R.id.wheel_view_start_min);
        mWheelViewEndHour = (WheelView) v.findViewById(R.id.wheel_view_end_hour);
        mWheelViewEndMin = (WheelView) v.findViewById(R.id.wheel_view_end_min);

        // Seven rows are visible on each wheel at once.
        mWheelViewStartHour.setVisibleItems(7);
        mWheelViewStartMin.setVisibleItems(7);
        mWheelViewEndHour.setVisibleItems(7);
        mWheelViewEndMin.setVisibleItems(7);

        // The dialog slides in with the menu animation and sits at the bottom of the screen.
        // setLayout widens the dialog window itself to full width, while the params given to
        // setContentView only size the view inside it.
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setGravity(Gravity.BOTTOM);
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);

        // Shows 0..23 padded to two digits (7 shows as "07") with the hour label.
        mStartHourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
        mStartHourAdapter.setLabel("时");
        mWheelViewStartHour.setViewAdapter(mStartHourAdapter);
        // Not cyclic, so scrolling stops at 00 and at 23 instead of wrapping around.
        mWheelViewStartHour.setCyclic(false);
        // setCurrentItem takes an index, which here equals the hour value.
        mWheelViewStartHour.setCurrentItem(mStartHour);


        // Shows 0..59 padded to two digits with the minute label. Like the hour wheels, it does
        // not wrap.
        mStartMinAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
        mStartMinAdapter.setLabel("分");
        mWheelViewStartMin.setViewAdapter(mStartMinAdapter);
        mWheelViewStartMin.setCyclic(false);
        mWheelViewStartMin.setCurrentItem(mStartMin);

        mEndHourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
        mEndHourAdapter.setLabel("时");
        mWheelViewEndHour.setViewAdapter(mEndHourAdapter);
        mWheelViewEndHour.setCyclic(false);
        mWheelViewEndHour.setCurrentItem(mEndHour);


        mEndMinAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
        mEndMinAdapter.setLabel("分");
        mWheelViewEndMin.setViewAdapter(mEndMinAdapter);
        mWheelViewEndMin.setCyclic(false);
        mWheelViewEndMin.setCurrentItem(mEndMin);


    }

    @Override
    public void onClick(View v) {
        // Only the cancel and confirm views have this dialog as their click listener, so these are
        // the only two cases.
        switch (v.getId()) {
            case R.id.cancle:
                dismiss();
                break;
            // With no listener the wheel values are not read, but the dialog still closes.
            case R.id.confirm:
                if (mSelectListener != null) {
                    // Indexes are used directly as values, so start wheels on index 9 and 5 report
                    // 09:05.
                    mStartHour = mWheelViewStartHour.getCurrentItem();
                    mStartMin = mWheelViewStartMin.getCurrentItem();
                    mEndHour = mWheelViewEndHour.getCurrentItem();
                    mEndMin = mWheelViewEndMin.getCurrentItem();
                    mSelectListener.onHourMinSelected(mStartHour, mStartMin, mEndHour, mEndMin);
                }
                dismiss();
                break;
        }
    }

}
