/*
 * Shows an order's id, state, invoice flag, remark and goods list from a
 * GetTakeawayOrderDetailsResponse stored in the fragment arguments. instanceFragment builds those
 * arguments, onMBaseCreateView reads them back, and initData fills the views and the goods adapter
 * once. The showType argument decides whether the order state is shown; the result screen passes
 * 2, which leaves it blank.
 */
package com.normelin.ui.activities.takeaways.scanverification;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 核销验证结果页面中显示的订单详情的Fragment。
 */
public class VerificationOrderDetailFragment extends MBaseFragment {
    private GetTakeawayOrderDetailsResponse orderDetailResponse;
    private TextView tvOrderId;
    private TextView tvOrderState;
    private ListView rvOrderList;
    private VerificationOrderDetailAdapter adapter;
    private List<TakeawyGoodsBean> goodsList;
    private TextView tvNeedInvoice;
    private TextView tvMessage;
    /**
     * Read from the arguments on creation, where a missing key yields 0, so this initial 1 does
     * not survive.
     */
    private int showType=1;

    public static VerificationOrderDetailFragment instanceFragment(GetTakeawayOrderDetailsResponse orderDetailResponse,int showType) {
        VerificationOrderDetailFragment fragment = new VerificationOrderDetailFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onMBaseCreateView. Arguments are kept when the
        // system recreates the fragment, unlike constructor parameters.
        bundle.putSerializable("key_verification_bean", orderDetailResponse);
        bundle.putInt("key_verification_state", showType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.verification_order_detail_fragment);
        Bundle bundle = getArguments();
        orderDetailResponse = (GetTakeawayOrderDetailsResponse) bundle.getSerializable("key_verification_bean");
        showType = bundle.getInt("key_verification_state");
        initView();
        initData();
    }

    private void initView() {
        tvOrderId = (TextView) findViewById(R.id.tv_orderid);
        tvOrderState = (TextView) findViewById(R.id.tv_orderState);
        rvOrderList = (ListView) findViewById(R.id.rv_orderlist);
        tvNeedInvoice = (TextView) findViewById(R.id.tv_needInvoice);
        tvMessage = (TextView) findViewById(R.id.tv_message);
    }

    private void initData() {
        goodsList=new ArrayList<>();
        adapter=new VerificationOrderDetailAdapter(getActivity(),R.layout.verification_order_detail_fragment_item,goodsList);
        rvOrderList.setAdapter(adapter);

        // Nothing is filled unless the response exists, reports success and has a body. Otherwise
        // the views keep their layout defaults and the goods list stays empty.
        if(null!=orderDetailResponse&&orderDetailResponse.isSuccess()){
            if(null!=orderDetailResponse.body){
                // Only showType 1 shows the status text; any other value, including 2, clears it.
                if(showType==1){
                    tvOrderState.setText(orderDetailResponse.body.status);
                }else{
                    tvOrderState.setText("");
                }

                tvOrderId.setText(orderDetailResponse.body.orderid);
                // Only an invoice value of 1 shows the invoice notice.
                if(orderDetailResponse.body.invoice==1){
                    tvNeedInvoice.setVisibility(View.VISIBLE);
                }else{
                    tvNeedInvoice.setVisibility(View.GONE);
                }

                if(!StringUtil.isEmpty(orderDetailResponse.body.remark)){
                    tvMessage.setText(orderDetailResponse.body.remark);
                    tvMessage.setVisibility(View.VISIBLE);
                }else{
                    tvMessage.setVisibility(View.GONE);
                }
                //订单中的商品列表
                if(null!=orderDetailResponse.body.goods){
                    // goodsList is the list handed to the adapter, so adding the goods and
                    // notifying is enough. A null goods list leaves the list empty.
                    goodsList.addAll(orderDetailResponse.body.goods);
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }
}
