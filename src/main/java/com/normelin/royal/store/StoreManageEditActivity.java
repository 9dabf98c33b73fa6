/*
 * Shows the details of one store sub-account and lets the user open it for editing or register the
 * employee's departure, which deletes the account. The account arrives either as a serialized
 * Costom in the intent extras or, when that is missing, is fetched by id through loadData, whose
 * response parseResult turns into costom. initView and initData only run once costom is set, and
 * they wire the edit and delete actions. Deleting goes through a confirmation dialog and then the
 * signed del request. On success, del posts an EventBus update event and closes the screen.
 */
package com.normelin.royal.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.bean.Costom;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 
 * Describe: 店铺管理 --> 子账号详情（编辑、登记离职）
 * 
 */
public class StoreManageEditActivity extends BaseActivity {
    // 签名密钥
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they stay null until
     * setContentView and bind have both run.
     */
    @BindView(com.alrevex.api.R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_real_name)
    TextView tv_real_name;
    @BindView(R.id.tv_chat_name)
    TextView tv_chat_name;
    @BindView(R.id.tv_child_account)
    TextView tv_child_account;
    @BindView(R.id.tv_child_status)
    TextView tv_child_status;
    @BindView(R.id.tv_child_jobs)
    TextView tv_child_jobs;
    @BindView(R.id.tv_child_sex)
    TextView tv_child_sex;
    @BindView(R.id.topbar)
    TopView topbar;
    @BindView(R.id.btn_del)
    Button btn_del;

    /**
     * The sub-account on screen, null until it comes from the intent or from parseResult;
     * initView, initData, edit and del all dereference it without checks.
     */
    Costom costom;

    private String tag = "StoreManageEditActivity";
    /**
     * Created in onCreate and dismissed by the network callbacks of both del and loadData.
     */
    private LoadingDialog loading = null;
    /**
     * Replaced by the intent's "customId" extra, which may be null; an empty or null id means no
     * fetch happens.
     */
    private String custom_id = "";
    /**
     * Kept as a field so the dialog's own OK listener can dismiss it.
     */
    Dialog confirmDelDialog;
    Dialog dialog;
    String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storemanageedit);
        ButterKnife.bind(this);

        topbar.setLeftImgVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Created before loadData can run, because the loadData callbacks call dismiss on it
        // without a null check.
        loading = new LoadingDialog(this, null);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                costom = (Costom) bundle.getSerializable("costom");
                custom_id = bundle.getString("customId");
            }
        }

        // A passed Costom wins: for example, extras with "costom" set fill the screen at once and
        // "customId" is ignored. With only "customId" = "15", the data is fetched. With neither,
        // the screen stays unfilled.
        if (null == costom) {
            if (null != custom_id && !custom_id.equals("")) {
                loadData(custom_id);
            }
        } else {
            initView();
            initData();
        }

    }

    /**
     * Sets the account as the title and turns the top bar's right text into an edit button.
     */
    public void initView() {
        topbar.setTitle(costom.custom_account);
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.getTv_right().setText("编辑");
        topbar.getTv_right().setTextSize(14);
        topbar.setRightTxtVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edit();
            }
        });

    }

    /**
     * Requires costom.permission and costom.status to be non-null, since equalsIgnoreCase is
     * called on them directly.
     */
    public void initData() {
        btn_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(StoreManageEditActivity.this).inflate(R.layout.dialog_tv, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
                tv.setText("离职后：\n该员工使用的帐号将会被删除，帐号删除后该帐号将无法登录我连网系统；无法查看我信聊天记录；无法提交与该帐号相关的纠纷举证");

                String s = "您确定要登记离职\"" + costom.custom_account + "\"吗？";
                // The OK listener calls del and then dismisses the dialog at once, so the dialog
                // closes before the asynchronous delete result arrives.
                confirmDelDialog = DialogUtil.createOkCancleDialog1(view, StoreManageEditActivity.this, true, s, "确定",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                del();
                                confirmDelDialog.dismiss();
                            }
                        });
                confirmDelDialog.show();
            }
        });
        tv_phone.setText(costom.telephone);
        tv_real_name.setText(costom.custom_name);
        tv_chat_name.setText(costom.nickname);
        tv_child_account.setText(costom.custom_account);
        // Only permission "2" shows the owner label. For example, "1" or any other value shows the
        // ordinary staff label.
        String tempPremission = "普通客服";
        if (costom.permission.equalsIgnoreCase("2")) {
            tempPremission = "店主";
        }
        tv_child_jobs.setText(tempPremission);

        // Only status "2" shows the disabled label; any other value shows the in-use label.
        String tempStatus = "使用中";
        if (costom.status.equalsIgnoreCase("2")) {
            tempStatus = "停用";
        }
        tv_child_status.setText(tempStatus);

        // Sex "0" and "1" map to the male and female labels. Empty or other values leave the
        // layout's default text untouched.
        if (!AppTools.isEmptyString(costom.sex)) {
            if (costom.sex.equals("0")) {
                tv_child_sex.setText("男");
            } else if (costom.sex.equals("1")) {
                tv_child_sex.setText("女");
            }
        }
    }

    /**
     * Hands the same Costom to the add screen under the "costom" key and finishes this one, so
     * backing out of the editor does not return to these now-stale details.
     */
    public void edit() {
        Intent intent = new Intent(this, StoreManageAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("costom", costom);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the delete request. The key is an MD5 hash of custom_id, mix_id, "store" and the
     * salt, concatenated in that order with no separators.
     */
    public void del() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("custom_id", costom.custom_id);
        params.put("mix_id", costom.mix_id);
        params.put("type", "store");
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("key", MD5.getInstance()
                .getMD5String(costom.custom_id + costom.mix_id + "store" + SIGN_SALT));
        params.put("dvt", "2");
        String url = Constants_Register.shop_deleteCostomInfo;

        // Both callbacks dismiss the loading dialog only if it is still showing.
        loading.show();

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                AppTools.showToast(StoreManageEditActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // The server's desc text is shown whenever meta has a code. Only code "200" also
                // posts true under the "tag_store_manage_edit_update" tag for subscribers, shows a
                // success toast and closes the screen. A null code shows nothing.
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject metaObj = object.getJSONObject("meta");
                        if (!metaObj.isNull("code")) {
                            String code = metaObj.getString("code");
                            String msg = metaObj.getString("desc");
                            AppTools.showToast(StoreManageEditActivity.this, msg);
                            if (code.equals("200")) {
                                EventBus.getDefault().post(true, "tag_store_manage_edit_update");
                                AppTools.showToast(StoreManageEditActivity.this, "删除成功!");
                                StoreManageEditActivity.this.finish();
                            }
                        }
                    } catch (JSONException e) {
                        AppTools.showToast(StoreManageEditActivity.this, "数据解析失败！");
                        e.printStackTrace();
                    }
                } else {
                    AppTools.showToast(StoreManageEditActivity.this, "注册失败！");
                }
            }
        }, params);
    }

    /**
     * The fetch key hashes only the id plus the salt. It is put after Util.generateKey, so it
     * replaces any "key" entry already in the map.
     */
    private void loadData(String custome_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("custom_id", custome_id);
        params.put("type", "store");
        // 签名开始
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");

        Util.generateKey(params);

        params.put("key", MD5.getInstance().getMD5String(custome_id + SIGN_SALT));

        // The endpoint path is appended to the base URL that UrlContainer supplies at call time.
        String url = UrlContainer.getServerUrl() + "v2/index.php/Shop/Member/showOneStoreMember";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
            }

            @Override
            public void onResponse(String response) {
                // parseResult fills costom and then builds the views; errors produce toasts only.
                loading.dismiss();
                parseResult(response);
            }
        }, params);

    }

    /**
     * The back key runs back() and is then still passed on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Describe : 回退动画
     * 
     */
    public void back() {
        AnimationUtil.finishActivityAnimation(this);
    }

    /**
     * Expects a response such as {"meta":{"code":200,...},"body":{...}}. A 200 code deserializes
     * body into costom and builds the screen. Other codes toast meta's desc. A null meta or any
     * exception, including a runtime exception from initView or initData, shows the network-error
     * toast. A missing body makes new JSONObject("") throw, and that exception is only logged.
     */
    private void parseResult(String result) {
        Gson gson = new Gson();
        try {
            JSONObject jo = new JSONObject(result);
            ResponMetaBean metaBean = gson.fromJson(jo.optString("meta"), ResponMetaBean.class);

            if (metaBean != null) {
                if (metaBean.getCode() == 200) {
                    try {
                        JSONObject body = new JSONObject(jo.optString("body"));
                        costom = gson.fromJson(body.toString(), Costom.class);
                        initView();
                        initData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    AppTools.showToast(getApplicationContext(), metaBean.getDesc());
                }

            } else {
                AppTools.showToast(getApplicationContext(), "网络异常");
            }

        } catch (Exception e) {
            AppTools.showToast(getApplicationContext(), "网络异常");
        }
    }
}
