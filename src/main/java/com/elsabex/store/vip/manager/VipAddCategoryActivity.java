/*
 * Loads the store's member labels into a checkable list and lets the user create a new label
 * through VipAddCategoryDialog. It saves the checked labels onto the members whose ids arrive in
 * the "MemberIdsKey" extra. labels is the one list used by the adapter, the save handler and every
 * reload. getMemberLabels refills it in place and carries checked states over, and a successfully
 * added label triggers another getMemberLabels. Save needs non-empty member ids and a non-empty
 * label-id string from VipUtil.getLableIds, and closes the screen on success.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.LableBean;
import com.alrevex.bean.vipmanager.MemberLabelsBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

/***
 * 为一个会员或者多个会员添加分类
 */
public class VipAddCategoryActivity extends MBaseActivity implements View.OnClickListener {

    private ListView list_vipCategory;
    private VipAddCategoryAdapter adapter;

    private String memberids;

    /**
     * Filled in place by getMemberLabels, and the adapter is given this same list; the isSelect
     * flags on its entries are read back on every reload.
     */
    List<MemberLabelsBean.Lable> labels = new ArrayList<>();

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.vip_addcategory_activity);

        findViewById(R.id.tv_addVip).setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        // This id comes from com.alrevex.api.R, and the case in onClick uses the same class.
        findViewById(com.alrevex.api.R.id.tv_save).setOnClickListener(this);
        list_vipCategory = (ListView) findViewById(R.id.list_vipCategory);

        adapter = new VipAddCategoryAdapter(this, R.layout.vip_addcategory_item, labels);
        list_vipCategory.setAdapter(adapter);
        if (getIntent() != null) {
            // Stays null when the extra is absent, which stops the save at the member check.
            memberids = getIntent().getStringExtra("MemberIdsKey");
        }
        getMemberLabels();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
                //添加会员标签
            case R.id.tv_addVip: {
                showAddCategoryDialog();
            }break;
            case com.alrevex.api.R.id.tv_save:
                // Member ids are checked first, then labels; only after both pass is the wait
                // dialog shown and the request sent.
                if (TextUtils.isEmpty(memberids)) {
                    showToast("请选择会员");
                    return;
                }
                labelids = VipUtil.getLableIds(labels);
                if (TextUtils.isEmpty(labelids)) {
                    showToast("请选择分类");
                    return;
                }
                showMBaseWaitDialog();
                // On success the screen closes; on error the message is shown and the screen stays
                // open so the save can be tried again.
                VipManagerApi.setMemberLabel(Home.storid, memberids, labelids, new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse response, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        showToast(R.string.setMemeber_success);
                        finish();
                    }

                    @Override
                    public void onError(int errorLine, String error, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        showToast(error);
                        closeMBaseWaitDialog();
                    }
                });
                break;
        }
    }

    /**
     * Rebuilt from labels on each save; only the save handler reads it.
     */
    String labelids;

    /***
     * 会员标签
     */
    private void getMemberLabels() {
        showMBaseWaitDialog();
        VipManagerApi.getMemberLabels(Home.storid, 1, Integer.MAX_VALUE, new BaseMetaCallBack<MemberLabelsBean>() {
            @Override
            public void onSuccess(MemberLabelsBean response, int id) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                //保留原来选中的分类
                for (MemberLabelsBean.Lable currentLable : labels) {
                    if (currentLable != null && currentLable.isSelect) {
                        // This local labels is the reply body and hides the field inside the if;
                        // the loop still walks the field.
                        List<MemberLabelsBean.Lable> labels = response.body;
                        if (labels != null && labels.contains(currentLable)) {
                            int i = labels.indexOf(currentLable);
                            response.body.get(i).isSelect = true;
                        }
                    }
                }
                // The reply replaces the whole list; a null body leaves it empty.
                labels.clear();
                if (response.body != null) {
                    labels.addAll(response.body);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(int errorLine, String error, int id) {
                if (isFinishing()) {
                    return;
                }
                showToast(error);
                closeMBaseWaitDialog();
            }
        });

    }

    /***
     * 添加分类dialog
     */
    private void showAddCategoryDialog() {

        // The dialog checks that the name is not blank and trims it before dialogConfirm is
        // called, so no check is repeated here.
        VipAddCategoryDialog dialog = new VipAddCategoryDialog(this, "新添分类"
                , "请输入你新增的会员分类"
                , "输入分类名称", "取消", "确定", new VipAddCategoryDialog.IDialogCallBack() {
            @Override
            public void dialogConfirm(String name) {
                showMBaseWaitDialog();
                VipManagerApi.addLabel(Home.storid, name, new BaseMetaCallBack<LableBean>() {
                    @Override
                    public void onSuccess(LableBean response, int id) {

                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        showToast(R.string.addLable_success);
                        // Reloads the list, keeping the current checks, so the new label can be
                        // picked.
                        getMemberLabels();

                    }

                    @Override
                    public void onError(int errorLine, String error, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        showToast(error);
                    }
                });

            }

            @Override
            public void dialogCancle() {

            }
        });
        dialog.show();

    }
}
