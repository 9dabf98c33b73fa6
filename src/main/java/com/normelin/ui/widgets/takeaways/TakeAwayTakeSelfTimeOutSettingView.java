/*
 * Lets the user pick a self-pickup timeout from fixed radio options (one, three, seven or thirty
 * days) or a custom number of days entered in a dialog, and keeps the choice in minutes. Callers
 * push a stored value in with setValidityOption and read it back with getTimeoutSetting. Checking
 * a radio button fires onCheckedChanged, so the setter and the listener both write
 * mSelectedValidityMin and must agree on each option's minute value. The one-day option is stored
 * as 0. Any other positive value becomes the custom option, shown as a day count with a tap-to-set
 * hint.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.core.utils.StringUtil;

/**
 * @类名: TakeAwayTakeSelfTimeOutSettingView
 * @包名: com.normelin.ui.widgets.takeaways
 * @描述: 自提超时有效期设置view
 */
public class TakeAwayTakeSelfTimeOutSettingView extends LinearLayout implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Used to build the dialog; once onDestroyView nulls it, the setting buttons no longer open
     * anything.
     */
    private Context mContext;

    private RadioGroup mRgValidity;
    private RadioButton mRbValidityCustomDay;
    private TextView mTvValidityCustom;
    private TextView mTvValidityCustomSetting;

    //记录自定义天数（分钟）
    private int mCustomValidityMin;
    /**
     * Minutes currently chosen and returned by getTimeoutSetting; 0 means the one-day option, not
     * zero minutes.
     */
    private int mSelectedValidityMin;

    /**
     * Built on first open and then reused, so its starting day text reflects mCustomValidityMin
     * only as it was at that moment.
     */
    private TakeAwayCustomValidityDialog mValidityDialog;

    public TakeAwayTakeSelfTimeOutSettingView(Context context) {
        this(context, null);
    }

    public TakeAwayTakeSelfTimeOutSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwayTakeSelfTimeOutSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        // Inflating with this as parent adds the children to this view, so initView can find them
        // by id.
        LayoutInflater.from(context).inflate(R.layout.layout_take_away_take_self_timeout_setting, this);
        initView();
        initListener();
    }

    private void initView() {
        mRgValidity = (RadioGroup) findViewById(R.id.rg_validity);
        mRbValidityCustomDay = (RadioButton) findViewById(R.id.rb_validity_custom_day);
        mTvValidityCustom = (TextView) findViewById(R.id.tv_validity_custom);
        mTvValidityCustomSetting = (TextView) findViewById(R.id.tv_validity_custom_setting);
    }

    private void initListener() {
        mRgValidity.setOnCheckedChangeListener(this);
        mTvValidityCustomSetting.setOnClickListener(this);
        mTvValidityCustom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_validity_custom:
                //未设置自定义有效期时不响应，否则与设置按钮相同处理
                if (mCustomValidityMin == 0) {
                    break;
                }
            // Reached by fall-through from the custom text when a custom value exists, so tapping
            // the shown day count reopens the dialog.
            case R.id.tv_validity_custom_setting:
                if (mContext != null) {
                    if (mValidityDialog == null) {
                        // Whole days for the dialog's starting text, e.g. 7200 minutes gives "5";
                        // empty when no custom value is set.
                        String dayNum = mCustomValidityMin > 0 ? String.valueOf(mCustomValidityMin / (24 * 60)) : "";
                        mValidityDialog = new TakeAwayCustomValidityDialog(mContext,
                                dayNum);
                        mValidityDialog.setOnConfirmClickListener(new TakeAwayCustomValidityDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmBtnClick(String day) {
                                // Empty text becomes 0, which setValidityOption maps to the
                                // one-day option; non-numeric text makes Integer.parseInt throw
                                // NumberFormatException.
                                int selectedDay = StringUtil.isEmpty(day) ? 0 : Integer.parseInt(day);
                                setValidityOption(selectedDay * 24 * 60);
                            }
                        });

                    }
                    mValidityDialog.show();
                }
                break;
        }
    }

    /**
     * 自定义有效期
     *
     * @param validity 有效期（分钟）
     */
    private void setCustomValidity(int validity) {
        // Stored before the radio button is checked below, because that check fires
        // onCheckedChanged, whose custom case reads mCustomValidityMin.
        mCustomValidityMin = validity;
        mSelectedValidityMin = validity;
        //根据自定义有效期显示文本
        if (validity > 0) {
            // Integer division drops part days: 2880 gives "2天    (点击设置)", and 2000 gives "1天
            // (点击设置)".
            String customText = validity / (24 * 60) + "天    (点击设置)";
            SpannableString spanText = new SpannableString(customText);
            //“天”和“（点击设置）”的文本颜色不一致
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(com.alrevex.api.R.color.color_999999));
            // Both spans run from "(" to the end, so only the hint is greyed and resized while the
            // day count keeps the default style.
            int beginPos = customText.indexOf("(");
            spanText.setSpan(colorSpan, beginPos, customText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //“天”和“（点击设置）”的文本大小不一致
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_13));
            spanText.setSpan(sizeSpan, beginPos, customText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvValidityCustom.setText(spanText);
        } else {
            mTvValidityCustom.setText("自定义有效期");
        }
        //根据有效期设置按钮及RadioButton的可点击性
        mTvValidityCustom.setEnabled(validity > 0);
        mRbValidityCustomDay.setChecked(validity > 0);
        // With a custom value the separate setting button is hidden and the day text itself opens
        // the dialog, as handled in onClick.
        mTvValidityCustomSetting.setVisibility(validity > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_validity_one_day:
                // Matches case 0 in setValidityOption, so the one-day option round-trips as 0.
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
                    // With no custom value the custom button cannot stay checked: re-applying the
                    // previous selection puts the check back on the matching fixed option, e.g.
                    // 4320 returns it to three days.
                    setValidityOption(mSelectedValidityMin);
                }
                break;
        }
        // Also runs for the -1 id RadioGroup reports when clearCheck empties it; that id matches
        // no case and leaves the selection unchanged.
        Log.e("Test", "onCheckedChanged 选中的: " + mSelectedValidityMin);
    }

    public void setValidityOption(int validity) {

        // Clearing first fires onCheckedChanged with -1, which changes nothing, and the check
        // below then fires it again with the new id.
        mRgValidity.clearCheck();
        // Stored here too, so a negative value is kept even though it checks no button.
        mSelectedValidityMin = validity;
        //单位分钟  1天对应0   3天 60*24*3  7天 60*24*7  30天 60*24 *30
        switch (validity) {
            case 0:
                // This check fires onCheckedChanged, which writes the same minute value back into
                // mSelectedValidityMin.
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
                // Any other positive value, e.g. 5 * 24 * 60, becomes the custom option.
                if (validity > 0) {
                    setCustomValidity(validity);
                }
                break;
        }
    }

    public int getTimeoutSetting() {
        return mSelectedValidityMin;
    }

    /**
     * Drops the context and dialog references without dismissing the dialog.
     */
    public void onDestroyView() {
        mContext = null;
        mValidityDialog = null;
    }

}
