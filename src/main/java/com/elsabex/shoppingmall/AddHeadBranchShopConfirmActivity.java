/*
 * Shows the store found on the input screen and sends the branch or head store application for it.
 * The lookup result arrives as the serializable store_info extra, together with branch_type and
 * the identity-check flag. onMBaseCreate rejects missing values before building the layout;
 * initView then binds the views and initData fills them. onConfirmationClick calls the server with
 * the current store and the target store id. On success it posts HeadBranchApplySendSuccessEvent
 * so the input screen closes as well.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.R;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import org.simple.eventbus.EventBus;

/**
 * 分店 总店 添加前确认信息 页面
 */
public class AddHeadBranchShopConfirmActivity extends  MBaseActivity implements View.OnClickListener {

    // 2 为添加分店，否则为加入总店
    private int mBranchType;

    private TopView mTopView;

    private TextView mTvInfomation, mTvStoreName, mTvStoreAccount, mTvUserName;

    private StoreInfoBean mStoreInfoBean;

    private RoundedImageView mIvStoreLogo;

    private DisplayImageOptions mOptionsAvatar;

    // 是否通过身份验证开启
    private boolean isFromIdentityCheck;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // -1 means the extra was absent; that case or a null store bean shows an error toast and
        // ends the screen before any view is bound, so later code can use both.
        mBranchType = getIntent().getIntExtra("branch_type", -1);
        isFromIdentityCheck = getIntent().getBooleanExtra("isFromIdentityCheck", false);
        mStoreInfoBean = (StoreInfoBean) getIntent().getSerializableExtra("store_info");
        if (mBranchType == -1 || mStoreInfoBean == null) {
            showToast("店铺信息异常");
            finish();
            return;
        }

        // Placeholder image options for the logo, built before initData uses them.
        mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
        setContentView(com.normelin.royal_home.R.layout.add_head_branch_shop_confirm_activity);
        initView();
        initData();
    }

    private void initView() {
        mTopView = (TopView) findViewById(com.normelin.royal_home.R.id.top_view);
        mTopView.setTitle(mBranchType == 2 ? "确认添加分店" : "确认添加总店");
        mTopView.setLeftImgVListener(this);
        mTvInfomation = (TextView) findViewById(com.normelin.royal_home.R.id.tv_information);
        mTvStoreName = (TextView) findViewById(com.normelin.royal_home.R.id.tv_store_name);
        mTvStoreAccount = (TextView) findViewById(com.normelin.royal_home.R.id.tv_store_account);
        mTvUserName = (TextView) findViewById(com.normelin.royal_home.R.id.tv_user_name);
        mIvStoreLogo = (RoundedImageView) findViewById(com.normelin.royal_home.R.id.iv_store_logo);
    }

    private void initData() {
        mTvInfomation.setText(
                getResources().getString(mBranchType == 2 ? com.normelin.royal_home.R.string.add_branch_shop_confirm_specification
                :com.normelin.royal_home.R.string.add_head_shop_confirm_specification));
        mTvStoreName.setText(Html.fromHtml(mStoreInfoBean.storename));// 防止网络传过来的 内容是转义过的
        mTvStoreAccount.setText(String.format("账号：%s", mStoreInfoBean.phone));
        // INVISIBLE rather than GONE keeps the row's space when there is no user name.
        mTvUserName.setVisibility(TextUtils.isEmpty(mStoreInfoBean.account_name) ? View.INVISIBLE : View.VISIBLE);
        // An empty name still produces the 用户名： label with nothing after it, though the view is
        // hidden then.
        mTvUserName.setText(String.format("用户名：%s",
                Html.fromHtml(TextUtils.isEmpty(mStoreInfoBean.account_name) ? "" : mStoreInfoBean.account_name)));

        ImageLoader.getInstance().displayImage(mStoreInfoBean.logo, mIvStoreLogo, mOptionsAvatar);
    }
    /**
     * 确认提交按钮
     */
    public void onConfirmationClick(View view) {
        showMBaseWaitDialog();

        // Home.storid identifies the applying store and storeid the store found on the input
        // screen; branch type 2 asks to add that store as a branch, any other value asks to join
        // it as head store.
        BranchAndHeadShopApi.sendStoreBranch(Home.storid, String.valueOf(mStoreInfoBean.storeid),
                String.valueOf(mBranchType), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int method) {
                if (isFinishing()) return;
                closeMBaseWaitDialog();

                if (response.isSuccess()) {
                    showToast(mBranchType == 2 ? "成功发送添加分店申请" : "成功发送加入总店申请");
                    // When the screen was reached from identity check, the store list is opened
                    // before finishing, so the flow lands there and not on the earlier screens.
                    if (isFromIdentityCheck) {
                        Intent intent = new Intent(AddHeadBranchShopConfirmActivity.this, MyHeadBranchStoreListActivity.class);
                        intent.putExtra("branch_type", mBranchType);
                        startActivity(intent);
                    }
                    // Posted before finish so that AddHeadBranchShopActivity, which subscribes to
                    // this event, closes as well.
                    EventBus.getDefault().post(new HeadBranchApplySendSuccessEvent());
                    finish();
                } else {
                    // On a failed response the screen stays open so the user can try again.
                    showToast(response.meta.msg);
                }
            }

            @Override
            public void onError(int errorCode, String error, int method) {
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                showToast(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Unlike the input screen, the back icon here only closes the screen, with no jump to the
        // store list.
        finish();
    }
}
