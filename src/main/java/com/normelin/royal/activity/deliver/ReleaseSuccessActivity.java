/*
 * Confirmation screen shown after a type-1 delivery order is released. It reads the order id,
 * order number and store id from the intent extras that ReleaseDeliveryCityActivity sets. One link
 * opens the order detail screen and the other opens the delivery detail screen, and each closes
 * this screen.
 */
package com.normelin.royal.activity.deliver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal_home.R;

public class ReleaseSuccessActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 查看订单详情
     */
    @BindView(R.id.order_detail)
    TextView orderDetail;
    /**
     * 查看配送信息
     */
    @BindView(R.id.read_delivery)
    TextView readDelivery;
    /**
     * 订单详情页面跳转需要的订单id
     */
    private String orderId;
    /**
     * 配送信息页面跳转需要的订单编号
     */
    private String orderNo;
    /**
     * 配送信息页面跳转需要的店铺编号
     */
    private String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_success);
        ButterKnife.bind(this);
        // The extra keys must match those set by ReleaseDeliveryCityActivity, "orderId",
        // "order_no" and "store_id"; an absent key gives null.
        orderId = getIntent().getStringExtra("orderId");
        orderNo = getIntent().getStringExtra("order_no");
        storeId = getIntent().getStringExtra("store_id");
        initView();
    }

    private void initView() {
        setTitle("确认配送信息");
        orderDetail.setOnClickListener(this);
        readDelivery.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail:
                //查看订单详情
                Intent intent = new Intent(this, OrderIntoOrderDetailActivity.class);
                intent.putExtra("orderId", orderId);
                // Passes the fixed type 2 to the order detail screen along with the order id.
                intent.putExtra("type", 2);
                startActivity(intent);
                // Finishing here keeps this screen out of the back stack once the user moves on.
                finish();
                break;
            case R.id.read_delivery:
                //查看配送信息
                Intent intent1 = new Intent(this,CityExpressDetailActivity.class);
                // The delivery detail screen reads its own camel-case keys "orderNo" and
                // "storeId", which differ from the keys this screen receives.
                intent1.putExtra("orderNo",orderNo);
                intent1.putExtra("storeId",storeId);
                startActivity(intent1);
                finish();
                break;
        }
    }
}
