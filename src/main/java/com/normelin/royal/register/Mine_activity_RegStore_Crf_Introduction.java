/*
 * Edits a merchant introduction whose text arrives in the "txtiduc" extra and goes back in the
 * same extra with result code 1. The "type" extra picks the save path. A value of 0 returns the
 * text locally. Any other value first posts it to a factory or store endpoint, chosen by
 * isEnterPriseUser, and returns it only after a 200 reply. A counter under the editor tracks the
 * length, and leaving with changed text brings up a dialog offering to save or discard.
 */
package com.normelin.royal.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.ShopDetailEditStoreInfoResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.utils.HtmlUtil;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 简介
 */
public class Mine_activity_RegStore_Crf_Introduction extends BaseActivity implements
        View.OnClickListener {
    @BindView(R.id.et_iduc)
    EditText et_iduc;
    @BindView(R.id.et_iduc_count)
    TextView et_iduc_count;
    @BindView(com.alrevex.api.R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.topbar)
    TopView topbar;
    /**
     * Used only as the denominator of the counter label: 37 characters shows "37/500".
     */
    private int total = 500;
    private int count = 0;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_register_store_crf_introduce);
        ButterKnife.bind(this);

        txtiduc = getIntent().getStringExtra("txtiduc");
        // type defaults to 0, so without the extra the local save path is used.
        type = getIntent().getIntExtra("type", 0);

        topbar.setLeftImgVListener(this);
        if (isEnterPriseUser(this)) {
            topbar.setTitle("工厂简介");
        } else {
            topbar.setTitle("店铺简介");
        }
        // Shows "0/500" before the introduction text is loaded.
        setCount(count);

        et_iduc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String len = s.toString();
                // afterTextChanged has no count parameter, so this writes the field count.
                count = len.length();
                setCount(count);
            }
        });
        HtmlUtil.setTextWithHtml(et_iduc, txtiduc);
        tv_save.setOnClickListener(this);
    }

    public void setCount(int count) {
        String countS = count + "" + "/" + total;
        et_iduc_count.setText(countS);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == topbar.getIv_left().getId()) {
            onBackPressed();
            return;
        }
        if(v.getId() == com.alrevex.api.R.id.tv_save){
            // Taking the trimmed text as the new baseline before saving means onBackPressed no
            // longer treats it as a change.
            txtiduc = et_iduc.getText().toString().trim();
            if (type == 0) {
                localSave();
            } else {
                save();
            }
        }
    }

    /**
     * Returns the text with no network call. Html.fromHtml(...).toString() turns any markup into
     * plain text before it goes into the result.
     */
    public void localSave() {
        String txt = et_iduc.getText().toString().trim();
        if (AppTools.isEmptyString(txt)) {
            AppTools.showToast(this, "请输入简介!");
            return;
        }
        Intent data = new Intent();
        data.putExtra("txtiduc", Html.fromHtml(txt).toString());
        setResult(1, data);
        finish();
    }

    /**
     * Kept in a field so the posted text is still available when the asynchronous response
     * arrives.
     */
    private String txt = "";

    public void save() {
        txt = et_iduc.getText().toString().trim();
        if (AppTools.isEmptyString(txt)) {
            AppTools.showToast(this, "请输入商户简介");
            return;
        }
        // Enterprise users post "introduction" with the cached factory id. Others post
        // "information", with storeid added only when Home.storid is a non-empty integer string.
        String url = "";
        HashMap<String, String> params = new HashMap<String, String>();
        if (isEnterPriseUser(this)) {
            url = Constants_Register.editFactoryBaseInfo;
            params.put("factory_id", FactoryCache.getFactoryid());
            params.put("introduction", txt);
        } else {
            if (!AppTools.isEmptyString(Home.storid) && AppTools.isInteger(Home.storid)) {
                params.put("storeid", Home.storid);
            }
            url = Constants_ShopDetail.editStoreinfo;
            params.put("information", txt);
        }
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(Mine_activity_RegStore_Crf_Introduction.this, "网络异常");
            }

            @Override
            public void onResponse(String response) {
                ShopDetailEditStoreInfoResponse r = new Gson().fromJson(response,
                        new TypeToken<ShopDetailEditStoreInfoResponse>() {
                        }.getType());
                // A missing meta or any code other than 200 returns silently, leaving the screen
                // open with the text unsaved.
                if (r == null || r.meta == null || r.meta.code != 200) {
                    return;
                }

                Intent data = new Intent();
                data.putExtra("txtiduc", Html.fromHtml(txt).toString());
                setResult(1, data);
                finish();
            }
        }, params);
    }

    String txtiduc = "";

    @Override
    public void onBackPressed() {
        if (et_iduc != null) {
            String str = et_iduc.getText().toString();
            // Blank text, or text equal to the baseline, exits directly; anything else asks first.
            if (!StringUtil.isBlank(str) && !str.equals(txtiduc)) {
                initConfirmDialog();
                return;
            }
        }
        super.onBackPressed();
    }

    Dialog confirmDialog;
    /**
     * One listener dismisses and finishes, dropping the edit. The other dismisses and calls
     * save(), which closes the screen only on success. setCancelable(false) forces one of the two.
     */
    private void initConfirmDialog() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.dialog_tv, null);
        ((TextView) customView.findViewById(R.id.tv_tishi)).setText("    店铺简介已经更改,是否保存");
        confirmDialog = DialogUtil.createOkCancleNoTitleDialog(customView, this, true, "保存", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                save();
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }
}
