/*
 * Lets the user choose which labels a VIP member has and saves that choice to the server. Loading
 * fetches every label, each flagged as held by the user or not. Those labels fill allTagList,
 * shown in allFlowLayout, and the held ones are preselected. The held flag on each label is the
 * only selection state. Each click in allFlowLayout flips a flag, and initVipTag rebuilds
 * myTagList, shown in myTagFlowLayout. Saving joins the names in myTagList and posts them. A
 * loading/empty/error container wraps the content, and tapping it retries the load.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseBean;
import com.elsabex.MBaseEvent;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.EditVipTagBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class EditVipTagActivity extends MBaseActivity implements TagFlowLayout.OnTagClickListener, IMBaseLayout.OnMBaseLayoutClick {

    public static final String TAG = EditVipTagActivity.class.getCanonicalName();

    public static final String TITLE_TAG = "编辑会员分类";

    private String store_id;
    private String user_id;

    private TagFlowLayout myTagFlowLayout;

    private TagFlowLayout allFlowLayout;

    /**
     * Holds the last loaded bean. allTagList holds every label, and myTagList is the subset whose
     * held flag is set, rebuilt from allTagList by initVipTag.
     */
    private EditVipTagBean editVipTagBean;
    private ArrayList<EditVipTagBean.EditVipTagBeanBodyLabels> myTagList;
    private ArrayList<EditVipTagBean.EditVipTagBeanBodyLabels> allTagList;

    private MyTagAdapter myTagAdapter;
    private AllTagAdapter allTagAdapter;

    private LinearLayout p_lay;
    private MBaseLayoutContainer mbaseLayoutContainer;

    /**
     * The adapters wrap these same list objects, so later changes to the lists must be followed by
     * notifyDataChanged.
     */
    private void initView() {
        p_lay = (LinearLayout) findViewById(R.id.p_lay);

        topBar.getTv_right().setText("保存");
        topBar.setRightTxtVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveData();

            }
        });

        myTagFlowLayout = (TagFlowLayout) findViewById(R.id.myTagFlowLayout);
        allFlowLayout = (TagFlowLayout) findViewById(R.id.allFlowLayout);

        myTagList = new ArrayList<>();
        allTagList = new ArrayList<>();

        myTagAdapter = new MyTagAdapter(myTagList);
        allTagAdapter = new AllTagAdapter(allTagList);

        myTagFlowLayout.setAdapter(myTagAdapter);
        allFlowLayout.setAdapter(allTagAdapter);

        // Only the full list takes clicks. The "my tags" layout only shows what initVipTag
        // derives.
        allFlowLayout.setOnTagClickListener(this);
    }

    private void initLayout() {
        mbaseLayoutContainer = new MBaseLayoutContainer(p_lay);
        mbaseLayoutContainer.setFullOnClick(false);
        mbaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.editviptag_act_layout);
        setTitle(TITLE_TAG);
        initView();
        initLayout();
    }

    /**
     * Loading starts once the ids are read, so getData always sends the bundle's store_id and
     * user_id.
     */
    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);

        store_id = savedInstanceState.getString("store_id");
        user_id = savedInstanceState.getString("user_id");

        getData();
    }

    /**
     * Shows the loading view, then fetches all labels with the user's held flags. A failed request
     * shows the network-error view, from which a tap retries.
     */
    private void getData() {
        mbaseLayoutContainer.showLoadingViewProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("store_id", store_id);
        map.put("user_id", user_id);
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");
        Util.generateKey(map);

        OkHttpClientManager.postAsyn(UrlContainer.URL_getLabelsAndUserLabels, new OkHttpClientManager.ResultCallback<EditVipTagBean>() {
            @Override
            public void onError(Request request, Exception e) {

                if (EditVipTagActivity.this.isFinishing()) return;

                mbaseLayoutContainer.showInternetExceptionView();
            }

            @Override
            public void onResponse(EditVipTagBean editVipTagBean) {

                if (EditVipTagActivity.this.isFinishing()) return;

                setValue(editVipTagBean);
            }
        }, map);
    }

    /**
     * A null bean or a data exception shows the network-error view, and a bean that is not
     * successful shows the server's description. On success the labels replace allTagList, and the
     * view switches to empty or to content.
     */
    private void setValue(EditVipTagBean obj) {
        editVipTagBean = obj;
        if (editVipTagBean != null && !editVipTagBean.isDataException()) {
            if (editVipTagBean.isSuccess()) {

                EditVipTagBean.EditVipTagBeanBody myTagBeanBody = editVipTagBean.getBody();

                if (myTagBeanBody != null && myTagBeanBody.getLabels() != null) {

                    allTagList.clear();
                    allTagList.addAll(myTagBeanBody.getLabels());

                    // Collects the indices of held labels. For example, labels [A held, B, C held]
                    // give {0, 2}.
                    Set<Integer> itm = new HashSet<Integer>();
                    for (int i = 0; i < allTagList.size(); i++) {
                        if (allTagList.get(i).isUser_has_label()) {
                            itm.add(i);
                        }
                    }

                    // The adapter is refreshed before the selection is set, so the indices apply
                    // to the new list.
                    allTagAdapter.notifyDataChanged();
                    allTagAdapter.setSelectedList(itm);

                    if(allTagAdapter.getCount() <= 0){
                        mbaseLayoutContainer.showEmptyView();
                    }else{
                        // The save button is made visible only when there is at least one label to
                        // edit.
                        topBar.setTv_rightVisibility(View.VISIBLE);
                        mbaseLayoutContainer.showContentView();
                    }

                    // Fills "my tags" from the same flags. With the example above, that gives [A,
                    // C].
                    initVipTag();
                }

            } else {
                mbaseLayoutContainer.showOtherExceptionView(editVipTagBean.getMeta().getDesc());
            }
        } else {
            mbaseLayoutContainer.showInternetExceptionView();
        }
    }

    @Override
    public void mbaseLayoutClick(View view, View rootView, IMBaseLayout userData) {
        getData();
    }

    /**
     * Derives myTagList from the flags and keeps allTagList's order, not the order in which labels
     * were clicked.
     */
    private void initVipTag() {
        myTagList.clear();
        for (int i = 0; i < allTagList.size(); i++) {
            if (allTagList.get(i).isUser_has_label()) {
                myTagList.add(allTagList.get(i));
            }
        }

        myTagAdapter.notifyDataChanged();
    }

    /**
     * Flips the clicked label's held flag and rebuilds "my tags". For example, clicking B in [A
     * held, B, C held] makes "my tags" [A, B, C].
     */
    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {

        allTagList.get(position).setUser_has_label(!allTagList.get(position).isUser_has_label());

        initVipTag();

        return false;
    }

    /**
     * Inflates the selected-style tag view for each label held by the user.
     */
    class MyTagAdapter extends TagAdapter<EditVipTagBean.EditVipTagBeanBodyLabels> {

        public MyTagAdapter(List<EditVipTagBean.EditVipTagBeanBodyLabels> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, EditVipTagBean.EditVipTagBeanBodyLabels item) {
            TextView tv = (TextView) LayoutInflater.from(EditVipTagActivity.this).inflate(R.layout.viptag_textview_sel_layout, myTagFlowLayout, false);
            tv.setText(item.getLabel_name());
            return tv;
        }
    }

    /**
     * Inflates the plain tag view for every label. Its selection highlight is set with
     * setSelectedList.
     */
    class AllTagAdapter extends TagAdapter<EditVipTagBean.EditVipTagBeanBodyLabels> {

        public AllTagAdapter(List<EditVipTagBean.EditVipTagBeanBodyLabels> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, EditVipTagBean.EditVipTagBeanBodyLabels item) {
            TextView tv = (TextView) LayoutInflater.from(EditVipTagActivity.this).inflate(R.layout.viptag_textview_layout, allFlowLayout, false);
            tv.setText(item.getLabel_name());
            return tv;
        }
    }

    /**
     * Sends every held label name as one comma-joined string. A comma goes before each name except
     * when nothing has been appended yet.
     */
    private void saveData() {

        showMBaseWaitDialog();

        StringBuffer sb = new StringBuffer();
        // For example, [A, C] gives "A,C", and an empty list sends "", which leaves the user with
        // no labels.
        for (EditVipTagBean.EditVipTagBeanBodyLabels obj : myTagList) {

            if (sb.toString().equals("")) {
                sb.append(obj.getLabel_name());
            } else {
                sb.append(",");
                sb.append(obj.getLabel_name());
            }
        }

        showMBaseWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("labels", sb.toString());
        // Sends the single user_id as the "users" value.
        map.put("users", user_id);
        map.put("store_id", store_id);
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(UrlContainer.URL_setUsersLabels, new OkHttpClientManager.ResultCallback<MBaseBean>() {
            @Override
            public void onError(Request request, Exception e) {

                if (EditVipTagActivity.this.isFinishing()) return;

                closeMBaseWaitDialog();
                AppTools.showToast(EditVipTagActivity.this, "网络加载失败");
            }

            @Override
            public void onResponse(MBaseBean mbaseBean) {

                if (EditVipTagActivity.this.isFinishing()) return;

                closeMBaseWaitDialog();
                setSaveValue(mbaseBean);
            }
        }, map);
    }

    /**
     * Handles the save reply the same way as setValue. Only success shows the saved toast,
     * notifies listeners and finishes.
     */
    private void setSaveValue(MBaseBean obj) {
        if (obj != null && !obj.isDataException()) {
            if (obj.isSuccess()) {
                AppTools.showToast(this, "保存成功");
                postEventAsVipInfo();
                finish();
            } else {
                AppTools.showToast(this, obj.getMeta().getDesc());
            }
        } else {
            AppTools.showToast(this, "网络加载失败");
        }
    }

    /**
     * Uses the same event key as the remark-name screen, so VIP-info screens refresh after either
     * edit.
     */
    private void postEventAsVipInfo() {
        MBaseEvent aEvent = new MBaseEvent(TAG, "key_mbase_change_vip_info");
        postEvent(aEvent);
    }
}
