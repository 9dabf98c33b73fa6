/*
 * Lets the user switch self pickup on with a checkbox and then choose how long an order stays
 * valid, either a preset radio option or a custom day count, plus whether overdue orders are
 * refunded. The chosen length is kept in minutes in mSelectedValidityMin. setValidityOption is the
 * one place that maps a minute value onto a radio button or onto the custom row, and both
 * checked-change listeners call back into it. Custom values come from TakeAwayCustomValidityDialog
 * as days and are multiplied by 1440. Callers read the state through getSelectedValidityMin and
 * getOverdueRefund, and call onDestroyView to release the context and dialog.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal_home.R;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.switchbutton.SwitchButton;

/**
 * The view listens to its own checkbox, radio group and the two custom-validity labels; the two
 * onCheckedChanged overloads are told apart by their parameter types.
 */
public class TakeAwayDistributionSelfHelpView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private int mTitleResourceId;
    private int mValidityResourceId;

    private TextView mTvSelfHelpTitle;
    private CheckBox mCheckBoxSelfHelp;
    private TextView mTvValidityDesc;
    private RadioGroup mRgValidity;
    private RadioButton mRbValidityOneDay;
    private RadioButton mRbValidityThreeDay;
    private RadioButton mRbValiditySevenDay;
    private RadioButton mRbValidityThirtyDay;
    private RadioButton mRbValidityCustomDay;
    private TextView mTvValidityCustom;
    private TextView mTvValidityCustomSetting;
    private SwitchButton mSwitchOverdueRefund;
    private LinearLayout mLlContentOptionView;// 有效期、超期退款的 layout

    private TakeAwayCustomValidityDialog mValidityDialog;
    private Context mContext;

    /**
     * Minutes of the last custom validity; it stays 0 until one is set, and a nonzero value makes
     * the custom label itself open the dialog.
     */
    private int mCustomValidityMin;// 记录自定义有效期
    /**
     * Minutes of the current choice; 0 stands for the first preset and is also the value after the
     * checkbox is cleared.
     */
    private int mSelectedValidityMin;// 记录选中的有效期时长
    private EditText mFocusEdit;

    public TakeAwayDistributionSelfHelpView(Context context) {
        this(context, null);
    }

    public TakeAwayDistributionSelfHelpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwayDistributionSelfHelpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // attrs is null when the one-argument constructor is used; -1 is the "no resource" default
        // that initView checks before setting text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TakeAwayDistributionSelfHelpView);
        // 属性下标：1 为标题，0 为有效期描述
        mTitleResourceId = typedArray.getResourceId(1, -1);
        mValidityResourceId = typedArray.getResourceId(0, -1);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_take_away_distribution_self_help, this);
        initView();
        initListener();
        // Options start disabled; they are enabled when the checkbox becomes checked or when
        // setAvailable(true) is called.
        resetEnable(false);
    }

    private void initView() {
        mLlContentOptionView = (LinearLayout) findViewById(R.id.ll_content_option_view);
        mTvSelfHelpTitle = (TextView) findViewById(R.id.tv_self_help_title);
        mCheckBoxSelfHelp = (CheckBox) findViewById(R.id.check_box_self_help);
        mTvValidityDesc = (TextView) findViewById(R.id.tv_validity_desc);
        mRgValidity = (RadioGroup) findViewById(R.id.rg_validity);
        mRbValidityOneDay = (RadioButton) findViewById(R.id.rb_validity_one_day);
        mRbValidityThreeDay = (RadioButton) findViewById(R.id.rb_validity_three_day);
        mRbValiditySevenDay = (RadioButton) findViewById(R.id.rb_validity_seven_day);
        mRbValidityThirtyDay = (RadioButton) findViewById(R.id.rb_validity_thirty_day);
        mRbValidityCustomDay = (RadioButton) findViewById(R.id.rb_validity_custom_day);
        mTvValidityCustom = (TextView) findViewById(R.id.tv_validity_custom);
        mTvValidityCustomSetting = (TextView) findViewById(R.id.tv_validity_custom_setting);
        mSwitchOverdueRefund = (SwitchButton) findViewById(R.id.switch_overdue_refund);
        mFocusEdit = (EditText) findViewById(R.id.edit_focus);

        // 初始化数据
        if (mTitleResourceId != -1) {
            mTvSelfHelpTitle.setText(getResources().getText(mTitleResourceId));
        }
        if (mValidityResourceId != -1) {
            String validityDesc = getResources().getText(mValidityResourceId).toString();
            if (validityDesc.contains("(")) {
                SpannableString spannableString = new SpannableString(validityDesc);
                int index = validityDesc.indexOf("(");
                // From the first "(" to the end, text is drawn at 90% size, so "Days (note)"
                // shrinks only " (note)".
                spannableString.setSpan(new RelativeSizeSpan(0.9f), index, validityDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvValidityDesc.setText(spannableString);
            } else {
                mTvValidityDesc.setText(validityDesc);
            }
        }
    }

    private void initListener() {
        mCheckBoxSelfHelp.setOnCheckedChangeListener(this);
        mRgValidity.setOnCheckedChangeListener(this);
        mTvValidityCustomSetting.setOnClickListener(this);
        mTvValidityCustom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // tv_validity_custom has no break: with a custom value set it falls through and opens the
        // dialog like the setting link, otherwise it does nothing.
        switch (v.getId()) {
            case R.id.tv_validity_custom:
                if (mCustomValidityMin == 0) {
                    break;
                }
            case R.id.tv_validity_custom_setting:
                mFocusEdit.requestFocus();
                if (mContext != null) {
                    if (mValidityDialog == null) {
                        // Created once and then reused, with the day count prefilled at creation;
                        // for example 7200 minutes gives "5", and 0 gives an empty field.
                        mValidityDialog = new TakeAwayCustomValidityDialog(mContext, mCustomValidityMin > 0 ?
                                String.valueOf(mCustomValidityMin / (24 * 60)) : "");
                        mValidityDialog.setOnConfirmClickListener(new TakeAwayCustomValidityDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmBtnClick(String content) {
                                // An empty entry becomes 0 days, so setValidityOption(0) selects
                                // the first preset.
                                int day = StringUtil.isEmpty(content) ? 0 : Integer.parseInt(content);
                                setValidityOption(day * (24 * 60));
                            }
                        });
                    }
                    mValidityDialog.show();
                }
                break;
        }
    }

    /**
     * 设置自定义有效期
     *
     * @param min
     */
    private void setCustomValidity(int min) {
        // Must be assigned before the radio button is checked below, because that check fires the
        // group listener, which reads mCustomValidityMin.
        mCustomValidityMin = min;
        mSelectedValidityMin = min;// 记录选中自定义有效期

        if (min > 0) {
            // For example, 7200 minutes gives "5天    (点击设置)", with the part from "(" drawn gray at
            // 13dp.
            String customDesc = (min / (24 * 60)) + "天    (点击设置)";
            SpannableString spannableString = new SpannableString(customDesc);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(com.alrevex.api.R.color.color_999999)), customDesc.indexOf("("), customDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(UIUtil.dip2px(13)), customDesc.indexOf("("), customDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvValidityCustom.setText(spannableString);
        } else {
            mTvValidityCustom.setText("自定义有效期");
        }

        mTvValidityCustom.setEnabled(min > 0);
        mRbValidityCustomDay.setChecked(min > 0);

        // Once a custom value exists, the setting link is hidden and the custom label takes over
        // opening the dialog.
        mTvValidityCustomSetting.setVisibility(min > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mLlContentOptionView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        resetEnable(isChecked);
        if (isChecked) {
            // Reapplies the stored choice; after an earlier uncheck it is 0, so the first preset
            // is selected.
            setValidityOption(mSelectedValidityMin);
        } else {
            mSelectedValidityMin = 0;
            mRgValidity.clearCheck();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck fires this listener with -1, which matches no case, so mSelectedValidityMin
        // keeps its value.
        switch (checkedId) {
            case R.id.rb_validity_one_day:
                mSelectedValidityMin = 0;
                break;
            case R.id.rb_validity_three_day:
                mSelectedValidityMin = 3 * 24 * 60;
                break;
            case R.id.rb_validity_seven_day:
                mSelectedValidityMin = 7 * 24 * 60;
                break;
            case R.id.rb_validity_thirty_day:
                mSelectedValidityMin = 30 * 24 * 60;
                break;
            case R.id.rb_validity_custom_day:
                if (mCustomValidityMin > 0) {
                    mSelectedValidityMin = mCustomValidityMin;
                } else {
                    // With no custom value yet, the previous choice is restored; for example, with
                    // 4320 stored, the three-day button is checked again instead of the custom
                    // one.
                    setValidityOption(mSelectedValidityMin);
                }
                break;
        }
    }

    /**
     * The checkbox is not in this list, so it stays usable while its options are disabled.
     */
    private void resetEnable(boolean enable) {
        mRgValidity.setEnabled(enable);
        mRbValidityOneDay.setEnabled(enable);
        mRbValidityThreeDay.setEnabled(enable);
        mRbValiditySevenDay.setEnabled(enable);
        mRbValidityThirtyDay.setEnabled(enable);
        mRbValidityCustomDay.setEnabled(enable);
        mTvValidityCustom.setEnabled(enable);
        mTvValidityCustomSetting.setEnabled(enable);
        mSwitchOverdueRefund.setEnabled(enable);
    }

    /**
     * 设置标题及自提商品的有效期描述
     *
     * @param title
     * @param validityDesc
     */
    public void setTitleAndValidityDesc(String title, String validityDesc) {
        // Empty arguments leave the current text; the description gets the same 90% span from "("
        // as in initView.
        if (!StringUtil.isEmpty(title)) {
            mTvSelfHelpTitle.setText(title);
        }

        if (!StringUtil.isEmpty(validityDesc)) {
            if (validityDesc.contains("(")) {
                SpannableString spannableString = new SpannableString(validityDesc);
                int index = validityDesc.indexOf("(");
                spannableString.setSpan(new RelativeSizeSpan(0.9f), index, validityDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvValidityDesc.setText(spannableString);
            } else {
                mTvValidityDesc.setText(validityDesc);
            }
        }
    }

    /**
     * 设置是否允许设置
     *
     * @param isAvailable
     */
    public void setAvailable(boolean isAvailable) {
        mCheckBoxSelfHelp.setEnabled(isAvailable);
        // 不允许设置，则不显示复选框。
        mCheckBoxSelfHelp.setVisibility(isAvailable ? View.VISIBLE : View.GONE);

        resetEnable(isAvailable);
    }

    /**
     * 设置有效期
     *
     * @param validityMinute
     */
    public void setValidityOption(int validityMinute) {
        // Checking the box comes first: if it was unchecked, its listener calls this method again
        // with the stored value, and the steps below then overwrite that with validityMinute.
        mCheckBoxSelfHelp.setChecked(true);
        // Clearing first makes the following check fire the group listener even when the same
        // button was already checked.
        mRgValidity.clearCheck();
        mSelectedValidityMin = validityMinute;// 记录选中的有效期
        switch (validityMinute) {
            case 0:
                mRgValidity.check(R.id.rb_validity_one_day);
                break;
            case 3 * 24 * 60:
                mRgValidity.check(R.id.rb_validity_three_day);
                break;
            case 7 * 24 * 60:
                mRgValidity.check(R.id.rb_validity_seven_day);
                break;
            case 30 * 24 * 60:
                mRgValidity.check(R.id.rb_validity_thirty_day);
                break;
            default:
                // Any other positive value becomes a custom validity; a negative value leaves no
                // button checked but is still stored.
                if (validityMinute > 0) {
                    setCustomValidity(validityMinute);
                }
                break;
        }
    }

    /**
     * 设置是否逾期退款
     *
     * @param isRefund
     */
    public void setOverdueRefund(boolean isRefund) {
        mSwitchOverdueRefund.setChecked(isRefund);
    }

    /**
     * 获取是否过期退款
     */
    public boolean getOverdueRefund() {
        return mSwitchOverdueRefund.isChecked();
    }

    /**
     * 获取选中的有效期时长
     *
     * @return
     */
    public int getSelectedValidityMin() {
        // Returns -1 when self pickup is unchecked, otherwise minutes.
        return mCheckBoxSelfHelp.isChecked() ? mSelectedValidityMin : -1;
    }

    public void onDestroyView() {
        // With mContext null, onClick no longer opens the dialog.
        mContext = null;
        mValidityDialog = null;

    }

}
