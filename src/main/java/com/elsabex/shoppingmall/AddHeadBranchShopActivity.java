/*
 * Collects a phone number or username for another store and looks it up on the server, either to
 * add it as a branch (branch type 2) or to ask to join it as head store. The text watcher strips
 * spaces and caps the input at 20 counted characters. It also enables the next button once the
 * input reaches 5. onNextClick checks all-digit input as a phone number, then passes the lookup
 * result, branch type and identity-check flag to AddHeadBranchShopConfirmActivity. The screen
 * closes when the confirm screen reports a sent application, or through the back icon, which first
 * opens the store list when the screen was reached from identity check.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.AddStoreInfoBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.NumberUtil;
import com.alrevex.widget.MBaseEditTextView;

import org.simple.eventbus.Subscriber;

/**
 * 添加总分店 和 申请总店页面
 */
public class AddHeadBranchShopActivity extends  MBaseActivity implements View.OnClickListener, TextWatcher {

    // 2 为添加分店，否则为申请加入总店
    private int mBranchType;

    private TopView mTopView;

    private TextView mTvSpecification;

    private Button mBtnNext;

    private MBaseEditTextView mEdtInput;

    /**
     * mPerInputTxt holds the trimmed text from just before the latest edit, so afterTextChanged
     * can revert to it; mInputContent is the space-free current text sent to the lookup.
     */
    private String mInputContent, mPerInputTxt;

    // 是否通过身份验证开启
    private boolean isFromIdentityCheck;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // A missing branchType extra gives -1, which closes the screen before any layout is set.
        mBranchType = getIntent().getIntExtra("branchType", -1);
        isFromIdentityCheck = getIntent().getBooleanExtra("isFromIdentityCheck", false);
        if (mBranchType == -1) {
            finish();
            return;
        }
        setContentView(R.layout.add_head_branch_shop_activity);
        initView();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.top_view);
        mTopView.setTitle(mBranchType == 2 ? "添加分店" : "申请加入总店");
        // The back icon is routed to onClick below.
        mTopView.setLeftImgVListener(this);

        mTvSpecification = (TextView) findViewById(R.id.tv_add_specification);
        mTvSpecification.setText(getResources().getString(mBranchType == 2 ?
                R.string.add_branch_shop_specification:R.string.add_head_shop_specification));

        mBtnNext = (Button) findViewById(R.id.btn_next);

        mEdtInput = (MBaseEditTextView) findViewById(R.id.mbase_edt_input_phone_or_username);
        mEdtInput.addTextChangedListener(this);
    }

    /**
     * 下一步按钮
     */
    public void onNextClick(View view) {
        // Only all-digit input is checked as a phone number, and it must be 11 digits starting
        // with 1: 12345 is rejected, while abc12 is sent as a username.
        if (NumberUtil.isNumber(mInputContent) && (mInputContent.length() != 11 || !mInputContent.matches("^1\\d{10}$"))) {
            showToast("请输入11位手机号或5-20字符的用户名");
            return;
        }
        showMBaseWaitDialog();
        // Looks up the entered account for the current store, Home.storid, with the branch type
        // sent as a string.
        BranchAndHeadShopApi.getBranchStoreInfo(Home.storid, String.valueOf(mBranchType), mInputContent,
                new BaseMetaCallBack<AddStoreInfoBean>() {
            @Override
            public void onSuccess(AddStoreInfoBean response, int method) {
                // The activity may have finished while the request was running; the result is
                // dropped then.
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                if (response.isSuccess() && response.body != null) {
                    Intent intent = new Intent(AddHeadBranchShopActivity.this, AddHeadBranchShopConfirmActivity.class);
                    // The confirm screen reads these keys, branch_type rather than the branchType
                    // key this screen was started with.
                    intent.putExtra("store_info", response.body);
                    intent.putExtra("branch_type", mBranchType);
                    intent.putExtra("isFromIdentityCheck", isFromIdentityCheck);
                    startActivity(intent);
                } else {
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
        // 如果是从身份验证通过入口开启，那在返回时需要跳转到 分店列表页面
        if (isFromIdentityCheck) {
            Intent intent = new Intent(this, MyHeadBranchStoreListActivity.class);
            intent.putExtra("branch_type", mBranchType);
            startActivity(intent);
        }
        finish();
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Captured before every edit so that an over-long result can be rolled back to it.
        mPerInputTxt = s.toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = s.toString();
        // Spaces are removed by writing the cleaned text back to the field; text that no longer
        // holds a space skips this branch.
        if (temp.length() > 0 && temp.contains(" ")) {
            mEdtInput.setMBaseEditText(temp.replace(" ",""));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        mInputContent = s.toString().replace(" ","");
        int length = StringUtil.countLength(mInputContent);
        // The button is enabled from 5 counted characters: 4 leaves it disabled, 5 enables it, and
        // the text colour switches between white and grey to match.
        boolean enable = length > 4;
        mBtnNext.setEnabled(enable);
        mBtnNext.setTextColor(getResources().getColor(enable ? com.alrevex.api.R.color.white: com.alrevex.api.R.color.color_999999));
        // Past 20 counted characters the field is reset to the text from before this edit, so
        // pasting a 25-character string leaves the previous content in place.
        if (length > 20) mEdtInput.setMBaseEditText(mPerInputTxt);
    }
    @Subscriber
    public void onHeadBranchApplySendSuccessEvent(HeadBranchApplySendSuccessEvent event) {
        // The confirm screen posts this event after a successful application, so this input screen
        // closes too and back does not return to it.
        if (isFinishing()) return;
        finish();
    }
}
