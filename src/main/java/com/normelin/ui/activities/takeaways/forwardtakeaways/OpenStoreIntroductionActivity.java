/*
 * Shows the text and button label for one store kind, chosen by the "key_type" extra. The button
 * either returns that choice to the caller or starts the matching opening flow. Any "key_type"
 * other than 1 or 2, including a missing one, gets the ordinary store page and actions. Every
 * button press finishes this screen, so it does not stay beneath the screen it opened.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * What a store kind offers, with the button that starts opening one. "key_type": 0 an ordinary
 * store, 1 a takeaway store, 2 upgrading the user's store to a takeaway store. With
 * "key_need_back" the screen only answers its caller (RESULT_OK, "takeaway": whether the takeaway
 * store was chosen).
 */
public class OpenStoreIntroductionActivity extends BaseActivity implements View.OnClickListener {

    public static final int TYPE_COMMON = 0;
    public static final int TYPE_TAKEAWAY = 1;
    public static final int TYPE_UPGRADE = 2;

    private int mType;
    private boolean mNeedBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_store_introduction);
        mType = getIntent().getIntExtra("key_type", TYPE_COMMON);
        mNeedBack = getIntent().getBooleanExtra("key_need_back", false);

        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_intro_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_intro_content);
        Button btnOpen = (Button) findViewById(R.id.btn_open);
        switch (mType) {
            case TYPE_TAKEAWAY:
                topView.setTitle("外卖店铺");
                tvTitle.setText("开通外卖店铺");
                tvContent.setText("外卖店铺可发布外卖商品，支持商家配送、同城配送、我连专送、到店自提和堂食，顾客在线下单支付，商家实时接单、打印小票。\n\n开通需准备：营业执照、经营者身份证、餐饮资质、门店地址与门店LOGO。");
                btnOpen.setText("开通外卖店铺");
                break;
            case TYPE_UPGRADE:
                topView.setTitle("升级外卖店铺");
                tvTitle.setText("升级为外卖店铺");
                tvContent.setText("升级后，您的店铺在保留原有功能的同时可以发布外卖商品、在线接单。\n\n升级要求：店铺属性符合外卖经营范围，且没有进行中的订单。");
                btnOpen.setText("检查升级条件");
                break;
            default:
                topView.setTitle("普通店铺");
                tvTitle.setText("开通普通店铺");
                tvContent.setText("普通店铺可发布商品、管理订单、开展促销活动，顾客可到店消费或选择快递发货。\n\n开通需准备：营业执照、经营者身份证与门店照片。");
                btnOpen.setText("开通普通店铺");
                break;
        }
        btnOpen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // In this mode nothing is opened; "takeaway" is true only for type 1, so the upgrade type
        // returns false just like the ordinary one.
        if (mNeedBack) {
            Intent data = new Intent();
            data.putExtra("takeaway", mType == TYPE_TAKEAWAY);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        switch (mType) {
            case TYPE_TAKEAWAY:
                // Without login the user goes to the login screen instead of step one, and this
                // screen still closes at the end.
                if (!AppTools.isLogin()) {
                    ActivityJumpManager.toMine_activity_LoginActivity(this);
                } else {
                    startActivity(new Intent(this, OpenTakeawayStoreOneActivity.class));
                }
                break;
            case TYPE_UPGRADE:
                // The upgrade check is started through the base class's startActivityWithLogin
                // rather than the explicit login check used in the takeaway case.
                startActivityWithLogin(new Intent(this, CheckTakeawayUpgradeStateActivity.class));
                break;
            default:
                ActivityJumpManager.toMine_activity_Register_StoreActivity(this, 1);
                break;
        }
        finish();
    }
}
