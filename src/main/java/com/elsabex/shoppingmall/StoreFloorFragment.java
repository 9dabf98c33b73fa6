/*
 * Shows a store's floors as a tappable list headed by a "全部" entry with floorid -1. The floors
 * come from the fragment arguments, or from StoreMarketApi.getStoreMarketFloors when none were
 * passed. getInstance packs the list and store id into the arguments, and onMBaseCreateView
 * unpacks them before building the adapter. A tap hands the floor to the callback set through
 * setiFloorCategoryCallBack and redraws the rows. Each row is painted red when its floorid matches
 * the hosting StoreListActivity's getFloorid(), and gray otherwise.
 */
package com.elsabex.shoppingmall;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.FloorListBean;
import com.alrevex.bean.shoppingmall.FloorsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 店面楼层切换fragment
 */
public class StoreFloorFragment extends MBaseLoadingFragment {
    private IFloorCategoryCallBack iFloorCategoryCallBack;

    public void setiFloorCategoryCallBack(IFloorCategoryCallBack iFloorCategoryCallBack) {
        this.iFloorCategoryCallBack = iFloorCategoryCallBack;
    }

    private ListView      listView;
    /**
     * Backing list handed to the adapter; it is changed in place and then notified, so it must not
     * be reassigned.
     */
    private List<FloorsBean> floorsBeens = new ArrayList<>();
    private QuickAdapter<FloorsBean> adapter;
    private String storeid;

    public static StoreFloorFragment getInstance(ArrayList<FloorsBean> floorsBeen, String storeid) {
        Bundle bundle = new Bundle();
        // A null list leaves the key out, so onMBaseCreateView finds no floors and loads them from
        // the server instead.
        if (floorsBeen != null) {
            bundle.putParcelableArrayList("StoreMarket_Floor_list", floorsBeen);
        }
        bundle.putString("store_id", storeid);
        StoreFloorFragment storeFloorFragment = new StoreFloorFragment();
        storeFloorFragment.setArguments(bundle);
        return storeFloorFragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.store_floor_setting_activity);
        // The list is a field and outlives the view, so it is emptied before refilling; otherwise
        // a recreated view would show each floor and the "全部" row twice.
        floorsBeens.clear();
        listView = (ListView) findViewById(com.alrevex.api.R.id.listView);
        if (getArguments() != null) {
            ArrayList<FloorsBean> datas = getArguments().getParcelableArrayList("StoreMarket_Floor_list");
            if (datas != null) {
                floorsBeens.addAll(datas);
                // Even an empty argument list gets the "全部" row here, which gives a size of 1, so
                // the server fetch below is skipped.
                FloorsBean floorsBean = new FloorsBean();
                floorsBean.floorid = -1;
                floorsBean.name = "全部";
                floorsBeens.add(0, floorsBean);
            }
            storeid = getArguments().getString("store_id");
        }

        adapter = new QuickAdapter<FloorsBean>(getActivity(), R.layout.store_floor_select_item, floorsBeens) {
            @Override
            protected void convert(BaseAdapterHelper helper, final FloorsBean item, int position) {
                helper.setText(R.id.tv_name, item.name);
                helper.setOnClickListener(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iFloorCategoryCallBack != null) {
                            iFloorCategoryCallBack.flootCateSelect(true, item, null);
                        }
                        // Redraws every row so that convert re-reads getFloorid() and moves the
                        // red highlight.
                        notifyDataSetChanged();
                    }
                });
                if (getActivity() != null && getActivity() instanceof StoreListActivity) {
                    String floorid = ((StoreListActivity) getActivity()).getFloorid();
                    Resources resources = getResources();
                    // Compares as strings: floorid -1 becomes "-1" and matches only when
                    // getFloorid() returns "-1"; a null floor id matches no row.
                    helper.setTextColor(R.id.tv_name, ("" + item.floorid).equals(floorid) ? resources.getColor(R.color.red) : resources.getColor(com.alrevex.api.R.color.color_666666));
                }
            }
        };
        listView.setAdapter(adapter);
        // Fetches only when the arguments supplied no floors.
        if (floorsBeens.size() == 0) {
            initData();
        }
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                initData();
            }
        });
    }

    /**
     * 获取店铺的楼层数据
     */
    private void initData() {
        // Without a store id nothing is requested and the screen keeps its current state.
        if (StringUtil.isBlank(storeid)) {
            return;
        }
        showLoaingTransparentState();
        StoreMarketApi.getStoreMarketFloors(storeid, new BaseMetaCallBack<FloorListBean>() {
            @Override
            public void onSuccess(FloorListBean response, int id) {
                // The reply arrives asynchronously; once the fragment is detached or its activity
                // is gone or finishing, view updates are skipped.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                if (response.body != null) {
                    if (response.body.size() > 0) {
                        // Appends the server floors, then puts "全部" first: a body of [1F, 2F]
                        // gives [全部, 1F, 2F]. An empty body shows the empty state with no rows
                        // added, and a null body shows the error state.
                        floorsBeens.addAll(response.body);
                        FloorsBean fristFloor = new FloorsBean();
                        fristFloor.floorid = -1;
                        fristFloor.name = "全部";
                        floorsBeens.add(0, fristFloor);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        showContentState();
                    } else {
                        showEmptyState();
                    }
                } else {
                    showErrorState();
                }
            }

            @Override
            public void onError(int requestCode, String strErrorMsg, int errorType) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                showErrorState();
            }
        });
    }
}
