/*
 * Shows a payment order fetched for the user id passed in the intent, and hands it to the payment
 * checkstand when submit is tapped. onMBaseCreate registers the activity as a pay-result observer
 * and then calls initView, which binds the views, fills in the payer phone and starts
 * multiOrderPay. The server's order body is kept in mResponseBody and shown on screen, and
 * toCreateLianLian later copies it into the checkstand parameters. A success notice from
 * LlPayResultSubject arrives through llPaySuccess and opens a dialog whose button closes the
 * screen, and onDestroy undoes the registration and the dialog.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayObserver;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayResultSubject;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.voucher.VoucherApi;
import com.alrevex.bean.voucher.MultiOrderPayResponse;

public class OrderNumberActivity extends MBaseActivity implements View.OnClickListener, LlPayObserver {

    private TopView topView;
    private TextView tv_submit,tv_payer,tv_beneficiary,tv_cost,tv_order_number;
    private String userId,phone;
    private MultiOrderPayResponse.Body mResponseBody;
    private Dialog openSuccessDialog;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_order_number);
        // Registered before the order request so a payment result pushed by the subject reaches
        // llPaySuccess; onDestroy detaches to balance this call.
        LlPayResultSubject.getInstance().attach(this);
        initView();
    }

    private void initView() {
        // The userid extra is the only input sent to multiOrderPay, while the phone extra is only
        // a display value for the payer.
        userId=getIntent().getStringExtra("userid");
        phone=getIntent().getStringExtra("phone");
        topView = (TopView) findViewById(R.id.topview);
        topView.setLeftImgVListener(this);
        topView.setTitle("商户升级");
        tv_submit= (TextView) findViewById(R.id.tv_submit);
        tv_payer= (TextView) findViewById(R.id.tv_payer);
        tv_beneficiary= (TextView) findViewById(R.id.tv_beneficiary);
        tv_cost= (TextView) findViewById(R.id.tv_cost);
        tv_order_number= (TextView) findViewById(R.id.tv_order_number);
        tv_submit.setOnClickListener(this);
        // When a user store bean is held, the phone from the cached user info replaces the intent
        // extra.
        if (RoyalApplication.getInstance().getUserStoreBean() != null) {
            phone = RoyalApplication.getInstance().getUserInfoBean().getPhone();
        }
        if (!TextUtils.isEmpty(phone)) {
            tv_payer.setText(phone);
        }
        // Started only after every view is bound, because the callback writes straight into them.
        multiOrderPay();
    }

    /**
     * Does nothing before the order response has arrived, so an early tap on submit is ignored.
     * This screen stays open under the checkstand to show the success notice, and closes when
     * that notice is acknowledged.
     */
    private void toCreateLianLian() {
        if(mResponseBody != null){
            // Each field of the stored order is copied one-to-one, so the amount goes to the
            // checkstand in the server's unit and only the on-screen figure is converted.
            ToH5PayParameterBean bean = new ToH5PayParameterBean();
            bean.setTradeNo(mResponseBody.tradeNo);
            bean.setAmount(mResponseBody.amount);
            bean.setGoodsName(mResponseBody.subject);
            bean.setUserType(mResponseBody.userType);
            bean.setUserId(mResponseBody.userId);
            bean.setBizType(mResponseBody.bizType);
            bean.setNotifyUrl(mResponseBody.notifyUrl);
            bean.setOrigin(mResponseBody.origin);
            bean.setOrderTime(mResponseBody.orderTime);
            // Success is reported back through the observer callback llPaySuccess.
            LLPayCheckstandActivity.intoIntent(this, bean, 0);
        }
    }

    private void multiOrderPay() {
        VoucherApi.orderNumberPay(userId, new BaseMetaCallBack<MultiOrderPayResponse>() {

            @Override
            public void onSuccess(MultiOrderPayResponse response, int code) {
                if (response != null) {

                    if (response.isSuccess()) {
                        closeMBaseWaitDialog();
                        if(response.body != null){
                            if(response.body != null){

                                mResponseBody = response.body;
                                tv_order_number.setText(mResponseBody.tradeNo);
                                // amount is in cents
                                double i=mResponseBody.amount/100.0;
                                tv_cost.setText(String.format("%.2f",i));
                                // A null or empty receiver name falls back to a fixed shop name.
                                if (mResponseBody.receive_name != null && !mResponseBody.receive_name.isEmpty())
                                {
                                    tv_beneficiary.setText(mResponseBody.receive_name);
                                } else
                                {
                                    tv_beneficiary.setText("示例商城");
                                }
                            }
                        }

                    }

                }
            }

            @Override
            public void onError(int statusCode, String error, int requestCode) {
                // The server's error text is shown unchanged in a toast.
                AppTools.showToast(OrderNumberActivity.this, error);

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Matches the id of the top view's left image, which initView wired to this listener.
        if (v.getId() == topView.getIv_left().getId()) {
            finish();
        }
        else if(v.getId()==R.id.tv_submit)
        {
            toCreateLianLian();
        }
    }

    @Override
    public void llPaySuccess() {
        llpayDialog();
    }

    private void llpayDialog(){
        // Built lazily once and reused, and the isShowing check below stops repeated success
        // notices from stacking dialogs.
        if(openSuccessDialog == null) {

            openSuccessDialog = DialogUtil.centeVerticalNoCannelDialog(OrderNumberActivity.this, "可以使用吗？", "朕知道了" , new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Dismissed before finish so the dialog window is not left attached to a
                    // finishing activity.
                    openSuccessDialog.dismiss();
                    finish();
                }
            });
            // Not cancelable, so back or an outside touch cannot close the notice; only its button
            // does, and that also finishes the screen.
            openSuccessDialog.setCancelable(false);
        }
        if(!openSuccessDialog.isShowing()) {
            openSuccessDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the subject drop its reference to this destroyed activity.
        LlPayResultSubject.getInstance().detach(this);
        if(openSuccessDialog != null){
            if(openSuccessDialog.isShowing()){
                openSuccessDialog.dismiss();
            }
            // Cleared so a later llpayDialog call would build a fresh dialog.
            openSuccessDialog = null;
        }
    }
}
