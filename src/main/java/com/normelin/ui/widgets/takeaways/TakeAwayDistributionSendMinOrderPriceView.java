/*
 * Wraps one text field holding the minimum order amount needed for delivery. setSendMinOrderPrice
 * fills it, and getSendMinOrderPrice reads it back trimmed and marks the field red when it is
 * empty.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.utils.StringUtil;

public class TakeAwayDistributionSendMinOrderPriceView extends LinearLayout {
    private EditText mEdtDistributionMoney;

    public TakeAwayDistributionSendMinOrderPriceView(Context context) {
        this(context, null);
    }

    public TakeAwayDistributionSendMinOrderPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwayDistributionSendMinOrderPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_take_away_distribution_send_min_order_price, this);
        mEdtDistributionMoney = (EditText) findViewById(R.id.edt_distribution_money);
    }

    /**
     * 设置起送金额
     *
     * @param sendPriceStr
     */
    public void setSendMinOrderPrice(String sendPriceStr) {
        mEdtDistributionMoney.setText(StringUtil.isEmpty(sendPriceStr) ? "" : sendPriceStr);
        // Puts the cursor after the loaded text.
        mEdtDistributionMoney.setSelection(mEdtDistributionMoney.getText().length());
    }

    /**
     * 获取起送金额
     */
    public String getSendMinOrderPrice() {
        // Trimmed, so input of only spaces counts as empty; in that case the user gets a toast,
        // the field gets the red background, and callers receive "".
        String sendPriceStr = mEdtDistributionMoney.getText().toString().trim();
        if (StringUtil.isEmpty(sendPriceStr)) {
            AppTools.showToast("请填写起送金额");
            mEdtDistributionMoney.setBackgroundResource(com.alrevex.api.R.drawable.app_btn_white_arc_red_selector);
            return "";
        } else {
            // Restores the normal background once a value is present.
            mEdtDistributionMoney.setBackgroundResource(com.alrevex.api.R.drawable.app_btn_white_arc_selector);
            return sendPriceStr;
        }
    }

}
