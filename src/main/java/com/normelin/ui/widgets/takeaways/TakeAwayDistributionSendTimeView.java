/*
 * Lets the user set delivery hours as either all day or a custom start-to-end range picked in
 * HourMinStartAndEndSelectDialog. mCurrentTimeType records which is chosen, and four int fields
 * hold the custom hours and minutes. The radio and label listeners open the dialog, and its
 * callback writes the fields, the two labels and the radio state. setDistributionSendTime loads
 * saved values, and getSendStartEndTime checks them and returns the pair or null.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.HourMinStartAndEndSelectDialog;
import com.alrevex.utils.StringUtil;

public class TakeAwayDistributionSendTimeView extends LinearLayout implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private RadioGroup mRgDistributionTime;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvTimeTitle;

    private Context mContext;
    private int mStartHour;
    private int mStartMin;
    private int mEndHour;
    private int mEndMin;
    private int mCurrentTimeType = -1;// 记录配送时间，24小时的类型为 1，自定义为 0，未选择为 -1。

    public TakeAwayDistributionSendTimeView(Context context) {
        this(context, null);
    }

    public TakeAwayDistributionSendTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwayDistributionSendTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_take_away_distribution_send_time, this);

        mRgDistributionTime = (RadioGroup) findViewById(R.id.rg_distribution_time);
        mTvStartTime = (TextView) findViewById(R.id.tvStartTime);
        mTvEndTime = (TextView) findViewById(R.id.tvEndTime);
        mTvTimeTitle = (TextView) findViewById(R.id.tv_time_title);

        mRgDistributionTime.setOnCheckedChangeListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
    }

    /**
     * 设置时间标题
     *
     * @param title
     */
    public void setTimeTitle(String title) {
        mTvTimeTitle.setText(title);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_24_hour:
                mCurrentTimeType = 1;
                break;
            case R.id.rb_custom_time:
                // The dialog opens only when switching to custom from another state; checks made
                // after mCurrentTimeType is already 0 do not reopen it.
                if (mCurrentTimeType != 0) {
                    chooseDistributionTime();
                }
                mCurrentTimeType = 0;
                break;
        }
    }

    private void chooseDistributionTime() {
        HourMinStartAndEndSelectDialog startAndEndSelectDialog = new HourMinStartAndEndSelectDialog(mContext, mStartHour, mStartMin, mEndHour, mEndMin, new HourMinStartAndEndSelectDialog.OnHourMinSelectListener() {
            @Override
            public void onHourMinSelected(int startHour, int startMin, int endHour, int endMin) {
                mStartHour = startHour;
                mStartMin = startMin;
                mEndMin = endMin;
                mEndHour = endHour;
                mTvStartTime.setText(String.format("%02d:%02d", mStartHour, mStartMin));
                mTvEndTime.setText(String.format("%02d:%02d", mEndHour, mEndMin));

                // 都为0，则配送时间没有选中，否则选中自定义的配送时间
                if (mStartHour + mStartMin + mEndHour + mEndMin == 0) {
                    // This fires the listener with -1, which matches no case.
                    mRgDistributionTime.clearCheck();
                    mCurrentTimeType = -1;
                } else {
                    // Set to 0 before checking, so the listener sees custom as already chosen and
                    // does not reopen the dialog.
                    mCurrentTimeType = 0;
                    mRgDistributionTime.check(R.id.rb_custom_time);
                }
            }
        });
        startAndEndSelectDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvStartTime:
            case R.id.tvEndTime:
                // While 24-hour is chosen, tapping the labels opens nothing.
                if (mCurrentTimeType != 1) {
                    chooseDistributionTime();
                }
                break;
        }
    }

    /**
     * 设置配送时间
     *
     * @param is24Hours
     * @param startTime
     * @param endTime
     */
    public void setDistributionSendTime(boolean is24Hours, String startTime, String endTime) {
        if (is24Hours) {
            mRgDistributionTime.check(R.id.rb_24_hour);
        } else {
            // 设置开始和结束时间
            mTvStartTime.setText(StringUtil.isEmpty(startTime) ? "" : startTime);
            mTvEndTime.setText(StringUtil.isEmpty(endTime) ? "" : endTime);
            // Reset so that any part that is not parsed stays 0.
            mStartHour = 0;
            mStartMin = 0;
            mEndHour = 0;
            mEndMin = 0;
            // For example, "08:30" gives 8 and 30. Any exception (null, a missing part,
            // non-numeric text) stops parsing, and fields not yet assigned remain 0.
            try {
                // 记录选中的配送时间
                if (startTime.contains(":")) {
                    String[] timesHour = startTime.split(":");
                    mStartHour = Integer.parseInt(timesHour[0]);
                    mStartMin = Integer.parseInt(timesHour[1]);
                }
                if (endTime.contains(":")) {
                    String[] timesMin = endTime.split(":");
                    mEndHour = Integer.parseInt(timesMin[0]);
                    mEndMin = Integer.parseInt(timesMin[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Loading into an unselected view opens no dialog. After 24-hour, this check opens the
            // time dialog through the listener.
            if (mCurrentTimeType == -1) mCurrentTimeType = 0;
            mRgDistributionTime.check(R.id.rb_custom_time);
        }
    }

    /**
     * 获取时间类型
     *
     * @return
     */
    public int getSendTimeType() {
        return mCurrentTimeType;
    }

    /**
     * 获取配送时间
     *
     * @return [startTime, endTime]，为空表示未填写时间
     */
    public String[] getSendStartEndTime() {
        String[] sendTime = new String[2];
        String startTime = mTvStartTime.getText().toString();
        String endTime = mTvEndTime.getText().toString();
        // result is 1 if any field is nonzero, so a custom range of 00:00-00:00 counts as
        // unfilled.
        int result = mStartHour > 0 || mStartMin > 0 || mEndHour > 0 || mEndMin > 0 ? 1 : 0;
        // 如果配送时间不是24小时的，则需要填入配送时间。
        if (!(mCurrentTimeType == 0 && result > 0) && mCurrentTimeType != 1) {
            AppTools.showToast("请选择配送时间");
            return null;
        }
        // 24-hour always returns 00:00 and 23:59, whatever the labels show.
        sendTime[0] = mCurrentTimeType == 1 ? "00:00" : startTime;
        sendTime[1] = mCurrentTimeType == 1 ? "23:59" : endTime;

        return sendTime;
    }
}
