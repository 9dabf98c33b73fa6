/*
 * Searches goods categories by keyword, one page at a time. `searchCategory` resets paging and
 * requests page 1. Scrolling to the end requests the next page while more are expected and no
 * request is in flight. Each answer for the current keyword appends to the parallel lists `mDatas`
 * and `mNames`, which the `ArrayAdapter` shows. Tapping a row wraps that category in a one-node
 * list, posts it under the category selection tag and finishes the host activity. Requests tagged
 * with this fragment are cancelled in `onDestroy`.
 */
package com.normelin.royal.activity.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.elsabex.view.treelist.custom.MyCustomNode;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.SearchCategoryResponse;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品类目搜索结果：按关键字分页搜索类目（显示完整路径），点选一项即作为选中的类目发出
 * （"tag_on_select_goods_category_success"，与类目树选择相同）并关闭宿主页面。
 */
public class CategorySearchFragment extends Fragment {

    /**
     * A page shorter than this marks the end of the results.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * `mDatas` and `mNames` stay index-aligned: the row position the adapter reports picks the
     * bean at the same index.
     */
    private final List<SearchCategoryResponse.CategoryModuleBean> mDatas = new ArrayList<SearchCategoryResponse.CategoryModuleBean>();
    private final List<String> mNames = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    private TextView mTvEmpty;
    private String mKeyword;
    /**
     * Pages are counted from 1, and `searchCategory` and `clearDatas` reset this to 1.
     */
    private int mPage = 1;
    /**
     * Keeps the scroll listener from starting a second request while one is in flight, since
     * `onScroll` fires many times at the bottom.
     */
    private boolean mLoading = false;
    private boolean mHasMore = true;

    public static CategorySearchFragment newInstance() {
        return new CategorySearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_search, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_category_search);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_category_search_empty);
        mAdapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectCategory(mDatas.get(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 rows, the first visible row at 12 and 8 rows visible, 12 + 8 ≥
                // 20, so the next page loads. `totalItemCount > 0` stops an empty list from
                // triggering a request.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && mHasMore && !mLoading) {
                    // The page is advanced before the request. After an error, `mHasMore` becomes
                    // false, so the scroll listener asks for no further pages.
                    mPage++;
                    request();
                }
            }
        });
        return view;
    }

    /**
     * Clears the rows and paging but keeps `mKeyword`. The null checks let this run before
     * `onCreateView` has created the adapter and the empty view.
     */
    public void clearDatas() {
        mDatas.clear();
        mNames.clear();
        mPage = 1;
        mHasMore = true;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mTvEmpty != null) {
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Existing rows are not cleared here, so results append to what is shown unless `clearDatas`
     * runs first.
     */
    public void searchCategory(String keyword) {
        mKeyword = keyword;
        mPage = 1;
        mHasMore = true;
        request();
    }

    private void request() {
        // Without a keyword nothing is sent, and `mLoading` stays as it was.
        if (TextUtils.isEmpty(mKeyword)) {
            return;
        }
        // Captured so each callback can tell whether its answer belongs to the keyword that is
        // current when it arrives.
        final String keyword = mKeyword;
        mLoading = true;
        // The application's takeaway mode is sent as "1" or "0".
        String isTakeaway = RoyalApplication.getInstance().isTakeaway() ? "1" : "0";
        ApiManager.searchGoodsCategories(keyword, mPage, PAGE_SIZE, isTakeaway, new BaseMetaCallBack<SearchCategoryResponse>() {
            @Override
            public void onSuccess(SearchCategoryResponse response, int code) {
                mLoading = false;
                // An answer for an older keyword is dropped.
                if (!isAdded() || !keyword.equals(mKeyword)) {
                    return;
                }
                List<SearchCategoryResponse.CategoryModuleBean> body = response.body;
                // Example: a full page of 20 keeps paging on, while a page of 7, or a null body,
                // ends it.
                if (body == null || body.size() < PAGE_SIZE) {
                    mHasMore = false;
                }
                if (body != null) {
                    for (SearchCategoryResponse.CategoryModuleBean bean : body) {
                        mDatas.add(bean);
                        // Each row shows the full category path, or the bare category name when
                        // the path is empty.
                        mNames.add(TextUtils.isEmpty(bean.getCateNamePath()) ? bean.getCategoryName() : bean.getCateNamePath());
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The empty message shows only when no rows exist after this page is added.
                mTvEmpty.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int code, String msg, int subCode) {
                mLoading = false;
                if (!keyword.equals(mKeyword)) {
                    return;
                }
                // An error for the current keyword stops further paging. The empty message appears
                // only if nothing has loaded and the fragment is still attached.
                mHasMore = false;
                if (isAdded() && mDatas.isEmpty()) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                }
            }
        }, this);
    }

    private void selectCategory(SearchCategoryResponse.CategoryModuleBean bean) {
        // The node is built from the category's id, parent id and name. Its path falls back to the
        // name, as in the row text.
        MyCustomNode node = new MyCustomNode(bean.getCategoryId(), bean.getParentId(), bean.getCategoryName());
        node.setCateNamePath(TextUtils.isEmpty(bean.getCateNamePath()) ? bean.getCategoryName() : bean.getCateNamePath());
        List<MyCustomNode> selected = new ArrayList<MyCustomNode>();
        selected.add(node);
        // A one-element list is posted, the same shape the category tree sends when a category is
        // picked there.
        EventBus.getDefault().post(selected, "tag_on_select_goods_category_success");
        // `getActivity()` is null once the fragment is detached, and then only the event is
        // posted.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests started with this fragment as their last argument, so no callback
        // runs after destruction.
        ApiManager.cancel(this);
    }
}
