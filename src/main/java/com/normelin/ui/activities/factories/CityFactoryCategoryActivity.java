/*
 * Shows a searchable list of factory categories and returns the user's choice to other screens
 * over EventBus. Category data comes from a static soft-referenced cache when it is still held,
 * and otherwise from FactoryApi. Both the initial load and each search pass a list of
 * IndustryFactoryItem to handleData, which wraps each item for the adapter. Tapping a parent only
 * records it; tapping a child, or leaving by the back key or top-bar back, calls exit, which posts
 * the chosen item and finishes.
 */
package com.normelin.ui.activities.factories;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.factories.FactoryCityCategoryAdapter;
import com.normelin.ui.widgets.SearchWithTitleTopView;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.factories.FactoryCategoryItem;
import com.alrevex.bean.factories.categories.FactoryCategory;
import com.alrevex.bean.factories.categories.IndustryFactoryItem;
import com.alrevex.bean.factories.categories.IndustryFactoryResponse;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CityFactoryCategoryActivity extends BaseActivity implements FactoryCityCategoryAdapter.Callback, SearchWithTitleTopView.Callback {
    private SearchWithTitleTopView mTopView;
    private ListView mListView;
    private LinearLayout mTipLinearLayout;

    private FactoryCityCategoryAdapter mAdapter;
    private FactoryCategoryItem mCurrentParentItem;
    private String mCurrentSearchText = "";

    private List<IndustryFactoryItem> mCategoryList;
    /**
     * Static, so the loaded list is shared by every instance of this screen; the garbage collector
     * may clear it, after which the next open fetches again.
     */
    private static SoftReference<List<IndustryFactoryItem>> cacheData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_city_category);
        this.getViews();
        this.initViews();
        this.getFactoryCategory();
    }

    private void getViews(){
        mTopView = (SearchWithTitleTopView) findViewById(R.id.topview);
        mListView = (ListView) findViewById(R.id.listview);
        mTipLinearLayout = (LinearLayout)findViewById(R.id.ll_tip);
    }

    private void initViews() {
        mTopView.setCallback(this);
        // The footer is added before setAdapter, which older ListView versions require for header
        // and footer views.
        mListView.addFooterView(getLayoutInflater().inflate(R.layout.common_footer, null));

        mAdapter = new FactoryCityCategoryAdapter(this,this);
        mListView.setAdapter(mAdapter);

        // The tip layout doubles as a retry button after a failed or empty load.
        mTipLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFactoryCategory();
            }
        });
    }

    private void getFactoryCategory(){
        // A cached list counts only if it is still referenced and non-empty; otherwise a network
        // request is made.
        if(cacheData != null) {
            mCategoryList = cacheData.get();
            if(mCategoryList != null && mCategoryList.size() > 0) {
                handleData(mCategoryList);
                return;
            }
        }
        showLoadingDialog(true);
        FactoryApi.getFactoryCategoryNew(new BaseMetaCallBack<IndustryFactoryResponse>() {
            @Override
            public void onSuccess(IndustryFactoryResponse baseResponse, int code) {
                // The activity may have been closed while the request was in flight, so the
                // response is dropped rather than touching a finishing UI.
                if(isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                // An empty or null body shows the retry tip and leaves the cache and mCategoryList
                // unchanged.
                if(baseResponse.body != null && baseResponse.body.size() > 0) {
                    mCategoryList = baseResponse.body;
                    cacheData = new SoftReference<>(mCategoryList);
                    handleData(baseResponse.body);
                }else {
                    mTipLinearLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(int rspCode, String msg, int code) {
                if(isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                mTipLinearLayout.setVisibility(View.VISIBLE);
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Each IndustryFactoryItem becomes a FactoryCategory whose sonItemList is the item's own son
     * list reference, so search copies must build new parents instead of editing these lists.
     */
    private void handleData(List<IndustryFactoryItem> data) {
        mTipLinearLayout.setVisibility(View.GONE);
        //Adapter使用FactoryCategory作为数据源，这里做转换。
        List<FactoryCategory> adapterData = new ArrayList<FactoryCategory>();
        for(IndustryFactoryItem industryFactoryItem : data) {
            FactoryCategory category = new FactoryCategory();
            category.parentItem = industryFactoryItem.transfer();
            category.sonItemList = industryFactoryItem.son;
            // Every category starts closed and marked as already loaded, since children come with
            // the parent and need no separate request.
            category.isLoading = false;
            category.loadSuccess = true;
            category.isOpen = false;
            adapterData.add(category);
        }
        mAdapter.refreshData(adapterData);
    }

    /**
     * A null item posts nothing, so leaving without any selection just closes the screen.
     */
    private void exit(FactoryCategoryItem item){
        if (item != null) {
            EventBus.getDefault().post(item,"tags_factory_category_select");
        }
        finish();
    }

    @Override
    public void onFactoryCategorySelect(FactoryCategoryItem data,boolean isParentCategoy) {
        if(isParentCategoy){
            mCurrentParentItem = data;
        }else {
            exit(data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that the last tapped parent, if any, is posted before
        // finishing.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exit(mCurrentParentItem);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTopViewBack() {
        exit(mCurrentParentItem);
    }

    @Override
    public void onTopViewSearch(String key) {
        // Repeating the same search text does nothing, which avoids rebuilding the list on
        // duplicate callbacks.
        if(!mCurrentSearchText.equals(key)) {
            mCurrentSearchText = key;
            // Before data has loaded there is nothing to filter, but the text is still stored, so
            // the same text typed again later is ignored by the check above.
            if(mCategoryList == null) {
               return;
            }
            // Clearing the search restores the full list.
            if(TextUtils.isEmpty(key)) {
                handleData(mCategoryList);
            }else {
                List<IndustryFactoryItem> searchResultParentList = new ArrayList<>();
                for(int i = 0; i < mCategoryList.size(); i++) {
                    IndustryFactoryItem parent = mCategoryList.get(i);
                    // Matching uses case-sensitive contains. A parent whose name matches is kept
                    // with all its children; for key "pipe", parent "Pipes" stays whole, while
                    // parent "Metal" with sons "Steel pipe" and "Copper" yields a copy holding
                    // only "Steel pipe".
                    if(parent.name != null && parent.name.contains(mCurrentSearchText)) {
                        searchResultParentList.add(parent);
                    }else {
                        if(parent.son != null && parent.son.size() > 0) {
                            List<FactoryCategoryItem> searchResultChildList = new ArrayList<>();
                            for (int j = 0; j < parent.son.size(); j++) {
                                FactoryCategoryItem sonItem = parent.son.get(j);
                                if(sonItem.getName() != null && sonItem.getName().contains(mCurrentSearchText)) {
                                    searchResultChildList.add(sonItem);
                                }
                            }
                            if(searchResultChildList.size() > 0){
                                // A new parent is built so the cached item's son list is not
                                // overwritten by the filtered children.
                                IndustryFactoryItem newParent  = new IndustryFactoryItem();
                                newParent.id = parent.id;
                                newParent.icon = parent.icon;
                                newParent.name = parent.name;
                                newParent.is_next = parent.is_next;
                                newParent.level = parent.level;
                                newParent.son = searchResultChildList;
                                searchResultParentList.add(newParent);
                            }
                        }
                    }
                }
                handleData(searchResultParentList);
            }
        }
    }

	/**
	 * Required by the adapter callback interface; this screen performs no request here.
	 */
	@Override
	public void onFactoryCategoryRequest(String bodyClass) {
	}
}
