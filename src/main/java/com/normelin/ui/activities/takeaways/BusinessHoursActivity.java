/*
 * Shows a store's business time slots and lets the user add, edit or delete them. The store id
 * comes from the launching intent. initData loads the slots into datas, which the QuickAdapter
 * renders, and a successful return from the edit screen under RequestCodeOk triggers a reload.
 * Tapping a row opens the editor for that slot, and a long press offers edit or delete. The add
 * button opens an empty editor while fewer than five slots exist. A delete removes the item
 * locally once the server confirms, instead of reloading the list.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.shoppingmall.SelectPhotoDialog;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.StoreServiceTimesResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

/**
 营业时间
 */


public class BusinessHoursActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Request code used for every launch of the edit screen; onActivityResult reloads only for
     * this code together with RESULT_OK.
     */
    public static final int RequestCodeOk = 100;
    private String storeId;

    private boolean mNeedResult = false;

    /**
     * Holds the add button; it is hidden when a load starts or fails and shown only after a load
     * succeeds with a body.
     */
    View layoutAddTime;

    ListView listView;

    View tvEmptyTip;

    MBaseLayoutContainer baseLayoutContainer;

    /**
     * Backing list for the adapter, also handed to the edit screen on each launch; every
     * successful load clears and refills it.
     */
    private ArrayList<StoreServiceTimesResponse.BodyBean> datas = new ArrayList<>();
    QuickAdapter<StoreServiceTimesResponse.BodyBean> adapter;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_business_hours_activity);
        if (getIntent() != null) {
            storeId = getIntent().getStringExtra("store_id");
            mNeedResult = getIntent().getBooleanExtra("need_result", false);
        }

        tvEmptyTip = findViewById(R.id.tvEmptyTip);

        findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(this);
        findViewById(R.id.btnAddHours).setOnClickListener(this);

        layoutAddTime = findViewById(R.id.layoutAddTime);

        listView = (ListView) findViewById(com.alrevex.api.R.id.listView);
        // Wraps the list so it can switch between the loading, content and network-error views;
        // tapping the error view calls initData again.
        baseLayoutContainer = new MBaseLayoutContainer(listView);

        adapter = new QuickAdapter<StoreServiceTimesResponse.BodyBean>(BusinessHoursActivity.this, R.layout.takeaway_business_hours_item, datas) {
            @Override
            protected void convert(BaseAdapterHelper helper, final StoreServiceTimesResponse.BodyBean item, int position) {

                // Shows the start time, three dashes, then the end time, e.g. "09:00---21:00".
                helper.setText(R.id.tvTime, item.serviceTimeStart + "---" + item.serviceTimeEnd);
                helper.setText(R.id.tvDes, item.remark);


                helper.getView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        SelectPhotoDialog.selectPhoto(BusinessHoursActivity.this, "删除", "编辑", "退出", com.alrevex.api.R.color.color_666666, com.alrevex.api.R.color.color_666666, com.alrevex.api.R.color.color_666666, new SelectPhotoDialog.ISelectPhotoCallback() {
                            @Override
                            public void selectFromLocal() {

                                // selectFromLocal opens the editor for this slot, and
                                // selectFromTake deletes it.
                                AddBusinessHoursActivity.gotoEditBusinessHours(BusinessHoursActivity.this, datas, item, storeId, RequestCodeOk);
                            }

                            @Override
                            public void selectFromTake() {
                                deleteBusinessHoursItem(item);
                            }
                        });
                        // consume the long press so the click handler does not open the editor as well
                        return true;
                    }
                });

                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddBusinessHoursActivity.gotoEditBusinessHours(BusinessHoursActivity.this, datas, item, storeId, RequestCodeOk);
                    }
                });
            }
        };

        listView.setAdapter(adapter);


        baseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View exceptionView, View fullPageLoadingView, IMBaseLayout layout) {
                initData();
            }
        });

        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the editor, leaves the current list as
        // it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCodeOk) {
                initData();
            }
        }
    }

    private void initData() {
        // Without a store id nothing is requested: the loading view is not shown and the list
        // stays unchanged.
        if (StringUtil.isEmpty(storeId)) {
            return;
        }

        layoutAddTime.setVisibility(View.GONE);

        //显示加载进度
        baseLayoutContainer.showLoadingViewProgress();

        TakeawayOrderApi.getStoreServiceTimes(storeId, "getStoreServiceTimesTag", new BaseMetaCallBack<StoreServiceTimesResponse>() {
            @Override
            public void onSuccess(StoreServiceTimesResponse o, int statusCode) {

                // A null body is treated as a network failure: onError is called with -1 codes and
                // shows the error view. An empty body instead shows the content view with the
                // empty tip.
                if (o.body != null) {
                    layoutAddTime.setVisibility(View.VISIBLE);

                    datas.clear();
                    datas.addAll(o.body);
                    boolean needShowEmptyTip = datas.size() == 0;
                    baseLayoutContainer.showContentView();
                    if (needShowEmptyTip) {
                        tvEmptyTip.setVisibility(View.VISIBLE);
                    } else {
                        tvEmptyTip.setVisibility(View.GONE);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    onError(-1, "网络异常", -1);
                }

            }

            @Override
            public void onError(int code, String errorMsg, int statusCode) {
                layoutAddTime.setVisibility(View.GONE);
                //显示网络异常页面
                baseLayoutContainer.showInternetExceptionView();
                showToast(errorMsg);
            }
        });
    }

    /**
     * Asks the server to delete the slot, sending its sstid turned into a string. On success it
     * removes that same object from datas and shows the empty tip when none remain. The wait
     * dialog is closed in both callbacks.
     */
    private void deleteBusinessHoursItem(final StoreServiceTimesResponse.BodyBean item) {
        if (item == null) {
            return;
        }

        showMBaseWaitDialog();

        TakeawayOrderApi.deleteStoreServiceTimeById("" + item.sstid, "deleteStoreServiceTimeByIdTag", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse o, int statusCode) {
                closeMBaseWaitDialog();

                showToast("删除营业时间成功!");
                datas.remove(item);
                if (datas.size() == 0) {
                    tvEmptyTip.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String errorMsg, int statusCode) {
                closeMBaseWaitDialog();
                showToast(errorMsg);
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.alrevex.api.R.id.titleBarBack) {
            finish();
        } else if (id == R.id.btnAddHours) {
            // At most five slots are allowed: with five loaded, the add button only shows a toast.
            if (datas.size() >= 5) {
                showToast("最多可设置5个营业时间");
                return;
            }

            AddBusinessHoursActivity.gotoEditBusinessHours(BusinessHoursActivity.this, datas, null, storeId, RequestCodeOk);
        }
    }
}
