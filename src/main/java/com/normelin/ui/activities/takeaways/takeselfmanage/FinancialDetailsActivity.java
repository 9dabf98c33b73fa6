/*
 * Shows one income or expense record. The type, amount and remaining balance come straight from
 * the intent extras "roleName", "modifiedProperty" and "total". Payer, payee, time, trade type and
 * order number are fetched from the server by the "tradeNo" extra through
 * ShipAddressApi.getOrderNoDetail. Tapping the top bar closes the screen.
 */
package com.normelin.ui.activities.takeaways.takeselfmanage;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.person.ShipAddressApi;
import com.alrevex.bean.takeaway.beans.OrderNoDetailBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 收支记录详情界面
 */
public class FinancialDetailsActivity extends BaseActivity{


    private TopView topView;
    private TextView tvPaymentType;
    private TextView tvPaymentAmount;
    private TextView tvRemainingAssets;
    private TextView tvPayerPhone;
    private TextView tvPayeePhone;
    private TextView tvTradeTime;
    private TextView tvTradeType;
    private TextView tvOrderNo;
    private String tradeNo;
    private String modifiedProperty;
    private String total;
    private String roleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_details);
        initView();
    }

    private void initView() {
        tradeNo = getIntent().getStringExtra("tradeNo");
        modifiedProperty = getIntent().getStringExtra("modifiedProperty");
        total = getIntent().getStringExtra("total");
        roleName = getIntent().getStringExtra("roleName");
        Log.d("====tradeNo=====", String.valueOf(tradeNo));

        topView = (TopView) findViewById(R.id.topbar);
        topView.setTitle("交易详情");
        tvPaymentType = (TextView) findViewById(R.id.tv_payment_type);
        tvPaymentAmount = (TextView) findViewById(R.id.tv_payment_amount);
        tvRemainingAssets = (TextView) findViewById(R.id.tv_remaining_assets);
        tvPayerPhone = (TextView) findViewById(R.id.tv_payer_phone);
        tvPayeePhone = (TextView) findViewById(R.id.tv_payee_phone);
        tvTradeTime = (TextView) findViewById(R.id.tv_trade_time);
        tvTradeType = (TextView) findViewById(R.id.tv_trade_type);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvPaymentType.setText(roleName);
        // Only the role "转出" (transfer out) gets a minus sign; an amount of "50" shows as "-50"
        // for an outgoing record and as "50" otherwise.
        String s = "转出".equals(roleName) ? "-" : "";
        tvPaymentAmount.setText(s + modifiedProperty);
        tvRemainingAssets.setText(total);

        // The whole top bar is the click target for going back.
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getOrderNoDetails();

    }

    private void getOrderNoDetails() {

        ShipAddressApi.getOrderNoDetail(tradeNo, new BaseMetaCallBack<OrderNoDetailBean>() {
            @Override
            public void onSuccess(OrderNoDetailBean orderNoDetailBean, int id) {
                // Fields are filled only when the response reports success and has a body;
                // otherwise they keep their layout defaults.
                if(orderNoDetailBean.isSuccess() && orderNoDetailBean.getBody()!=null){
                    tvPayerPhone.setText(orderNoDetailBean.getBody().getPayPhone());
                    tvPayeePhone.setText(orderNoDetailBean.getBody().getReceivePhone());
                    // createTime is parsed as epoch milliseconds and formatted as yyyy-M-d, so
                    // single-digit months and days are not zero-padded.
                    long time = Long.parseLong(orderNoDetailBean.getBody().getCreateTime());
                    tvTradeTime.setText(new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(new Date(time)));
                    tvTradeType.setText(orderNoDetailBean.getBody().getType());
                    tvOrderNo.setText(orderNoDetailBean.getBody().getOrderNo());
                }
            }
            @Override
            public void onError(int code, String msg, int serial) {
                ToastUtil.show(msg);
            }
        });

    }

}
