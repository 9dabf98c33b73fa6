/*
 * Shows the result of a scan-code payment. obtainIntent packs the price, remark, store name and
 * voucher amount as string extras, and onMBaseBundleCreate reads the same keys and fills the
 * views. The voucher row appears only when the amount parses above zero, and the remark row only
 * when a remark exists.
 */
package com.elsabex.scancodepay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.core.utils.StringUtil;

/**
 * 扫码付，用户支付结果页
 */
public class ScanCodePayResultActivity extends MBaseActivity {

    public static final String TITLE_TAG = "付款结果";
    
    private TextView priceTv;//总金额
    /**
     * Voucher row, hidden unless the voucher amount is above zero.
     */
    private RelativeLayout tagRl1;
    private TextView voucherMoneyTv;//代金券
    private TextView storeNameTv;//店铺名称
    private TextView remarkTv;//备注
    /**
     * Remark row, hidden when the remark is empty.
     */
    private RelativeLayout tagRl3;

    //activity跳转
    public static Intent obtainIntent(Context context,String price,String remark,String storeName,String voucherMoney){
        Intent intent = new Intent(context,ScanCodePayResultActivity.class);
        intent.putExtra("key_price",price);//商品价格
        intent.putExtra("key_remark",remark);//备注
        intent.putExtra("key_storename",storeName);//店铺名称
        intent.putExtra("key_vouchermoney",voucherMoney);//优惠券金额
        return intent;
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.scancodepayresult_activity_layout);
        setTitle(TITLE_TAG);
        initView();
    }

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        // The bundle is used with no null check, so it must be non-null. This method uses the
        // views found in initView, so initView must have run before it.
        String price = savedInstanceState.getString("key_price");
        String voucherMoney = savedInstanceState.getString("key_vouchermoney");
        String storeName = savedInstanceState.getString("key_storename");
        String remark = savedInstanceState.getString("key_remark");
        //设置价格
        priceTv.setText("￥"+price);

        //设置代金券
        if(!TextUtils.isEmpty(voucherMoney)){
            // The amount is formatted with doDecimalFormat2valid; an empty amount clears the text.
            voucherMoneyTv.setText("已优惠￥"+ StringUtil.doDecimalFormat2valid(voucherMoney));
        }else {
            voucherMoneyTv.setText("");
        }
        
        //是否显示优惠券
        if(com.alrevex.utils.StringUtil.parseDoubleValue(voucherMoney)>0){
            tagRl1.setVisibility(View.VISIBLE);
        }else {
            tagRl1.setVisibility(View.GONE);
        }

        //是否显示备注
        if(StringUtil.isEmpty(remark)){
            tagRl3.setVisibility(View.GONE);
        }else {
            tagRl3.setVisibility(View.VISIBLE);
        }

        //店铺名称
        storeNameTv.setText(storeName);

        //备注
        if(!TextUtils.isEmpty(remark)){
            remarkTv.setText(remark);
        }else {
            remarkTv.setText("");
        }
    }

    private void initView(){
        //隐藏返回按钮
        if(topBar != null){
            // topBar may be null, so the back button is hidden only when it exists.
            topBar.getIv_left().setVisibility(View.GONE);
        }

        priceTv = (TextView) findViewById(R.id.priceTv);
        tagRl1 = (RelativeLayout) findViewById(R.id.tagRl1);
        voucherMoneyTv = (TextView) findViewById(R.id.voucherMoneyTv);
        storeNameTv = (TextView) findViewById(R.id.storeNameTv);
        remarkTv = (TextView) findViewById(R.id.remarkTv);
        tagRl3 = (RelativeLayout) findViewById(R.id.tagRl3);
    }

    /**
     * 关闭页面
     */
    public void okBtnOnClick(View v){
        finish();
    }
}
