/*
 * Builds a new member group: the user types a group name and fills a grid of members, and Save
 * posts both to the server. The chosen members live in the shared CreateTagModel instance.
 * onResume copies them into the adapter's own list, and each delete removes the same index from
 * both lists so they stay aligned. doCreateTag joins the member ids and posts asynchronously.
 * setValue handles the reply, and on success it posts a change event and closes the screen.
 */
package com.elsabex.store.vip;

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
import com.alrevex.widget.MBaseEditTextView;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class CreateTagActivity extends MBaseActivity implements View.OnClickListener {

    public static final String TAG = CreateTagActivity.class.getName();
    public static final String TITLE_TAG = "新建分类";

    private TextView vipNum;
    private MyGridView myGridview;

    private CreateTagModel model;
    private CreateTagAdapter adapter;

    private MBaseEditTextView tag_Editlin;
    private TextView titleRightTv;

    /**
     * Taken from the launching bundle. It is sent with the create request and passed on to the
     * member picker.
     */
    private String store_id;


    private void initModel() {
        model = CreateTagModel.getInstance();
    }


    private void initView() {
        if (topBar != null) {
            titleRightTv = topBar.getTv_right();
            topBar.setTv_rightVisibility(View.VISIBLE);
            titleRightTv.setText("保存");
            titleRightTv.setOnClickListener(this);
        }


        tag_Editlin = (MBaseEditTextView) findViewById(R.id.tag_Editlin);
        vipNum = (TextView) findViewById(R.id.vipNum);

        myGridview = (MyGridView) findViewById(R.id.myGridview);

        adapter = new CreateTagAdapter(this);
        myGridview.setAdapter(adapter);


    }


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.createtag_act_layout);
        setTitle(TITLE_TAG);
        initModel();
        initView();

    }


    @Override
    protected void onMBaseBundleCreate(Bundle bundle) {
        super.onMBaseBundleCreate(bundle);
        // Runs with the launching extras; store_id stays null if the caller did not supply it.
        store_id = bundle.getString("store_id");
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The model outlives this screen, so the adapter list is rebuilt from it on every resume.
        // The grid then shows whatever the model holds when this screen returns to the front.
        adapter.getAdapterList().clear();
        adapter.getAdapterList().addAll(model.getVipList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == titleRightTv) {
            // The name must be non-empty and at most 18 UTF-16 units long: 18 characters pass, 19
            // are rejected with a toast.
            if (tag_Editlin.getMBaseEditText().equals("")) {
                AppTools.showToast(this, "请输入分类名字");

            } else if (tag_Editlin.getMBaseEditText().length() > 18) {
                AppTools.showToast(this, "分类名字不能超过18个字");

            } else {
                doCreateTag();

            }
        }
    }

    public void vipDelOnClick(View view) {
        // The tag is the Integer grid position that the adapter stored on the delete icon.
        int index = (Integer) view.getTag();
        // Removing the same index from the model and the adapter copy keeps the two lists in step;
        // otherwise the next onResume would bring the member back.
        model.getVipList().remove(index);
        adapter.getAdapterList().remove(index);
        adapter.notifyDataSetChanged();
    }

    public void vipAddOnClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("store_id", store_id);
        bundle.putString("type", "0"); // 新建传0    编辑传1
        intentInto(SelectVipActivity.class, bundle);
    }

    private void doCreateTag() {
        StringBuffer buffer = new StringBuffer();

        // Builds a comma-separated id list by adding a comma before every id except the first,
        // e.g. ids 12, 34, 56 give "12,34,56".
        for (GridViewVipBean bean : model.getVipList()) {
            if (buffer.toString().equals("")) {
                buffer.append(bean.getUser_id());
            } else {
                buffer.append(",");
                buffer.append(bean.getUser_id());
            }
        }
        String vipStrings = buffer.toString();


        // An empty string means no members are selected, so nothing is sent.
        if (vipStrings == null || vipStrings.equals("")) {
            AppTools.showToast(this, "请添加会员");
        } else {

            showMBaseWaitDialog();
            HashMap<String, String> params = new HashMap<String, String>();

            // The group name travels under the key "labels", together with the member ids and the
            // store.
            params.put("labels", "" + tag_Editlin.getMBaseEditText());
            params.put("users", vipStrings);
            params.put("store_id", "" + store_id);
            params.put("ver", "" + Constants_Register.VersionCode);
            params.put("dvt", "" + 2);
            // Called only once every parameter is in the map.
            Util.generateKey(params);

            OkHttpClientManager.postAsyn(UrlContainer.URL_addUsersLabels, new OkHttpClientManager.ResultCallback<MBaseBean>() {

                @Override
                public void onError(Request request, Exception e) {
                    // The reply can arrive after the screen has begun finishing; returning early
                    // avoids touching its dialog or showing toasts for it.
                    if (isFinishing()) {
                        return;
                    }
                    closeMBaseWaitDialog();
                    AppTools.showToast(CreateTagActivity.this, "网络加载失败");
                }

                @Override
                public void onResponse(MBaseBean response) {
                    if (isFinishing()) {
                        return;
                    }
                    closeMBaseWaitDialog();
                    setValue(response);
                }

            }, params);
        }
    }

    private void setValue(MBaseBean bean) {
        // A null bean or a data exception gets the generic network-failure toast. Success notifies
        // listeners and closes the screen. Any other reply shows the server's meta description.
        if (bean == null || bean.isDataException()) {
            AppTools.showToast(this, "网络加载失败");
            return;
        }
        if (bean.isSuccess()) {
            AppTools.showToast(this, "创建成功");
            postEventAsVipInfo();
            finish();
        } else {
            AppTools.showToast(this, bean.getMeta().getDesc());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model comes from getInstance and outlives this activity, so it is cleared here when
        // the screen is destroyed.
        model.clear();
    }


    private void postEventAsVipInfo() {
        // Tagged with this class's TAG and the vip-info change key, so subscribers to that key can
        // refresh their member data.
        MBaseEvent event = new MBaseEvent(TAG, "key_mbase_change_vip_info");
        postEvent(event);
    }
}
