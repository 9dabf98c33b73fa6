/*
 * Shows the logged-in user's unclaimed store red packets as a list, loading them when the activity
 * is created and again whenever the layout container reports a click. requestData moves the
 * MBaseLayoutContainer between its loading, content, empty and exception views depending on how
 * the request ends. Tapping a row stores that packet's receive id and trade number and opens
 * OpenRedPacketDialogActivity. When an event tagged "open_red_packet_receive_id" arrives with the
 * same two ids, that row is removed, and the empty view is shown once no rows remain.
 */
package com.elsabex.shareredpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.UnclaimedStoreRedPacketResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import org.simple.eventbus.Subscriber;

public class UnclaimedStoreRedPacketActivity extends MBaseActivity implements IMBaseLayout.OnMBaseLayoutClick, View.OnClickListener,
        UnclaimedStoreRedPacketAdapter.IRedPacketItemClickImpl {

    private final String TAG = getClass().getSimpleName();

    private RecyclerView mRecyclerView;

    private UnclaimedStoreRedPacketAdapter mRedPacketAdapter;

    private MBaseLayoutContainer mLayoutContainer;

    private TopView mTopView;

    /**
     * Ids of the packet most recently opened from this list; the event handler removes a row only
     * when an event matches both, so events for other packets change nothing.
     */
    private String mOpenHbReceiveId;
    private String mOpenTrdeno;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_unclaimed_store_red_packet);
        initView();
        // Must follow initView, because both request callbacks use mLayoutContainer and
        // mRedPacketAdapter.
        requestData();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.top_view_unclaimed_red_packet);
        mTopView.setTitle("未领取店铺红包");
        mTopView.setLeftImgVListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_unclaimed_store_red_packet);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRedPacketAdapter = new UnclaimedStoreRedPacketAdapter(this);
        mRecyclerView.setAdapter(mRedPacketAdapter);
        mLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        mLayoutContainer.setFullOnClick(false);
        mLayoutContainer.setOnMBaseLayoutClick(this);
        // The loading view is shown before the first request so the list area is not blank while
        // it runs.
        mLayoutContainer.showLoadingViewProgress();
    }

    private void requestData() {
        int requestResult = ConsumerRedPacketApi.getUnclaimedRedPacketList(AppTools.getLoginId(), new BaseMetaCallBack<UnclaimedStoreRedPacketResponse>() {
            @Override
            public void onSuccess(UnclaimedStoreRedPacketResponse unclaimedStoreRedPacketResponse, int id) {
                // A null body and an empty body both lead to the empty view; the adapter is
                // refreshed only when there is at least one item.
                if (unclaimedStoreRedPacketResponse.body != null && unclaimedStoreRedPacketResponse.body.size() > 0) {
                    mLayoutContainer.showContentView();
                    mRedPacketAdapter.refreshData(unclaimedStoreRedPacketResponse.body);
                } else {
                    mLayoutContainer.showEmptyView();
                }
            }

            @Override
            public void onError(int totalError, String errorMsg, int flag) {
                mLayoutContainer.showInternetExceptionView();
                showToast(errorMsg);
            }
        }, TAG);
        // Any return other than -1 is looked up in ParamVerifyCodeContainer and shown as a toast.
        // The exception view is shown so the user can retry.
        if (requestResult != -1) {
            mLayoutContainer.showInternetExceptionView();
            String errorMsg = ParamVerifyCodeContainer.getErrorMsg(requestResult);
            showToast(errorMsg);
        }
    }

    @Override
    public void onRedPacketItemClick(View view, UnclaimedStoreRedPacketResponse.UnclaimedBodyBean bean) {
        // 点击未领取店铺红包列表
        mOpenHbReceiveId = bean.getHbreceiveinfoid();
        mOpenTrdeno = bean.getTrdeno();
        Intent intent = new Intent(this, OpenRedPacketDialogActivity.class);
        intent.putExtra("open_red_packet_id", mOpenHbReceiveId);
        intent.putExtra("open_red_packet_trdneo", mOpenTrdeno);
        intent.putExtra("open_red_packet_store_name", bean.getStorename());
        intent.putExtra("open_red_packet_opening", true);
        startActivity(intent);
    }

    @Override
    public void mbaseLayoutClick(View view, View target, IMBaseLayout layout) {
        // A retry shows the loading view again before the request is reissued, so the user sees
        // progress instead of the old exception or empty view.
        mLayoutContainer.showLoadingViewProgress();
        requestData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Subscriber(tag = "open_red_packet_receive_id")
    public void openRedPacketSuccess(OpenRedPacketSuccessEvent event) {
        // The event can arrive while the activity is closing; returning early avoids touching its
        // views.
        if (isFinishing()) {
            return;
        }
        String packetHbReceiveId = event.getHbReceiveInfoId();
        String packetTrdeno = event.getTrdneo();
        if (mRedPacketAdapter != null) {
            // Both stored ids must be set, so an event that arrives before any row was tapped is
            // ignored; the comparison here is case-sensitive, while deleteData compares ignoring
            // case.
            if (mOpenTrdeno != null && mOpenHbReceiveId != null
                    && mOpenTrdeno.equals(packetTrdeno) && mOpenHbReceiveId.equals(packetHbReceiveId)) {
                mRedPacketAdapter.deleteData(packetTrdeno, packetHbReceiveId);
                // Checked after each removal so that deleting the last remaining row switches to
                // the empty view.
                if (mRedPacketAdapter.getDataList().size() == 0) {
                    mLayoutContainer.showEmptyView();
                }
            }
        }
    }
}
