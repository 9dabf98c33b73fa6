/*
 * Shows a paged, searchable list of deliver-code verification records for the current store.
 * Search-button taps, header pulls and footer pulls each set the shared page and code fields and
 * then call loadData. loadData requests pageSize records for that page and either replaces the
 * list (refresh mode) or appends to it (append mode). The adapter renders the list the activity
 * owns, so each response changes that list and then notifies the adapter. A failed request shows
 * an error view, and tapping it repeats the request.
 */
package com.normelin.ui.activities.takeaways.scanverification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.verification.DeliverCodeBean;
import com.alrevex.bean.takeaway.verification.GetDeliverCodeListResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.List;

/**
 *核销记录
 */
public class TakeAwayVerificationRecordActivity extends MBaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private MBaseEditTextView mBaseEditTextView;
    private RecyclerView rvRecord;
    private TakeawayVerificationRecordAdapter adapter;
    private List<DeliverCodeBean> list;
    private MBaseLayoutContainer mBaseLayoutContainer;
    /**
     * Tag passed with every list request made by this screen.
     */
    private final String REQUEST_TAG="TAKEAWAY_VERIFICATION_RECORD_TAG";
    /**
     * Records asked for per request, so each footer pull asks for the next 20.
     */
    private int pageSize=20;
    /**
     * loadData reads page and code when it builds the request, so every caller updates them first.
     * page counts from 1, and code stays empty until the search button is tapped.
     */
    private int page=1;
    private String code="";
    private PullToRefreshView mPullToRefreshView;
    /**
     * 跳转至，外卖核销记录的Activity
     *
     * @param context 上下文
     */
    public static void goToTakeAwayVerificationRecordActivity(Context context) {
        // A null context starts nothing.
        if (null != context) {
            Intent intent = new Intent(context, TakeAwayVerificationRecordActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_verification_record_activty);
        // The layout must be set before initView looks up its views, and initData needs the
        // rvRecord that initView finds.
        initView();
        initData();
    }

    private void initView() {
        mBaseEditTextView=(MBaseEditTextView)findViewById(R.id.mMBaseEditTextView);
        rvRecord=(RecyclerView)findViewById(R.id.rv_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        // Both right-button callbacks do the same thing: take the typed text as the new filter, go
        // back to page 1 and reload in refresh mode so that old rows are cleared.
        mBaseEditTextView.setOnEditRightBtnClickListener(new MBaseEditTextView.OnEditRightBtnClickListener() {
            @Override
            public void rightBtnEditClickListener(View view) {
                code=mBaseEditTextView.getMBaseEditText();
                page=1;
                loadData(true);

            }

            @Override
            public void rightBtnNormalClickListener(View view) {
                code=mBaseEditTextView.getMBaseEditText();
                page=1;
                loadData(true);
            }
        });
        mPullToRefreshView=(PullToRefreshView)findViewById(R.id.mPullToRefreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    private void initData() {
        // The container wraps rvRecord so it can swap the list for an error view and back.
        mBaseLayoutContainer=new MBaseLayoutContainer(rvRecord);
        list=new ArrayList<>();
        adapter=new TakeawayVerificationRecordAdapter(TakeAwayVerificationRecordActivity.this,R.layout.takeaway_verification_record_item,list);
        rvRecord.setAdapter(adapter);
        // The first load runs in append mode for page 1 into the empty list. If it fails, onError
        // drops page to 0, and a retry tap or a footer pull brings it back to 1.
        loadData(false);
    }

    public void finishOnCLick(View view){
        finish();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is advanced before the request, and onError rolls it back on failure. For example,
        // page 3 becomes 4 here and returns to 3 if the request fails.
        page++;
        loadData(false);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Starts over from page 1 with the current code. The list is cleared only when the
        // response arrives, so old rows stay visible until then.
        page=1;
        loadData(true);
    }

    private void loadData(final boolean isRefresh){
        // Snapshot of the page sent with this request. onError uses it to roll back, and the retry
        // tap uses it to ask for the same page even if page has changed in the meantime.
        final int requestPage=page;
        showMBaseWaitDialog();
        TakeawayApi.getDeliverCodeList(code, Home.storid, pageSize,
                page,
                new BaseMetaCallBack<GetDeliverCodeListResponse>(){
                    @Override
                    public void onSuccess(GetDeliverCodeListResponse response, int extra) {
                        // Both refresh indicators are ended, whichever gesture started the
                        // request.
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                        closeMBaseWaitDialog();
                        mBaseLayoutContainer.showContentView();
                        // Refresh mode replaces all rows, while append mode adds the new page
                        // after the existing ones.
                        if(isRefresh){
                            list.clear();
                        }
                        list.addAll(response.getList());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int httpCode, String msg, int metaCode) {
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                        closeMBaseWaitDialog();
                        showToast(msg);
                        // Only append mode rolls back, because a refresh always starts from page 1
                        // and leaves page there.
                        if(!isRefresh){
                            page=requestPage-1;
                        }
                        mBaseLayoutContainer.showInternetExceptionView();
                        // Tapping the error view requests the same page and code again, in the same
                        // mode as the failed request.
                        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                            @Override
                            public void mbaseLayoutClick(View mBaseLayoutView, View optionView, IMBaseLayout mBaseLayout) {
                                page=requestPage;
                                loadData(isRefresh);
                            }
                        });

                    }
                },REQUEST_TAG);
    }
}
