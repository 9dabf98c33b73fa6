/*
 * Lets a store enter a receive amount, an optional no-discount amount and a description of up to
 * 20 characters. It posts them as a StoreSetReceiveMoneyEvent to EventBus under a fixed tag and
 * then closes. A TextWatcher on the amount field cleans the input as it is typed and enables the
 * confirm button only for a positive amount. The confirm click checks the ranges and shows a
 * prompt dialog, instead of posting, when a check fails.
 */
package com.elsabex.scancodepay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.widget.MBaseEditTextView;

import org.simple.eventbus.EventBus;

/**
 * 门店设置收款金额
 *
 */
public class StoreSetReceiveMoneyActivity extends MBaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * The upper bound is inclusive, so 100000 is accepted and 100000.01 is rejected. It applies to
     * both the amount and the no-discount amount.
     */
    private static final int maxOrderMoney = 100000;

    private TopView mTopView;
    private MBaseEditTextView mEdtInputMoney, mEdtNoDiscountMoney;
    private CharacterLimitEditText mEdtInputDesc;
    private Button mBtnConfirm;
    private MBaseSimpleDialog mPromptDialog;
    /**
     * Holds the text as it was before the latest edit, so onTextChanged can revert input that is
     * not a valid money value.
     */
    private String mBeforeInputTxt;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_store_set_receive_money);
        initView();
    }

    private void initView() {
        mTopView = findViewById(R.id.store_set_receive_top_view);
        mTopView.setTitle(getResources().getString(R.string.set_receive_money));
        mTopView.setLeftImgVListener(this);
        mEdtInputMoney = findViewById(R.id.edt_store_set_receive_money);
        mEdtNoDiscountMoney = findViewById(R.id.edt_no_discount_money);
        mEdtInputDesc = findViewById(R.id.edt_store_set_receive_money_desc);
        mBtnConfirm = findViewById(R.id.btn_store_set_receive_money);

        mEdtInputMoney.addTextChangedListener(this);
        mBtnConfirm.setOnClickListener(this);
        mEdtInputDesc.setMaxCharacterLength(20);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.btn_store_set_receive_money) {
            String strInputMoney = mEdtInputMoney.getMBaseEditText().trim();
            String strNoDiscountMoney = mEdtNoDiscountMoney.getMBaseEditText().trim();
            String strDesc = mEdtInputDesc.getText().toString().trim();
            // Any result below zero, including the -1 passed as the second argument, triggers the
            // minimum prompt. A value of 0 passes both checks.
            double valueAmount = StringUtil.parseDoubleValue(strInputMoney, -1f);
            if (valueAmount > maxOrderMoney) {
                showMaxPayPromptDialog(getString(R.string.store_receive_max_money));
                return;
            } else if (valueAmount < 0) {
                showMaxPayPromptDialog(getString(R.string.store_receive_min_money));
                return;
            } else {
                // An empty no-discount field skips this check. A non-numeric value, or one above
                // the total, is rejected: for example, a total of 50 with a no-discount amount of
                // 60 shows the prompt.
                if (!StringUtil.isEmpty(strNoDiscountMoney)){
                    double noDsicountValue;
                    try {
                        noDsicountValue = Double.parseDouble(strNoDiscountMoney);
                    } catch (NumberFormatException e) {
                        showMaxPayPromptDialog(getString(R.string.store_no_discount_hint));
                        return;
                    }
                    if (noDsicountValue > maxOrderMoney || noDsicountValue > valueAmount) {
                        showMaxPayPromptDialog(getString(R.string.store_no_discount_hint));
                        return;
                    }
                }

                // The trimmed strings are posted rather than the parsed numbers, and subscribers
                // must use this exact tag to receive the event.
                EventBus.getDefault().post(new StoreSetReceiveMoneyEvent(strInputMoney,strNoDiscountMoney, strDesc)
                        , "scan_code_store_set_collection_money_tag");
                finish();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mBeforeInputTxt = s.toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String inputMoney = s.toString().trim();
        if (!StringUtil.isEmpty(inputMoney)) {
            // A lone "." is cleared instead of being left as an amount with no digits.
            if (inputMoney.equals(".")) {
                mEdtInputMoney.setMBaseEditText("");
                return;
            }
            // Strips one leading zero from integer input, so "05" becomes "5". "0.5" is left alone
            // because it contains a dot.
            if (inputMoney.startsWith("0") && !inputMoney.contains(".") && inputMoney.length() > 1) {
                inputMoney = inputMoney.substring(1, inputMoney.length());
                mEdtInputMoney.setMBaseEditText(inputMoney);
                return;
            }
            // Text that fails the money-format check is replaced by the text from before this
            // edit.
            if (!StringUtil.isMatchMoney(inputMoney) ) {
                mEdtInputMoney.setMBaseEditText(mBeforeInputTxt);
                return;
            }
            double value = Double.parseDouble(inputMoney);
            // For example, "0" disables the button and "0.5" enables it; empty input disables it
            // in the else branch.
            mBtnConfirm.setEnabled(value > 0);
        } else {
            mBtnConfirm.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * One dialog instance is reused and its message is replaced on each call. If the dialog is
     * already showing, the call dismisses it instead of showing it again.
     */
    private void showMaxPayPromptDialog(String msg) {
        if (mPromptDialog == null) {
            mPromptDialog = new MBaseSimpleDialog(this);
            mPromptDialog.setMessage(getResources().getString(R.string.store_receive_max_money));
            mPromptDialog.setLeftBtnText("确定");
            mPromptDialog.setCanceledOnTouchOutsides(false);
        }
        mPromptDialog.setMessage(msg);
        if (mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        } else {
            mPromptDialog.show();
        }
    }
}
