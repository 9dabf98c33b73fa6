package com.elsabex.llpay.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays a signed order string through the Alipay SDK on a worker thread and reports the outcome
 * on the main thread: resultStatus 9000 is success, 6001 a cancel, anything else a failure.
 */
public class AliPayApi {

    public interface AliPayListener {
        void aliPaySuccess(String result);

        void aliPayFaile();

        void aliPayCancel();
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AliPayListener aliPayListener;

    public AliPayApi(Activity activity) {
        this.activity = activity;
    }

    public void setAliPayListener(AliPayListener aliPayListener) {
        this.aliPayListener = aliPayListener;
    }

    /**
     * @param orderInfo the signed order string from the server
     */
    public void paySign(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    private void onResult(Map<String, String> result) {
        if (aliPayListener == null) {
            return;
        }
        String status = result == null ? null : result.get("resultStatus");
        if ("9000".equals(status)) {
            aliPayListener.aliPaySuccess(result.get("result"));
        } else if ("6001".equals(status)) {
            aliPayListener.aliPayCancel();
        } else {
            aliPayListener.aliPayFaile();
        }
    }
}
