/*
 * Shows a store's first-level categories as a tappable list inside a loading-state fragment. The
 * store id comes from the fragment arguments. On create, the fragment builds the adapter and
 * starts one request, and the retry listener repeats that request. A successful, non-empty
 * response fills the shared list and puts an "all categories" row with id -1 at the front. Tapping
 * a row hands the category to the registered callback, and rows are painted red when their id
 * matches the id held by a hosting StoreListActivity.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.FirstLevelStoreCatsBean;

import java.util.ArrayList;
import java.util.List;

public class StoreCategoryFragment extends MBaseLoadingFragment {
    private ListView listView;
    /**
     * Read from the "store_id" argument in onMBaseCreateView; it stays null if the fragment was
     * created without arguments.
     */
    String storeid;
    private QuickAdapter<FirstLevelStoreCatsBean.BodyBean.StoreCatsBean> adapter;
    private List<FirstLevelStoreCatsBean.BodyBean.StoreCatsBean> storeCatsBeens = new ArrayList<>();

    /**
     * Register before rows can be tapped; while the callback is null, a tap only redraws the list.
     */
    public void setiFloorCategoryCallBack(IFloorCategoryCallBack iFloorCategoryCallBack) {
        this.iFloorCategoryCallBack = iFloorCategoryCallBack;
    }

    private IFloorCategoryCallBack iFloorCategoryCallBack;

    /**
     * Stores the id under the same "store_id" key that onMBaseCreateView reads back.
     */
    public static StoreCategoryFragment getInstance(String storeId) {
        StoreCategoryFragment categoryFragment = new StoreCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("store_id", storeId);
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.store_floor_setting_activity);
        if (getArguments() != null) {
            storeid = getArguments().getString("store_id");
        }
        listView = (ListView) findViewById(com.alrevex.api.R.id.listView);

        // The adapter is built over storeCatsBeens itself, so adding to that list and calling
        // notifyDataSetChanged is how rows appear.
        adapter = new QuickAdapter<FirstLevelStoreCatsBean.BodyBean.StoreCatsBean>(getActivity(), R.layout.store_floor_select_item, storeCatsBeens) {
            @Override
            protected void convert(BaseAdapterHelper helper, FirstLevelStoreCatsBean.BodyBean.StoreCatsBean item, int position) {
                helper.setText(R.id.tv_name, item.cat_name);


                helper.setOnClickListener(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iFloorCategoryCallBack != null) {
                            iFloorCategoryCallBack.flootCateSelect(false, null, item);
                        }
                        // Redrawing reruns convert for every row, so the red highlight is
                        // recomputed against the activity's current s_catid after the callback has
                        // run.
                        notifyDataSetChanged();
                    }
                });
                if (getActivity() != null) {
                    // The highlight applies only when the host is a StoreListActivity; under any
                    // other host the text colour is never set here.
                    if (getActivity() instanceof StoreListActivity) {
                        String s_catid = ((StoreListActivity) getActivity()).getS_catid();
                        // The numeric id is turned into a string before comparing, e.g. s_catid 12
                        // becomes "12" and matches an activity value of "12", while the leading
                        // row compares as "-1".
                        if (("" + item.s_catid).equals(s_catid)) {
                            helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.red));
                        } else {
                            helper.setTextColor(R.id.tv_name, getResources().getColor(com.alrevex.api.R.color.color_666666));
                        }
                    }
                }

            }
        };
        listView.setAdapter(adapter);
        // The retry from the error or empty state simply reruns the same request.
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                initData();
            }
        });
        initData();
    }


    private void initData() {
        // The transparent loading state covers the list until onSuccess or onError picks the next
        // state.
        showLoaingTransparentState();
        StoreMarketApi.getFirstLevelStoreCats(storeid, new BaseMetaCallBack<FirstLevelStoreCatsBean>() {
            @Override
            public void onSuccess(FirstLevelStoreCatsBean response, int showTs) {
                // The response may arrive after the screen has closed or the fragment has
                // detached, so UI work is skipped in that case.
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                    if (response.body != null && response.body.storeCats != null && response.body.storeCats.size() > 0) {
                        storeCatsBeens.addAll(response.body.storeCats);
                        // The synthetic leading row exists only when the server returned at least
                        // one category; an empty or missing list shows the empty state without it.
                        FirstLevelStoreCatsBean.BodyBean.StoreCatsBean item = new FirstLevelStoreCatsBean.BodyBean.StoreCatsBean();
                        item.cat_name = "全部分类";
                        item.s_catid = -1;
                        storeCatsBeens.add(0, item);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        showContentState();
                    } else {
                        showEmptyState();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg, int showTs) {
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                    showErrorState();
                }

            }
        });
    }
}
