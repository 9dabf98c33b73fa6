/*
 * Chooser screen that offers GPS or manual calibration and routes the tap to the next activity.
 * The route depends on two intent inputs: the "need_result" flag and whether "factoryid" is
 * non-empty. With need_result, GPS goes to AddressCheckActivity and manual goes to the manual
 * screen in result mode. Without it, factory and store paths each get their own targets. The
 * factory id also switches the title and tip texts. Every branch except store GPS launches only
 * when TimeUtils.isFastClick() returns true.
 */
package com.normelin.royal.activity.gps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.AddressCheckActivity;
import com.normelin.utils.TimeUtils;

public class SelectPositionCheckActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout layout_GPS, layout_hand;
    private String pca = "";
    private String detail_addr = "";

    private String factoryId;

    private String factoryAddress;

    private TextView tv_tip, tv_gps_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_check);
        pca = getIntent().getStringExtra("pca");
        detail_addr = getIntent().getStringExtra("detail_addr");
        factoryId = getIntent().getStringExtra("factoryid");
        factoryAddress = getIntent().getStringExtra("factoryaddress");
        mNeedResult = getIntent().getBooleanExtra("need_result", false);
        initView();
    }

    private void initView() {

        layout_GPS = (LinearLayout) findViewById(R.id.layout_GPS);
        layout_hand = (LinearLayout) findViewById(R.id.layout_hand);

        tv_tip = (TextView) findViewById(com.alrevex.api.R.id.tv_tip);
        tv_gps_tip = (TextView) findViewById(R.id.tv_gps_tip);


        // An empty factory id means store calibration; a non-empty one means factory calibration
        // with its own explanatory texts.
        if (TextUtils.isEmpty(factoryId)) {
            setTitle("店铺经纬度校准");
        } else {
            setTitle("工厂经纬度校准");
            tv_tip.setText("即地图导航位置校准，方便用户从地图更精确找到或导航到您的工厂，该操作只校准导航经纬度，不会更改您填写的工厂地址。");
            tv_gps_tip.setText("GPS定位，精准度高，必须在工厂内校准");
        }
        layout_GPS.setOnClickListener(this);
        layout_hand.setOnClickListener(this);
    }

    /**
     * Read in onCreate before initView; decides whether either option returns a result instead of
     * running a full calibration.
     */
    private boolean mNeedResult = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_GPS) {
            if (mNeedResult) {
                if (TimeUtils.isFastClick()) {
                    Intent intent = new Intent(this, AddressCheckActivity.class);
                    // The address passed on is pca followed directly by detail_addr, with no
                    // separator.
                    intent.putExtra("key_address", pca + detail_addr);
                    startActivity(intent);
                    finish();
                }
            } else {
                /**
                 * 工厂认证
                 */
                if (!TextUtils.isEmpty(factoryId)) {
                    if (TimeUtils.isFastClick()) {
                        Intent intent = new Intent(this, GPSCheckPositionActivity.class);
                        intent.putExtra("factoryid", factoryId);
                        intent.putExtra("factoryaddress", factoryAddress);
                        intent.putExtra("pca", pca);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    /**
                     * 店铺认证
                     */
                    ActivityJumpManager.toVerifyAddress(this, pca, detail_addr);
                    finish();
                }
            }
        } else if (id == R.id.layout_hand) {
            if (mNeedResult) {
                if (TimeUtils.isFastClick()) {
                    Intent intent = new Intent(this, HandCheckPositionActivity.class);
                    // Sets need_result so the manual screen posts the picked location over
                    // EventBus and closes instead of calling the server.
                    intent.putExtra("need_result", true);
                    startActivity(intent);
                    finish();
                }
            } else {

                if (!TextUtils.isEmpty(factoryId)) {
                    /**
                     * 工厂认证
                     */
                    if (TimeUtils.isFastClick()) {
                        // Unlike the other branches, the factory manual path leaves this chooser
                        // open behind the calibration screen.
                        Intent intent = new Intent(this, HandCheckPositionActivity.class);
                        intent.putExtra("factoryid", factoryId);
                        intent.putExtra("factoryaddress", factoryAddress);
                        this.startActivity(intent);
                    }
                } else {
                    /***
                     * 店铺注册
                     */
                    if (TimeUtils.isFastClick()) {
                        Intent intent = new Intent(this, HandCheckPositionActivity.class);
                        // Started for a result with request code 2; the chooser stays open and
                        // handles no result itself.
                        startActivityForResult(intent, 2);
                    }
                }

            }
        }
    }

}
