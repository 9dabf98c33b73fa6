/*
 * Lists a store's pending delivery orders page by page for a courier. onCreate runs initView,
 * which reads the intent extras and builds the adapter over deliverList, and then requests page 1.
 * initData's updatetag marks the trigger: 0 for first load or reload with the loading dialog, 1
 * for pull-down, 2 for pull-up; hideDialog ends the matching indicator and setData replaces the
 * list for 0 and 1 but appends for 2. Each of setData, showNoData and showNetError shows one of
 * the three panels and hides the other two, and the click handlers act on the last reply kept in
 * data.
 */
package com.normelin.royal.activity.deliver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.DeliverOrderListAdapter;
import com.normelin.royal.bean.deliver.DeliverOrderListBean;
import com.normelin.royal.bean.deliver.PersonOrderListBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * Describe: 配送员查看店铺待配送单列表页面
 */
public class CourierToStoreDeliveryActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

    @BindView(R.id.tv_store_name)
    TextView mStoreName;
    @BindView(R.id.tv_store_distance)
    TextView mStoreDistance;
    @BindView(R.id.tv_reload)
    TextView tvReLoad;
    @BindView(R.id.tv_hint)
    TextView tvTips;
    @BindView(R.id.tv_normal)
    TextView tvHint;
    @BindView(R.id.rl_store)
    RelativeLayout mRlStore;
    @BindView(R.id.layout_no_data)
    RelativeLayout layoutNoData;
    @BindView(R.id.layout_net_error)
    RelativeLayout layoutNetError;
    @BindView(R.id.ll_wo_xin)
    LinearLayout mWoContacts;
    @BindView(R.id.ll_phone)
    LinearLayout mPhoneContacts;
    @BindView(com.alrevex.R.id.content)
    LinearLayout llContent;
    @BindView(R.id.express_list)
    ListView mListView;
    @BindView(R.id.pull_to_refresh)
    PullToRefreshView mRefreshView;
    /**
     * Intent extras read in initView; storeId keys every page request and is passed to the detail
     * screen, store_user_id opens the store page, distance is shown as given and deliverNum only
     * goes into the title.
     */
    private String deliverNum;
    private String storeId;
    private String store_user_id = "";
    private String distance;
    private DeliverOrderListAdapter adapter;
    /**
     * Orders shown so far, handed to the adapter; every change to it is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<DeliverOrderListBean.Order> deliverList;
    /**
     * Last reply, kept even on failure; the chat and phone handlers null-check it and its body.
     */
    PersonOrderListBean data;
    /**
     * 1-based page of the last request: pull-down and reload set it to 1, pull-up raises it before
     * asking.
     */
    private int pageNum = 1;

    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_express_list);
        ButterKnife.bind(this);

        initView();
        // 初始化数据
        initData(storeId, pageNum, 0);
    }

    /**
     * 获取数据
     *
     * @param storeId   店铺id
     * @param pageNum   页码
     * @param updatetag 刷新标识
     */
    private void initData(String storeId, int pageNum, final int updatetag) {
        // Only the first load and reload show the blocking dialog; the refresh gestures have their
        // own indicators.
        if (updatetag == 0) {
            dialog.show();
        }

        ApiManager.getDeliverOrderList(storeId, pageNum, new OkHttpClientManager.ResultCallback<PersonOrderListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed load-more also switches to the error panel, hiding the orders already
                // loaded.
                hideDialog(updatetag);
                showNetError();
                AppTools.showToast(CourierToStoreDeliveryActivity.this, "\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onResponse(PersonOrderListBean object) {
                data = object;
                hideDialog(updatetag);
                if (object == null || object.isDataException()) {
                    showNetError();
                    AppTools.showToast(CourierToStoreDeliveryActivity.this, "\u6570\u636e\u5f02\u5e38");
                    return;
                }
                if (object.isSuccess()) {
                    if (object.body == null) {
                        showNoData();
                    } else if (object.body.list != null && object.body.list.size() == 0) {
                        // An empty page changes the view only on first load, reload or pull-down.
                        // On load-more the current list stays, and pageNum keeps its increment,
                        // e.g. page 3 empty leaves pageNum at 3 and the next pull-up asks for 4.
                        if (updatetag != 2) {
                            showNoData();
                        }
                    } else {
                        // Also reached when body.list is null: setData then clears the rows on
                        // tags 0 and 1 and shows the content panel empty rather than the no-data
                        // panel.
                        setData(object, updatetag);
                    }
                } else {
                    // A non-success reply shows the no-data panel even on load-more, with the
                    // server's meta description as a toast.
                    showNoData();
                    AppTools.showToast(CourierToStoreDeliveryActivity.this, object.getMeta().getDesc());
                }
            }
        });
    }

    /**
     * 设置数据
     *
     * @param object    数据
     * @param updatetag 刷新标识
     */
    private void setData(PersonOrderListBean object, final int updatetag) {
        layoutNoData.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
        layoutNetError.setVisibility(View.GONE);
        PersonOrderListBean.Body body = object.body;
        if (!TextUtils.isEmpty(body.store_name)) {
            mStoreName.setText(body.store_name);
        }

        // Distance comes from the intent extra, not from the reply, so it stays the value the
        // previous screen passed.
        if (!TextUtils.isEmpty(distance)) {
            mStoreDistance.setText(distance);
        }

        if (updatetag != 2) {
            //第一次进入或刷新列表时 先清空之前拿到的列表信息
            deliverList.clear();
            adapter.notifyDataSetChanged();
        }
        // Reached after the clear above, so a null list on a first load or refresh leaves the list
        // empty.
        if (body.list == null || body.list.size() <= 0 ) {
            return;
        }
        deliverList.addAll(body.list);
        adapter.notifyDataSetChanged();

    }

    /**
     * 网络异常，重新加载布局
     */
    private void showNetError() {
        layoutNoData.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        layoutNetError.setVisibility(View.VISIBLE);
        // The listener is set again on each error; a reload starts over from page 1 with the
        // dialog, like the first load.
        tvReLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNum = 1;
                initData(storeId, pageNum, 0);
            }
        });
    }

    /**
     * 无数据，加载空页面
     */
    private void showNoData() {
        // Both labels get fixed texts each time the panel is shown.
        layoutNoData.setVisibility(View.VISIBLE);
        tvTips.setText("\u6682\u65e0\u5f85\u914d\u9001\u5355");
        tvHint.setText("\u8be5\u5e97\u94fa\u6682\u65e0\u914d\u9001\u5355\uff0c\u53bb\u522b\u7684\u5e97\u94fa\u770b\u770b\u5427\uff01");
        llContent.setVisibility(View.GONE);
        layoutNetError.setVisibility(View.GONE);
    }

    private void initView() {
        // The dialog is created here because initData shows it on the first request.
        dialog = new LoadingDialog(this, "");
        layoutNoData.setVisibility(View.GONE);
        deliverList = new ArrayList<>();
        deliverNum = getIntent().getStringExtra("order_num");
        storeId = getIntent().getStringExtra("store_id");
        store_user_id = getIntent().getStringExtra("store_user_id");
        distance = getIntent().getStringExtra("distance");
        // A missing order_num extra shows as null in the title, since null concatenates as that
        // word.
        setTitle("\u5f85\u914d\u9001\u5355(" + deliverNum + ")");

        mRefreshView.setOnFooterRefreshListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);

        mRlStore.setOnClickListener(this);
        mWoContacts.setOnClickListener(this);
        mPhoneContacts.setOnClickListener(this);

        adapter = new DeliverOrderListAdapter(CourierToStoreDeliveryActivity.this, deliverList, "1");
        // Only toDetail acts: it opens the detail screen with the order number and this store's id
        // under the keys that screen reads; the other callbacks do nothing here.
        adapter.setOnFunListener(new DeliverOrderListAdapter.OnFunListener() {
            @Override
            public void toDetail(DeliverOrderListBean.Order order) {
                Intent intent = new Intent(CourierToStoreDeliveryActivity.this,
                        CourierToExpressDetailActivity.class);
                intent.putExtra("orderNo", order.getOrder_no());
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }

            @Override
            public void onEnd(DeliverOrderListBean.Order order) {

            }

            @Override
            public void onEdit(DeliverOrderListBean.Order order) {

            }

            @Override
            public void onDelete(DeliverOrderListBean.Order order, int position) {

            }
        });

        mListView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNum = 1;
        initData(storeId, pageNum, 1);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pageNum += 1;
        initData(storeId, pageNum, 2);
    }

    /**
     * Ends the indicator started for the given tag; the dialog is dismissed only if still showing,
     * and any other tag is ignored.
     */
    private void hideDialog(int updateTag) {
        if (updateTag == 0) { // 初始加载
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (updateTag == 1) { // 下拉刷新
            mRefreshView.onHeaderRefreshComplete();
        } else if (updateTag == 2) { // 加载更多
            mRefreshView.onFooterRefreshComplete();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_wo_xin) { //沃信
            if (data != null && data.body != null && !TextUtils.isEmpty(data.body.s_user_id)) {
                // Tapping chat on one's own store gives a toast instead; without a loaded body or
                // s_user_id nothing happens.
                if (!TextUtils.isEmpty(AppTools.getLoginId()) && AppTools.getLoginId().equals(data.body.s_user_id)) {
                    AppTools.showToast(this, "\u8fd9\u662f\u60a8\u81ea\u5df1\u7684\u5e97\u94fa\u54e6");
                } else {
                    ChatToolsNew.toWoXin(CourierToStoreDeliveryActivity.this, data.body.s_user_id, 1);
                }
            }
        } else if (id == R.id.ll_phone) { //电话联系
            if (data != null && data.body != null && !TextUtils.isEmpty(data.body.store_phone)) {
                // ACTION_DIAL opens the dialer with the store number filled in and does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + data.body.store_phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else if (id == R.id.rl_store) { //进入店铺主页

            // Enterprise users stay on this screen; others open the store page for the
            // store_user_id extra.
            if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                return;
            }
            ActivityJumpManager.toNewStoreInfoActivity(CourierToStoreDeliveryActivity.this, store_user_id);
        }
    }
}
