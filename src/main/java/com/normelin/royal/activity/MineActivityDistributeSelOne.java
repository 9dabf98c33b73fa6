/*
 * Lets the user pick a first-level store entry for the location passed in the launching Intent.
 * getData reads the province, city and area extras. It then either reuses the JSON kept in the
 * first BusinessDistributeCache slot or requests it through ApiManager.checkDistributer. Both
 * paths go through handleData, which parses body.list into DistributeStore objects and posts
 * refreshView to the UI thread. Picking an entry that has a next level returns it to the caller as
 * the "store" extra with RESULT_OK; picking one without opens a store dialog instead.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.DistributorStoreAdapter;
import com.normelin.royal.bean.DistributeStore;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.alrevex.core.storages.caches.BusinessDistributeCache;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineActivityDistributeSelOne extends BaseActivity {

    private TopView topView;
    private GridView gridView;

    private DistributorStoreAdapter adapter;

    /**
     * Read from the "currentName" extra in getData before either data path runs, so it is set by
     * the time refreshView hands it to the adapter.
     */
    private String currentName;  //当前用户选中的省／市／区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_distribute_selone);
        initTopView();
        initView();
        getData();
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridView);
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, so the grid shows
     * exactly the list passed in, which may be empty.
     */
    private void refreshView(List<DistributeStore> list) {
        adapter = new DistributorStoreAdapter(this, list, currentName, new DistributorStoreAdapter.OnItemCheckListener() {
            @Override
            public void onCheck(DistributeStore store) {
                if (store.hasNext()) {
                    Intent intent = new Intent();
                    intent.putExtra("store", store);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Concatenating with "" turns a null name or user id into the text "null"
                    // rather than passing null to the dialog.
                    DialogUtil.getDistributeGoStoreDialog(MineActivityDistributeSelOne.this, store.getStorename() + "", store.getStoreuserid() + "", store.getLogo()).show();
                }
            }
        });
        gridView.setAdapter(adapter);

    }

    private void initTopView() {
        topView = (TopView) findViewById(R.id.distribute_selone_topbar);
        topView.setTitle("一级分类");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineActivityDistributeSelOne.this.finish();
            }
        });
    }

    private void getData() {
        Intent vIntent = getIntent();
        String provname = vIntent.getStringExtra("provid");
        String cityname = vIntent.getStringExtra("cityid");
        String areaname = vIntent.getStringExtra("areaid");
        currentName = vIntent.getStringExtra("currentName");

        // The three location extras are joined into one flat key, and a missing extra becomes
        // "null" in it; for example provid "11" with no city or area gives
        // "provid_11_cityid_null_areaid_null".
        final String key = "provid_" + provname + "_cityid_" + cityname + "_areaid_" + areaname;
        // Only one key/JSON pair is kept for this level, so reopening the same location skips the
        // network. Any other location overwrites the slot after its own non-empty load.
        if (key.equals(BusinessDistributeCache.getCache_key_1()) && !TextUtils.isEmpty(BusinessDistributeCache.getCache_json_1())) {
            handleData(BusinessDistributeCache.getCache_json_1(), key);
            return;
        }
        // The final "0" is in the argument position where the second-level screen passes the
        // parent store_id.
        ApiManager.checkDistributer(Constants_Register.CHECK_DISTRIBUTOR, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(getApplicationContext(), "网络不给力");
            }

            @Override
            public void onResponse(String msg) {
                handleData(msg, key);
            }
        }, null, provname, cityname, areaname, "0");
    }

    private void handleData(final String msg, final String key) {
        final List<DistributeStore> list = new ArrayList<DistributeStore>();
        // A parse error shows a message and discards any entries already read, so nothing is
        // cached or shown.
        try {
            final JSONObject mJSONObject = new JSONObject(msg);
            final JSONObject mJSONObject_body = mJSONObject.optJSONObject("body");
            if (mJSONObject_body != null) {
                final JSONArray mJSONArray_list = mJSONObject_body.optJSONArray("list");
                if (mJSONArray_list != null) {
                    final Gson gson = new Gson();
                    for (int i = 0; i < mJSONArray_list.length(); i++) {
                        final JSONObject mJSONObject_adv = mJSONArray_list.getJSONObject(i);
                        final DistributeStore store = gson.fromJson(mJSONObject_adv.toString(), DistributeStore.class);
                        list.add(store);
                    }
                }
            }
        } catch (final Exception e1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppTools.showToast(getApplicationContext(), "数据解析失败");
                }
            });
            return;
        }
        // Empty results are not cached, so an empty answer is shown as an empty grid and requested
        // again next time.
        if (list.size() > 0) {
            BusinessDistributeCache.setCache_key_1(key);
            BusinessDistributeCache.setCache_json_1(msg);
        }
        // Once the activity is closing, the redraw is skipped, but the cache above has already
        // been written.
        if (isFinishing()) {
            return;
        }
        // handleData runs both directly from getData on the cache path and from the network
        // callback, so the adapter swap is always posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshView(list);
            }
        });
    }
}
