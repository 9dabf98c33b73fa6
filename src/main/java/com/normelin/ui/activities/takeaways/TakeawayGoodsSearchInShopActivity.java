/*
 * Searches the goods of one store, whose id comes from the "storeId" intent extra. A search starts
 * from the search button, the keyboard action or a history tag, and each one calls
 * searchGoodsInStore. That method hands the response body to showResult. A non-empty result hides
 * the history panel and feeds the adapter, while an empty or null result shows the history panel
 * again. Tapping a result opens the goods detail screen with its id, and clearing the search box
 * empties the list and brings back the history.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import city_list.lib.copy.ClearEditText;

import com.normelin.models.managers.takeaways.TakeawaySearchHistoryViewManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeawayGoodsSearchAdapter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.SearchGoodsInStoreResponse;
import com.alrevex.utils.KeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

public class TakeawayGoodsSearchInShopActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    private ClearEditText mSearchEditText;
    /**
     * Replaced in onCreate by the intent extra; getStringExtra returns null when the extra is
     * absent, so the value sent with the request may be null.
     */
    private String storeId = "";
    private TakeawayGoodsSearchAdapter adapter; //结果列表
    /**
     * The list the adapter is built with; the clear callback empties the adapter's list through
     * adapter.getDataList().
     */
    private List<SearchGoodsInStoreResponse.BodyBean> dataList;

    private FrameLayout historyContent;

    private TakeawaySearchHistoryViewManager mHistoryViewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_search_in_shop);
        if (getIntent() != null) {
            storeId = getIntent().getStringExtra("storeId");
        }
        initViews();
    }

    /**
     * Success passes the body straight to showResult. Failure only shows a toast, so the list and
     * the history panel stay as they were.
     */
    private void searchGoodsInStore(String keywords) {
        TakeawayApi.searchGoodsInStore(storeId, keywords, new BaseMetaCallBack<SearchGoodsInStoreResponse>() {
            @Override
            public void onSuccess(SearchGoodsInStoreResponse data, int id) {
                showResult(data.getBody());
            }

            @Override
            public void onError(int code, String errormsg, int id) {
                showToast(errormsg);
            }
        }, "searchGoodsInStore");
    }

    /**
     * An empty or null result does not touch the adapter; only the history panel becomes visible
     * again.
     */
    private void showResult(List<SearchGoodsInStoreResponse.BodyBean> data) {
        if (data != null && data.size() > 0) {
            hideHistoryTags();
            adapter.notifyData(data);
        } else {
            //搜索结果为0
            showHistoryTags();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_search:
                // The text is used as typed, without trimming, and goes into the history before
                // the request is sent.
                String keyword = mSearchEditText.getText().toString();
                mHistoryViewManager.addSearch(keyword);
                searchGoodsInStore(keyword);
                KeyBoardUtil.closeKeybord(mSearchEditText, this);
                break;
        }
    }

    private void initViews() {
        // Built first, because its content view is added at the history panel below and
        // showHistoryTags at the end of this method refreshes it.
        mHistoryViewManager = new TakeawaySearchHistoryViewManager(this);
        mHistoryViewManager.setCallback(new TakeawaySearchHistoryViewManager.OnItemClickCallback() {
            @Override
            public void doSearchFromTag(String keyword) {
                // A tag search runs the query first and then copies the keyword into the box with
                // the cursor at its end; an empty keyword leaves the box unchanged.
                searchGoodsInStore(keyword);
                if (!AppTools.isEmpty(keyword)) {
                    mSearchEditText.setText(keyword);
                    mSearchEditText.setSelection(keyword.length());
                }
            }
        });
        mListView = (ListView) findViewById(com.alrevex.api.R.id.listView);
        dataList = new ArrayList<>();

        //历史搜索
        historyContent = (FrameLayout) findViewById(R.id.historyContent);
        historyContent.addView(mHistoryViewManager.getContentView());

        //搜索结果
        adapter = new TakeawayGoodsSearchAdapter(this, dataList);
        adapter.setOnItemClickListener(new TakeawayGoodsSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String goodsId) {
                Intent intent = new Intent(TakeawayGoodsSearchInShopActivity.this, TakeAwayFoodDetailActivity.class);
                intent.putExtra("key_goods_id", goodsId);
                startActivity(intent);
            }
        });
        mListView.setAdapter(adapter);
        // The no-result view is shown whenever the adapter has no rows, for example before the
        // first search.
        mListView.setEmptyView(findViewById(R.id.ll_no_result));

        // The history callback above reads this field, but it only runs on a tag click, after
        // initViews has assigned it.
        mSearchEditText = (ClearEditText) findViewById(R.id.et_search);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Routing the IME action through the button click means both paths record history,
                // search and close the keyboard. The action is consumed and runs once per key press.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    findViewById(R.id.tv_search).performClick();
                }
                return true;
            }
        });
        mSearchEditText.setCallback(new ClearEditText.ClearEditTextCallback() {
            @Override
            public void clearSearchContent() {
                // Empties the adapter's own list before refreshing, so the list shows no stale
                // rows while the history is shown.
                if (adapter != null) {
                    adapter.getDataList().clear();
                    adapter.notifyDataSetChanged();
                }
                showHistoryTags();
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        // The screen opens with the history panel visible.
        showHistoryTags();
    }

    private void showHistoryTags() {
        // The refresh lets a keyword just added in onClick appear in the panel.
        historyContent.setVisibility(View.VISIBLE);
        mHistoryViewManager.refreshHistory();
    }

    private void hideHistoryTags() {
        historyContent.setVisibility(View.GONE);
    }
}
