/*
 * Lists a store's member tags in a drag-sortable list and saves each new order to the server.
 * store_id comes from the bundle, and every request carries it. Each onResume reloads the tags
 * into mLabels. showLabels then mirrors their names into mLabelNames, the list that backs the
 * ArrayAdapter, so row positions match mLabels indices. A drop reorders mLabels, redraws and posts
 * the full id order. A tap opens EditTagActivity, and returning to this screen reloads the tags.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseBean;
import com.elsabex.MBaseEvent;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.VipTagBean;
import com.elsabex.view.DragSortListView.DragSortListView;

import net.sourceforge.simcpux.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 标签管理: the store's ("store_id") member tags in their order. A tag can be dragged to a new
 * place (the new order is saved at once) or tapped to edit it.
 */
public class VipTagManageActivity extends MBaseActivity {

    /**
     * Sent as the source of the change event that a successful reorder posts.
     */
    private static final String TAG = "VipTagManageActivity";

    /**
     * Stays null when no bundle arrives, and is put into every request as it is.
     */
    private String store_id;
    private DragSortListView mListView;
    private TextView mTvEmpty;
    /**
     * The tags in display order; clicks and drops index into this list.
     */
    private final List<VipTagBean.VipTagBeanBodyLabels> mLabels = new ArrayList<>();
    /**
     * Rebuilt only by showLabels, in the same order as mLabels.
     */
    private final List<String> mLabelNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.viptag_manage_act_layout);
        TopView topView = (TopView) findViewById(R.id.topbar);
        topView.setTitle("标签管理");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvEmpty = (TextView) findViewById(R.id.tv_vip_tag_manage_empty);
        mListView = (DragSortListView) findViewById(R.id.lv_vip_tag_manage);
        // The adapter wraps mLabelNames itself, so refilling that list and calling
        // notifyDataSetChanged updates the rows.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mLabelNames);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into mLabels, which relies on
                // showLabels keeping both lists in the same order.
                VipTagBean.VipTagBeanBodyLabels label = mLabels.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("store_id", store_id);
                bundle.putString("label_id", label.getLabel_id());
                bundle.putString("label_name", label.getLabel_name());
                intentInto(EditTagActivity.class, bundle);
            }
        });
        mListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Dropping onto the same slot changes nothing, so no request is sent.
                if (from == to) {
                    return;
                }
                // Remove and then insert: [A,B,C,D] with from=0 and to=2 becomes [B,C,D], then
                // [B,C,A,D]. The local order changes before the server answers, and a failed save
                // only shows a toast.
                VipTagBean.VipTagBeanBodyLabels label = mLabels.remove(from);
                mLabels.add(to, label);
                showLabels();
                saveOrder();
            }
        });
    }

    @Override
    protected void onMBaseBundleCreate(Bundle bundle) {
        super.onMBaseBundleCreate(bundle);
        if (bundle != null) {
            store_id = bundle.getString("store_id");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume covers both the first display and a return from
        // EditTagActivity.
        getData();
    }

    /**
     * The parameters shared by the load and the reorder requests.
     */
    private HashMap<String, String> newParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("store_id", store_id);
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");
        return map;
    }

    private void getData() {
        HashMap<String, String> map = newParams();
        // Util.generateKey runs only once the map holds every entry; saveOrder adds label_ids
        // before calling it.
        Util.generateKey(map);
        showMBaseWaitDialog();
        OkHttpClientManager.postAsyn(UrlContainer.URL_getLabels, new OkHttpClientManager.ResultCallback<VipTagBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // Once the activity is finishing, neither the dialog nor a toast is touched.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                AppTools.showToast(VipTagManageActivity.this, "网络加载失败");
            }

            @Override
            public void onResponse(VipTagBean bean) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // A null or malformed reply gets a generic toast, while a well-formed failure
                // shows the server's own description.
                if (bean == null || bean.isDataException()) {
                    AppTools.showToast(VipTagManageActivity.this, "网络加载失败");
                    return;
                }
                if (!bean.isSuccess()) {
                    AppTools.showToast(VipTagManageActivity.this, bean.getMeta().getDesc());
                    return;
                }
                // The list is cleared first, so a reload replaces the tags. A missing body or tag
                // list leaves the list empty and shows the empty view.
                mLabels.clear();
                if (bean.getBody() != null && bean.getBody().getLabels() != null) {
                    mLabels.addAll(bean.getBody().getLabels());
                }
                showLabels();
            }
        }, map);
    }

    private void showLabels() {
        mLabelNames.clear();
        for (VipTagBean.VipTagBeanBodyLabels label : mLabels) {
            mLabelNames.add(label.getLabel_name());
        }
        mAdapter.notifyDataSetChanged();
        // The empty text and the list are always shown opposite each other.
        mTvEmpty.setVisibility(mLabels.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setVisibility(mLabels.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends the tag ids in their new order, comma-separated.
     */
    private void saveOrder() {
        // Commas go only between ids, so tags with ids 3, 1 and 2 send "3,1,2".
        StringBuilder ids = new StringBuilder();
        for (VipTagBean.VipTagBeanBodyLabels label : mLabels) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(label.getLabel_id());
        }
        HashMap<String, String> map = newParams();
        map.put("label_ids", ids.toString());
        Util.generateKey(map);
        // No wait dialog is shown here, so the list stays usable while the order is being saved.
        OkHttpClientManager.postAsyn(UrlContainer.URL_rearrangeLabels, new OkHttpClientManager.ResultCallback<MBaseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (!isFinishing()) {
                    AppTools.showToast(VipTagManageActivity.this, "网络加载失败");
                }
            }

            @Override
            public void onResponse(MBaseBean response) {
                if (isFinishing()) {
                    return;
                }
                // On success an event is posted so other screens can refresh. A failure with a
                // meta shows its description, and a null response is ignored.
                if (response != null && response.isSuccess()) {
                    postEvent(new MBaseEvent(TAG, "key_mbase_change_vip_info"));
                } else if (response != null && response.getMeta() != null) {
                    AppTools.showToast(VipTagManageActivity.this, response.getMeta().getDesc());
                }
            }
        }, map);
    }
}
