/*
 * Lists either a store's activities or its promotions, switched by a radio group, and opens a
 * tapped entry's page in LoadHtmlActivity. The field activeAndPromotion holds the chosen tab. Each
 * switch starts a new background task that captures that value, posts the store id to a different
 * action of newHomenav.php, and hands the reply to HomePageService for parsing. The list, which
 * the adapter also holds, is cleared and refilled only by a task whose tab is still selected, so a
 * late reply for the other tab is dropped.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePageActiviceAndPromotionAdapter;
import com.normelin.royal.bean.HomePageActiveAndPromotionBean;
import com.normelin.royal.service.HomePageService;
import com.normelin.royal.service.impl.HomePageServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class HomePageActiveAndPromotionActivity extends BaseActivity {
    private String storeId = "";
    private ImageView iv_back;
    private ListView lv_scrollView;
    private RadioGroup rgActionAndPromotion;
    private LinearLayout layout_warning;
    private List<HomePageActiveAndPromotionBean> list;
    private HomePageActiviceAndPromotionAdapter adapter;
    private HomePageService homePageService;
    private LoadingDialog loading;
    /**
     * Only 1 and 2 reach the server; with any other value the task sends nothing and returns an
     * empty string.
     */
    private int activeAndPromotion = 1;// 1--店铺活动，2--店铺优惠

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_store_promotion_action);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_scrollView = (ListView) findViewById(R.id.lv_store_action);
        rgActionAndPromotion = (RadioGroup) findViewById(R.id.rg_action_promotion);
        layout_warning = (LinearLayout) findViewById(R.id.layout_warning);
        rgActionAndPromotion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets the mode before starting the task, because the task reads
                // activeAndPromotion when it is created. The list is made visible again
                // at once, before any result arrives.
                switch (checkedId) {
                    case R.id.rb_store_action:
                        activeAndPromotion = 1;
                        new ActionAndPromotionTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                        if (loading != null) {
                            loading.show();
                        }
                        // Restores the list in case the previous tab's empty result had hidden it
                        // behind the warning layout.
                        lv_scrollView.setVisibility(View.VISIBLE);
                        layout_warning.setVisibility(View.GONE);
                        break;
                    case R.id.rb_store_promotion:
                        activeAndPromotion = 2;
                        new ActionAndPromotionTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                        if (loading != null) {
                            loading.show();
                        }
                        lv_scrollView.setVisibility(View.VISIBLE);
                        layout_warning.setVisibility(View.GONE);
                        break;

                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        homePageService = new HomePageServiceImpl();
        loading = new LoadingDialog(this, "加载中...");
        storeId = getIntent().getStringExtra("storid");
        lv_scrollView.setVisibility(View.VISIBLE);
        layout_warning.setVisibility(View.GONE);
        list = new ArrayList<HomePageActiveAndPromotionBean>();
        adapter = new HomePageActiviceAndPromotionAdapter(this, list);
        lv_scrollView.setAdapter(adapter);
        // The first load uses this field's starting value 1, the activities tab.
        new ActionAndPromotionTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        if (loading != null) {
            loading.show();
        }

        // The position indexes the list directly, which matches the rows shown because the adapter
        // holds the same instance.
        lv_scrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HomePageActiveAndPromotionActivity.this,
                        LoadHtmlActivity.class);
                intent.putExtra("title", "优惠详情");
                // When a user is logged in, the login id is appended straight onto the promotion
                // URL with no separator; otherwise the URL is passed as it is.
                if (!AppTools.isEmptyString(AppTools.getLoginId())) {
                    intent.putExtra("url", list.get(position).getPromUrl() + AppTools.getLoginId());
                } else {
                    intent.putExtra("url", list.get(position).getPromUrl());
                }
                startActivity(intent);
            }
        });
    }

    private class ActionAndPromotionTask extends AsyncTask<Void, Void, String> {
        /**
         * Captured when the task object is created, so a task requests and reports for the tab
         * selected at that moment, even if the field changes while it runs.
         */
        private final int mode = activeAndPromotion;

        @Override
        protected String doInBackground(Void... params) {
            String result = "";
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<>();
            ArrayList<String> fileMap = new ArrayList<>();
            paramMap.put("storeid", storeId);
            String data = "";
            // Activities use the "store_active" action and promotions use "store_cxSale"; both
            // send only storeid.
            if (mode == 1) {
                data = SendPost.sendPostRequest(paramMap, fileMap, "newHomenav.php", "store_active", false);
                result = AppTools.removeUtf8_BOM(data);
            } else if (mode == 2) {
                data = SendPost.sendPostRequest(paramMap, fileMap, "newHomenav.php", "store_cxSale", false);
                result = AppTools.removeUtf8_BOM(data);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A stale reply is dropped entirely, including the dismiss, which leaves the dialog to
            // the task for the current tab. Example: tab 1 is loading and the user picks tab 2;
            // when the tab 1 reply arrives, mode 1 differs from 2 and it returns at once.
            if (mode != activeAndPromotion) {
                return;
            }
            if (loading != null) {
                loading.dismiss();
            }
            // Clearing before parsing means an empty reply or a parse error shows no rows instead
            // of the previous tab's rows. Two tasks for the same tab cannot stack duplicate rows
            // either, since each one clears first.
            list.clear();
            adapter.notifyDataSetChanged();
            if (!AppTools.isEmptyString(result)) {
                try {
                    List<HomePageActiveAndPromotionBean> activeList = homePageService.loadActiveAndPromotion(result);
                    if (activeList.size() > 0) {
                        list.clear();
                        list.addAll(activeList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // On an empty result the list is left empty and hidden.
                        lv_scrollView.setVisibility(View.GONE);
                        layout_warning.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // On a parse error the list is left empty.
                    e.printStackTrace();
                }
            }
        }
    }
}
