/*
 * Loads a store's shared settings (commission percentage, member discount and invoice rate) into
 * three input fields each time the screen resumes, and posts the edited values back when the save
 * button is tapped. getStoreCommonConf fills the fields and sets is_shipping from the response.
 * setStoreCommonConf checks each non-empty field, posts all three, and on a 200 code copies them,
 * with is_shipping, into the application's cached store info before closing. The delivery-way
 * button opens its screen only once a load has moved is_shipping off its -1 sentinel. Both
 * requests share one loading dialog, which initView creates.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.cityexpress.EditDeliveryWayActivity;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.UserInfoBean;

import java.util.LinkedHashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 文件描述：商品参数设置页面
 */
public class GoodsSettingActivity extends BaseActivity {
    private TextView tv_send_way;
    private TextView tv_save_;
    /**
     * -1 means no successful load has set it yet, and the delivery-way click is blocked while it
     * holds. Saving copies this value into the cached store info, so saving before any load stores
     * "-1".
     */
    private int is_shipping = -1;
    /**
     * Created in initView during onCreate, so it already exists when onResume first calls
     * getStoreCommonConf.
     */
    private LoadingDialog loading;
    private EditText et_commission;
    private EditText et_member;
    private EditText et_invoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_setting);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes is_shipping after returning from the delivery-way
        // screen. It also overwrites any unsaved edits with whatever the server returns for each
        // field.
        getStoreCommonConf();
    }

    private void initView() {
        setTitle("参数配置");
        tv_send_way = (TextView) findViewById(R.id.tv_send_way);
        // viewOnClick is a field initializer, so it is already built when initView runs from
        // onCreate.
        tv_send_way.setOnClickListener(viewOnClick);
        tv_save_ = (TextView) findViewById(R.id.tv_save_);
        tv_save_.setOnClickListener(viewOnClick);
        et_commission = (EditText) findViewById(R.id.et_commission);
        et_member = (EditText) findViewById(R.id.et_member);
        et_invoice = (EditText) findViewById(R.id.et_invoice);
        //设置输入框小数点后一位
        et_commission.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most one digit after the decimal point. Example: typing "12.345" gives
                // indexOf 2 and posIndex 4; 4 < 6, so the text is cut to "12.3" and the cursor
                // moves to its end.
                String string = s.toString();
                if (string.contains(".")) {
                    // 如果.后边字符长度多于一位
                    int posIndex = string.indexOf(".") + 2; // position length
                    // Text like "12." or "12.3" gives posIndex >= length and is left alone. This
                    // also ends the repeat callback that setText triggers on the trimmed text.
                    if (posIndex < string.length()) {
                        String lastStr = string.substring(0, posIndex);
                        et_commission.setText(lastStr);
                        et_commission.setSelection(lastStr.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loading = new LoadingDialog(this, null);
    }

    private void getStoreCommonConf() {
        if (loading != null) {
            loading.show();
        }
        // LinkedHashMap keeps the insertion order for whatever later iterates these parameters.
        // Util.generateKey is called only after every parameter is in.
        Map<String, String> keyParams = new LinkedHashMap<String, String>();
        keyParams.put("storeid", Home.storid);
        keyParams.put("ver", Constants_Register.VersionCode + "");
        keyParams.put("dvt", "2");
        Util.generateKey(keyParams);
        OkHttpClientManager.postAsyn(Constants_Register.getStoreCommonConf,
                new OkHttpClientManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        loading.dismiss();
                        AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        Gson gson = new Gson();
                        try {
                            JSONObject json = new JSONObject(response);
                            ResponMetaBean meta = gson.fromJson(json.optString("meta"), ResponMetaBean.class);
                            // A missing meta or any code other than 200 leaves the fields
                            // unchanged and shows no message.
                            if (meta != null && meta.getCode() == 200) {
                                JSONObject body = json.optJSONObject("body");
                                // An absent or null is_shipping keeps the previous value, which
                                // may still be -1.
                                if (!body.isNull("is_shipping")) {
                                    is_shipping = body.optInt("is_shipping");
                                }
                                if (!body.isNull("info")) {
                                    JSONObject info = body.optJSONObject("info");
                                    if (!info.isNull("share_percent")) {
                                        et_commission.setText(info.optString("share_percent"));
                                    }
                                    if (!info.isNull("discount")) {
                                        String discount = info.optString("discount");
                                        // Falls back to 0 when the text is not a plain integer.
                                        // Examples: "85" shows 85, while "0", "-5" or "9.5" all
                                        // show 100.
                                        int intDiscount = 0;
                                        try {
                                            intDiscount = Integer.parseInt(discount);
                                        } catch (Exception e) {

                                        }
                                        et_member.setText(intDiscount > 0 ? intDiscount + "" : 100 + "");
                                    }
                                    if (!info.isNull("invoice_rate")) {
                                        et_invoice.setText(info.optString("invoice_rate"));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A missing body or info object also lands here, because optJSONObject
                            // then returns null and the next isNull call throws.
                            AppTools.showToast(getApplicationContext(), "数据解析异常");
                        }
                    }
                }, keyParams);
    }

    /**
     * Maps unparsable text to -1 so every range check below rejects it. For example, "abc" returns
     * -1 and fails both the < 0 and <= 0 checks.
     */
    private static double parseOrNegative(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Checks fields in order and stops at the first bad one with a toast, before any request or
     * dialog. Empty fields skip their check and are sent as empty strings.
     */
    private void setStoreCommonConf() {
        final String share_percent = et_commission.getText().toString().trim();
        if (!AppTools.isEmptyString(share_percent)) {
            double commission = parseOrNegative(share_percent);
            // Accepts 0 through 100 inclusive: "0" and "100" pass, "100.5" and "-1" fail.
            if (commission < 0 || commission > 100) {
                showToast("分享推广提成必须大于0%小于100%");
                return;
            }
        }
        final String discount = et_member.getText().toString().trim();
        if (!AppTools.isEmptyString(discount)) {
            double dis = parseOrNegative(discount);
            // The lower bound is exclusive, unlike the other two fields: "0" fails and "100"
            // passes. Decimals such as "85.5" also pass this check.
            if (dis <= 0 || dis > 100) {
                showToast("会员优惠请输入1~100之间的整数");
                return;
            }
        }
        final String invoice_rate = et_invoice.getText().toString().trim();
        if (!AppTools.isEmptyString(invoice_rate)) {
            double invoice = parseOrNegative(invoice_rate);
            if (invoice < 0 || invoice > 100) {
                showToast("发票税率必须大于0%小于100%");
                return;
            }
        }
        // Shown only after all three checks pass, so a rejected save never leaves the dialog open.
        loading.show();
        Map<String, String> keyParams = new LinkedHashMap<String, String>();
        keyParams.put("userid", AppTools.getLoginId());
        keyParams.put("storeid", Home.storid);
        keyParams.put("share_percent", share_percent);
        keyParams.put("discount", discount);
        keyParams.put("invoice_rate", invoice_rate);
        keyParams.put("ver", Constants_Register.VersionCode + "");
        keyParams.put("dvt", "2");
        Util.generateKey(keyParams);
        OkHttpClientManager.postAsyn(Constants_Register.setStoreCommonConf, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                Gson gson = new Gson();
                try {
                    JSONObject json = new JSONObject(response);
                    ResponMetaBean meta = gson.fromJson(json.optString("meta"), ResponMetaBean.class);
                    if (meta != null) {
                        // On success the screen finishes first, and the server's desc toast below
                        // is still shown through the application context. On any other code only
                        // that toast appears and the screen stays open.
                        if (meta.getCode() == 200) {
                            UserInfoBean info = RoyalApplication.getInstance().getUserInfoBean();
                            // Without a store bean the cache is left as is, but the screen still
                            // finishes.
                            if (info.getUserStoreBean() != null) {
                                // is_shipping is not edited on this screen; it is the value from
                                // the last load.
                                info.getUserStoreBean().setIs_shipping(is_shipping + "");
                                info.getUserStoreBean().setShare_percent(share_percent);
                                info.getUserStoreBean().setDiscount(discount);
                                info.getUserStoreBean().setInvoice_rate(invoice_rate);
                                RoyalApplication.getInstance().setUserInfoBean(info);
                            }
                            finish();
                        }
                        AppTools.showToast(getApplicationContext(), meta.getDesc());
                    }
                } catch (Exception e) {
                    AppTools.showToast(getApplicationContext(), "数据解析异常");
                }
            }
        }, keyParams);
    }

    // 设置界面点击事件
    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_save_:
                    setStoreCommonConf();
                    break;
                case R.id.tv_send_way:
                    // Guards against opening the delivery-way screen before the settings load has
                    // succeeded.
                    if (is_shipping == -1) {
                        AppTools.showToast(getApplicationContext(), "数据异常");
                        return;
                    }
                    Intent intent = new Intent(GoodsSettingActivity.this, EditDeliveryWayActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
}
