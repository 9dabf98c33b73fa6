/*
 * Lets the user pick a second-, third- or fourth-level store entry under a parent store, with a
 * search box and a letter side bar. initData reads the location, parent store_id and level from
 * the Intent before initTopView uses the level for the title. getData then takes the JSON from the
 * cache slot matching the level, or from ApiManager.checkDistributer. handleData parses body.list
 * into originalData and posts refreshView, which filters it by the search text and rebuilds the
 * adapter. The adapter reports the index letters to the side bar, and the side bar scrolls the
 * list through the adapter. A selection with a next level is returned to the caller as the "store"
 * extra with RESULT_OK; otherwise a store dialog is shown.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.DistributeStoreAdapter_2;
import com.normelin.royal.bean.DistributeStore;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.SideBar_new;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.alrevex.core.storages.caches.BusinessDistributeCache;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineActivityDistributeSelTwo extends BaseActivity {

    private TopView topView;

    private MBaseEditTextView searchEditText;

    private ListView listView;
    private SideBar_new sideBar;
    private DistributeStoreAdapter_2 adapter;

    private String provid;
    private String cityid;
    private String areaid;
    private String store_id;
    /**
     * Defaults to 2 when the extra is missing; only 2, 3 and 4 get their own title and cache slot.
     */
    private int level;

    private String currentName;   //当前用户选中的省／市／区
    /**
     * The full parsed list, null until the first successful parse. The search filter always works
     * from this list, not from what the adapter currently shows.
     */
    private List<DistributeStore> originalData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_distribute_seltwo);
        initData();
        initTopView();
        initViews();
        getData();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        sideBar = (SideBar_new) findViewById(R.id.az_sidrbar);
        searchEditText = (MBaseEditTextView) findViewById(R.id.distributor_search_Editlin);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters and rebuilds the adapter. Before data arrives, originalData
                // is null, so this just installs an empty list.
                refreshView();
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar_new.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The side bar can be touched before the first refreshView has created an adapter.
                if (adapter == null) {
                    return;
                }
                int position = adapter.getLetterPosition(s);
                // A negative position means no entry starts with that letter, so the list stays
                // where it is.
                if (position >= 0) {
                    listView.smoothScrollToPosition(position);
                }
            }
        });
    }

    private void refreshView() {

        // Because of trim, text made only of spaces counts as empty and shows every entry.
        String searchText = searchEditText.getMBaseEditText().trim();
        List<DistributeStore> tempList = new ArrayList<DistributeStore>();

        if (originalData != null) {
            DistributeStore store = null;
            String storeName = null;
            for (int i = 0; i < originalData.size(); i++) {
                store = originalData.get(i);
                storeName = store.getName() + "";
                // contains is a case-sensitive substring test on the name. A null name becomes the
                // text "null" and is matched as such.
                if (TextUtils.isEmpty(searchText) || storeName.contains(searchText)) {
                    tempList.add(store);
                }
            }
        }

        adapter = new DistributeStoreAdapter_2(this, tempList, currentName, new DistributeStoreAdapter_2.OnItemClick() {
            @Override
            public void onItemClick(DistributeStore store) {
                if (store.hasNext()) {
                    Intent intent = new Intent();
                    intent.putExtra("store", store);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    DialogUtil.getDistributeGoStoreDialog(MineActivityDistributeSelTwo.this, store.getStorename() + "", store.getStoreuserid() + "", store.getLogo()).show();
                }
            }

            @Override
            public void onConverted(String[] potionChars) {
                sideBar.setList(potionChars);

            }
        });
        listView.setAdapter(adapter);
    }


    private void initTopView() {
        topView = (TopView) findViewById(R.id.topbar);
        // initData must run before this. Otherwise level is still 0, and every screen would fall
        // through to the second-level title.
        if (level == 3) {
            topView.setTitle("三级分类");
        } else if (level == 4) {
            topView.setTitle("四级分类");
        } else {
            topView.setTitle("二级分类");
        }
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineActivityDistributeSelTwo.this.finish();
            }
        });
    }

    private void initData() {
        Intent vIntent = getIntent();
        provid = vIntent.getStringExtra("provid");
        cityid = vIntent.getStringExtra("cityid");
        areaid = vIntent.getStringExtra("areaid");
        store_id = vIntent.getStringExtra("store_id");

        level = vIntent.getIntExtra("level", 2);

        currentName = vIntent.getStringExtra("currentName");
    }

    private void getData() {

        // Unlike the first-level key, this one includes store_id and level. For example, level 3
        // under store "8" in province "1", city "2", area "5" gives
        // "provid_1_cityid_2_areaid_5_store_id_8_level_3".
        final String key = "provid_" + provid + "_cityid_" + cityid + "_areaid_" + areaid + "_store_id_" + store_id + "_level_" + level;

        // Each level has its own single cache slot, so going back from level 4 to level 3 can
        // still hit level 3's entry. A level outside 2–4 matches no case and always goes to the
        // network.
        switch (level) {
            case 2:
                if (key.equals(BusinessDistributeCache.getCache_key_2()) && !TextUtils.isEmpty(BusinessDistributeCache.getCache_json_2())) {
                    // Passing the stored key is equivalent to passing key, because the equals
                    // check just succeeded.
                    handleData(BusinessDistributeCache.getCache_json_2(), BusinessDistributeCache.getCache_key_2());
                    return;
                }
                break;
            case 3:
                if (key.equals(BusinessDistributeCache.getCache_key_3()) && !TextUtils.isEmpty(BusinessDistributeCache.getCache_json_3())) {
                    handleData(BusinessDistributeCache.getCache_json_3(), BusinessDistributeCache.getCache_key_3());
                    return;
                }
                break;
            case 4:
                if (key.equals(BusinessDistributeCache.getCache_key_4()) && !TextUtils.isEmpty(BusinessDistributeCache.getCache_json_4())) {
                    handleData(BusinessDistributeCache.getCache_json_4(), BusinessDistributeCache.getCache_key_4());
                    return;
                }
                break;
        }

        ApiManager.checkDistributer(Constants_Register.CHECK_DISTRIBUTOR, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(getApplicationContext(), "网络不给力");
            }

            @Override
            public void onResponse(String msg) {
                handleData(msg, key);
            }
        }, null, provid, cityid, areaid, store_id);
    }

    private void handleData(String msg, final String key) {
        final List<DistributeStore> list = new ArrayList<DistributeStore>();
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
            // Assigned only when parsing completes. After an exception, a message is shown and
            // nothing is cached or shown.
            this.originalData = list;
        } catch (final Exception e1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppTools.showToast(getApplicationContext(), "数据解析失败");
                }
            });
            return;
        }


        // Only non-empty results are cached, into the slot chosen by level; any other level is
        // never stored.
        if (list.size() > 0) {
            switch (level) {
                case 2:
                    BusinessDistributeCache.setCache_key_2(key);
                    BusinessDistributeCache.setCache_json_2(msg);
                    break;
                case 3:
                    BusinessDistributeCache.setCache_key_3(key);
                    BusinessDistributeCache.setCache_json_3(msg);
                    break;
                case 4:
                    BusinessDistributeCache.setCache_key_4(key);
                    BusinessDistributeCache.setCache_json_4(msg);
                    break;
            }
        }

        // A closing activity skips the redraw, but originalData and the cache have already been
        // updated.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });

    }
}
