/*
 * Shows the orders billed for one day of a store's takeaway deliveries as a paged list, titled
 * with the day string the launching screen passes in. onMBaseCreate reads that extra, builds the
 * views and loads page 1. Each footer pull asks for the next page and appends it to
 * DayBillAdapter, and a failed load rolls the page counter back so the same page is asked for
 * again. Tapping a row opens that order's details.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.core.utils.StringUtil;

public class DayBillActivity extends MBaseActivity implements
        AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener {

    private final String TAG = "DayBillActivity_request_tag";
    private DayBillAdapter mDayBillAdapter;
    private ListView mListView;
    private PullToRefreshView pullToRefreshView;

    /**
     * Read once when the activity object is created, so a later change to Home.storid does not
     * affect an open screen.
     */
    private String mStoreId = Home.storid;
    private String dataStr = "";

    private int pageSize = 15;// 每页显示多少条
    private int pageNum = 1;// 当前页数
    private int requestRoleType = 2;

    private TextView titleTv;
    private ImageView backIcon;

    /**
     * dataStr becomes both the title and the date sent to getOneDayBill;
     * DispatchingBillListFragment passes dates formatted as yyyy-MM-dd. Does nothing when context
     * is null.
     */
    public static void gotoDayBillActivity(Context context, String dataStr) {
        if (null != context) {
            Intent intent = new Intent(context, DayBillActivity.class);
            intent.putExtra("dataStr", dataStr);
            context.startActivity(intent);
        }
    }

    private void initView() {
        backIcon = (ImageView) findViewById(R.id.backIcon);
        titleTv = (TextView) findViewById(R.id.titleTv);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOnItemClickListener(this);
        // Only the footer (load more) gesture is used; pulling down from the top does not reload.
        pullToRefreshView.setEnablePullTorefresh(false);
        pullToRefreshView.setOnFooterRefreshListener(this);

        mDayBillAdapter = new DayBillAdapter(this);
        mListView.setAdapter(mDayBillAdapter);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleTv.setText(dataStr);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.daybill_activity_layout);
        // Must be read before initView, which puts dataStr into the title.
        dataStr = getIntent().getStringExtra("dataStr");

        initView();

        loadOneDayBillInfo();
    }

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pageNum++;
        loadOneDayBillInfo();
    }

    private void loadOneDayBillInfo() {
        ApiManager.cancel(TAG);
        showLoadingDialog(true);
        // Snapshot of the page this call asks for, so onError can tell whether pageNum has moved
        // on since.
        final int requestPage = pageNum;
        TakeawayOrderApi.getOneDayBill(mStoreId, dataStr, requestRoleType, pageNum, pageSize, new BaseMetaCallBack<TakeawayOrderResponse>() {
            @Override
            public void onSuccess(TakeawayOrderResponse takeawayOrderResponse, int tag) {
                showLoadingDialog(false);
                pullToRefreshView.onFooterRefreshComplete();
                if (takeawayOrderResponse.isSuccess()) {
                    // Rows are only appended here, because the day's list is built page by page
                    // starting from page 1.
                    mDayBillAdapter.addAdapterList(takeawayOrderResponse.body.list);
                }
            }

            @Override
            public void onError(int code, String msg, int tag) {
                // Rolls back only if no newer footer pull has advanced pageNum; for example, page
                // 3 failing sets pageNum to 2, so the next pull requests page 3 again.
                if (pageNum == requestPage) {
                    pageNum = requestPage - 1;
                }
                pullToRefreshView.onFooterRefreshComplete();
                showLoadingDialog(false);
                showToast(msg);
            }
        }, TAG);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TakeawayOrderResponse.BodyBean.TakeawayOrderBean data = (TakeawayOrderResponse.BodyBean.TakeawayOrderBean) mDayBillAdapter.getItem(position);

        // Falls back to the phone number when the nickname is empty.
        String rName = StringUtil.isEmpty(data.user_nickname) ? data.user_phone : data.user_nickname;
        ActivityJumpManager.toTakeawayOrderDetails(this, data.orderid, 2, rName);
    }
}
