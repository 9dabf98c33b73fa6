/*
 * Edits one self-pickup shipping configuration, identified by the id in the launching intent.
 * initData fetches the stored config and setValue copies it into the two switches, the five
 * validity checkboxes and the phone and address fields. Clicks and the custom-validity dialog then
 * change the fields orderAutoBack, isDefault, orderPeriodValidity and orderPeriod. Submit
 * validates the inputs, serializes one StoreSendWayJsonBean to JSON and hands it to
 * saveShippingConfig. On success, saveShippingConfig closes the screen and posts an EventBus
 * event. isSelected keeps the checkboxes mutually exclusive and rewrites orderPeriodValidity to
 * match the checked one.
 */
package com.elsabex.cityexpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.takeaways.TakeAwayCustomValidityDialog;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.deliver.DeliverWayApi;
import com.alrevex.bean.cityexpress.SaveShippingConfigResponse;
import com.alrevex.bean.cityexpress.SendWayConfigResponse;
import com.alrevex.bean.takeaway.beans.StoreSendWayJsonBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.switchbutton.SwitchButton;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 自提设置
 */
public class TakeAwaySelfSettingActivity extends MBaseActivity implements View.OnClickListener {

    private RelativeLayout rlDefaultSendWay;
    private TopView topBar;
    private RelativeLayout rlToday, rlThressDay, rlSevenDay, rlThirtyDay, rlDiyDateTime;
    private CheckBox rbtToday, rbtThirtyDay, rbtThressDay, rbtSevenDay, rbtDiyDate;
    private SwitchButton toggleBtnSound;
    private SwitchButton toggleBtnDefault;
    private TextView changeAddress;
    private TextView dateTimeEdt, diyDateSet, tvDiyDateSet, rvSubmit;
    private MBaseEditTextView tvTakeAddressInfo;
    private MBaseEditTextView edtTelephone;
    private RelativeLayout diyDateTimeSet;
    private TakeAwayCustomValidityDialog mValidityDialog;

    /**
     * Kept in step with toggleBtnSound by its listener and by setValue, and submitted as
     * order_expired_auto_payback.
     */
    private int orderAutoBack = 0;//订单超时自动返钱 0-关   1-开
    /**
     * Not part of the JSON bean; saveShippingConfig receives it as a separate is_def argument.
     */
    private int isDefault = 0; //1-默认
    /**
     * Submit runs Integer.parseInt on this value, so the intent extra must hold a numeric string.
     */
    private String smid;
    private boolean isFromPublish;  // true-从发布商品页面传过来的
    /**
     * This is the value submitted as order_period_validity. It is 0 both for the today option and
     * for a custom choice with no value yet, and submit tells these apart by whether rbtDiyDate is
     * checked.
     */
    private int orderPeriodValidity = 0;  //有效期天数

    /**
     * Remembers the last custom day count so that isSelected(rbtDiyDate) can restore it. For
     * example, after a custom 15 then a tap on seven days, tapping the custom row sets
     * orderPeriodValidity back to 15.
     */
    private int orderPeriod = 0; // 自定义有效期

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_takeaway_self);
        initView();
    }

    private void initView() {
        // A missing extra leaves smid null and isFromPublish false, which hides the
        // default-sendway row below.
        if (getIntent() != null) {
            smid = getIntent().getStringExtra("key_sendway_id");
            isFromPublish = getIntent().getBooleanExtra("key_isfrom_publish_id", false);
        }

        topBar = findViewById(R.id.top_bar);
        diyDateSet = findViewById(R.id.diy_date_set);
        rbtToday = findViewById(R.id.rbt_today);
        rbtThressDay = findViewById(R.id.rbt_thressDay);
        rbtSevenDay = findViewById(R.id.rbt_sevenDay);
        rbtThirtyDay = findViewById(R.id.rbt_thirtyDay);
        rbtDiyDate = findViewById(R.id.rbt_diy_date);
        rlToday = findViewById(R.id.rl_today);
        rlThressDay = findViewById(R.id.rl_thressDay);
        rlDiyDateTime = findViewById(R.id.rl_diy_date_time);
        rlSevenDay = findViewById(R.id.rl_sevenDay);
        rlThirtyDay = findViewById(R.id.rl_thirtyDay);
        toggleBtnSound = findViewById(R.id.toggle_btn_sound);
        toggleBtnDefault = findViewById(R.id.toggle_btn_default);
        changeAddress = findViewById(R.id.change_address);
        tvTakeAddressInfo = findViewById(R.id.tv_take_address_info);
        edtTelephone = findViewById(R.id.edt_pwd);
        diyDateTimeSet = findViewById(R.id.diy_dater_time_set);
        rlDefaultSendWay = findViewById(R.id.rl_default_sendway);
        dateTimeEdt = findViewById(R.id.date_time_edt);
        tvDiyDateSet = findViewById(R.id.tv_diy_date_set);
        rvSubmit = findViewById(R.id.rv_submit);

        //仅来源于发布商品时显示默认选项
        rlDefaultSendWay.setVisibility(isFromPublish ? View.VISIBLE : View.GONE);

        // CompoundButton also fires this listener when setValue calls setChecked with a new state,
        // so programmatic and user changes update orderAutoBack the same way.
        toggleBtnSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    orderAutoBack = 1;
                } else {
                    orderAutoBack = 0;
                }
            }
        });

        toggleBtnDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }
            }
        });

        topBar.setTitle("自提设置");
        topBar.setLeftImgVListener(this);
        rlToday.setOnClickListener(this);
        rlThressDay.setOnClickListener(this);
        rlSevenDay.setOnClickListener(this);
        rlDiyDateTime.setOnClickListener(this);
        rlThirtyDay.setOnClickListener(this);
        diyDateTimeSet.setOnClickListener(this);
        rvSubmit.setOnClickListener(this);
        tvDiyDateSet.setOnClickListener(this);
        diyDateSet.setOnClickListener(this);
        // The data load starts only after every listener is attached, so setValue's setChecked
        // calls pass through the switch listeners.
        initData();
    }

    private void initData() {
        showLoadingDialog(true);
        // Both callbacks hide the loading dialog. A null or unsuccessful response returns without
        // filling anything, so the fields keep their field defaults and layout state.
        DeliverWayApi.getSendWayConfig(smid, "getSendWayConfig", new BaseMetaCallBack<SendWayConfigResponse>() {
            @Override
            public void onSuccess(SendWayConfigResponse sendWayConfigResponse, int i) {
                showLoadingDialog(false);
                if (sendWayConfigResponse == null || !sendWayConfigResponse.isSuccess()) {
                    return;
                }
                setValue(sendWayConfigResponse);
            }

            @Override
            public void onError(int i, String s, int i1) {
                showLoadingDialog(false);
            }
        });
    }

    /**
     * Assumes getBody() is non-null once isSuccess() holds. Any non-zero payback flag turns the
     * switch on. For is_def, "0" turns the default switch off, any other non-empty text turns it
     * on, and an empty value leaves it untouched.
     */
    private void setValue(SendWayConfigResponse sendWayConfigResponse) {
        if (sendWayConfigResponse.getBody().order_expired_auto_payback != 0) {
            toggleBtnSound.setChecked(true);
            orderAutoBack = 1;
        } else {
            toggleBtnSound.setChecked(false);
            orderAutoBack = 0;
        }
        if (!AppTools.isEmptyString(sendWayConfigResponse.getBody().is_def)) {
            if (sendWayConfigResponse.getBody().is_def.equals("0")) {
                toggleBtnDefault.setChecked(false);
                isDefault = 0;
            } else {
                toggleBtnDefault.setChecked(true);
                isDefault = 1;
            }
        }
        // Validity 0, 3, 7 or 30 picks the matching preset. Any other value, e.g. 15, becomes a
        // custom period: it shows "15" in the custom row and hides the row holding the set button.
        if (sendWayConfigResponse.getBody().order_period_validity == 0) {
            orderPeriodValidity = 0;
            isSelected(rbtToday);
        } else if (sendWayConfigResponse.getBody().order_period_validity == 3) {
            orderPeriodValidity = 3;
            isSelected(rbtThressDay);
        } else if (sendWayConfigResponse.getBody().order_period_validity == 7) {
            orderPeriodValidity = 7;
            isSelected(rbtSevenDay);
        } else if (sendWayConfigResponse.getBody().order_period_validity == 30) {
            orderPeriodValidity = 30;
            isSelected(rbtThirtyDay);
        } else {
            // orderPeriod must be assigned before isSelected(rbtDiyDate), because isSelected
            // copies orderPeriod into orderPeriodValidity.
            orderPeriod = sendWayConfigResponse.getBody().order_period_validity;
            orderPeriodValidity = sendWayConfigResponse.getBody().order_period_validity;
            dateTimeEdt.setText(sendWayConfigResponse.getBody().order_period_validity + "");
            isSelected(rbtDiyDate);
            diyDateTimeSet.setVisibility(View.GONE);
            rlDiyDateTime.setVisibility(View.VISIBLE);
        }
        edtTelephone.setMBaseEditText(sendWayConfigResponse.getBody().phone_num);
        tvTakeAddressInfo.setMBaseEditText(sendWayConfigResponse.getBody().take_address);
    }

    @Override
    public void onClick(View v) {
        // The back arrow's id comes from TopView at runtime rather than a constant, so it is
        // compared before the switch instead of as a case.
        if (v.getId() == topBar.getIv_left().getId()) {
            finish();
        }

        switch (v.getId()) {
            case R.id.rl_today:
                isSelected(rbtToday);
                break;
            case R.id.rl_thressDay:
                isSelected(rbtThressDay);
                break;
            case R.id.rl_sevenDay:
                isSelected(rbtSevenDay);
                break;
            case R.id.rl_thirtyDay:
                isSelected(rbtThirtyDay);
                break;
            case R.id.rl_diy_date_time:
                isSelected(rbtDiyDate);
                break;
            case R.id.diy_date_set:
            case R.id.tv_diy_date_set:
                // The dialog is built once and reused. Its starting text comes from
                // orderPeriodValidity at first creation only, with 0 shown as an empty string.
                if (mValidityDialog == null) {
                    mValidityDialog = new TakeAwayCustomValidityDialog(this, orderPeriodValidity > 0 ? String.valueOf(orderPeriodValidity) : "");
                    mValidityDialog.setOnConfirmClickListener(new TakeAwayCustomValidityDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmBtnClick(String value) {
                            // An empty confirmation counts as 0, which setCustomValidity routes to
                            // the today preset.
                            int period = StringUtil.isEmpty(value) ? 0 : Integer.parseInt(value);
                            setCustomValidity(period);
                        }
                    });
                }
                mValidityDialog.show();
                // The custom box is checked as soon as the dialog opens, before any confirmation.
                // orderPeriodValidity becomes the previous orderPeriod, or 0 if none was set.
                isSelected(rbtDiyDate);
                break;
            case R.id.rv_submit:
                String phoneNumber = edtTelephone.getMBaseEditText();
                String address = tvTakeAddressInfo.getMBaseEditText();
                // Checks run in order (custom validity, then phone, then address), and the first
                // failure shows its toast and stops the submit.
                if (rbtDiyDate.isChecked() && orderPeriodValidity == 0) {
                    showToast("请填写有效期");
                    return;
                }
                if (AppTools.isEmptyString(phoneNumber)) {
                    showToast("请填写联系电话");
                    return;
                }
                if (AppTools.isEmptyString(address)) {
                    showToast("请填写提货地址");
                    return;
                }
                ArrayList<StoreSendWayJsonBean> goodsInfslist = new ArrayList<>();
                StoreSendWayJsonBean goodsSFsBean = new StoreSendWayJsonBean();
                goodsSFsBean.smId = Integer.parseInt(smid);
                goodsSFsBean.order_expired_auto_payback = orderAutoBack;
                goodsSFsBean.order_period_validity = orderPeriodValidity;
                goodsSFsBean.phone_num = phoneNumber;
                goodsSFsBean.take_address = address;

                goodsInfslist.add(goodsSFsBean);
                // Only the single bean is serialized; isDefault travels separately as the is_def
                // argument.
                String goods_json = new Gson().toJson(goodsSFsBean);
                Logger.d("goods_json=" + goods_json);
                saveShippingConfig(goods_json, isDefault);
                break;

        }
    }

    /**
     * Maps a confirmed day count back onto the options. A value equal to a preset, e.g. 7, checks
     * that preset and shows the set-button row again instead of the custom row. Another positive
     * value, e.g. 12, displays "12" in the custom row and checks the custom box. orderPeriod
     * records the value in every case.
     */
    private void setCustomValidity(int period) {
        orderPeriod = period;
        switch (period) {
            case 0:
                isSelected(rbtToday);
                diyDateTimeSet.setVisibility(View.VISIBLE);
                rlDiyDateTime.setVisibility(View.GONE);
                break;
            case 3:
                isSelected(rbtThressDay);
                diyDateTimeSet.setVisibility(View.VISIBLE);
                rlDiyDateTime.setVisibility(View.GONE);
                break;
            case 7:
                isSelected(rbtSevenDay);
                diyDateTimeSet.setVisibility(View.VISIBLE);
                rlDiyDateTime.setVisibility(View.GONE);
                break;
            case 30:
                isSelected(rbtThirtyDay);
                diyDateTimeSet.setVisibility(View.VISIBLE);
                rlDiyDateTime.setVisibility(View.GONE);
                break;
            default:
                if (period > 0) {
                    orderPeriodValidity = period;
                    dateTimeEdt.setText(period + "");
                    diyDateTimeSet.setVisibility(View.GONE);
                    rlDiyDateTime.setVisibility(View.VISIBLE);
                    isSelected(rbtDiyDate);
                } else {
                    // Only negative input reaches this branch; it shows the set-button row again
                    // and leaves the checkbox states as they were.
                    orderPeriodValidity = period;
                    diyDateTimeSet.setVisibility(View.VISIBLE);
                    rlDiyDateTime.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 保存配送方式
     */
    private void saveShippingConfig(String shipping_config, int is_def) {
        // The loading dialog is hidden on every path. An unsuccessful response shows nothing and
        // keeps the screen open, while onError toasts the message it receives.
        showLoadingDialog(true);
        DeliverWayApi.saveShippingConfig(shipping_config, is_def, "saveShippingConfig", new BaseMetaCallBack<SaveShippingConfigResponse>() {
            @Override
            public void onSuccess(SaveShippingConfigResponse saveShippingConfigResponse, int i) {
                showLoadingDialog(false);
                if (saveShippingConfigResponse != null && saveShippingConfigResponse.isSuccess()) {
                    showToast("设置保存成功");
                    finish();

                    //修改配送方式
                    EventBus.getDefault().post(new MBaseEvent(""), "tag_shippinf_chenage");

                }
            }

            @Override
            public void onError(int i, String s, int i1) {
                showLoadingDialog(false);
                showToast(s);
            }
        });
    }

    /**
     * 选中对应的有效期选项
     */
    private void isSelected(CheckBox sendWay) {
        // Matches by reference against the five fields, and any other box changes nothing. Each
        // branch checks exactly one box, clears the other four and sets the matching day count.
        if (sendWay == rbtToday) {
            orderPeriodValidity = 0;
            rbtToday.setChecked(true);
            rbtThressDay.setChecked(false);
            rbtSevenDay.setChecked(false);
            rbtThirtyDay.setChecked(false);
            rbtDiyDate.setChecked(false);

        } else if (sendWay == rbtThressDay) {
            orderPeriodValidity = 3;
            rbtToday.setChecked(false);
            rbtThressDay.setChecked(true);
            rbtSevenDay.setChecked(false);
            rbtThirtyDay.setChecked(false);
            rbtDiyDate.setChecked(false);
        } else if (sendWay == rbtSevenDay) {
            orderPeriodValidity = 7;
            rbtToday.setChecked(false);
            rbtThressDay.setChecked(false);
            rbtSevenDay.setChecked(true);
            rbtThirtyDay.setChecked(false);
            rbtDiyDate.setChecked(false);
        } else if (sendWay == rbtThirtyDay) {
            orderPeriodValidity = 30;
            rbtToday.setChecked(false);
            rbtThressDay.setChecked(false);
            rbtSevenDay.setChecked(false);
            rbtThirtyDay.setChecked(true);
            rbtDiyDate.setChecked(false);
        } else if (sendWay == rbtDiyDate) {
            // Takes the remembered custom count, which stays 0 until setValue loads one or the
            // dialog confirms one.
            orderPeriodValidity = orderPeriod;
            rbtToday.setChecked(false);
            rbtThressDay.setChecked(false);
            rbtSevenDay.setChecked(false);
            rbtThirtyDay.setChecked(false);
            rbtDiyDate.setChecked(true);
        }
    }


}
