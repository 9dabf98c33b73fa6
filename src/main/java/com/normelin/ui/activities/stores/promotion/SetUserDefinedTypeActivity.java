/*
 * Fetches the server's user kinds and ticks those whose code is in the comma list the screen was
 * opened with. The user can then tick any number of kinds. The ticks live on the list items
 * themselves through setSelected, and both the adapter and submit read them. Saving joins the
 * ticked codes, each followed by a comma, and returns them with RESULT_OK; with nothing ticked,
 * the screen stays open. View mode (isCreate 2) disables save and every box.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.promotion.CrowdsSetResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Which users may join a promotion ("单用户参与限制"): one or more of the server's user kinds. The
 * codes chosen earlier come in, and go back, as "user_define_type_tag" (each code followed by a
 * comma). With "isCreate" 2 (viewing a promotion) nothing can be changed.
 */
public class SetUserDefinedTypeActivity extends MBaseActivity {

    /**
     * The same key carries the incoming codes and the returned result.
     */
    private static final String USER_DEFINE_TYPE_TAG = "user_define_type_tag";

    private String mUserDefineType = "";
    private int isCreate = 0;
    private UserDefinedTypeAdapter mAdapter;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_set);
        if (getIntent() != null) {
            // This is null when the caller passed no codes; the TextUtils.isEmpty check in
            // loadData covers that case.
            mUserDefineType = getIntent().getStringExtra(USER_DEFINE_TYPE_TAG);
            isCreate = getIntent().getIntExtra("isCreate", 0);
        }
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("参与限制");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(com.alrevex.api.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserDefinedTypeAdapter(new ArrayList<CrowdsSetResponse.CrowdsSet>());
        recyclerView.setAdapter(mAdapter);
        View tvSave = findViewById(R.id.tvSave);
        // In view mode save is disabled rather than hidden.
        tvSave.setEnabled(isCreate != 2);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        loadData();
    }

    private void loadData() {
        showMBaseWaitDialog();
        OkHttpClientManager.getAsyn(UrlContainer.getSingleUsrDefUrl(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                ToastUtil.show("网络访问异常");
            }

            @Override
            public void onResponse(String response) {
                closeMBaseWaitDialog();
                if (isFinishing()) {
                    return;
                }
                CrowdsSetResponse data;
                try {
                    data = new Gson().fromJson(response, CrowdsSetResponse.class);
                } catch (Exception e) {
                    data = null;
                }
                // A reply that does not parse into CrowdsSetResponse, or has no body, shows a
                // failure and leaves the list empty.
                if (data == null || data.getBody() == null) {
                    ToastUtil.show("获取参与限制失败");
                    return;
                }
                List<CrowdsSetResponse.CrowdsSet> list = data.getBody();
                if (!TextUtils.isEmpty(mUserDefineType)) {
                    // For example, "a,b," splits into "a" and "b" because split drops the trailing
                    // empty part. Every item whose tag code equals one of them is ticked, and
                    // unknown codes are ignored.
                    for (String code : mUserDefineType.split(",")) {
                        for (CrowdsSetResponse.CrowdsSet item : list) {
                            if (code.equals(item.getTagCode())) {
                                item.setSelected(true);
                            }
                        }
                    }
                }
                // The adapter now holds the server's list, the same item objects that submit later
                // reads.
                mAdapter.setNewData(list);
            }
        });
    }

    private void submit() {
        // Codes are joined in list order, not tick order: ticking the third item and then the
        // first gives the first code, a comma, the third code, a comma.
        StringBuilder codes = new StringBuilder();
        for (CrowdsSetResponse.CrowdsSet item : mAdapter.getData()) {
            if (item.isSelected()) {
                codes.append(item.getTagCode()).append(",");
            }
        }
        if (codes.length() == 0) {
            ToastUtil.show("请先选择参与限制");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(USER_DEFINE_TYPE_TAG, codes.toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The user kinds, any number of them ticked.
     */
    private class UserDefinedTypeAdapter extends BaseQuickAdapter<CrowdsSetResponse.CrowdsSet, BaseViewHolder> {

        UserDefinedTypeAdapter(List<CrowdsSetResponse.CrowdsSet> data) {
            super(R.layout.item_crowds_set, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CrowdsSetResponse.CrowdsSet item) {
            helper.setText(R.id.tvName, item.getTagName() == null ? "" : item.getTagName());
            helper.setText(R.id.tvTagDescribe, item.getTagDescribe() == null ? "" : item.getTagDescribe());
            final CheckBox checkBox = helper.getView(R.id.checkBox);
            // The checked-change listener is cleared before setChecked, so setting the state while
            // binding a recycled row reports no change.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.isSelected());
            checkBox.setEnabled(isCreate != 2);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the box has already toggled it, so the item copies the box's new
                    // state.
                    item.setSelected(checkBox.isChecked());
                }
            });
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap elsewhere on the row flips the item and mirrors that onto the box. In
                    // view mode it does nothing, matching the disabled box.
                    if (isCreate == 2) {
                        return;
                    }
                    item.setSelected(!item.isSelected());
                    checkBox.setChecked(item.isSelected());
                }
            });
        }
    }
}
