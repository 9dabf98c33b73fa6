/*
 * Shows a paged list of the logged-in user's red packets for one year. Two fragment arguments pick
 * personal or activity packets and sent or received ones. onMBaseCreateView reads the arguments
 * and builds the list and its loading container, then requestData sends the load to one of two
 * network loaders, and both feed MyRedPacketAdapter. mCurrentPage is shared by every path: a
 * footer pull raises it before the request, failed or empty results step it back so the next pull
 * asks for the same page again, and a year change or reload sets it to 1. Page 1 replaces the
 * adapter content; later pages are appended.
 */
package com.elsabex.shareredpacket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.ActivityRedPacketsBean;
import com.alrevex.bean.shareredpacket.MyActivityRedPacketResponse;
import com.alrevex.bean.shareredpacket.PersonalRedPacketResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseCenterDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Request;

public class MyRedPacketFragment extends MBaseFragment
        implements IMBaseLayout.OnMBaseLayoutClick, PullToRefreshView.OnFooterRefreshListener, MyRedPacketAdapter.IRedPacketImpl {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Values for the send-or-receive argument. RECEIVE and PERSONAL are both 1 and SEND and
     * ACTIVITY are both 2, but each pair is only compared against its own field.
     */
    public static int RED_PACKET_TYPE_RECEIVE = 1;
    public static int RED_PACKET_TYPE_SEND = 2;

    public static int RED_PACKET_TYPE_PERSONAL = 1;
    public static int RED_PACKET_TYPE_ACTIVITY = 2;

    private PullToRefreshView mPullToRefreshView;
    private RecyclerView mRecyclerView;

    /**
     * Rows asked for per request. Both loaders use it.
     */
    private final int PAGE_SIZE = 20;
    /**
     * One-based page index of the last requested page. It can drop to 0 after a failed first page,
     * and the next footer pull brings it back to 1.
     */
    private int mCurrentPage = 1;
    private MBaseLayoutContainer mBaseLayoutContainer;

    private int mSendOrReceiveType;
    private int mPersonalOrActivityType;

    private MyRedPacketAdapter mRedPacketAdapter;

    private MBaseCenterDialog mSelectYearDialog;
    /**
     * First year offered by the year picker.
     */
    private final int MIN_YEAR = 2016;
    /**
     * The starting value is replaced by the calendar year in initView, so it only holds MIN_YEAR
     * until the view is built.
     */
    private int mCurrentYear = MIN_YEAR;
    private List<Integer> mYearList = new ArrayList<>();

    /**
     * Use this factory: onMBaseCreateView reads these exact argument keys, and getArguments is
     * null for a fragment built without them.
     */
    public static MyRedPacketFragment getInstance(int sendOrReceiveType, int personalOrActivityType) {
        MyRedPacketFragment redPacketFragment = new MyRedPacketFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("send_or_receive_type", sendOrReceiveType);
        bundle.putInt("personal_or_activity_type", personalOrActivityType);
        redPacketFragment.setArguments(bundle);
        return redPacketFragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        mSendOrReceiveType = getArguments().getInt("send_or_receive_type");
        mPersonalOrActivityType = getArguments().getInt("personal_or_activity_type");
        setContentView(R.layout.fragment_my_red_packet);
        initView();
        // Runs after initView because both loaders' callbacks touch the adapter, the container and
        // the pull view that initView creates.
        requestData();
    }

    private void initView() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_my_red_packet);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Only footer load-more is enabled; there is no pull-down refresh.
        mPullToRefreshView.setEnablePullTorefresh(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_red_packet_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRedPacketAdapter = new MyRedPacketAdapter(mSendOrReceiveType, mPersonalOrActivityType);
        mRedPacketAdapter.setIRedPacketImpl(this);
        mRecyclerView.setAdapter(mRedPacketAdapter);
        mBaseLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        mBaseLayoutContainer.setFullOnClick(false);
        mBaseLayoutContainer.setOnMBaseLayoutClick(this);
        // The loading view stays until a callback calls showContentView.
        mBaseLayoutContainer.showLoadingViewProgress();
        // The list opens on the current calendar year.
        mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    public void requestData() {
        if (mPersonalOrActivityType == RED_PACKET_TYPE_PERSONAL) { //个人红包
            requestPersonalRedPacketData();
        } else { //活动红包
            requestActivityRedPacketData();
        }
    }

    private void requestPersonalRedPacketData() {
        // With no login id the request is skipped and the loading view is left showing.
        if (StringUtil.isEmpty(AppTools.getLoginId())) return;

        if (mSendOrReceiveType == -1) return;
        // This helper takes the year as an int and the direction as a string, unlike the activity
        // API below.
        MyPersonalRedPacketHelper.getPersonalRedPacket(AppTools.getLoginId(),
                mCurrentYear,
                String.valueOf(mSendOrReceiveType),
                mCurrentPage,
                PAGE_SIZE,
                new OkHttpClientManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // Late callbacks after detach must not touch views.
                        if (isDetached()) {
                            return;
                        }
                        // A failed first page shows an error state inside the adapter for that
                        // year instead of an empty list.
                        if (mCurrentPage == 1) {
                            mRedPacketAdapter.setDataStatusError(mCurrentYear);
                            mBaseLayoutContainer.showContentView();
                        }
                        mPullToRefreshView.onFooterRefreshComplete();
                        closeMBaseWaitDialog();
                        // The page is decremented even on page 1. For example, a failed first load
                        // leaves 0, and the next footer pull raises it back to 1 and retries.
                        mCurrentPage--;
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isDetached()) {
                            return;
                        }
                        // An empty body leaves the container as it was. The page is only rolled
                        // back above 1, so a first page stays at 1.
                        if (StringUtil.isEmpty(response)) {
                            mPullToRefreshView.onFooterRefreshComplete();
                            closeMBaseWaitDialog();
                            if (mCurrentPage > 1) {
                                mCurrentPage--;
                            }
                            return;
                        }
                        mBaseLayoutContainer.showContentView();
                        closeMBaseWaitDialog();
                        Gson gson = new Gson();
                        PersonalRedPacketResponse redPacketResponse = gson.fromJson(response, PersonalRedPacketResponse.class);
                        // Code "0" marks success; anything else goes to the else branch.
                        if (redPacketResponse != null && "0".equals(redPacketResponse.getCode())) {
                            // Pages after the first are appended (true); page 1 replaces the
                            // content.
                            mRedPacketAdapter.refreshPersonalData(redPacketResponse, mCurrentYear, mCurrentPage == 1 ? false : true);
                            List<PersonalRedPacketResponse.RedpagelistBean> lDatas;
                            // Received packets come from redpagelist and sent ones from
                            // outredpagelist, so the end-of-data check must look at the list that
                            // matches the direction.
                            if (mSendOrReceiveType == RED_PACKET_TYPE_RECEIVE) {
                                lDatas = redPacketResponse.getRedpagelist();
                            } else {
                                lDatas = redPacketResponse.getOutredpagelist();
                            }
                            // An empty page means no more data. Stepping back keeps the index on
                            // the last real page; for example, if page 3 comes back empty the
                            // index returns to 2, and the next pull asks for 3 again.
                            if (lDatas == null || lDatas.size() == 0) {
                                //数据加载完成
                                mCurrentPage--;
                            }
                        } else {
                            // A server message is toasted only on load-more; a first-page failure
                            // stays silent.
                            if (redPacketResponse != null && mCurrentPage > 1) {
                                AppTools.showToast(redPacketResponse.getMessage());
                            }
                            mCurrentPage--;
                        }
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                });
    }

    private void requestActivityRedPacketData() {
        // The API returns -1 when its parameters pass its checks. Any other value is handled below
        // as a parameter error.
        int resultCode = ConsumerRedPacketApi.getActivityRedPacketList(
                mSendOrReceiveType,
                AppTools.getLoginId(),
                String.valueOf(mCurrentYear),
                mCurrentPage,
                PAGE_SIZE,
                new BaseMetaCallBack<MyActivityRedPacketResponse>() {
                    @Override
                    public void onSuccess(MyActivityRedPacketResponse dt, int stateCode) {
                        // The detach check runs before any view is touched.
                        if (isDetached()) return;
                        closeMBaseWaitDialog();
                        mBaseLayoutContainer.showContentView();
                        // Same replace-or-append rule as the personal loader, driven by whether
                        // this is page 1.
                        mRedPacketAdapter.refreshActivityData(dt.body, mCurrentYear, mCurrentPage == 1 ? false : true);
                        mPullToRefreshView.onFooterRefreshComplete();
                        List<ActivityRedPacketsBean> lDatas;
                        // The direction picks the received or the sent list for the end-of-data
                        // check.
                        if (mSendOrReceiveType == RED_PACKET_TYPE_RECEIVE) {
                            lDatas = dt.body.getReceivedPackets();
                        } else {
                            lDatas = dt.body.getSentPackets();
                        }
                        if (lDatas == null || lDatas.size() == 0) {
                            //数据加载完成
                            mCurrentPage--;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message, int stateCode) {
                        closeMBaseWaitDialog();
                        // Here the detach check guards only the first-page error state; the pull
                        // view, toast and page rollback still run.
                        if (!isDetached() && mCurrentPage == 1) {
                            mRedPacketAdapter.setDataStatusError(mCurrentYear);
                            mBaseLayoutContainer.showContentView();
                        }
                        mPullToRefreshView.onFooterRefreshComplete();
                        showToast(message);
                        // Unlike the personal loader's onError, the page never drops below 1 here.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                    }
                }, TAG);

        // A non-(-1) code maps to a message through ParamVerifyCodeContainer and undoes the
        // load-more state that the footer pull set up.
        if (resultCode != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(resultCode));
            mPullToRefreshView.onFooterRefreshComplete();
            closeMBaseWaitDialog();
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
        }
    }

    @Override
    public void mbaseLayoutClick(View mBaseType, View mbaseLayout, IMBaseLayout iMBaseLayout) {
        // The container's layout click shows loading again and retries the current page.
        mBaseLayoutContainer.showLoadingViewProgress();
        requestData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is raised before the request, and the callbacks lower it again when nothing new
        // arrives.
        mCurrentPage++;
        requestData();
    }

    /**
     * Casts the host activity, so this fragment must live inside MyRedPacketActivity.
     */
    @Override
    public void changeRedType(String title) {
        ((MyRedPacketActivity) getActivity()).switchRedPacketType(title);
    }

    @Override
    public void unclaimedRedPacket(View view) {
        Intent intent = new Intent(getActivity(), UnclaimedStoreRedPacketActivity.class);
        startActivity(intent);
    }

    @Override
    public void selectCheckYear(View view) {
        // The dialog and the year list are built once, on first use. If the current year is
        // MIN_YEAR + 3, four entries are added, in ascending order.
        if (mSelectYearDialog == null) {
            mSelectYearDialog = new MBaseCenterDialog(getActivity());
            int curYear = Calendar.getInstance().get(Calendar.YEAR);
            mYearList.clear();
            for (int i = 0; i < (curYear - MIN_YEAR + 1); i++) {
                mYearList.add(MIN_YEAR + i);
                mSelectYearDialog.addItemView(String.format("%s年", String.valueOf(MIN_YEAR + i)));
            }
            mSelectYearDialog.setTitle("选择年份");
            mSelectYearDialog.setOnMBaseCenterDialogItemOnClick(new MBaseCenterDialog.OnMBaseCenterDialogItemOnClick() {
                @Override
                public void mbaseCenterDialogItemOnClick(AdapterView<?> adapterView, View view, int i, long l, Dialog dialog) {
                    // The dialog rows were added in the same order as mYearList, so the clicked
                    // index maps straight to a year.
                    int selectedYear = mYearList.get(i);
                    // Choosing the year already shown does nothing; a new year restarts at page 1.
                    if (selectedYear != mCurrentYear) {
                        mCurrentYear = selectedYear;
                        mCurrentPage = 1;
                        // The wait dialog is closed by whichever callback the request ends in.
                        showMBaseWaitDialog();
                        requestData();
                    }
                }
            });
        }
        if (!mSelectYearDialog.isShowing()) {
            mSelectYearDialog.show();
        }
    }

    @Override
    public void loadDataAgain(View view) {
        // Restarts from the first page without showing the container's loading view.
        mCurrentPage = 1;
        requestData();
    }

    @Override
    public void onActivityRedPacketItemClick(View view, ActivityRedPacketsBean bean) {
        String hbid = bean.getHbid();
        // Items without an hbid open nothing.
        if (StringUtil.isEmpty(hbid))return;
        Intent intent = new Intent(getActivity(), ActiveRedPacketDetailActivity.class);
        intent.putExtra("hbid", hbid);
        startActivity(intent);
    }
}
