/*
 * Shows the signed-in courier's own delivery profile. When the screen is created it binds the
 * views and makes one asynchronous POST carrying the login id, version and device-type parameters.
 * The response callback hides the loading dialog, reads the "meta" object, and on code 200 parses
 * "body" and copies the name, mobile and ID number into the text views. Any other code shows the
 * server's description, or a fixed failure text, as a toast.
 */
package com.normelin.royal.activity.deliver;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.PersonDeliverInfoBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.bean.Meta;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class DeliverInfoActivity extends BaseActivity {

    /**
     * Created on first use by showLoading and reused afterwards; stays null until then, which is
     * why hideLoading checks for null.
     */
    private LoadingDialog loading;

    @BindView(R.id.tv_deliver_name)
    TextView tv_deliver_name;
    @BindView(R.id.tv_deliver_mobile)
    TextView tv_deliver_mobile;
    @BindView(R.id.tv_deliver_id)
    TextView tv_deliver_id;
    @BindView(R.id.tv_deliver_desc)
    TextView tv_deliver_desc;

    /**
     * Safe to call before any dialog exists or after it is already closed; it only dismisses a
     * dialog that is currently showing.
     */
    private void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Builds the dialog once, then only shows it when it is not already visible, so repeated calls
     * do not stack dialogs.
     */
    private void showLoading() {
        if (loading == null) {
            loading = new LoadingDialog(this, "加载中...");
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_info);
        // Must come after setContentView so the bound view ids resolve inside the inflated layout;
        // the TextView fields are null before this call.
        ButterKnife.bind(this);
        setTitle("同城快递人");
        getPersonDeliverInfo();
    }

    /**
     * A field is written only when the server value is non-empty, so missing values leave whatever
     * text the layout already shows.
     */
    private void showData(PersonDeliverInfoBean.Body body) {
        if (!TextUtils.isEmpty(body.getReal_name())) {
            tv_deliver_name.setText(body.getReal_name());
        }
        if (!TextUtils.isEmpty(body.getMobile())) {
            tv_deliver_mobile.setText(body.getMobile());
        }
        if (!TextUtils.isEmpty(body.getIdcard())) {
            tv_deliver_id.setText(body.getIdcard());
        }
    }

    /**
     * 获取同城配送人信息
     */
    private void getPersonDeliverInfo() {

        // With no network nothing is requested and no message is shown; the views keep their
        // layout text.
        if (AppTools.checkNetworkEnable(this)) {
            showLoading();

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", AppTools.getLoginId());
            map.put("ver", Constants_Register.VersionCode + "");
            map.put("dvt", "2");
            // Runs after every parameter has been put, so Util.generateKey receives the finished
            // map that is then posted.
            Util.generateKey(map);
            OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Person/Citydeliver/getPersonDeliverInfo", new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    // The dialog is closed before the toast so a failed request never leaves the
                    // spinner on screen.
                    hideLoading();
                    AppTools.showToast(DeliverInfoActivity.this, getString(R.string.connect_to_the_network_error));
                }

                @Override
                public void onResponse(String response) {
                    // Hidden before any parsing, so the dialog closes on every outcome, including
                    // an empty response that returns at once.
                    hideLoading();
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    Gson gson = new Gson();
                    try {
                        JSONObject json = new JSONObject(response);
                        // optString gives "" when "meta" is absent, and Gson returns null for
                        // empty input, so a response without meta shows nothing at all.
                        Meta meta = gson.fromJson(json.optString("meta"), Meta.class);
                        if (meta != null) {
                            switch (meta.getCode()) {
                                case 200:
                                    // The body is parsed only on code 200; a missing "body" key
                                    // likewise gives null and skips showData.
                                    PersonDeliverInfoBean.Body body = gson.fromJson(json.optString("body"), PersonDeliverInfoBean.Body.class);
                                    if (body != null) {
                                        showData(body);
                                    }
                                    break;
                                default:
                                    // For any non-200 code the toast uses the server's desc when
                                    // it is non-empty; for example code 500 with desc "x" shows
                                    // "x", and an empty desc shows the fixed failure text.
                                    String message = "提交失败";
                                    if (meta == null || TextUtils.isEmpty(meta.getDesc())) {
                                        message = "提交失败";
                                    } else {
                                        message = meta.getDesc();
                                    }
                                    AppTools.showToast(DeliverInfoActivity.this, message);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // A malformed JSON string or a Gson parse error lands here and shows the
                        // same generic failure toast.
                        e.printStackTrace();
                        AppTools.showToast(DeliverInfoActivity.this, "提交失败");
                    }
                }
            }, map);

        }
    }

}
