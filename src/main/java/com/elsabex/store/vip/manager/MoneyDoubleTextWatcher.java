/*
 * Checks money amounts typed into one EditText as the user edits. beforeTextChanged keeps the text
 * from before each edit. afterTextChanged checks the new text against the amount pattern, the zero
 * rule and the max and min limits, and puts the kept text back when a check fails. An optional
 * listener hears each trimmed change, and limit messages share one Toast.
 */
package com.elsabex.store.vip.manager;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.normelin.royal.tools.AppTools;
import com.alrevex.core.utils.StringUtil;

import java.text.NumberFormat;

public class MoneyDoubleTextWatcher implements TextWatcher {
    // 最大值
    private double mMaxValue;
    // 最小值
    private double mMinValue;
    private int mDefaultMax = 100000000; // 默认最大值
    private EditText mEditText;
    private String reg = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$"; // 金额规则：整数部分不以0开头，最多2位小数
    private boolean canInputZero; // 是否可以为输入0

    private IChangeListener mIChangeListener;

    private NumberFormat mNumberFormat;

    public MoneyDoubleTextWatcher(EditText editText, double maxValue, double minValue, boolean canInputZero, IChangeListener listener) {
        mEditText = editText;
        // Caps the limit at mDefaultMax, so a maxValue of 500000000 is stored as 100000000;
        // minValue is kept as given.
        mMaxValue = maxValue > mDefaultMax ? mDefaultMax : maxValue; // 最大值不超过默认最大值
        this.mMinValue = minValue;
        this.canInputZero = canInputZero;
        this.mIChangeListener = listener;

        mNumberFormat = NumberFormat.getInstance();
        mNumberFormat.setGroupingUsed(false);
    }

    public MoneyDoubleTextWatcher(EditText editText, double maxValue, double minValue, boolean canInputZero) {
        this(editText, maxValue, minValue, canInputZero, null);
    }

    private String mPerText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mPerText = s.toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String txt = s.toString().trim();
        // The listener hears every change, including text that the checks below are about to
        // reject.
        if (this.mIChangeListener != null) {
            this.mIChangeListener.onTextChanged(txt);
        }
        if (AppTools.isEmpty(txt)) {
            return;
        }
        // For example "12." and "0.5" pass, while "012", "1.234" and ".5" fail. setText below
        // fires this watcher again with the restored text, which then goes through the same
        // checks.
        if (!txt.matches(reg)) {
            // 内容不匹配：1.输入第一个数为0，2.有两个小数点，3.首字符为小数点，4.小数超过2位，
            mEditText.setText(StringUtil.isEmpty(mPerText) ? "" : mPerText);
            mEditText.setSelection(mEditText.getText().toString().length());
        } else {
            double txtDou = 0;
            try {
                txtDou = Double.parseDouble(txt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a plain zero is cleared when zero is not allowed: "0" is emptied, while "0."
            // and "0.00" stay because they contain a dot.
            if (txtDou == 0 && !txt.contains(".") && !canInputZero) {
                // 不能输入0
                mEditText.setText("");
            } else {
                if (txtDou > mMaxValue) {
                    mEditText.setText(StringUtil.isEmpty(mPerText) ? "" : mPerText);
                    showToast("不能大于" + mNumberFormat.format(mMaxValue) + "元");
                    mEditText.setSelection(mEditText.getText().toString().length());
                }
                // The minimum is checked only once two decimals are typed, so partial input can
                // still grow: with a minimum of 1, "0.5" stays but "0.50" is reverted.
                if (txtDou < mMinValue && txt.contains(".") && txt.substring(txt.indexOf(".")).length() == 3) {
                    mEditText.setText(StringUtil.isEmpty(mPerText) ? "" : mPerText);
                    showToast("不能小于" + mNumberFormat.format(mMinValue) + "元");
                    mEditText.setSelection(mEditText.getText().toString().length());
                }
            }
        }
    }

    private Toast toast;

    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // One Toast is kept and its text replaced, so a new message replaces the one on screen
        // instead of queuing behind it.
        if (toast == null) {
            toast = Toast.makeText(mEditText.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    // 文本变化回调
    public interface IChangeListener {
        void onTextChanged(String txt);
    }
}
