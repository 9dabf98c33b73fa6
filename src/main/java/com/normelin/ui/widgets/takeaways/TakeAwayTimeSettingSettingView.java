/*
 * Shows four wheels for a start and end time of day, with hours 0-23 and minutes 0-59, each drawn
 * as two digits with a label. The constructor inflates and sets up the wheels while the time
 * fields are still 0, so they open at 00:00. initData then moves them to given values, and getTime
 * reads the wheels back and hands the four numbers to an OnHourMinSelectListener. Wheel positions
 * double as values because each adapter starts at 0.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.NumericWheelAdapter;
import com.normelin.royal_home.R;

import java.util.Calendar;

/**
 * @类名: TakeAwayTimeSettingSettingView
 * @包名: com.normelin.ui.widgets.takeaways
 * @描述: 开始/结束时间设置view
 */
public class TakeAwayTimeSettingSettingView extends LinearLayout implements View.OnClickListener {

    /**
     * Used by initView for inflation and passed to each adapter.
     */
    private Context mContext;

    private WheelView mWheelViewStartHour;
    private WheelView mWheelViewStartMin;
    private WheelView mWheelViewEndHour;
    private WheelView mWheelViewEndMin;

    private NumericWheelAdapter mStartHourAdapter;
    private NumericWheelAdapter mStartMinAdapter;
    private NumericWheelAdapter mEndHourAdapter;
    private NumericWheelAdapter mEndMinAdapter;

    private int mStartHour;
    private int mStartMin;
    private int mEndHour;
    private int mEndMin;

    public TakeAwayTimeSettingSettingView(Context context) {
        this(context, null);
    }

    public TakeAwayTimeSettingSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwayTimeSettingSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public void initData(int startHourTime,int startMinTime,int endHourTime,int endMinTime){
        // Out-of-range input falls back to the current clock, e.g. a start hour of 24 or -1
        // becomes the present hour. Each field is checked on its own, so a valid hour can pair
        // with a fallback minute.
        mStartHour = (startHourTime > 23 || startHourTime < 0) ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : startHourTime;
        mStartMin = (startMinTime > 59 || startMinTime < 0) ? Calendar.getInstance().get(Calendar.MINUTE) : startMinTime;
        mEndHour = (endHourTime > 23 || endHourTime < 0) ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : endHourTime;
        mEndMin = (endMinTime > 59 || endMinTime < 0) ? Calendar.getInstance().get(Calendar.MINUTE) : endMinTime;
        // Item index equals the value because the adapters start at 0, so hour 9 is item 9.
        mWheelViewStartHour.setCurrentItem(mStartHour);
        mWheelViewStartMin.setCurrentItem(mStartMin);
        mWheelViewEndHour.setCurrentItem(mEndHour);
        mWheelViewEndMin.setCurrentItem(mEndMin);
    }

    private void initView(){
        // With this as root the layout is attached here and the returned view is this one, so the
        // lookups below search its children.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_time_setting,this);
        mWheelViewStartHour = (WheelView)rootView.findViewById(R.id.wheel_view_start_hour);
        mWheelViewStartMin = (WheelView)rootView.findViewById(R.id.wheel_view_start_min);
        mWheelViewEndHour = (WheelView)rootView.findViewById(R.id.wheel_view_end_hour);
        mWheelViewEndMin = (WheelView)rootView.findViewById(R.id.wheel_view_end_min);

        //设置滚轮可见Items个数
        mWheelViewStartHour.setVisibleItems(7 );
        mWheelViewStartMin.setVisibleItems(7 );
        mWheelViewEndHour.setVisibleItems(7 );
        mWheelViewEndMin.setVisibleItems(7 );

        //设置开始小时
        mStartHourAdapter = new NumericWheelAdapter(mContext, 0, 23, "%02d");
        mStartHourAdapter.setLabel("时");// 添加文字
        mWheelViewStartHour.setViewAdapter(mStartHourAdapter);
        mWheelViewStartHour.setCyclic(false);// 不可循环滚动
        // The fields are still 0 when the constructor gets here, so every wheel starts at 00 until
        // initData runs.
        mWheelViewStartHour.setCurrentItem(mStartHour);

        //设置开始分钟
        mStartMinAdapter = new NumericWheelAdapter(mContext, 0, 59, "%02d");
        mStartMinAdapter.setLabel("分");// 添加文字
        mWheelViewStartMin.setViewAdapter(mStartMinAdapter);
        mWheelViewStartMin.setCyclic(false);// 不可循环滚动
        mWheelViewStartMin.setCurrentItem(mStartMin);

        //设置结束小时
        mEndHourAdapter = new NumericWheelAdapter(mContext, 0, 23, "%02d");
        mEndHourAdapter.setLabel("时");// 添加文字
        mWheelViewEndHour.setViewAdapter(mEndHourAdapter);
        mWheelViewEndHour.setCyclic(false);// 不可循环滚动
        mWheelViewEndHour.setCurrentItem(mEndHour);

        //设置结束分钟
        mEndMinAdapter = new NumericWheelAdapter(mContext, 0, 59, "%02d");
        mEndMinAdapter.setLabel("分");// 添加文字
        mWheelViewEndMin.setViewAdapter(mEndMinAdapter);
        mWheelViewEndMin.setCyclic(false);// 不可循环滚动
        mWheelViewEndMin.setCurrentItem(mEndMin);
    }

    public void getTime(OnHourMinSelectListener listener){
        // Positions are read at call time and copied into the fields, because scrolling alone
        // never updates the fields.
        mStartHour = mWheelViewStartHour.getCurrentItem();
        mStartMin = mWheelViewStartMin.getCurrentItem();
        mEndHour = mWheelViewEndHour.getCurrentItem();
        mEndMin = mWheelViewEndMin.getCurrentItem();
        // With a null listener the call only refreshes the fields.
        if(listener != null){
            listener.onHourMinSelected(mStartHour,mStartMin,mEndHour,mEndMin);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    public void onDestroyView(){
        // Drops only the context; the wheels and adapters stay referenced.
        mContext = null;
    }

    /**
     * Gets the wheel values as read, hours 0-23 and minutes 0-59, with no ordering between start
     * and end applied.
     */
    public interface OnHourMinSelectListener{
        void onHourMinSelected(int startHour,int startMin,int endHour,int endMin);
    }
}
