/*
 * Shows a store profile menu with four rows, each of which opens another screen. The
 * authentication row sends the user to the certificate screen only when the current user's audit
 * status is "2", and to the progress center otherwise, including when there is no user info. The
 * base-info, dynamic and notice rows open their screens only when TimeUtils.isFastClick() returns
 * true. The back arrow closes the screen through AnimationUtil.
 */
package com.normelin.royal.shopdetail.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_ShopAnnouncementActivity;
import com.normelin.royal.activity.Mine_activity_ShopDynamicActivity;
import com.normelin.royal.register.ProgressCenterActivity;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.TimeUtils;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.UserStoreBean;

/**
 * 店铺详情
 */
public class ShopDetailPersonalActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout frmSdWoLytAuthentication;
    private LinearLayout frmSdWoLytDynamic;
    private LinearLayout frmSdWoLytNotice;
    private LinearLayout frmSdWoLytBaseinfo;

    private TopView frmSdWoTop;
    String storeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_shopdetail_wo);
        frmSdWoLytAuthentication = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_authentication);
        frmSdWoLytDynamic = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_dynamic);
        frmSdWoLytNotice = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_notice);
        frmSdWoLytBaseinfo = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_baseinfo);
        frmSdWoTop = (TopView) findViewById(R.id.frm_sd_wo_top);

        // Row listeners are attached before the intent check, so the rows work even when onCreate
        // returns early.
        frmSdWoLytAuthentication.setOnClickListener(this);
        frmSdWoLytDynamic.setOnClickListener(this);
        frmSdWoLytNotice.setOnClickListener(this);
        frmSdWoLytBaseinfo.setOnClickListener(this);

        // With no intent, the back-arrow listener and the title are never set.
        if (getIntent() == null) {
            return;
        }
        // storeid is read here, but the base-info row passes the static Home.storid instead.
        storeid = getIntent().getStringExtra("storeid");

        frmSdWoTop.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        frmSdWoTop.setTitle("店铺资料");

    }

    //返回
    public void back() {
        AnimationUtil.finishActivityAnimation(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frm_sd_wo_lyt_authentication://我的认证
                UserStoreBean userInfo = RoyalApplication.getInstance().getUserStoreBean();
                // An empty or missing audit status falls to the progress center, just like any
                // status other than "2".
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getAudit_status())) {
                    if (userInfo.getAudit_status().equals("2")) {
                        startActivity(new Intent(ShopDetailPersonalActivity.this, ShopDetailCertificateActivity.class));
                    } else {
                        startActivity(new Intent(ShopDetailPersonalActivity.this, ProgressCenterActivity.class));
                    }
                } else {
                    startActivity(new Intent(ShopDetailPersonalActivity.this, ProgressCenterActivity.class));
                }
                break;

            case R.id.frm_sd_wo_lyt_baseinfo://基本信息
                // The jump happens only when this call returns true, and a false result silently
                // ignores the tap.
                if (TimeUtils.isFastClick())
                    ActivityJumpManager.toShopDetailBaseInfoActivity(ShopDetailPersonalActivity.this, Home.storid);
                break;
            case R.id.frm_sd_wo_lyt_dynamic://我的动态
                if (TimeUtils.isFastClick())
                    startActivity(new Intent(ShopDetailPersonalActivity.this, Mine_activity_ShopDynamicActivity.class));
                break;
            case R.id.frm_sd_wo_lyt_notice://公告
                if (TimeUtils.isFastClick())
                    startActivity(new Intent(ShopDetailPersonalActivity.this, Mine_activity_ShopAnnouncementActivity.class));
                break;

        }

    }
}
