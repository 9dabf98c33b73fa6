/*
 * Lets the user pick target crowd tags for a promotion and hands them back to the caller as one
 * comma-joined string. On create it reads the earlier tags, the isCreate mode and the push flag
 * from the intent, builds the list, then fetches the available tags. The fetch callback marks as
 * selected every tag whose code appears in the incoming string, or the tag with code "1" when none
 * came in. Saving returns the selected codes under "tag_user". Leaving any other way asks for
 * confirmation unless isCreate is 2, where the save button is disabled and back exits at once.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.promotion.CrowdsSetResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import java.util.ArrayList;
import java.util.List;

public class CrowdsSetActivity extends MBaseActivity {

    private TopView topView;
    /**
     * Key of the incoming tag string; submitData writes its result under the literal "tag_user",
     * which has the same value, so the caller reads and writes one key.
     */
    private static final String TAG_USER = "tag_user";
    private RecyclerView recyclerView;
    private SetCrowdsAdapter adapter;
    /**
     * Only the adapter's initial, empty data: the fetch callback declares a local list of the same
     * name and hands it to the adapter through setNewData instead of filling this field.
     */
    private List<CrowdsSetResponse.CrowdsSet> crowdsSetList = new ArrayList<>();
    /**
     * Comma-separated tag codes chosen earlier; getStringExtra yields null when the extra is
     * absent, which TextUtils.isEmpty in the fetch callback treats like an empty string.
     */
    private String userTag = "";
    /**
     * Mode from the caller; 2 makes the screen view-only (save disabled, no exit prompt) and is
     * also passed to the adapter.
     */
    private int isCreate = 0;

    private MBaseSimpleDialog backDialog;
    /**
     * Read from the intent and only forwarded to the adapter.
     */
    private boolean canPushPromotionIm = false;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_set);
        if (getIntent() != null) {
            userTag = getIntent().getStringExtra(TAG_USER);
            isCreate = getIntent().getIntExtra("isCreate", 0);
            canPushPromotionIm = getIntent().getBooleanExtra("canPushPromotionIm", false);
        }
        initView();
        loadData();
    }

    @Override
    public void onBackPressed() {
        // In mode 2 nothing can be saved, so leaving loses nothing and needs no prompt.
        if (2 == isCreate) {
            finish();
        } else {
            showBackDialog();
        }
    }

    private void showBackDialog() {
        // The dialog is built once on first use and reused on later back presses.
        if (backDialog == null) {
            backDialog = new MBaseSimpleDialog(this, "温馨提示", "没有保存哦，确定退出吗？", "取消", "确认");
            backDialog.setCanceledOnTouchOutsides(false);
            backDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                    // Finishing without setResult leaves the caller with a cancelled result, so
                    // the earlier tag choice stays as it was.
                    CrowdsSetActivity.this.finish();
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                }
            });
        }
        // Avoids calling show again when a second back press arrives while the prompt is already
        // up.
        if (!backDialog.isShowing()) {
            backDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-visible dialog before the activity goes away keeps its window from
        // outliving the activity.
        if (backDialog != null) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
            backDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through onBackPressed so it follows the same prompt rules as
        // the toolbar arrow; returning true consumes the key so the default finish does not also
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initView() {
        topView = findViewById(R.id.topView);
        topView.setTitle("人群设置");
        recyclerView = findViewById(com.alrevex.api.R.id.recyclerView);
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = 2;
            }
        });
        // Built after the intent is read, because isCreate and canPushPromotionIm are passed into
        // the adapter here.
        adapter = new SetCrowdsAdapter(crowdsSetList, isCreate, canPushPromotionIm);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // A disabled view does not deliver clicks, so the listener set below never runs in mode 2.
        if (isCreate == 2) {
            findViewById(R.id.tvSave).setEnabled(false);
        }
        findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    private void submitData() {
        if (adapter == null) {
            return;
        }
        // An empty list means the tag fetch has not filled the adapter, so there is nothing to
        // choose from.
        if (adapter.getItemCount() <= 0) {
            ToastUtil.show("人群列表获取失败，请重新获取");
            return;
        }
        // Each selected code is followed by a comma; selecting codes 1 and 3 builds "1,3,".
        StringBuilder usrTags = new StringBuilder();
        for (CrowdsSetResponse.CrowdsSet crowdsSet : adapter.getData()) {
            if (crowdsSet.isSelected()) {
                usrTags.append(crowdsSet.getTagCode()).append(",");
            }
        }
        if (usrTags.length() <= 0) {
            ToastUtil.show("请先选择人群");
            return;
        }
        Intent intent = new Intent(this, CreateTakeAwayFlashSaleActivity.class);
        // Drops the trailing comma, so "1,3," becomes "1,3"; the length check above guarantees at
        // least one character. The intent only carries the result and is never started.
        intent.putExtra("tag_user", usrTags.toString().substring(0, usrTags.toString().length() - 1));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void loadData() {
        PromotionApi.getUsrTags(new BaseMetaCallBack<CrowdsSetResponse>() {
            @Override
            public void onSuccess(CrowdsSetResponse response, int SystemTime) {
                List<CrowdsSetResponse.CrowdsSet> crowdsSetList = response.getBody();
                if (!TextUtils.isEmpty(userTag)) {
                    // With userTag "1,3" each code is compared against every returned tag and
                    // matches are marked selected; codes with no matching tag are ignored, and
                    // repeated codes just mark the same tag again.
                    String[] tags = userTag.split(",");
                    if (tags != null && tags.length > 0 && crowdsSetList != null) {
                        for (int i = 0; i < tags.length; i++) {
                            for (CrowdsSetResponse.CrowdsSet crowdsSet : crowdsSetList) {
                                if (tags[i].equals(crowdsSet.getTagCode())) {
                                    crowdsSet.setSelected(true);
                                }
                            }
                        }
                    }
                } else {
                    // With no earlier choice, the tag whose code is "1" is preselected by default.
                    for (CrowdsSetResponse.CrowdsSet crowdsSet : crowdsSetList) {
                        if ("1".equals(crowdsSet.getTagCode())) {
                            crowdsSet.setSelected(true);
                        }
                    }
                }
                adapter.setNewData(crowdsSetList);
            }

            @Override
            public void onError(int errorNo, String strMsg, int SystemTime) {

            }
        }, "getSingleUsrDef");
    }
}
