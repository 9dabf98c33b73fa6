/*
 * Edits or deletes an existing member group. The group id and name arrive in the launching bundle,
 * and the member grid is filled from the shared EditTagModel instance on each resume. Save
 * validates the name, joins the member ids and posts a modify request. A confirmation dialog
 * guards a separate delete request. Both replies share the same pattern: close the wait dialog,
 * show the outcome, and on success post a vip-info change event and finish. The model is cleared
 * when the screen is destroyed.
 */
package com.elsabex.store.vip;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseBean;
import com.elsabex.MBaseEvent;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.GridViewVipBean;
import com.elsabex.view.MyGridView;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.widget.MBaseEditTextView;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 编辑分类
 */
public class EditTagActivity extends MBaseActivity implements View.OnClickListener, MBaseSimpleDialog.OnMBaseSimpleDialogClickListener {

    public static final String TAG = EditTagActivity.class.getName();
    public static final String TITLE_TAG = "编辑分类";

    private TextView vipNum;
    private MyGridView myGridview;

    private EditTagAdapter adapter;
    private EditTagModel model;

    private MBaseEditTextView tag_Editlin;
    private TextView titleRightTv;

    /**
     * Holds the latest reply to the delete request.
     */
    private MBaseBean deleteBean;
    /**
     * Built once in initDialog. Only its right button starts the delete request.
     */
    private MBaseSimpleDialog deleteTagDialog;

    private String store_id;
    /**
     * label_id identifies the group in both the modify and delete requests. label_name only seeds
     * the name field.
     */
    private String label_id;
    private String label_name;

    private void initView() {
        // The shared model is also read by onResume and the click handlers, so it must be fetched
        // here before any of them run.
        model = EditTagModel.getInstance();

        if (topBar != null) {
            titleRightTv = topBar.getTv_right();
            topBar.setTv_rightVisibility(View.VISIBLE);
            titleRightTv.setText("保存");
            titleRightTv.setOnClickListener(this);
        }

        tag_Editlin = (MBaseEditTextView) findViewById(R.id.tag_Editlin);
        vipNum = (TextView) findViewById(R.id.vipNum);

        myGridview = (MyGridView) findViewById(R.id.myGridview);

        // Uses the same cell layout and add-cell logic as the create screen's adapter.
        adapter = new EditTagAdapter(this);
        myGridview.setAdapter(adapter);
    }

    private void initDialog() {
        deleteTagDialog = new MBaseSimpleDialog(this);
        deleteTagDialog.setTitle("删除分类");
        deleteTagDialog.setMessage("分类中的会员不会被删除，是否删除分类？");
        deleteTagDialog.setLeftBtnText("取消");
        deleteTagDialog.setRightBtnText("删除");
        deleteTagDialog.setOnMBaseSimpleDialogClickListener(this);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.edittag_act_layout);
        setTitle(TITLE_TAG);
        initView();
        initDialog();
    }

    @Override
    protected void onMBaseBundleCreate(Bundle bundle) {
        super.onMBaseBundleCreate(bundle);
        store_id = bundle.getString("store_id");
        label_id = bundle.getString("label_id");
        label_name = bundle.getString("label_name");
        // This reads tag_Editlin, so it relies on initView having already run. The field starts
        // with the group's current name.
        tag_Editlin.setMBaseEditText(label_name);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The adapter list is rebuilt from the shared model on every resume, so the grid matches
        // the model whenever this screen comes back to the front.
        adapter.getAdapterList().clear();
        adapter.getAdapterList().addAll(model.getVipList());
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        if (view == titleRightTv) {
            // Same name rule as creation: the name must be non-empty and at most 18 UTF-16 units
            // long.
            if (tag_Editlin.getMBaseEditText().equals("")) {
                AppTools.showToast(this, "请输入分类名字");
                return;
            } else if (tag_Editlin.getMBaseEditText().length() > 18) {
                AppTools.showToast(this, "分类名字不能超过18个字");
                return;
            } else {
                doEditTag();
            }
        }
    }

    public void vipDelOnClick(View view) {
        // The Integer position comes from the adapter's tag on the delete icon. The same index is
        // removed from the model and the adapter copy so they stay aligned.
        int index = (Integer) view.getTag();
        model.getVipList().remove(index);
        adapter.getAdapterList().remove(index);
        adapter.notifyDataSetChanged();
    }

    public void vipAddOnClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("store_id", store_id);
        // "1" tells the member picker it was opened from the edit screen; creation passes "0".
        bundle.putString("type", "1"); // 新建传0    编辑传1
        intentInto(SelectVipActivity.class, bundle);
    }

    public void deleteTagOnClick(View view) {
        // Deletion is not sent directly; it waits for confirmation in the dialog.
        deleteTagDialog.show();
    }

    @Override
    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
    }

    @Override
    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
        deleteTag();
    }

    private void deleteTag() {
        showMBaseWaitDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the group id is sent with the version fields, so the group's members are not part
        // of this request.
        params.put("label_id", label_id);

        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "" + 2);
        // Called only after every parameter has been added to the map.
        Util.generateKey(params);

        OkHttpClientManager.postAsyn(UrlContainer.URL_delLabel, new OkHttpClientManager.ResultCallback<MBaseBean>() {

            @Override
            public void onError(Request request, Exception e) {
                // Once the activity is finishing, the callback returns before touching the wait
                // dialog or showing a toast.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                AppTools.showToast(EditTagActivity.this, "网络加载失败");
            }

            @Override
            public void onResponse(MBaseBean response) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                setDeleteValue(response);
            }

        }, params);
    }

    private void setDeleteValue(MBaseBean bean) {
        deleteBean = bean;
        // A null bean or a data exception gets the network-failure toast. Success notifies
        // listeners and closes the screen. Any other reply shows the server's meta description.
        if (deleteBean == null || deleteBean.isDataException()) {
            AppTools.showToast(this, "网络加载失败");
            return;
        }
        if (deleteBean.isSuccess()) {
            AppTools.showToast(this, "删除成功");
            postEventAsVipInfo();
            finish();
        } else {
            AppTools.showToast(this, deleteBean.getMeta().getDesc());
        }
    }

    private void doEditTag() {
        StringBuffer buffer = new StringBuffer();
        // Joins member ids with commas, e.g. 7 and 9 give "7,9"; a comma goes before every id
        // except the first.
        for (GridViewVipBean bean : model.getVipList()) {
            if (buffer.toString().equals("")) {
                buffer.append(bean.getUser_id());
            } else {
                buffer.append(",");
                buffer.append(bean.getUser_id());
            }
        }
        String vipStrings = buffer.toString();
        // Saving with no members is refused with a toast and no request.
        if (vipStrings == null || vipStrings.equals("")) {
            AppTools.showToast(this, "请添加会员");
        } else {
            showMBaseWaitDialog();
            HashMap<String, String> params = new HashMap<String, String>();
            // Unlike creation, the name goes under "name" and the group is identified by label_id,
            // without store_id.
            params.put("name", tag_Editlin.getMBaseEditText());
            params.put("users", vipStrings);
            params.put("label_id", label_id);
            params.put("ver", "" + Constants_Register.VersionCode);
            params.put("dvt", "" + 2);
            Util.generateKey(params);

            OkHttpClientManager.postAsyn(UrlContainer.URL_modifyLabel, new OkHttpClientManager.ResultCallback<MBaseBean>() {

                @Override
                public void onError(Request request, Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    closeMBaseWaitDialog();
                    AppTools.showToast(EditTagActivity.this, "网络加载失败");
                }

                @Override
                public void onResponse(MBaseBean response) {
                    if (isFinishing()) {
                        return;
                    }
                    closeMBaseWaitDialog();
                    // A modify reply goes through setValue, and a delete reply goes through
                    // setDeleteValue.
                    setValue(response);
                }

            }, params);

        }
    }

    private void setValue(MBaseBean bean) {

        // Handles the reply the same way as setDeleteValue, but with the edit success message.
        if (bean == null || bean.isDataException()) {
            AppTools.showToast(this, "网络加载失败");
            return;
        }
        if (bean.isSuccess()) {
            AppTools.showToast(this, "编辑成功");
            postEventAsVipInfo();
            finish();
        } else {
            AppTools.showToast(this, bean.getMeta().getDesc());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model instance outlives this screen and is cleared once it is destroyed.
        model.clear();
    }

    private void postEventAsVipInfo() {
        // Uses the same change key as the create screen, so subscribers refresh after either an
        // edit or a delete.
        MBaseEvent event = new MBaseEvent(TAG, "key_mbase_change_vip_info");
        postEvent(event);
    }
}
