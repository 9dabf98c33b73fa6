/*
 * Shows the details of a linked head store and lets the user unbind from it. The store is
 * identified by the "branch_type" and "branch_store_id" intent extras. requestData loads the store
 * through BranchAndHeadShopApi.getStoreBranchDetail. refreshUI fills the views and mHeadDetailBean
 * keeps the result. The navigation, phone, message, product-list, store-page and share handlers
 * read mHeadDetailBean and return early while it is null. The right title text opens a
 * confirmation dialog, and confirming calls unbindStoreBranch, then finishes once the request is
 * accepted. On a failed load, an error view with retry text replaces the content, and tapping the
 * text calls requestData again.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.baidu.BNInitActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.StoreBranchDetailBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.widget.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * FileName: HeadStoreDetailActivity
 * Description: 总店详情，含有解绑总店操作
 */
public class HeadStoreDetailActivity extends MBaseActivity implements View.OnClickListener {
    //top-view
    private TopView mTopView;

    //总店详情
    private RoundedImageView mIvStoreLogo;
    private TextView mTvStoreName;//店铺名称
    private TextView tvMemberNum;//会员数
    private TextView mTvStoreCerfication;//验证情况
    private RatingBar mRatingBar;
    private TextView mTvStoreAddress;//地址
    private TextView mTvStoreContacter;//联系人
    private TextView mTvContactPhone;//联系人电话
    private TextView mTvMerchantName;//商家名称
    private TextView mTvStoreDesc;//店铺介绍
    private TextView tvSaleNum;//在售产品数量
    private TagFlowLayout mStorePicContainer;//商家图片容器
    private HeadStorePictureAdapter mStorePicAdapter;

    //MBaseSimpleDialog
    private MBaseSimpleDialog mUnbindStoreDialog;

    //Fields
    private int mBranchType;
    /**
     * Sent as the related store id both when loading details and when unbinding.
     */
    private int mHeadStoreId;
    /**
     * Stays null until a load succeeds with branch type 1; the click handlers test it before
     * reading any store data.
     */
    private StoreBranchDetailBean.BodyBean mHeadDetailBean;

    //no_net_view
    private TextView mTvErrorTxt;
    private View mLoadingErrorView;

    private View mLayoutContentView;

    //DisplayImageOptions
    private DisplayImageOptions mOptionsAvatar;
    private Bitmap mLogoBitmap;
    private String mCollectId;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        // Both extras default to -1, and the check below finishes the screen without setting a
        // layout if either is missing.
        mBranchType = getIntent().getIntExtra("branch_type", -1);
        mHeadStoreId = getIntent().getIntExtra("branch_store_id", -1);
        if (mBranchType != -1 && mHeadStoreId != -1) {
            setContentView(R.layout.head_store_detail_activity);

            // The logo loader shows this placeholder drawable until the image arrives.
            mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(com.alrevex.api.R.drawable.app_rect_image_load_def);

            initView();
            requestData();
        } else {
            finish();
        }
    }

    //初始化View
    private void initView() {

        mLoadingErrorView = findViewById(R.id.layout_net_error);
        mLayoutContentView = findViewById(R.id.layout_content_view);

        //ACTION_BAR
        mTopView = (TopView) findViewById(R.id.top_view);
        mTopView.setTitle("总店详情");
        mTopView.setLeftImgVListener(this);
        mTopView.getTv_right().setText("解绑总店");
        mTopView.getTv_right().setTextColor(getResources().getColor(R.color.color_ff3c29));
        mTopView.setTv_rightVisibility(View.VISIBLE);
        mTopView.setRightTxtVListener(this);

        //总店详情
        mIvStoreLogo = (RoundedImageView) findViewById(R.id.iv_head_store_logo);
        mTvStoreName = (TextView) findViewById(R.id.tv_head_store_name);
        tvMemberNum = (TextView) findViewById(R.id.tvMemberNum);
        mTvStoreCerfication = (TextView) findViewById(R.id.tv_head_store_has_certification);
        mRatingBar = (RatingBar) findViewById(R.id.head_store_rating_bar);
        mTvStoreAddress = (TextView) findViewById(R.id.tv_head_store_address);
        mTvStoreContacter = (TextView) findViewById(R.id.tv_head_store_contacter);
        mTvContactPhone = (TextView) findViewById(R.id.tv_head_store_contact_phone);
        mTvMerchantName = (TextView) findViewById(R.id.tv_head_store_merchant_name);
        mTvStoreDesc = (TextView) findViewById(R.id.tv_head_store_description);
        tvSaleNum = (TextView) findViewById(R.id.tvSaleNum);
        mStorePicContainer = (TagFlowLayout) findViewById(R.id.head_store_pic_container);

        //ERROR-VIEW
        mTvErrorTxt = (TextView) findViewById(com.alrevex.api.R.id.tv_loadingTip);
        // Retrying shows the wait dialog again and repeats the full request, so the content view
        // returns only on success.
        mTvErrorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        //商品
        findViewById(R.id.rlOnSale).setOnClickListener(this);
        findViewById(R.id.ivStore).setOnClickListener(this);

        //联系
        findViewById(R.id.tvCall).setOnClickListener(this);
        findViewById(R.id.tvMessage).setOnClickListener(this);
    }

    //请求数据
    private void requestData() {
        showMBaseWaitDialog();
        // The store id and branch type go as strings, along with the fixed arguments 1, 20 and 2.
        BranchAndHeadShopApi.getStoreBranchDetail(String.valueOf(mHeadStoreId), String.valueOf(mBranchType), 1, 20, 2, new BaseMetaCallBack<StoreBranchDetailBean>() {
            @Override
            public void onSuccess(StoreBranchDetailBean bean, int code) {
                if (isFinishing()) {
                    return;
                }

                // Only branch type 1 fills the screen. A null body or any other type shows the "no
                // more data" toast and leaves mHeadDetailBean as it was, so the handlers that need
                // it do nothing.
                if (bean.body != null && mBranchType == 1) {
                    mHeadDetailBean = bean.body;
                    refreshUI(bean.body);
                } else {
                    showToast("没有更多数据");
                }
                // The content view is made visible even when nothing was filled in, replacing any
                // earlier error view.
                mLoadingErrorView.setVisibility(View.GONE);
                mLayoutContentView.setVisibility(View.VISIBLE);
                closeMBaseWaitDialog();
            }

            @Override
            public void onError(int error, String msg, int code) {
                if (isFinishing()) {
                    return;
                }

                closeMBaseWaitDialog();
                showToast(msg);
                mLoadingErrorView.setVisibility(View.VISIBLE);
                // INVISIBLE, not GONE, keeps the content's space in the layout while the error
                // view shows.
                mLayoutContentView.setVisibility(View.INVISIBLE);
                mTvErrorTxt.setText("点击重试");
            }
        });

    }

    //刷新UI
    private void refreshUI(StoreBranchDetailBean.BodyBean data) {
        // The load is asynchronous; only onLoadingComplete acts, storing the decoded bitmap in
        // mLogoBitmap.
        ImageLoader.getInstance().displayImage(data.logo, mIvStoreLogo, mOptionsAvatar, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mLogoBitmap = loadedImage;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        mTvStoreName.setText(Html.fromHtml(data.storename));//店铺名称
        // Only authorized == 2 counts as certified; every other value shows uncertified.
        mTvStoreCerfication.setText(data.authorized == 2 ? "已认证" : "未认证");//验证情况
        // The rating bar shows half of hprate, for example hprate 9 gives 4.5 stars.
        mRatingBar.setRating(data.hprate / 2.0F);//好评率
        mTvStoreAddress.setText(Html.fromHtml(data.address == null ? "" : data.address));//地址
        // The member count is turned into text by concatenation, for example 120 becomes "120".
        tvMemberNum.setText(Html.fromHtml(data.memberCount + ""));//会员数
        mTvStoreContacter.setText(Html.fromHtml(data.contacter == null ? "" : data.contacter));//联系人
        mTvContactPhone.setText(data.contacter_phone == null ? "" : data.contacter_phone);//联系人电话
        mTvMerchantName.setText(Html.fromHtml(data.merchant_name == null ? "" : data.merchant_name));//商家名称
        mTvStoreDesc.setText(Html.fromHtml(data.information == null ? "" : data.information));//店铺介绍
        tvSaleNum.setText(data.saleNum + "");//在售商品数量
        // A new adapter is built on every refresh, so after a retry the picture list comes from
        // the latest response only.
        mStorePicAdapter = new HeadStorePictureAdapter(HeadStoreDetailActivity.this, data.shopPic);//商家图片
        mStorePicContainer.setAdapter(mStorePicAdapter);
    }

    //解绑总店操作
    public void onUnbindHeadStore() {
        // The first call builds the dialog, and initUnbindStoreDialog shows it. Later calls reuse
        // it and toggle it: show when hidden, dismiss when showing.
        if (mUnbindStoreDialog == null) {
            initUnbindStoreDialog();
        } else {
            if (!mUnbindStoreDialog.isShowing()) {
                mUnbindStoreDialog.show();
            } else {
                mUnbindStoreDialog.dismiss();
            }
        }
    }

    //请求解绑Api
    private void requestUnbindStore() {
        showMBaseWaitDialog();
        // Sends this user's store id, Home.storid, and the head store id. Per the dialog text,
        // success only means the request was sent, because the head store must still agree.
        BranchAndHeadShopApi.unbindStoreBranch(Home.storid, String.valueOf(mHeadStoreId), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse bean, int code) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast("解绑申请发送成功");
                finish();
            }

            @Override
            public void onError(int error, String msg, int code) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(msg);
            }
        });
    }

    //统一提示框
    private void initUnbindStoreDialog() {

        mUnbindStoreDialog = new MBaseSimpleDialog(this, "", "确定和总店解除绑定关系吗？点击确定后，系统会发消息通知总店，" +
                "总店同意后方可解除绑定关系。", "取消", "确定");
        // Only the right button (确定) starts the unbind request; the left button has no action of
        // its own.
        mUnbindStoreDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                requestUnbindStore();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
            }
        });
        mUnbindStoreDialog.show();
    }

    //分享总店名片
    public void onStoreBusinessCardClick(View view) {
        shareHeadStore();
    }

    //点击地址  导航
    public void onHeadStoreAddressClick(View v) {
        // mHeadDetailBean is null before a successful load, so navigation needs loaded
        // coordinates.
        if (mHeadDetailBean == null) {
            return;
        }
        Intent intent = new Intent(this, BNInitActivity.class);
        intent.putExtra("needToGoLongitude", mHeadDetailBean.longitude);
        intent.putExtra("needToGoLatitude", mHeadDetailBean.latitude);
        startActivity(intent);

    }

    //联系方式   直接拨打电话
    public void onContactPhoneClick() {
        // A store whose storeid equals Home.storid is treated as the user's own store, so no call
        // is placed.
        if (mHeadDetailBean != null && Home.storid.equals(mHeadDetailBean.storeid)) {//自己的店铺
            showToast("这是您自己的店铺");
            return;
        }
        // The dial intent only fills in the dialer; the user still has to place the call.
        if (mHeadDetailBean != null && !TextUtils.isEmpty(mHeadDetailBean.contacter_phone)) {
            Uri uri = Uri
                    .parse("tel:" + mHeadDetailBean.contacter_phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } else {
            showToast("没有联系方式");
        }
    }

    //联系方式  在线留言
    public void onContactByMessage() {
        // userid starts empty and name null, so with no loaded bean the blank-name check below
        // shows "店铺不存在" and stops.
        String userid = "";
        String name = null;
        if (mHeadDetailBean != null) {

            // The chat target comes from the nested store_list, not from the top-level userid
            // field.
            userid = mHeadDetailBean.store_list.userid;
            name = mHeadDetailBean.store_list.name;
        }

        if (StringUtil.isBlank(name)) {
            showToast("店铺不存在");
            return;
        }
        ChatToolsNew.outSideToWoXin(this, userid);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                onUnbindHeadStore();
                break;
            case R.id.rlOnSale://在售产品
                if (mHeadDetailBean == null) {
                    break;
                }
                bundle = new Bundle();
                // The store name is taken from the displayed TextView, trimmed, so it is the
                // rendered text after HTML parsing.
                bundle.putString("store_name", mTvStoreName.getText().toString().trim());
                bundle.putString("rel_store_id", mHeadStoreId + "");
                bundle.putInt("rel_store_type", mHeadDetailBean.store_type);

                intentInto(HeadStoreProductListActivity.class, bundle);
                break;
            case R.id.ivStore:
                if (mHeadDetailBean == null) {
                    break;
                }
                // store_type 0 opens the store-info page by the nested userid. Any other value
                // opens TakeAwayShopDetailActivity with the storeid.
                if (mHeadDetailBean.store_type == 0) {
                    ActivityJumpManager.toNewStoreInfoActivity(this, mHeadDetailBean.store_list.userid + "");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this,
                            TakeAwayShopDetailActivity.class);
                    intent.putExtra(
                            "key_store_id",
                            mHeadDetailBean.storeid);
                    startActivity(intent);
                }
                break;
            case R.id.tvCall://电话
                onContactPhoneClick();
                break;
            case R.id.tvMessage://留言
                onContactByMessage();
                break;
        }
    }

    //分享总店
    private void shareHeadStore() {
        //Api数据请求完毕
        if (mHeadDetailBean != null && mHeadDetailBean.storeid != null && mHeadDetailBean.storename != null && String.valueOf(mHeadDetailBean.userid) != null) {
            // Sharing runs only after a successful load with non-null storeid and storename; a
            // null description is sent as an empty string.
            HeadStoreDetailHelper.shareHeadStore(this, mHeadDetailBean.storeid, mHeadDetailBean.storename, String.valueOf(mHeadDetailBean.userid), mHeadDetailBean.logo, mHeadDetailBean.information == null ? "" : mHeadDetailBean.information);
        }
    }
}
