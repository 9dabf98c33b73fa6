/*
 * Shows a payment outcome chosen by the "type" extra and leaves after a five-second countdown. A
 * background thread posts a tick every second while flag is true, and the UI-thread handler lowers
 * the count and, at zero, leaves. Types 1 and 2 open Home on the personal tab. Type 3 opens
 * takeaway order details or the order list, depending on isTakeAway, and type 4 just closes. On
 * destroy, a non-empty orderId is announced on the EventBus.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.zalvalin.activity.Home;
import com.alrevex.core.utils.StringUtil;

import org.simple.eventbus.EventBus;

public class Mine_activity_PaymentStatusActivity extends BaseActivity {
    private ImageView mPic;
    private TextView mTv1,mTv2,mTv3;
    /**
     * Starts at 5, so the first tick shows 4 and the fifth tick reaches 0 and triggers navigation.
     */
    private int time=5;
    /**
     * Shared by the ticker thread and the handler; clearing it at zero or in onDestroy ends the
     * loop within one sleep.
     */
    private boolean flag=true;
    private String type="";
    private  boolean isTakeAway;
    private String orderId;
    private String storeName;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_paymentstatusactivity);
        initViews();
        initDatas();
        new Thread(new TimeThread()).start();
    }

    private void initViews() {
        setTitle("");
        mTv1= (TextView) findViewById(R.id.tv_zxyy);
        mTv2= (TextView) findViewById(R.id.tv_fkzt);
        mTv3= (TextView) findViewById(R.id.tv_fkzttz);
        mPic= (ImageView) findViewById(R.id.iv_fkzt);
    }

    private void initDatas() {
       // Extras must be present; a type other than 1 to 4 leaves the layout's default texts, and
       // no branch runs at zero, so the page stays.
       Bundle bundle= getIntent().getExtras();
        type=bundle.getString("type");
        isTakeAway = getIntent().getBooleanExtra("isTakeAway", false);
        orderId = getIntent().getStringExtra("orderId");
        storeName = getIntent().getStringExtra("storeName");
        if(type.equals("1")){
            mTv1.setText("该页面将在5秒后跳转");
            mTv2.setText("恭喜您，付款成功！");
            mTv3.setText("跳转到开店操作");
            mPic.setImageResource(R.drawable.wykd_success);
        }else if(type.equals("2")){
            mTv1.setText("该页面将在5秒后跳转");
            mTv2.setText("对不起，付款失败！");
            mTv3.setText("");
            mPic.setImageResource(R.drawable.wykd_failure);
        }else if (type.equals("3")){
            mTv1.setText("该页面将在5秒后跳转");
            mTv2.setText("恭喜您，付款成功！");
            mTv3.setText("");
            mPic.setImageResource(R.drawable.wykd_success);
        }else if (type.equals("4")){
            mTv1.setText("该页面将在5秒后跳转");
            mTv2.setText("恭喜您，付款成功！");
            mTv3.setText("");
            mPic.setImageResource(R.drawable.wykd_success);
        }
    }
    /**
     * Sleeps first and then posts, so the first change on screen comes one second after start.
     */
    class TimeThread implements Runnable{

        @Override
        public void run() {
            while (flag){
                try {
                    Thread.sleep(1000);
                    Message message=new Message();
                    message.what=1;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Flag is checked again because ticks queued before it was cleared can still be
            // delivered.
            if (msg.what==1 && flag){
                time--;
                mTv1.setText("该页面将在"+time+"秒后跳转");
                // Flag is cleared before navigating, so later ticks are ignored and the navigation
                // runs once.
                if(time==0){
                    flag=false;
                    if(type.equals("1")){
                         toPersonalCenter();
                    }else if(type.equals("2")){
                        toPersonalCenter();
                    }else if (type.equals("3")){
                        if(isTakeAway){
                            // Falls back to a fixed title when no store name was passed.
                            ActivityJumpManager.toTakeawayOrderDetails(Mine_activity_PaymentStatusActivity.this, orderId, 1, storeName != null ? storeName : "订单详情");
                            finish();
                        }else {
                            ActivityJumpManager.toMyOrdersActivity(Mine_activity_PaymentStatusActivity.this, 1, 2);
                            finish();
                        }
                    }else if (type.equals("4")){
                        finish();
                    }
                }
            }
        }
    };
    /**
     * 跳转到个人中心
     */
    private void toPersonalCenter(){
        Intent intent=new Intent(this, Home.class);
        intent.putExtra("personal",1);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onDestroy() {
        // Posted on every destroy with a non-empty orderId, whatever type was shown; subscribers
        // match on the "order_pay_success_event" tag.
        if (!StringUtil.isEmpty(orderId))
            EventBus.getDefault().post(new MBaseEvent(orderId), "order_pay_success_event");
        super.onDestroy();
        flag = false;
        // Drops ticks still queued so the handler does not touch views after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
