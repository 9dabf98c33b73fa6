/*
 * Collects a new freight template's name and four fare fields, checks them, and posts them to
 * create the template. onMBaseCreate reads two intent extras: the store's existing templates, used
 * only to reject a duplicate name, and a flag that decides whether an EventBus event goes out
 * after saving. onClick runs its checks in order and stops at the first failure with a toast, and
 * only then calls saveTemplate. saveTemplate sends the trimmed fields with the user and store ids
 * and closes the screen on success. Both network callbacks return early once the activity is
 * finishing.
 */
package com.elsabex.cityexpress;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseBean;
import com.alrevex.bean.cityexpress.TemplatesResponse;
import com.alrevex.core.host.UrlContainer;

import net.sourceforge.simcpux.Util;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 创建运费模板: a name and the fares by count of goods (first pieces and their fee, each further
 * pieces and their fee). The store's templates ("templateList") are passed in so a name is not
 * used twice. When saved, the template list is told to reload ("deliver_update_template").
 */
public class TemplateOfFreightActivity extends MBaseActivity implements View.OnClickListener {

    private EditText mEtName;
    private EditText mEtFirstNum;
    private EditText mEtFirstFee;
    private EditText mEtAddNum;
    private EditText mEtAddFee;
    /**
     * May be null when no list was passed; nameUsed then treats every name as free.
     */
    private ArrayList<TemplatesResponse.Body> mTemplateList;
    /**
     * Only when true does a successful save post the deliver_update_template event.
     */
    private boolean mBackToRefresh;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_template_of_freight);
        mBackToRefresh = getIntent().getBooleanExtra("backToRefresh", false);
        mTemplateList = getIntent().getParcelableArrayListExtra("templateList");

        TopView topView = (TopView) findViewById(R.id.topbar);
        topView.setTitle("创建运费模板");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtName = (EditText) findViewById(R.id.et_template_name);
        mEtFirstNum = (EditText) findViewById(R.id.et_template_first_num);
        mEtFirstFee = (EditText) findViewById(R.id.et_template_first_fee);
        mEtAddNum = (EditText) findViewById(R.id.et_template_add_num);
        mEtAddFee = (EditText) findViewById(R.id.et_template_add_fee);
        findViewById(R.id.btn_template_save).setOnClickListener(this);
    }

    private static String text(EditText editText) {
        // Trimmed, so a field holding only spaces counts as empty in every check.
        return editText.getText().toString().trim();
    }

    private boolean nameUsed(String name) {
        if (mTemplateList == null) {
            return false;
        }
        for (TemplatesResponse.Body body : mTemplateList) {
            // An exact, case-sensitive match of the trimmed typed name against each stored name,
            // so "Fast" and "fast" count as different templates.
            if (name.equals(body.getTemplateName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        String name = text(mEtName);
        // The checks run name, then duplicate name, then fares, so the user sees one message at a
        // time.
        if (TextUtils.isEmpty(name)) {
            showToast("请填写模板名称");
            return;
        }
        if (nameUsed(name)) {
            showToast("已有同名的运费模板");
            return;
        }
        // Only presence is checked; the fare fields are sent as typed text and are not parsed as
        // numbers here.
        if (TextUtils.isEmpty(text(mEtFirstNum)) || TextUtils.isEmpty(text(mEtFirstFee))
                || TextUtils.isEmpty(text(mEtAddNum)) || TextUtils.isEmpty(text(mEtAddFee))) {
            showToast("请填写完整的运费");
            return;
        }
        saveTemplate(name);
    }

    private void saveTemplate(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getReleaseFunctionUserId());
        params.put("storeid", AppTools.getStoreid());
        params.put("templateName", name);
        // The fields are read and trimmed again here, which matches what onClick checked because
        // both calls run in the same click.
        params.put("first_num", text(mEtFirstNum));
        params.put("first_fee", text(mEtFirstFee));
        params.put("add_num", text(mEtAddNum));
        params.put("add_fee", text(mEtAddFee));
        Util.generateKey(params);
        // The wait dialog opened here is closed in both callbacks.
        showMBaseWaitDialog();
        OkHttpClientManager.postAsyn(UrlContainer.getCreateTemplateUrl(), new OkHttpClientManager.ResultCallback<MBaseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast("网络异常");
            }

            @Override
            public void onResponse(MBaseBean response) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // A null response and one that does not report success both take the failure
                // branch.
                if (response != null && response.isSuccess()) {
                    showToast("保存成功");
                    if (mBackToRefresh) {
                        // The payload true and this tag have to match the subscriber's; the event
                        // goes out before finish so the template list can reload while this screen
                        // closes.
                        EventBus.getDefault().post(true, "deliver_update_template");
                    }
                    finish();
                } else {
                    // Shows the server's desc when the response carries a non-empty one, otherwise
                    // the generic failure text.
                    showToast(response != null && response.getMeta() != null
                            && !TextUtils.isEmpty(response.getMeta().getDesc()) ? response.getMeta().getDesc() : "保存失败");
                }
            }
        }, params);
    }
}
