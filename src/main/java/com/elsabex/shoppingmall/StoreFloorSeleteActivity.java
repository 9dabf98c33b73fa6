/*
 * Lets the user choose which floor a store, given by the Other_STORE_ID extra, sits on inside the
 * store market given by store_id. The floors load through getStoreMarketFloors, and the floor
 * whose id equals the floor_id extra is shown checked. Tapping another floor sends
 * setStoreMarketFloor; on success the chosen FloorsBean is posted under "Select_Floor_Tag" and the
 * screen finishes. The title icon opens StoreFloorSettingActivity. addFloorEventBus reloads the
 * list whenever an event tagged "StoreMarket_add_floor_tag" is delivered, which that screen posts
 * after it changes floors.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.FloorListBean;
import com.alrevex.bean.shoppingmall.FloorsBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 店铺楼层选择
 */
public class StoreFloorSeleteActivity extends MBaseLoadingTitleActivity {
    private ListView                         listView;
    /**
     * Floor the store is on now; 0 when the intent carries no floor_id.
     */
    private int floorid = 0;
    private QuickAdapter<FloorsBean>         adapter;
    private String                           storeid;
    private String other_storeid;
    private List<FloorsBean>                 floorDatas = new ArrayList<>();

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
            other_storeid = getIntent().getStringExtra("Other_STORE_ID");
            floorid = getIntent().getIntExtra("floor_id", 0);
        }
        setContentView(R.layout.store_floor_setting_activity);
        listView = (ListView) findViewById(com.alrevex.api.R.id.listView);
        setTitle("楼层选择");
        // The title icon opens floor management for the same market; changes made there come back
        // through addFloorEventBus.
        addIcon(R.drawable.mall_button_up, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //管理楼层
                Bundle bundle = new Bundle();
                bundle.putString("store_id", storeid);
                intentInto(StoreFloorSettingActivity.class, bundle);
            }
        });
        floorDatas.clear();
        adapter = new QuickAdapter<FloorsBean>(this, R.layout.store_select_floor_item, floorDatas) {
            @Override
            protected void convert(BaseAdapterHelper helper, final FloorsBean item, int position) {
                // This code only ever sets isSelect to true, so the check mark on other rows
                // depends on the value each bean arrived with.
                if (item.floorid == floorid) {
                    item.isSelect = true;
                }
                helper.setImageResource(R.id.iv_floor_select, item.isSelect ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
                helper.setText(R.id.tv_floor_name, item.name);
                helper.setOnClickListener(R.id.layout_floor_selete_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing the current floor again sends no request.
                        if (item.floorid == floorid) {
                            return;
                        }
                        setStoreMarketFloor(item, item.floorid);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        initData();
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                initData();
            }
        });
    }

    private void setStoreMarketFloor(final FloorsBean item, int floorId) {
        // The request needs both the market id and the store id; if either is blank, only a toast
        // is shown.
        if (StringUtil.isBlank(storeid) || StringUtil.isBlank(other_storeid)) {
            showToast("店铺不存在");
            return;
        }
        showMBaseWaitDialog();
        StoreMarketApi.setStoreMarketFloor(storeid, other_storeid, floorId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                showToast("设置楼层成功");
                // Posts the chosen bean under this tag for other screens, then closes this one.
                EventBus.getDefault().post(item, "Select_Floor_Tag");
                finish();
            }

            @Override
            public void onError(int requestCode, String strErrorMsg, int errorType) {
                closeMBaseWaitDialog();
                showToast(strErrorMsg);
            }
        });
    }

    @Subscriber(tag = "StoreMarket_add_floor_tag")
    public void addFloorEventBus(String floor) {
        initData();
    }

    private void initData() {
        if (StringUtil.isBlank(storeid)) {
            return;
        }
        showLoaingTransparentState();
        StoreMarketApi.getStoreMarketFloors(storeid, new BaseMetaCallBack<FloorListBean>() {
            @Override
            public void onSuccess(FloorListBean response, int id) {
                // Skips updates when the activity is already closing.
                if (isFinishing()) {
                    return;
                }
                if (floorDatas != null) {
                    // Cleared first so that a reload replaces the rows rather than appending to
                    // them; on an empty or null body the list stays empty and the notify below
                    // removes the old rows.
                    floorDatas.clear();
                    if (response != null && response.body != null) {
                        if (response.body.size() > 0) {
                            floorDatas.addAll(response.body);
                            showContentState();
                        } else {
                            showEmptyState();
                        }
                    } else {
                        showErrorState();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showErrorState();
                }
            }

            @Override
            public void onError(int requestCode, String strErrorMsg, int errorType) {
                if (isFinishing()) {
                    return;
                }
                // A failed reload keeps rows already shown and only shows a toast; the error state
                // appears only when nothing is listed.
                if (floorDatas == null || floorDatas.size() <= 0) {
                    showErrorState();
                } else {
                    showContentState();
                    showToast("网络异常");
                }
            }
        });
    }
}
