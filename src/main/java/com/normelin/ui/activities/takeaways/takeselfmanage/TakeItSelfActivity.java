/*
 * Builds the self-pickup settings screen from its switches, a timeout setting view and time
 * labels, and opens the time-setting screen when the time-setting row is tapped.
 */
package com.normelin.ui.activities.takeaways.takeselfmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.ui.widgets.takeaways.TakeAwayTakeSelfTimeOutSettingView;
import com.elsabex.MBaseActivity;
import com.alrevex.switchbutton.SwitchButton;

/**
 * 自提管理 Activity：用于管理门店的自提服务，包括开关设置、超时设置及营业时间设置。
 */
public class TakeItSelfActivity extends MBaseActivity implements View.OnClickListener {
    // 逾期退款开关
    private SwitchButton mSwitchOverdueRefund;
    // 是否开启自提功能的开关
    private SwitchButton mSwitchIsOpenTakeSelf;
    // 自提超时设置视图
    private TakeAwayTakeSelfTimeOutSettingView mTakeAwayTakeSelfTimeOutSettingView;
    // 自提营业时间设置，包括开始时间和结束时间
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    // 自提工作日设置
    private TextView mTvWorkingTime;

    /**
     * Activity创建时调用。
     * @param savedInstanceState 保存Activity状态的Bundle对象。
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        // The layout is set inside MBaseActivity's creation hook rather than in onCreate.
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_take_self);
        initView();
    }

    /**
     * 初始化视图和设置监听器的方法。
     */
    private void initView() {
        setTitle("自提管理");
        mSwitchOverdueRefund = (SwitchButton) findViewById(R.id.switch_overdue_refund);
        mSwitchIsOpenTakeSelf = (SwitchButton) findViewById(R.id.switch_take_self_is_open);
        mTakeAwayTakeSelfTimeOutSettingView = (TakeAwayTakeSelfTimeOutSettingView) findViewById(R.id.TTV_take_self_timeout_setting);
        // This row is the only view that gets this activity as its click listener, so onClick is
        // reached only from the time-setting row.
        findViewById(R.id.layout_take_self_time_setting).setOnClickListener(this);
        mTvStartTime = (TextView) findViewById(R.id.tv_take_self_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_take_self_end_time);
        mTvWorkingTime = (TextView) findViewById(R.id.tv_take_self_start_working_day);


    }
    /**
     * 点击事件的处理方法。
     * @param v 被点击的视图。
     */
    @Override
    public void onClick(View v) {
        mSwitchOverdueRefund.isChecked();
        mSwitchIsOpenTakeSelf.isChecked();
        mTakeAwayTakeSelfTimeOutSettingView.getTimeoutSetting();

        // The id check still decides navigation, so any other view that later shares this listener
        // does nothing here.
        if (v.getId() ==  R.id.layout_take_self_time_setting){
            intentInto(TakeSelfTimeSettingActivity.class);
        }

    }
}
