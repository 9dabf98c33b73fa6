/*
 * Shows one freight template: its name and its fare rules as lines of text. onMBaseCreate reads
 * the template id and name from the intent, shows the name at once, binds an ArrayAdapter to
 * mRules and then calls requestDetail, which posts the template id with the user and store ids.
 * showDetail parses the reply, may replace the name with the server's, rebuilds mRules and
 * refreshes the list, using describe to turn each rule object into one line. Both network
 * callbacks return early once the activity is finishing, so a closing screen's dialog and views
 * are left alone.
 */
package com.elsabex.cityexpress;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.core.host.UrlContainer;

import net.sourceforge.simcpux.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 运费模板详情 of one template ("shipTemplateId", "templateName"): its name and each of its fare
 * rules, one line a rule.
 */
public class TemplateInfoActivity extends MBaseActivity {

    private TextView mTvName;
    /**
     * The adapter reads this same list, so showDetail edits it in place and has to call
     * notifyDataSetChanged afterwards.
     */
    private final List<String> mRules = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private String mTemplateId;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_template_info);
        mTemplateId = getIntent().getStringExtra("shipTemplateId");
        String templateName = getIntent().getStringExtra("templateName");

        TopView topView = (TopView) findViewById(R.id.topbar);
        topView.setTitle("运费模板详情");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvName = (TextView) findViewById(R.id.tv_template_info_name);
        // The name from the intent shows right away so the header is not blank while the request
        // runs; showDetail overwrites it only with a non-empty server name.
        mTvName.setText(templateName == null ? "" : templateName);
        ListView listView = (ListView) findViewById(R.id.lv_template_info_rules);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRules);
        listView.setAdapter(mAdapter);
        requestDetail();
    }

    private void requestDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", mTemplateId);
        params.put("userid", AppTools.getReleaseFunctionUserId());
        params.put("storeid", AppTools.getStoreid());
        Util.generateKey(params);
        // The wait dialog opened here is closed in both callbacks.
        showMBaseWaitDialog();
        OkHttpClientManager.postAsyn(UrlContainer.getTemplateDetailUrl(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast("网络异常");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showDetail(response);
            }
        }, params);
    }

    /**
     * The body's name, and each rule of its list as "key：value" pairs on one line.
     */
    private void showDetail(String response) {
        try {
            JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(response));
            JSONObject meta = json.optJSONObject("meta");
            // A meta block whose code is not 200 ends parsing with its desc as a toast; a reply
            // with no meta at all goes on to the body.
            if (meta != null && meta.optInt("code") != 200) {
                showToast(meta.optString("desc"));
                return;
            }
            Object body = json.opt("body");
            JSONArray rules = null;
            // The body is either an object holding the name and the rule array under some key, or
            // the rule array itself.
            if (body instanceof JSONObject) {
                JSONObject bodyObject = (JSONObject) body;
                String name = bodyObject.optString("templateName");
                if (name.length() > 0) {
                    mTvName.setText(name);
                }
                Iterator<String> keys = bodyObject.keys();
                // The first key, in iteration order, whose value is a JSON array is taken as the
                // rules; optJSONArray gives null for any other value, so the loop keeps going
                // until an array is found or the keys run out.
                while (keys.hasNext() && rules == null) {
                    rules = bodyObject.optJSONArray(keys.next());
                }
            } else if (body instanceof JSONArray) {
                rules = (JSONArray) body;
            }
            // Cleared even when no array was found, so such a reply empties the list.
            mRules.clear();
            for (int i = 0; rules != null && i < rules.length(); i++) {
                Object rule = rules.get(i);
                if (rule instanceof JSONObject) {
                    mRules.add(describe((JSONObject) rule));
                } else {
                    mRules.add(String.valueOf(rule));
                }
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            showToast("数据异常");
        }
    }

    /**
     * Joins every key and value as key：value with two spaces between pairs, in key iteration
     * order; {"first_num":1,"first_fee":5} gives "first_num：1  first_fee：5", and an empty object
     * gives an empty line.
     */
    private static String describe(JSONObject rule) {
        StringBuilder builder = new StringBuilder();
        Iterator<String> keys = rule.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (builder.length() > 0) {
                builder.append("  ");
            }
            builder.append(key).append("：").append(rule.opt(key));
        }
        return builder.toString();
    }
}
