/*
 * Loads one delivery order's details by its trade number and fills the screen's labels, and shows
 * its goods in a nested list. onMBaseCreate fixes the call order: initView binds the views, then
 * initData builds the layout container, the list adapter and the arrow toggle, and only then
 * requestDataInfo fires, because its callback writes into all of them. The goods list field is
 * shared with the adapter, so the callback appends to it and notifies the adapter. The layout
 * container swaps the content area for empty or network-error views, and tapping those views calls
 * requestDataInfo again. The customer-remark flag set by the response is later read by the arrow
 * toggle.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ListViewInListView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.DeliverDistributionInfoResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送单详情界面
 */

public class DeliverDistributionInfoActivity extends MBaseActivity {
    private TextView tvGoodsName;
    private TextView tvPersonRemark;
    private LinearLayout llCustomerRemark;
    /**
     * Set by each successful response and read by the arrow toggle, so expanding the list brings
     * the remark row back only when the last response carried a remark.
     */
    private boolean hasCustomerRemark;
    private TextView tvExpressId;
    private TextView tvOrderId;
    private TextView tvDispatchMoney;
    private ImageView ivGoodsState;
    private TextView tvWeight;
    private TextView tvRemark;
    private TextView tvReceiver;
    private TextView tvSendAddress;
    private TextView tvReceiverAddress;
    private ListViewInListView listView;
    /**
     * The empty default is replaced in onMBaseCreate by getStringExtra, which yields null when the
     * extra is absent.
     */
    private String trandNo="";
    private String userId="";
    private LinearLayout llContent;
    private TextView tvConnectPhone;
    private TextView tvReleaseTime;
    private TextView tvReceiveOrderTime;
    private TextView tvExpressGetTime;
    private TextView tvExpressSendTime;
    /**
     * Owned by the activity and handed to the adapter by reference, so adding to it and calling
     * notifyDataSetChanged is enough to redraw the goods rows.
     */
    private List<DeliverDistributionInfoResponse.DistributionGoods> list;
    private DeliverDistributionInfoAdapter adapter;
    private MBaseLayoutContainer mBaseLayoutContainer;

    /**
     * Does nothing for a null context. Otherwise it puts both values under the same extra keys
     * that onMBaseCreate reads back.
     */
    public static void goToDeliverDistributionInfoActivity(Context context,String trandNo,String userId){
        if(context!=null){
            Intent intent=new Intent(context,DeliverDistributionInfoActivity.class);
            intent.putExtra("key_deliver_trand_no",trandNo);
            intent.putExtra("user_id",userId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_distribution_info);
        trandNo=getIntent().getStringExtra("key_deliver_trand_no");
        userId=getIntent().getStringExtra("user_id");
        initView();
        initData();
        requestDataInfo();
    }

    private void initData(){
        setTitle("配送单详情");

        // Wraps the content layout. A click on any state view it shows (empty or network error)
        // re-runs requestDataInfo as a retry.
        mBaseLayoutContainer=new MBaseLayoutContainer(llContent);
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View currentlayout, View targetLayout, IMBaseLayout result) {
                requestDataInfo();
            }
        });

        list=new ArrayList<>();
        adapter=new DeliverDistributionInfoAdapter(this,R.layout.item_deliver_distribution_info,list);
        listView.setAdapter(adapter);
        // The arrow shows and hides the goods list, and with it the customer remark row when there
        // is a remark. The icon
        // flips to match: arrow_up2 when expanded, arrow_down1 when collapsed.
        ivGoodsState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listView.getVisibility()==View.GONE){
                    listView.setVisibility(View.VISIBLE);
                    llCustomerRemark.setVisibility(hasCustomerRemark?View.VISIBLE:View.GONE);
                    ivGoodsState.setImageResource(R.drawable.arrow_up2);
                }else{
                    listView.setVisibility(View.GONE);
                    llCustomerRemark.setVisibility(View.GONE);
                    ivGoodsState.setImageResource(R.drawable.arrow_down1);
                }
            }
        });
    }

    private void initView(){
       tvGoodsName=findViewById(R.id.tv_goods_name);
       tvPersonRemark=findViewById(R.id.tv_person_remark);
       llCustomerRemark=findViewById(R.id.ll_customer_remark);
       tvExpressId=findViewById(R.id.tv_express_id);
       tvOrderId=findViewById(R.id.tv_order_id);
       tvDispatchMoney=findViewById(R.id.tv_dispatch_money);
       ivGoodsState=findViewById(R.id.iv_goods_state);
       tvWeight=findViewById(R.id.tv_weight);
       tvRemark=findViewById(R.id.tv_remark);
       tvReceiver=findViewById(R.id.tv_receiver);
       tvSendAddress=findViewById(R.id.tv_send_address);
       tvReceiverAddress=findViewById(R.id.tv_receiver_address);
       listView=findViewById(R.id.lv_list_send_goods);
       llContent=findViewById(R.id.ll_content);
       tvConnectPhone=findViewById(R.id.tv_connect_phone);
       tvReleaseTime=findViewById(R.id.tv_release_time);
       tvReceiveOrderTime=findViewById(R.id.tv_receive_order_time);
       tvExpressGetTime=findViewById(R.id.tv_express_get_time);
       tvExpressSendTime=findViewById(R.id.tv_express_send_time);
    }

    private void requestDataInfo(
    ){
        showMBaseWaitDialog();
        // Only trandNo goes into the request. The wait dialog opened just above is closed in both
        // the success and the error callback.
        CityExpressCourierApi.getDeliverOrderInfo(trandNo, "getDeliverOrderInfo",new BaseMetaCallBack<DeliverDistributionInfoResponse>() {
            @Override
            public void onSuccess(DeliverDistributionInfoResponse deliverDistributionInfoResponse, int i) {
                closeMBaseWaitDialog();
                mBaseLayoutContainer.showContentView();
                if(deliverDistributionInfoResponse!=null&&deliverDistributionInfoResponse.isSuccess()){
                    if(deliverDistributionInfoResponse.body!=null){
                        if(deliverDistributionInfoResponse.body.getGoodsList()!=null){
                            list.addAll(deliverDistributionInfoResponse.body.getGoodsList());
                            adapter.notifyDataSetChanged();
                        }

                        // Store name wins when present. For example, storeName "" or null falls
                        // through to the goods-name label instead.
                        if(!AppTools.isEmptyString(deliverDistributionInfoResponse.body.storeName)){
                            tvGoodsName.setText("店铺名称："+deliverDistributionInfoResponse.body.storeName);
                        }else{
                            tvGoodsName.setText("物品："+deliverDistributionInfoResponse.body.goodsName);
                        }
                        // The flag and the row visibility are set together so the arrow toggle and
                        // the first display agree.
                        if(!AppTools.isEmptyString(deliverDistributionInfoResponse.body.customerRemark)){
                            hasCustomerRemark=true;
                            llCustomerRemark.setVisibility(View.VISIBLE);
                            tvPersonRemark.setText(deliverDistributionInfoResponse.body.customerRemark);
                        }else{
                            hasCustomerRemark=false;
                            llCustomerRemark.setVisibility(View.GONE);
                        }
                        tvConnectPhone.setText("联系方式："+deliverDistributionInfoResponse.body.consigneeMobile);
                        tvExpressId.setText("配送单号："+deliverDistributionInfoResponse.body.orderNo);
                        tvOrderId.setText("订单号："+deliverDistributionInfoResponse.body.orderId);
                        tvDispatchMoney.setText("¥ "+deliverDistributionInfoResponse.body.payMoney);
                        tvWeight.setText("重量："+deliverDistributionInfoResponse.body.goodsWeight+"kg");
                        // When the remark is empty the label keeps whatever text the layout gave
                        // it.
                        if(!AppTools.isEmptyString(deliverDistributionInfoResponse.body.remark)){
                            tvRemark.setText(deliverDistributionInfoResponse.body.remark);
                        }
                        tvReceiver.setText("收货人："+deliverDistributionInfoResponse.body.consigneeName);
                        // The area prefix and the street address are joined with no separator
                        // between them. The receiver line below does the same.
                        tvSendAddress.setText(deliverDistributionInfoResponse.body.fromPca+deliverDistributionInfoResponse.body.fromAddress);
                        tvReceiverAddress.setText(deliverDistributionInfoResponse.body.toPca+deliverDistributionInfoResponse.body.toAddress);

                        tvReleaseTime.setText("发布时间："+deliverDistributionInfoResponse.body.addTime);
                        tvReceiveOrderTime.setText("接单时间："+deliverDistributionInfoResponse.body.grabTime);
                        tvExpressGetTime.setText("快递员取货时间："+deliverDistributionInfoResponse.body.fromeTime);
                        tvExpressSendTime.setText("快递员送达时间："+deliverDistributionInfoResponse.body.toTime);
                    }
                }else{
                    // A response that is null or not successful shows the empty view with the
                    // server's meta.desc, or an empty message when there is no meta.
                    mBaseLayoutContainer.showEmptyView(deliverDistributionInfoResponse!=null&&deliverDistributionInfoResponse.meta!=null
                            ?deliverDistributionInfoResponse.meta.desc:"");
                }
            }

            @Override
            public void onError(int stateCode, String error, int tag) {
                closeMBaseWaitDialog();
                // Transport failures show the network-exception view, and tapping it retries
                // through the container listener.
                mBaseLayoutContainer.showInternetExceptionView();
            }
        });
    }

}
