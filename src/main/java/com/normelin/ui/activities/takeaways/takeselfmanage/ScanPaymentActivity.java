/*
 * Takes a payment amount, asks the server to create a scan-code payment order for the store, then
 * opens a QR scanner and submits the scanned code together with that order's details as a
 * reverse-scan payment. Control runs from onClick through the camera permission check (or
 * onRequestPermissionsResult) to getScanPayment, then startBarcodeScanner, onActivityResult and
 * finally getReverseScanUrl, whose callback reveals the result rows. The order fields returned by
 * getScanPayment are kept in instance fields until the scan result comes back, so a payment can
 * only follow a successful order request. amount first holds the typed value in cents and is then
 * overwritten by the amount in the order response.
 */
package com.normelin.ui.activities.takeaways.takeselfmanage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.api.scancodepay.ScanCodePayApi;
import com.alrevex.bean.llpay.LLPayAccountBalanceQueryResponse;
import com.alrevex.bean.scancodepay.ScanStoreInfoBean;

public class ScanPaymentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private EditText etTransferMoney;
    private TextView tvScanCode;
    private LinearLayout ll_order_status;
    private LinearLayout ll_trade_no;
    private LinearLayout ll_out_trade_no;
    private LinearLayout ll_message;
    private TextView     tv_order_status;
    private TextView     tv_trade_no;
    private TextView     tv_out_trade_no;
    private TextView     tv_message;
    /**
     * The fields from trade_no down to user_type are filled from the order response in
     * getScanPayment and sent unchanged in getReverseScanUrl.
     */
    private String trade_no;
    private  String  biz_type;
    private  String notify_url;
    private int amount; // 单位：分
    private String order_time;
    private String origin;
    private String subject;
    private String user_type;
    /**
     * Sent to the order request as String.valueOf(double), so typing "5" sends "5.0".
     */
    private double amountInYuan; // 单位：元
    /**
     * Raw content of the scanned QR code, set in onActivityResult and sent as the second payment
     * argument.
     */
    private String number;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera request.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1001;

    /**
     * Sent as the third argument of the order request; it is not changed anywhere in this class.
     */
    public String mNoDiscount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_payment);

        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_left);
        ll_order_status=(LinearLayout) findViewById(R.id.ll_order_status);
        ll_trade_no=(LinearLayout) findViewById(R.id.ll_trade_no);
        ll_out_trade_no=(LinearLayout) findViewById(R.id.ll_out_trade_no);
        ll_message=(LinearLayout) findViewById(R.id.ll_message);
        etTransferMoney = findViewById(R.id.et_transferMoney);
        tvScanCode = findViewById(R.id.tv_scan_code);
        tv_order_status=(TextView) findViewById(R.id.tv_order_status);
        tv_trade_no=(TextView) findViewById(R.id.tv_trade_no);
        tv_out_trade_no=(TextView)findViewById(R.id.tv_out_trade_no);
        tv_message=(TextView) findViewById(R.id.tv_message);
        // 设置点击监听
        ivBack.setOnClickListener(this);
        tvScanCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();

        } else if (id == R.id.tv_scan_code) {
            String inputAmount = etTransferMoney.getText().toString().trim();
            // 1. 校验输入是否为空
            if (TextUtils.isEmpty(inputAmount)) {
                showToast("请输入金额，金额不能为空！");
                return;
            }
            // Non-numeric input makes parseDouble throw NumberFormatException, which is caught at
            // the end of this block and reported as an invalid amount.
            try {
                // 2. 将字符串转为 double 类型 (元)
                amountInYuan = Double.parseDouble(inputAmount);

                // 3. 将 元 转为 分（amountInYuan * 100）
                int cents = (int) (amountInYuan * 100);

                // 4. 校验金额是否大于 0
                if (cents <= 0) {
                    showToast("金额必须大于0！");
                    return;
                }

                // The cast truncates rather than rounds. For example, "12.5" gives 1250 cents,
                // while "0.004" gives 0.4, is cast to 0 and is rejected just above.
                this.amount = cents;

                // 5. 检查相机权限，进行扫码
                if (hasCameraPermission()) {
                    // The order request comes first; the scanner opens only from that request's
                    // success callback.
                    getScanPayment();
                } else {
                    requestCameraPermission();
                }

            } catch (Exception e) {
                // 防止用户输入非数字字符导致转换失败
                showToast("请输入有效的金额！");
            }
        }
    }
    /**
     * 检查相机权限（扫码必需权限）
     */
    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请相机权限
     */
    private void requestCameraPermission() {
        // Runtime permission requests exist only from Android 6.0 (M). On older versions this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * 权限申请结果回调（处理授权结果）
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults array, as happens when the request is interrupted, is treated
            // the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限授予，请求扫码付款
              getScanPayment();
            } else {
                // 权限拒绝，提示用户
                Toast.makeText(this, "相机权限被拒绝，无法扫码", Toast.LENGTH_SHORT).show();
            }
        }
    }
//扫码付款
    private void getScanPayment() {
        // The amount is sent in yuan here, while the later payment call sends the integer amount
        // field instead.
        ScanCodePayApi.getScanPayment(Home.storid,String.valueOf(amountInYuan), mNoDiscount, new BaseMetaCallBack<ScanStoreInfoBean>() {
            @Override
            public void onSuccess(ScanStoreInfoBean data, int code) {
                // A missing response or body stops here silently, so no scanner opens and the
                // order fields keep their previous values.
                if (data == null || data.body == null) {
                    return;
                }
                ToastUtil.show(data.meta.msg);
                trade_no=data.body.getTrade_no();
                // From here on, amount holds the server's value, and the payment call sends that
                // value rather than the typed cents.
                amount=Integer.parseInt(data.body.getAmount());
                biz_type=data.body.getBiz_type();
                notify_url=data.body.getNotify_url();
                order_time=data.body.getOrder_time();
                origin=data.body.getOrigin();
                subject=data.body.getSubject();
                user_type=data.body.getUser_type();

                // The scanner opens only after every order field has been stored, so
                // onActivityResult can rely on them.
                startBarcodeScanner();
                Log.d("===trade_no====","trade_no: " +trade_no);

            }

            @Override
            public void onError(int i, String s, int i1) {
                showToast(s);
            }
        });
    }

    /**
     * 启动扫码界面（使用ZXing-android-embedded库）
     */
    private void startBarcodeScanner() {
        // 初始化扫码集成器
        IntentIntegrator integrator = new IntentIntegrator(this);
        // 配置扫码参数
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE); // 仅支持二维码
        integrator.setPrompt("请扫描支付二维码"); // 扫码界面提示文字
        integrator.setCameraId(0); // 0为后置摄像头，1为前置摄像头
        integrator.setBeepEnabled(true); // 扫码成功后发出声音
        integrator.setBarcodeImageEnabled(false); // 不保存扫码图片

        // 启动扫码界面
        integrator.initiateScan();
    }


//2.反扫二维码付款
private void getReverseScanUrl() {
    // 先打印关键参数（用于排查问题）
    Log.d("===amount====", "amount: " + amount);
    // The amount is sent as its decimal string. For example, 1250 becomes "1250".
    int payAmount=amount;
    LLPayApi.getReverseScanUrl(
            AppTools.getLoginId(),
            number,
            String.valueOf(payAmount),
            trade_no,
            biz_type ,
            notify_url ,
            order_time ,
            origin ,
            subject,
            user_type ,
            "reverseScan",
            new LLBaseCallBack<LLPayAccountBalanceQueryResponse>() {
                @Override
                public void onSuccess(LLPayAccountBalanceQueryResponse lLPayAccountBalanceQueryResponse, int i) {
                    // A null response or one that reports failure goes to handleBusinessFailure.
                    // Only a successful response reaches the code below.
                    if (lLPayAccountBalanceQueryResponse == null || !lLPayAccountBalanceQueryResponse.isSuccess()) {
                        //如果不成功
                        handleBusinessFailure(lLPayAccountBalanceQueryResponse);
                        return;
                    }
                    // The four result rows are revealed only on success. The trade number shown is
                    // the one from the order, and the out trade number comes from this response.
                    ll_order_status.setVisibility(View.VISIBLE);
                    ll_trade_no.setVisibility(View.VISIBLE);
                    ll_out_trade_no.setVisibility(View.VISIBLE);
                    ll_message.setVisibility(View.VISIBLE);
                    tv_order_status.setText("支付成功");
                    tv_message.setText(lLPayAccountBalanceQueryResponse.getMessage());
                    tv_trade_no.setText(trade_no);
                    tv_out_trade_no.setText(lLPayAccountBalanceQueryResponse.getOut_trade_no());

                }

                @Override
                public void onError(String code, String message, int i) {
                    // 切换到UI线程
                    runOnUiThread(() -> {
                        // The error branch sets the status and message text but does not change
                        // the visibility of any row.
                        tv_order_status.setText("失败");
                        tv_message.setText(message != null ? message : "网络错误");
                        showToast(message != null ? message : "请求失败");
                    });

                    Log.e("ReverseScanError",
                            "Code: " + code + ", Message: " + message);
                }
            }
    );
}

    /**
     * 处理业务级失败（请求成功但业务不成功）
     * @param response (可能为null)
     */
    private void handleBusinessFailure(LLPayAccountBalanceQueryResponse response) {
        // Only the status row is revealed for a business failure, and the response message appears
        // both there and in a toast.
        runOnUiThread(() -> {
            ll_order_status.setVisibility(View.VISIBLE);
            tv_order_status.setText(response.getMessage());
            String msg = "业务错误: " + response.getMessage();
            showToast(msg);
        });

        // 详细日志
        Log.w("BusinessFailure",
                "业务失败码：" + response.getCode());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 解析扫码结果
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // The result is null when the request code is not the scanner's, and the contents are null
        // when the scan is cancelled; both cases end in the "扫码失败" toast.
        if (result != null && result.getContents() != null) {
            String code = result.getContents();
            // 校验扫描内容是否为空
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show("扫描内容为空，请重新扫描");
                return;
            }

            // The scanned code is stored before the amount check, so a rejected attempt still
            // replaces the previous code.
            number=code;

            // 校验金额有效性（避免空金额提交）
            if (amount <= 0) {
                showToast("金额不能为空或无效");
                return;
            }
            // 调用支付接口
            getReverseScanUrl();

        } else {
            ToastUtil.show("扫码失败");
        }
    }

}
