/*
 * Lets the user add a new business-hours slot for a store, or edit an existing one, and sends it
 * to the takeaway API. A caller starts it through gotoEditBusinessHours with the list of existing
 * slots and, when editing, the slot being changed. onMBaseCreate reads those extras, fills the
 * views and rewrites the edited slot's times as zero-padded "HH:mm". The start and end hour and
 * minute fields, the auto-open switch and autoOpenClose are shared state: the time pickers and the
 * switch update them and run checkTime against the other slots that have auto open/close on.
 * Saving calls the update API when a slot was passed in, and the save API otherwise, then finishes
 * with RESULT_OK on success.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.elsabex.IDateSelectCallback;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseAmPmDateDialog;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.StoreServiceTimesResponse.BodyBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.switchbutton.SwitchButton;

import java.util.ArrayList;

public class AddBusinessHoursActivity extends MBaseActivity implements
        OnClickListener {
    /**
     * Intent extra key for the single slot being edited; if it is absent the screen works in add
     * mode.
     */
    private static final String StoreServiceTimesKey = "StoreServiceTimesKey";
    /**
     * Intent extra key for the list of existing slots that checkTime scans for conflicts.
     */
    private static final String StoreServiceBodyKey = "StoreServiceBodyKey";

    private EditText editRemark;
    private TextView tvSaveHours;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private SwitchButton mAutoOpenStoreButton;
    private TextView mTitleBarMiddleTitle;
    private String storeId;

    /**
     * -1 marks an hour or minute as not chosen yet; the switch and save handlers test the hours
     * for -1 before they allow saving in add mode.
     */
    private int startHour = -1;
    private int startMin = -1;
    private int endHour = -1;
    private int endMin = -1;

    private BodyBean bodyBean;

    private ArrayList<BodyBean> datas;
    private final String ColonStr = ":";
    private final String ColonStrShow = " : ";

    /**
     * Values of the start or end time from before the most recent picker change, kept so the
     * conflict dialog's revert button can put them back.
     */
    private int beforeHour = -1;
    private int beforeMinute = -1;

    private Dialog dialog;

    private int autoOpenClose = 0;// 是否自动开关店 0 不是，1是

    private String content = "您设置的时间段与已开启中的有冲突，系统目前只支持一天24小时不同时间段的自动开关店，不支持跨日期，如有周末、法定节假日的需求，请手动更改时间。";
    private String contentTime = "您更改的时间段与自动开关店时间有冲突，如选择保存现有编辑，则该时间段的自动开关店功能失效，确认更改么？";

    /**
     * Does nothing if activity is null; if bean is null the screen opens in add mode, and a null
     * datas is replaced with an empty list on create.
     */
    public static void gotoEditBusinessHours(Activity activity, ArrayList<BodyBean> datas, BodyBean bean, String storeId, int requestCode) {
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, AddBusinessHoursActivity.class);
        if (null != bean) {
            intent.putExtra(StoreServiceTimesKey, bean);
        }
        intent.putParcelableArrayListExtra(StoreServiceBodyKey, datas);
        intent.putExtra("store_id", storeId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_add_business_hours_activity);
        if (getIntent() != null) {
            if (getIntent().hasExtra(StoreServiceTimesKey)) {
                bodyBean = getIntent().getParcelableExtra(StoreServiceTimesKey);
            }
            if (getIntent().hasExtra(StoreServiceBodyKey)) {
                datas = getIntent().getParcelableArrayListExtra(StoreServiceBodyKey);
            }

            // An empty list lets checkTime loop without a null check when the caller sent no
            // slots.
            if (datas == null) {
                datas = new ArrayList<BodyBean>();
            }

            storeId = getIntent().getStringExtra("store_id");
        }
        assignViews();
        // 编辑
        if (bodyBean != null) {
            setTitle("编辑营业时间");
            mTitleBarMiddleTitle.setText("编辑营业时间");
            editRemark.setText(bodyBean.remark);
            editRemark.requestFocus();
            String end = bodyBean.serviceTimeEnd;
            String start = bodyBean.serviceTimeStart;
            // Seeding autoOpenClose from the bean means that saving without touching the switch
            // keeps the slot's current setting.
            autoOpenClose = bodyBean.isAutoOpenStore;
            // Any nonzero value turns the switch on, not just 1.
            if (bodyBean.isAutoOpenStore != 0) {
                mAutoOpenStoreButton.setChecked(true);
            } else {
                mAutoOpenStoreButton.setChecked(false);
            }

            if (!StringUtil.isEmpty(start)) {
                // Example: "9:5" splits into 9 and 5, shows as "09 : 05" and is stored back as
                // "09:05"; zero padding matters because compareTime compares strings, and "9:05"
                // would sort after "10:00".
                String[] startArray = start.split(":");
                if (startArray.length > 1) {
                    // A value that does not parse is ignored silently; if the minutes fail,
                    // startHour has already been set while startMin stays -1.
                    try {
                        startHour = Integer.parseInt(startArray[0].trim());
                        startMin = Integer.parseInt(startArray[1].trim());
                        tvStartTime.setText(String.format("%02d", startHour) + ColonStrShow
                                + String.format("%02d", startMin));
                        start = String.format("%02d", startHour) + ColonStr
                                + String.format("%02d", startMin);
                        bodyBean.serviceTimeStart = start;
                    } catch (Exception e) {
                    }
                }
            }
            if (!StringUtil.isEmpty(end)) {
                String[] endArray = end.split(":");
                if (endArray.length > 1) {
                    try {
                        endHour = Integer.parseInt(endArray[0].trim());
                        endMin = Integer.parseInt(endArray[1].trim());
                        tvEndTime.setText(String.format("%02d", endHour) + ColonStrShow
                                + String.format("%02d", endMin));
                        end = String.format("%02d", endHour) + ColonStr
                                + String.format("%02d", endMin);
                        bodyBean.serviceTimeEnd = end;
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private void assignViews() {
        editRemark = (EditText) findViewById(R.id.editRemark);
        findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(this);
        tvSaveHours = (TextView) findViewById(R.id.tvSaveHours);
        tvSaveHours.setOnClickListener(this);
        findViewById(R.id.layoutSetStartTime).setOnClickListener(this);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        findViewById(R.id.layoutSetEndTime).setOnClickListener(this);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        mAutoOpenStoreButton = (SwitchButton) findViewById(R.id.switch_btn);
        mAutoOpenStoreButton.setOnClickListener(this);
        mTitleBarMiddleTitle = (TextView) findViewById(com.alrevex.api.R.id.titleBarMiddleTitle);
        // In edit mode each change to the remark is written into bodyBean right away, because the
        // update call sends the bean as it is; add mode reads editRemark only at save time.
        editRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (bodyBean != null) {
                    bodyBean.remark = s.toString();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrevex.api.R.id.titleBarBack:
                finish();
                break;
            case R.id.switch_btn:
                // 自动开关店 点击校验时间段，如果有冲突提示用户
                if (bodyBean == null && (startHour == -1 || endHour == -1)) {
                    showToast("请设置营业开始时间");
                    mAutoOpenStoreButton.setChecked(false);
                    return;
                }
                checkTime(0);
                break;
            case R.id.layoutSetStartTime:
                // The picker opens at the current start values, which are -1 until a start time
                // has been chosen.
                MBaseAmPmDateDialog.showAmPmHourMinDialog(this, startHour, startMin,
                        new IDateSelectCallback() {

                            @Override
                            public void dateSelect(int gregorian_year, int gregorian_month,
                                                   int gregorian_day, int hour, int minute,
                                                   int am_or_pm, long timestamp) {
                                tvStartTime.setText(String.format("%02d", hour) + ColonStrShow
                                        + String.format("%02d", minute));
                                // The old values are saved before being overwritten so that the
                                // conflict dialog can restore them.
                                beforeHour = startHour;
                                beforeMinute = startMin;
                                startHour = hour;
                                startMin = minute;
                                if (bodyBean != null) {
                                    bodyBean.serviceTimeStart = String.format("%02d", hour)
                                            + ColonStr + String.format("%02d", minute);
                                }
                                // 校验 如果编辑时间时和其他时间段有重叠。修改了自动开关状态
                                if (startHour != -1 && endHour != -1) {
                                    checkTime(1);
                                }
                            }
                        });
                break;
            case R.id.layoutSetEndTime:
                MBaseAmPmDateDialog.showAmPmHourMinDialog(this, endHour, endMin,
                        new IDateSelectCallback() {
                            @Override
                            public void dateSelect(int gregorian_year, int gregorian_month,
                                                   int gregorian_day, int hour, int minute,
                                                   int am_or_pm, long timestamp) {
                                tvEndTime.setText(String.format("%02d", hour) + ColonStrShow
                                        + String.format("%02d", minute));
                                // Same as the start picker, but for the end time; checkTime(2)
                                // marks the change as an end-time change.
                                beforeHour = endHour;
                                beforeMinute = endMin;
                                endHour = hour;
                                endMin = minute;
                                if (bodyBean != null) {
                                    bodyBean.serviceTimeEnd = String.format("%02d", hour)
                                            + ColonStr + String.format("%02d", minute);
                                }
                                // 校验 如果编辑时间时和其他时间段有重叠。修改了自动开关状态
                                if (startHour != -1 && endHour != -1) {
                                    checkTime(2);
                                }
                            }
                        });
                break;
            case R.id.tvSaveHours:
                // Save uses the same add-mode guard as the switch; in edit mode it goes straight
                // to the update.
                if (bodyBean == null && (startHour == -1 || endHour == -1)) {
                    showToast("请设置营业开始时间");
                    return;
                }
                // The edited bean carries the auto-open flag to the server, so the latest
                // checkTime result is copied into it here.
                if (bodyBean != null) {
                    bodyBean.isAutoOpenStore = autoOpenClose;
                }
                setBusinessTime();
                break;
            default:
                break;
        }
    }

    /**
     * 0：点击按钮 1：起始时间 2 ：结束时间
     */
    private void checkTime(final int isbtn) {
        // 如果按钮打开 需要校验所有时间片，如果有重叠的时间端并且也打开了则提示不能重叠，并修改按钮状态
        if (mAutoOpenStoreButton.isChecked()) {
            // checkTime reads the switch's current state; while it is on, it scans datas for slots
            // whose isAutoOpenStore is 1 and stops at the first one compareTime reports as
            // overlapping.
            boolean isContain = false;
            for (BodyBean entity : datas) {
                // 只校验已开启自动开关店的时间段
                if (entity.isAutoOpenStore == 1) {
                    // 比较时间
                    boolean isAdd = compareTime(entity);
                    if (isAdd) {
                        isContain = true;
                        break;
                    }
                }
            }
            // On a conflict, auto open/close is turned off; a time change (isbtn 1 or 2) shows the
            // keep-or-revert dialog, and a switch tap (0) shows a notice only.
            if (isContain) {
                autoOpenClose = 0;
                mAutoOpenStoreButton.setChecked(false);
                if (isbtn > 0) {
                    showChangeTimeConflictDialog(isbtn);
                } else {
                    showTipsDialog();
                }
            } else {
                autoOpenClose = 1;
                mAutoOpenStoreButton.setChecked(true);
            }
        } else {
            // With the switch off, no check is needed and the slot is saved without auto
            // open/close.
            autoOpenClose = 0;
            mAutoOpenStoreButton.setChecked(false);
        }
    }

    /**
     * One-button notice for a switch tap that conflicts; the listener dismisses whichever dialog
     * is stored in the shared field.
     */
    private void showTipsDialog() {
        dialog = DialogUtil.centerNoCannelWithTitleDialog(AddBusinessHoursActivity.this,
                "温馨提示", content, "我知道了", new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });

        // The isShowing check keeps the show call from running on a dialog that is already
        // visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shown after a time change conflicts: "我要更改" keeps the new time and leaves auto open/close
     * off, while "放弃编辑" restores the earlier time and turns auto open/close back on.
     */
    private void showChangeTimeConflictDialog(final int changeType) {
        dialog = DialogUtil
                .getOkCancelTipDialog(AddBusinessHoursActivity.this, "温馨提示", contentTime, "我要更改", "放弃编辑", new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // changeType 1 means the start time and anything else means the
                                // end time; the current fields already hold the new time, so this
                                // only writes it again.
                                setValue(changeType, (changeType == 1 ? startHour : endHour),
                                        (changeType == 1 ? startMin : endMin));
                                dialog.dismiss();
                            }
                        },
                        new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // beforeHour and beforeMinute were saved by the picker that
                                // triggered this dialog, so this undoes that one change.
                                setValue(changeType, beforeHour, beforeMinute);
                                autoOpenClose = 1;
                                mAutoOpenStoreButton.setChecked(true);
                                dialog.dismiss();
                            }
                        }, true);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Updates the label (shown as "HH : mm"), the matching hour and minute fields and, in edit
     * mode, the bean's "HH:mm" string, so all three stay in step.
     */
    private void setValue(int changeType, int hour, int minute) {
        if (changeType == 1) {
            tvStartTime.setText(String.format("%02d", hour) + ColonStrShow
                    + String.format("%02d", minute));
            startHour = hour;
            startMin = minute;
        } else {
            tvEndTime.setText(String.format("%02d", hour) + ColonStrShow
                    + String.format("%02d", minute));
            endHour = hour;
            endMin = minute;

        }
        if (bodyBean != null) {
            if (changeType == 1) {
                bodyBean.serviceTimeStart = String.format("%02d", hour) + ColonStr
                        + String.format("%02d", minute);
            } else {
                bodyBean.serviceTimeEnd = String.format("%02d", hour) + ColonStr
                        + String.format("%02d", minute);
            }
        }
    }

    /**
     * Returns true when entity overlaps the time range the user set, comparing zero-padded "HH:mm"
     * strings as text; the slot being edited is matched by sstid and skipped so it is not compared
     * with itself.
     */
    private boolean compareTime(BodyBean entity) {
        // 如果是编辑的 而且主键相同，就跳过它
        if (bodyBean != null && bodyBean.sstid == entity.sstid) {
            return false;
        }
        // 用户设置的时间段
        String userSetStartTime = String.format("%02d", startHour) + ColonStr
                + String.format("%02d", startMin);
        String userSetEndhTime = String.format("%02d", endHour) + ColonStr
                + String.format("%02d", endMin);

        // A user start that sorts before the end is a same-day range; equal or reversed times take
        // the crossing-midnight branch, which reports no conflict only when entity is a same-day
        // slot that ends before the user's start and starts after the user's end.
        if (userSetStartTime.compareTo(userSetEndhTime) < 0) {
            // 生效时间不跨日
            if (entity.serviceTimeStart.compareTo(entity.serviceTimeEnd) < 0) {
                if (!(entity.serviceTimeEnd.compareTo(userSetStartTime) < 0 || entity.serviceTimeStart
                        .compareTo(userSetEndhTime) > 0)) {
                    // 不合法
                    return true;
                }
            } else {
                // If entity crosses midnight, there is no conflict only when its end is before the
                // user's start and its start is after the user's end; example: user 09:00-12:00
                // and entity 22:00-06:00 pass, because "06:00" < "09:00" and "22:00" > "12:00".
                if (!(entity.serviceTimeEnd.compareTo(userSetStartTime) < 0 && entity.serviceTimeStart
                        .compareTo(userSetEndhTime) > 0)) {
                    // 不合法
                    return true;
                }
            }
        } else {
            // 生效时间跨日
            if (!(entity.serviceTimeStart.compareTo(entity.serviceTimeEnd) < 0
                    && entity.serviceTimeEnd.compareTo(userSetStartTime) < 0
                    && entity.serviceTimeStart.compareTo(userSetEndhTime) > 0)) {
                // 不合法
                return true;
            }
        }
        // None of the branches found an overlap.
        return false;
    }

    private void setBusinessTime() {
        // In edit mode the bean already holds every change made on this screen, so it is sent
        // whole and the add path below is skipped.
        if (bodyBean != null) {
            showMBaseWaitDialog();
            TakeawayOrderApi.updateStoreServiceTime(bodyBean, "updateStoreServiceTimeTag", new BaseMetaCallBack<BaseMetaResponse>() {
                @Override
                public void onSuccess(BaseMetaResponse response, int tag) {
                    closeMBaseWaitDialog();
                    showToast("更新营业时间成功");
                    AddBusinessHoursActivity.this.setResult(RESULT_OK);
                    AddBusinessHoursActivity.this.finish();
                }

                @Override
                public void onError(int code, String msg, int tag) {
                    closeMBaseWaitDialog();
                    showToast(msg);
                }
            });
            return;
        }

        // In add mode the request is built from the view and the fields, with times formatted as
        // "HH:mm", the same form compareTime uses.
        String remark = editRemark.getText().toString();
        String start = String.format("%02d", startHour) + ColonStr + String.format("%02d", startMin);
        String end = String.format("%02d", endHour) + ColonStr
                + String.format("%02d", endMin);

        showMBaseWaitDialog();
        TakeawayOrderApi.saveStoreServiceTime(autoOpenClose, remark, end, start, storeId, "saveStoreServiceTimeTag", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int tag) {
                closeMBaseWaitDialog();
                showToast("添加营业时间成功");
                AddBusinessHoursActivity.this.setResult(RESULT_OK);
                AddBusinessHoursActivity.this.finish();
            }

            @Override
            public void onError(int code, String msg, int tag) {
                closeMBaseWaitDialog();
                showToast(msg);
            }
        });

    }

}
