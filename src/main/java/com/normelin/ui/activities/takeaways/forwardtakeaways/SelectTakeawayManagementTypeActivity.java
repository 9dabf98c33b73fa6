/*
 * Loads the store business categories from the server when the screen opens, and again when the
 * layout container reports a click, then shows them as a two-column picker. loadData shows the
 * loading state and fetches the categories in the background. On a reply, parse fills
 * mLevelOneList and mLevelTwoMap, and showData binds the left list and fills the right adapter.
 * Tapping a left row swaps the right list to that row's map entry. Tapping a right row posts the
 * choice on the event bus and closes the screen. A failed request, an unreadable reply and an
 * empty category list each show a different placeholder.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayManagementTypeLevelOneAdapter;
import com.normelin.ui.adapters.takeaways.TakeAwayManagementTypeLevelTwoAdapter;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.takeaway.body.LevelOneBusinessType;
import com.alrevex.bean.takeaway.body.LevelTwoBusinessType;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * Picks the business category of a takeaway store: main categories on the left, their
 * sub-categories on the right. The chosen sub-category goes back on the
 * "tag_store_type_back_to_notify" event. The categories come from the server as
 * {"meta":{"code":200},"body":[{"cat_name":..,"son":[{"s_cgryid":..,"s_cat_name":..}]}]}.
 */
public class SelectTakeawayManagementTypeActivity extends BaseActivity {

    /**
     * Main categories in the order the server sent them; rebuilt by each successful parse.
     */
    private final List<LevelOneBusinessType> mLevelOneList = new ArrayList<>();
    /**
     * Sub-categories of each main category, keyed by the same instances held in mLevelOneList,
     * which is how showData looks them up.
     */
    private final Map<LevelOneBusinessType, List<LevelTwoBusinessType>> mLevelTwoMap = new HashMap<>();

    private ListView mLevelOneListView;
    /**
     * Created once and kept for the screen's life; each selection only replaces its data through
     * setData.
     */
    private TakeAwayManagementTypeLevelTwoAdapter mLevelTwoAdapter;
    private MBaseLayoutContainer mLayoutContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_takeaway_management_type);
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("选择经营类目");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLevelOneListView = (ListView) findViewById(R.id.lv_level_one);
        ListView levelTwoListView = (ListView) findViewById(R.id.lv_level_two);
        // The LevelTwoBusinessType object itself is the event payload, so a subscriber must take
        // that type on this tag.
        mLevelTwoAdapter = new TakeAwayManagementTypeLevelTwoAdapter(this, new TakeAwayManagementTypeLevelTwoAdapter.Callback() {
            @Override
            public void onLevelTwoSelect(LevelTwoBusinessType type) {
                EventBus.getDefault().post(type, "tag_store_type_back_to_notify");
                finish();
            }
        });
        levelTwoListView.setAdapter(mLevelTwoAdapter);

        // Switches the category area between the loading, network-error, empty and content views.
        mLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.ll_type_content));
        mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v1, View v2, IMBaseLayout layout) {
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        // Shown before every request, so a retry from the error view also shows progress.
        mLayoutContainer.showLoadingViewProgress();
        OkHttpClientManager.getAsyn(UrlContainer.getTakewayShopBusinessTypeUrl(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The reply can arrive after the screen has started finishing; its views are then
                // left alone.
                if (isFinishing()) {
                    return;
                }
                mLayoutContainer.showInternetExceptionView();
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                // parse returns false both for a non-200 meta code and for a reply it could not
                // read.
                if (!parse(response)) {
                    mLayoutContainer.showInternetExceptionView();
                    return;
                }
                // A readable reply with no categories, such as a missing body or an empty array,
                // lands here, so showData is reached only with at least one category.
                if (mLevelOneList.isEmpty()) {
                    mLayoutContainer.showEmptyView();
                    return;
                }
                mLayoutContainer.showContentView();
                showData();
            }
        });
    }

    /**
     * Reads the categories; false when the answer is not a successful one.
     */
    private boolean parse(String response) {
        // Any exception while reading, including a body element that is not an object, makes the
        // whole reply count as failed.
        try {
            JsonObject root = new JsonParser().parse(response).getAsJsonObject();
            JsonObject meta = root.getAsJsonObject("meta");
            // Only a present meta with a present code other than 200 is rejected, so a reply
            // without meta, or a meta without code, is read as a success.
            if (meta != null && meta.has("code") && meta.get("code").getAsInt() != 200) {
                // The server's desc, when present and not JSON null, becomes a toast; otherwise
                // the failure is silent here.
                String desc = meta.has("desc") && !meta.get("desc").isJsonNull() ? meta.get("desc").getAsString() : null;
                if (desc != null) {
                    ToastUtil.show(desc);
                }
                return false;
            }
            // Cleared only after the code check passes, so a retry replaces the old categories
            // instead of appending, and a rejected reply keeps the old ones.
            mLevelOneList.clear();
            mLevelTwoMap.clear();
            JsonElement body = root.get("body");
            // A missing or non-array body still counts as success, with both collections left
            // empty.
            if (body == null || !body.isJsonArray()) {
                return true;
            }
            Gson gson = new Gson();
            for (JsonElement element : body.getAsJsonArray()) {
                LevelOneBusinessType levelOne = gson.fromJson(element, LevelOneBusinessType.class);
                List<LevelTwoBusinessType> sons = new ArrayList<>();
                // The son array is read from the raw element, so each main category gets its own
                // list, which stays empty when son is missing.
                JsonElement son = element.getAsJsonObject().get("son");
                if (son != null && son.isJsonArray()) {
                    JsonArray array = son.getAsJsonArray();
                    for (JsonElement item : array) {
                        sons.add(gson.fromJson(item, LevelTwoBusinessType.class));
                    }
                }
                mLevelOneList.add(levelOne);
                mLevelTwoMap.put(levelOne, sons);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void showData() {
        // A new left adapter is bound on each successful load, so a reload shows the fresh list.
        mLevelOneListView.setAdapter(new TakeAwayManagementTypeLevelOneAdapter(this, mLevelOneList, new TakeAwayManagementTypeLevelOneAdapter.Callback() {
            @Override
            public void onLevelOneSelect(LevelOneBusinessType type) {
                mLevelTwoAdapter.setData(mLevelTwoMap.get(type));
            }
        }));
        // The first main category starts selected.
        mLevelTwoAdapter.setData(mLevelTwoMap.get(mLevelOneList.get(0)));
    }
}
