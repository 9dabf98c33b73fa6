/*
 * Manages a store market's floors, listing them in a DragSortListView below a header. A floor is
 * added from the title icon, renamed by tapping its name, deleted after a confirmation, and
 * reordered by dragging. Each successful add, edit or delete calls initData(true), which posts
 * "StoreMarket_add_floor_tag" so the floor selection screen reloads, and then refetches the list.
 * The entry with floorid 0 is the system "其他" floor: its delete button is hidden and editing it is
 * refused. A drag reorders the local list first, then exChangeFloor sends the moved floor to the
 * server, a request the back key can cancel.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.elsabex.view.DragSortListView.DragSortListView;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.FloorListBean;
import com.alrevex.bean.shoppingmall.FloorsBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import okhttp3.Call;

/**
 * 楼层设置
 */

public class StoreFloorSettingActivity extends MBaseLoadingTitleActivity {
    private DragSortListView                 listView;
    private QuickAdapter<FloorsBean>         adapter;
    private List<FloorsBean>                 floorDatas = new ArrayList<>();
    private String storeid;
    /**
     * Request tag for the sort call, so that the back key handler in exChangeFloor can cancel it
     * through OkHttpUtils.
     */
    final   String sortStoreMarketFloor = "sortStoreMarketFloor";

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
        }
        setContentView(R.layout.store_floor_exchange_activity);
        setTitle("楼层设置");
        // Header row inflated from a layout and placed above the floor rows.
        View inflate = View.inflate(this, R.layout.store_floor_header_include, null);
        listView = (DragSortListView) findViewById(com.alrevex.api.R.id.listView);
        listView.addHeaderView(inflate);
        addIcon(R.drawable.mall_button_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新增楼层
                new AddDialog(StoreFloorSettingActivity.this, "新增楼层", "请输入楼层,比如一楼", "请输入楼层", new AddDialog.IDialogCallBack() {
                    @Override
                    public void dialogConfirm(String newName) {
                        addFloor(newName);
                    }

                    @Override
                    public void dialogCancle() {

                    }
                }).show();
            }
        });

        floorDatas.clear();
        adapter = new QuickAdapter<FloorsBean>(this, R.layout.store_floor_exchange_item, floorDatas) {
            @Override
            protected void convert(BaseAdapterHelper helper, final FloorsBean item, int position) {
                helper.setText(R.id.tv_floor_name, item.name);
                // floorid 0 marks the system "其他" floor, which the toast below says cannot be
                // changed.
                final boolean isOtherFloor = item.floorid == 0;
                // INVISIBLE rather than GONE keeps the button's space so the row lines up with the
                // others.
                helper.getView(R.id.btn_floor_delete).setVisibility(isOtherFloor ? View.INVISIBLE : View.VISIBLE);
                helper.setOnClickListener(R.id.btn_floor_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOtherFloor) {
                            return;
                        }
                        // The id is sent as a string, and the confirmation dialog comes before any
                        // request.
                        deleteFloor("" + item.floorid, item.name);
                    }
                });
                helper.setOnClickListener(R.id.tv_floor_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOtherFloor) {
                            showToast("其他为系统默认，暂不支持修改");
                            return;
                        }
                        new AddDialog(StoreFloorSettingActivity.this, "编辑楼层", "请输入楼层,比如一楼", item.name, "请输入楼层", new AddDialog.IDialogCallBack() {
                            @Override
                            public void dialogConfirm(String newName) {
                                // The bean itself is passed along so its name can be updated after
                                // the server accepts the change.
                                editFloor("" + item.floorid, newName, item);
                            }

                            @Override
                            public void dialogCancle() {

                            }
                        }).show();
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        // The first load posts no event, since nothing has changed yet.
        initData(false);

        listView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from == to) {
                    return;
                }
                // Moves the dragged bean locally: with [A, B, C, D], from 0 to 2 removes A to get
                // [B, C, D], then inserts it at 2 to give [B, C, A, D].
                FloorsBean floorsBean = floorDatas.get(from);
                floorDatas.remove(floorsBean);
                floorDatas.add(to, floorsBean);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The server is told only after the local move, and gets the bean's new index.
                exChangeFloor(to);
            }
        });
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                initData(false);
            }
        });
    }

    /**
     * 获取店铺的楼层数据
     */
    private void initData(boolean isAdOrEditOrDel) {
        if (StringUtil.isBlank(storeid)) {
            return;
        }
        // The event goes out before the refetch, so the other screen reloads from the server on
        // its own.
        if (isAdOrEditOrDel) {
            //刷新别的页面
            EventBus.getDefault().post("updateFloor", "StoreMarket_add_floor_tag");
        }
        showLoaingState();
        StoreMarketApi.getStoreMarketFloors(storeid, new BaseMetaCallBack<FloorListBean>() {
            @Override
            public void onSuccess(FloorListBean response, int id) {
                if (isFinishing()) {
                    return;
                }
                // Replaces the list with the server's version; an empty body leaves it empty and
                // still notifies the adapter so stale rows go away.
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
            }

            @Override
            public void onError(int requestCode, String strErrorMsg, int errorType) {
                if (isFinishing()) {
                    return;
                }
                // On failure, rows already shown stay visible and the error message is shown as a
                // toast; the error state is used only when the list is empty.
                if (floorDatas == null || floorDatas.size() <= 0) {
                    showErrorState();
                } else {
                    showContentState();
                    showToast(strErrorMsg);
                }
            }
        });
    }

    private void addFloor(String floorName) {
        if (StringUtil.isBlank(storeid)) {
            return;
        }
        showMBaseWaitDialog();
        StoreMarketApi.addStoreMarketFloor(storeid, floorName, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                // When the activity is finishing, the whole handler is skipped, including closing
                // the wait dialog.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast("添加楼层成功");
                // Reloads the list and notifies the selection screen.
                initData(true);
            }

            @Override
            public void onError(int requestCode, String strErrorMsg, int errorType) {
                closeMBaseWaitDialog();
                showToast(strErrorMsg);
            }
        });
    }

    private void editFloor(String floorid, final String floorName, final FloorsBean item) {
        if (StringUtil.isBlank(storeid)) {
            return;
        }
        showMBaseWaitDialog();
        StoreMarketApi.updateStoreMarketFloor(storeid, floorid, floorName, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // Renames the bean in place before posting it under "Select_Floor_Edit_Tag"; the
                // reload that follows then replaces the list contents with the server's response.
                item.name = floorName;
                EventBus.getDefault().post(item, "Select_Floor_Edit_Tag");
                showToast("编辑楼层成功");
                initData(true);
            }

            @Override
            public void onError(int requestCode, String strErrorMsg, int errorType) {
                closeMBaseWaitDialog();
                showToast(strErrorMsg);
            }
        });
    }

    private void deleteFloor(final String floorid, String floorName) {
        if (StringUtil.isBlank(storeid)) {
            return;
        }
        // Only the right-hand confirm button leads to the delete request; the left button triggers
        // nothing here.
        MBaseSimpleDialog builder = new MBaseSimpleDialog(this, null, "确定删除该楼层吗？删除后该楼层会被清空，店铺不会被删除。", "取消", "确认");
        builder.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                confirmDeleteFloors(floorid);
            }
        });
        builder.show();
    }

    /**
     * 确认删除楼层
     */
    private void confirmDeleteFloors(String floorid) {
        // Reached only from the confirmation dialog, after deleteFloor has checked the store id.
        showMBaseWaitDialog();
        StoreMarketApi.deleteStoreMarketFloor(storeid, floorid, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast("删除楼层成功");
                initData(true);
            }

            @Override
            public void onError(int requestCode, String strErrorMsg, int errorType) {
                closeMBaseWaitDialog();
                showToast(strErrorMsg);
            }
        });
    }

    void exChangeFloor(int to) {
        showMBaseWaitDialog(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Pressing back on the wait dialog cancels the pending sort by its tag; returning
                // false leaves the key unconsumed for normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    OkHttpUtils.getInstance().cancelTag(sortStoreMarketFloor);
                }
                return false;
            }
        });
        FloorsBean floorsBean = floorDatas.get(to);
        // beforId is the id of the floor now right after the moved one, or 0 when the floor was
        // dropped at the end: in a four-floor list a drop at index 3 sends 0, and a drop at index
        // 1 sends the id at index 2.
        int beforId = 0;
        if (to < floorDatas.size() - 1) {
            beforId = floorDatas.get(to + 1).floorid;
        }
        // Sends the moved floor's id, the following floor's id and the market id under the cancel
        // tag.
        StoreMarketApi.sortStoreMarketFloor("" + floorsBean.floorid, "" + beforId, storeid, sortStoreMarketFloor, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                // On success the message comes from the server's meta, and the selection screen is
                // told to reload.
                showToast(response.meta.msg);
                EventBus.getDefault().post("updateFloor", "StoreMarket_add_floor_tag");
            }

            @Override
            public void onError(int requestCode, String strErrorMsg, int errorType) {
                closeMBaseWaitDialog();
                showToast(strErrorMsg);
                // The list was already reordered locally, so a failure reloads it to match the
                // server's order again.
                initData(false);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A sort cancelled with the back key reaches neither onError above nor onSuccess.
                if (call.isCanceled() && !isFinishing()) {
                    initData(false);
                }
            }
        });
    }
}
