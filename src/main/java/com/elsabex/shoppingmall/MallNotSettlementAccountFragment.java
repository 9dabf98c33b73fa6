/*
 * Shows, for one mall, the store amounts that are not yet billed in the current calendar month,
 * with a header giving the month's total and the number of stores taking part. getInstance puts
 * the mall id in the arguments. onMBaseCreateView reads it, fixes year and month from the device
 * clock, builds the header-wrapped list and starts requestData behind a loading view. requestData
 * asks StoreMarketApi for that mall and month, then switches the placeholder container to a prompt
 * view, an empty view, an error view or the filled list. A "tag_account_generate_success" event
 * repeats the same request, so the list reloads after a bill is generated.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.MallMonthUnissuedAccountResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 商场账单详情---未出账的账单列表
 */
public class MallNotSettlementAccountFragment extends MBaseFragment {
    /**
     * Read once from the arguments in onMBaseCreateView and passed unchanged to every request.
     */
    private String mMallId;
    //当前年月
    private int year, month;

    private RecyclerView mRecyclerView;
    /**
     * The CommonAdapter holds this same list instance, and requestData clears and refills it in
     * place. Reassigning the field after the adapter is built would leave the adapter showing the
     * old list.
     */
    private List<MallMonthUnissuedAccountResponse.BodyBean.StoreListBean> mDataList;
    /**
     * Wraps the row adapter so the header occupies position 0, which is why change notifications
     * go to this wrapper rather than to the inner adapter.
     */
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    /**
     * Wraps mRecyclerView and swaps it with loading, empty, error or custom views; every response
     * path ends by choosing one of them.
     */
    private MBaseLayoutContainer mBaseLayoutContainer;
    //参与结算店铺数量
    private TextView mSettlementStoreCount;
    //月账单总额头部布局
    private MallMonthAccountTotalHeaderView monthAccountTotalHeaderView;

    /**
     * Stores mallId under "key_mall_id". onMBaseCreateView reads the id back from the arguments
     * Bundle, so the fragment should be created through this factory.
     */
    public static MallNotSettlementAccountFragment getInstance(String mallId) {
        MallNotSettlementAccountFragment fragment = new MallNotSettlementAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_mall_id", mallId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        mMallId = getArguments().getString("key_mall_id");
        setContentView(R.layout.fragment_mall_not_settlement_account);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_mall_account_statement);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added. In March it returns 2, month becomes 3,
        // and 3 is both sent to the API and shown in the header text.
        month = calendar.get(Calendar.MONTH) + 1;
        CommonAdapter mAdapter = new CommonAdapter<MallMonthUnissuedAccountResponse.BodyBean.StoreListBean>(
                getActivity(), R.layout.item_mall_not_settlement_account_layout, mDataList) {
            @Override
            protected void convert(ViewHolder holder, final MallMonthUnissuedAccountResponse.BodyBean.StoreListBean itemBean, int position) {
                HtmlUtil.setTextWithHtml((TextView) holder.getView(R.id.tv_not_settlement_store_name), itemBean.getStorename());
                // The amount goes through StringUtil.moneyFormat and is prefixed with the "待出账"
                // label.
                holder.setText(R.id.tv_not_settlement_store_money, "待出账" + StringUtil.moneyFormat(itemBean.getAmount()));
                holder.setOnClickListener(R.id.not_settlement_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View itemView) {
                        //未出账---生成账单页面
                        Intent intent = new Intent(itemView.getContext(), MallAwaitingAccountCreateActivity.class);
                        // The tapped row's store id and name are handed to the bill-creation
                        // screen under these keys.
                        intent.putExtra("key_store_id", itemBean.getStoreid());
                        intent.putExtra("key_store_name", itemBean.getStorename());
                        MallNotSettlementAccountFragment.this.startActivity(intent);
                    }
                });
            }
        };
        headerAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        // The header fields are looked up inside this inflated view once, so onSuccess can update
        // them directly without searching the list.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_account_statement_not_settlement_header_layout, null);
        monthAccountTotalHeaderView = (MallMonthAccountTotalHeaderView) headerView.findViewById(R.id.mall_month_account_total_header_view);
        mSettlementStoreCount = (TextView) headerView.findViewById(R.id.tv_all_settlement_store_count);
        headerAndFooterWrapper.addHeaderView(headerView);

        mRecyclerView.setAdapter(headerAndFooterWrapper);
        //空界面加载
        mBaseLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        // A tap on a placeholder shows the loading view again and repeats the same request for the
        // same mall and month.
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View clickView, IMBaseLayout container) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        mBaseLayoutContainer.showLoadingViewProgress();
        requestData();
    }

    private void requestData() {
        // Any return value other than -1 is treated as a parameter-check code;
        // ParamVerifyCodeContainer turns it into the toast text. On -1 the result arrives later
        // through the callback.
        int networkState = StoreMarketApi.getMallMonthUnissuedAccounting(mMallId, year, month,
                new BaseMetaCallBack<MallMonthUnissuedAccountResponse>() {
                    @Override
                    public void onSuccess(MallMonthUnissuedAccountResponse response, int stateCode) {
                        // A callback may arrive after the fragment has left its activity. This
                        // guard skips all UI work when the fragment is detached or the activity is
                        // missing or finishing. A non-empty body value takes priority, and is
                        // shown as a prompt even if a store list came with it.
                        if (!MallNotSettlementAccountFragment.this.isDetached()
                                && MallNotSettlementAccountFragment.this.getActivity() != null
                                && !MallNotSettlementAccountFragment.this.getActivity().isFinishing()) {
                            //接口返回提示信息时，显示提示布局
                            if (response.getBody() != null && !StringUtil.isEmpty(response.getBody().getValue())) {
                                //空界面
                                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_account_statement_empty_layout, null);
                                //隐藏月份切换控件
                                emptyView.findViewById(R.id.rl_account_creating_date_container).setVisibility(View.GONE);
                                TextView emptyHeadMonthTv = (TextView) emptyView.findViewById(R.id.tv_account_empty_head_month);
                                // %s prints the ints without padding, so month 3 appears as "3月".
                                emptyHeadMonthTv.setText(String.format("%s年%s月", year, month));
                                TextView creatingPromptTv = (TextView) emptyView.findViewById(R.id.tv_account_creating_prompt);
                                creatingPromptTv.setText(response.getBody().getValue());
                                //添加进入占位布局，这里添加进入了普通的扩展视图
                                mBaseLayoutContainer.addExtendCustomView(emptyView);
                                // Each prompt response inflates a new empty layout and adds it to
                                // the container before showing it.
                                mBaseLayoutContainer.showExtendCustomView(emptyView);
                                return;
                            }
                            // A null body, a null list and an empty list all lead to the same
                            // empty view. getTotalNum and getUnsettleAmount are only read after
                            // this check.
                            if (response.getBody() == null || response.getBody().getStoreList() == null || response.getBody().getStoreList().size() == 0) {
                                //如果为空，则显示为空界面
                                mBaseLayoutContainer.showEmptyView(R.drawable.icon_mall_account_empty, "暂无未出账记录");
                                return;
                            }
                            mSettlementStoreCount.setText(String.format("本月共%s家店铺参与联营结算", response.getBody().getTotalNum()));
                            monthAccountTotalHeaderView.refreshUI(false, "", String.format("%s月待出账总额 (元)", month), StringUtil.moneyFormat(response.getBody().getUnsettleAmount()));
                            // Clear-then-addAll keeps the instance shared with the adapter.
                            // Notifying the wrapper rebinds the header and every row.
                            mDataList.clear();
                            mDataList.addAll(response.getBody().getStoreList());
                            headerAndFooterWrapper.notifyDataSetChanged();
                            // The list is revealed only after the header text and rows are in
                            // place.
                            mBaseLayoutContainer.showContentView();
                        }
                    }

                    @Override
                    public void onError(int stateCode, String errorMsg, int what) {
                        if (!MallNotSettlementAccountFragment.this.isDetached()
                                && MallNotSettlementAccountFragment.this.getActivity() != null
                                && !MallNotSettlementAccountFragment.this.getActivity().isFinishing()) {
                            // The message appears both in the placeholder and as a toast.
                            mBaseLayoutContainer.showCustomView(R.drawable.icon_mall_account_empty, errorMsg, "重新加载", "");
                            showToast(errorMsg);
                        }
                    }
                }, "MallNotSettlementAccount");
        if (networkState != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(networkState));
        }
    }

    /**
     * 月账单生成成功后收到消息，刷新当前界面数据
     */
    @Subscriber(tag = "tag_account_generate_success")
    public void onAccountGenerateSuccess(MBaseEvent mBaseEvent) {
        // The event can be posted while this fragment is detached or its activity is closing, so
        // the same guard as the network callbacks applies.
        if (!MallNotSettlementAccountFragment.this.isDetached()
                && MallNotSettlementAccountFragment.this.getActivity() != null
                && !MallNotSettlementAccountFragment.this.getActivity().isFinishing()) {
            // Reuses the year and month fixed at creation, not the date at the moment of the
            // event.
            requestData();
        }
    }
}
