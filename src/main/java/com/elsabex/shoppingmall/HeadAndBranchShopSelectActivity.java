/*
 * Lets the user choose between head-store mode and branch-store mode and saves that choice for the
 * store in Home.storid. The radio group's listener keeps mBranchType in step with the checked
 * button, using 2 for the head button and 1 otherwise. onNextClick sends that value to
 * BranchAndHeadShopApi.setStoreBranchType. On success it stores the type in RoyalApplication,
 * opens AddHeadBranchShopActivity with the type, and finishes. On failure it shows the server
 * message. The explanation link opens CommonWebviewActivity on the intent's "branch_url", or on
 * DEFAULTURL when that extra is null or empty.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.response.BaseMetaResponse;

/**
 * FileName: HeadAndBranchShopSelectActivity
 * Description: 选择总店分店模式
 */
public class HeadAndBranchShopSelectActivity extends MBaseActivity implements View.OnClickListener, RadioGroup
        .OnCheckedChangeListener {
    private static final String DEFAULTURL = "https://shop.example/app/masterBranch";

    private String mBranchUrl;
    private int mBranchType;    //1：分店  2：总店

    private TopView mTopView;
    private TextView mTvModeInformation;//什么是总店分店模式
    private RadioButton mRbHead;
    private RadioButton mRbBranch;
    private RadioGroup mRadioGroup;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        setContentView(R.layout.single_to_head_branch_shop_select_activity);

        // Null when the caller passes no "branch_url" extra; onClick treats null and empty the
        // same and falls back to DEFAULTURL.
        mBranchUrl = getIntent().getStringExtra("branch_url");

        initView();
    }

    //初始化View
    private void initView() {
        //ACTION-BAR
        mTopView = (TopView) findViewById(R.id.topview);
        mTopView.setTitle("总店与分店");
        mTopView.setLeftImgVListener(this);

        mTvModeInformation = (TextView) findViewById(R.id.tv_head_branch_shop_mode_information);
        mTvModeInformation.setText(Html.fromHtml("<u>什么是总店与分店模式?</u>"));
        mTvModeInformation.setOnClickListener(this);

        mRadioGroup = (RadioGroup) findViewById(R.id.rg_mode_choose);
        // The listener must be attached before the check() call below, or that initial check would
        // not set mBranchType and colours.
        mRadioGroup.setOnCheckedChangeListener(this);

        mRbHead = (RadioButton) findViewById(R.id.rb_head_shop_mode);
        mRbBranch = (RadioButton) findViewById(R.id.rb_branch_shop_mode);

        // Runs last because onCheckedChanged uses mRbHead and mRbBranch, which must already be
        // bound. The head option starts selected, so mBranchType starts at 2, not 0.
        mRadioGroup.check(R.id.rb_head_shop_mode);
    }

    //下一步   保存并跳转页面
    public void onNextClick(View view) {
        showMBaseWaitDialog();
        // mBranchType goes to the server as text, for example 2 becomes "2".
        BranchAndHeadShopApi.setStoreBranchType(Home.storid, String.valueOf(mBranchType), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse bean, int code) {
                // The response can arrive after the screen has closed; the guard skips the dialog
                // and UI work then.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                if (bean.isSuccess()) {
                    // The type is cached app-wide only after the server accepts it, so a failed
                    // save leaves the cached value unchanged.
                    RoyalApplication.getInstance().setBranchType(mBranchType);
                    Intent intent = new Intent(HeadAndBranchShopSelectActivity.this, AddHeadBranchShopActivity.class);
                    intent.putExtra("branchType", mBranchType);
                    intent.putExtra("isFromIdentityCheck", true);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(bean.meta.msg);
                }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_head_branch_shop_mode_information:
                Intent intent = new Intent(this, CommonWebviewActivity.class);
                intent.putExtra("web_url", TextUtils.isEmpty(mBranchUrl) ? DEFAULTURL : mBranchUrl);
                intent.putExtra("title", "总店与分店");
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Every id except the head button maps to 1, including the -1 that RadioGroup reports when
        // the selection is cleared.
        mBranchType = id == R.id.rb_head_shop_mode ? 2 : 1;

        // The selected option's text gets color_333333 and the other gets color_999999, so exactly
        // one label is highlighted.
        mRbHead.setTextColor(getResources().getColor(mBranchType == 2 ? com.alrevex.api.R.color.color_333333 : com.alrevex.api.R.color
                .color_999999));
        mRbBranch.setTextColor(getResources().getColor(mBranchType == 1 ? com.alrevex.api.R.color.color_333333 : com.alrevex.api.R.color
                .color_999999));
    }
}
