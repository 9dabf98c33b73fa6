/*
 * Collects an eight-character verification code typed one character per box, looks up the matching
 * takeaway order, shows its details, and then passes the code and order to the result screen. As
 * characters are typed, focus moves forward; the delete key moves it back. Querying checks that
 * the joined text has eight characters and calls TakeawayApi. On success it stores the response
 * and shows one of two detail fragments, chosen by RoyalApplication's isTakeaway flag. On error it
 * shows an empty view that retries when tapped. verificationCode and takeawayOrderDetailsResponse
 * carry state from the query to the consume step.
 */
package com.normelin.ui.activities.takeaways.scanverification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.util.InputMethodUtils;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

public class TakeAwayVerificationInputActivity extends MBaseActivity {
    /**
     * The eight single-character boxes, always handled in this same order (one to eight) by the
     * listeners, the concatenation and the reset, so the code's character order follows it.
     */
    private EditText tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, tvSeven, tvEight;
    private Button btnConsume;
    private LinearLayout layoutTips;
    private LinearLayout layoutContent;
    private FrameLayout fgOrdeeDetail;

    private FragmentManager fragmentManager;

    private MBaseLayoutContainer mBaseLayoutContainer;
    /**
     * Tag passed to the order-detail request together with its callback.
     */
    private final String ORDER_DETAIL_BY_DELIVER_CODE_TAG = "orderDetailByDeliverCode_tag";
    /**
     * Last code that passed validation; queryCodeInfo reads it, the consume step forwards it and
     * then resets it to empty.
     */
    private String verificationCode = "";
    /**
     * Response from the last successful query, kept so the consume step can forward it to the
     * result screen.
     */
    private GetTakeawayOrderDetailsResponse takeawayOrderDetailsResponse;

    //启动方法
    public static void goToTakeAwayVerificationInputActivity(Context context) {
        // A null context is ignored, so callers need no check.
        if (context != null) {
            Intent intent = new Intent(context, TakeAwayVerificationInputActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_verification_input_activity);
        // initView must run first: initData writes to the eight fields that initView looks up, and
        // those references would still be null otherwise.
        initView();
        initData(verificationCode);
    }

    /**
     * 初始化View
     */
    private void initView() {
        setTitle("输入验证码");
        topBar.getTv_right().setText("验证码记录");
        topBar.getTv_right().setVisibility(View.VISIBLE);

        topBar.setRightTxtVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeAwayVerificationRecordActivity.goToTakeAwayVerificationRecordActivity(TakeAwayVerificationInputActivity.this);
                InputMethodUtils.hideSoftInput(TakeAwayVerificationInputActivity.this);
            }
        });
        tvOne = (EditText) findViewById(R.id.tv_one);
        tvTwo = (EditText) findViewById(R.id.tv_two);
        tvThree = (EditText) findViewById(R.id.tv_three);
        tvFour = (EditText) findViewById(R.id.tv_four);
        tvFive = (EditText) findViewById(R.id.tv_five);
        tvSix = (EditText) findViewById(R.id.tv_six);
        tvSeven = (EditText) findViewById(R.id.tv_seven);
        tvEight = (EditText) findViewById(R.id.tv_eight);

        btnConsume = (Button) findViewById(R.id.btn_consume);
        layoutTips = (LinearLayout) findViewById(R.id.layout_tips);

        layoutContent = (LinearLayout) findViewById(R.id.layout_content);
        fgOrdeeDetail = (FrameLayout) findViewById(R.id.fg_order_detail);
        // The container wraps the content layout; the query callbacks use it to switch between the
        // content view and an empty-message view.
        mBaseLayoutContainer = new MBaseLayoutContainer(layoutContent);
        fragmentManager = getSupportFragmentManager();
        // 设置文本框的监听器
        setupTextWatchers();
    }

    /**
     * 设置文本框的监听器
     */
    private void setupTextWatchers() {
        // Declared final so each listener can reach the neighbouring boxes by index.
        final EditText[] fields = {tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, tvSeven, tvEight};

        for (int i = 0; i < fields.length; i++) {
            // 为每个EditText添加键盘监听
            final EditText currentField = fields[i];
            // A per-iteration copy of i, because the anonymous listeners cannot capture the
            // changing loop variable.
            final int position = i;

            // 监听文本变化
            currentField.addTextChangedListener(new TextWatcher() {
                private int previousLength = 0;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    previousLength = s.length();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 如果输入了一个字符，移动到下一个输入框
                    if (s.length() == 1 && position < fields.length - 1) {
                        fields[position + 1].requestFocus();
                    }
                }
            });

            // 监听删除按键
            currentField.setOnKeyListener((v, keyCode, event) -> {
                // Only key-down delete events are handled; key-up and every other key return
                // false, so normal handling goes on.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Example: box 4 is empty and delete is pressed, so box 3 is cleared and
                    // focused, and one press both steps back and erases; returning true consumes
                    // the event. In an empty box 1 nothing is handled and false is returned.
                    if (currentField.getText().length() == 0 && position > 0) {
                        // 当前输入框为空，按下删除键，清空前一个输入框并更新焦点
                        fields[position - 1].setText("");
                        fields[position - 1].requestFocus();
                        return true;
                    } else if (currentField.getText().length() > 0) {
                        // 当前输入框有内容，清空当前内容
                        currentField.setText("");
                        return true;
                    }
                }
                return false;
            });
        }

        // 添加一个通用的输入完成检测器
        TextWatcher inputComplete = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入一个字符后，聚焦第一个空的输入框
                if (s.length() == 1) {
                    focusNextField();
                }
            }
        };

        tvOne.addTextChangedListener(inputComplete);
        tvTwo.addTextChangedListener(inputComplete);
        tvThree.addTextChangedListener(inputComplete);
        tvFour.addTextChangedListener(inputComplete);
        tvFive.addTextChangedListener(inputComplete);
        tvSix.addTextChangedListener(inputComplete);
        tvSeven.addTextChangedListener(inputComplete);
        tvEight.addTextChangedListener(inputComplete);
    }

    /**
     * 聚焦下一个空的输入框
     */
    private void focusNextField() {
        // Scans in order and focuses the first empty box; if all eight hold text, focus is left
        // unchanged.
        EditText[] fields = {tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, tvSeven, tvEight};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getText().length() == 0) {
                fields[i].requestFocus();
                break;
            }
        }

    }

    /**
     * 查询
     */
    public void verificationOnClick(View view) {
        String containsText = getVerificationCode();
        if (StringUtil.isEmpty(containsText)) {
            showToast("请输入验证码");
            return;
        }
        // The check counts characters, not filled boxes: five filled boxes give "12345", length 5,
        // so the incomplete-code prompt is shown and nothing is queried.
        if (containsText.length() < 8) {
            showToast("请输入完整验证码");
            return;
        }
        // Stored before querying because queryCodeInfo reads this field rather than taking a
        // parameter.
        verificationCode = containsText;
        InputMethodUtils.hideSoftInput(this);
        queryCodeInfo();
    }

    /**
     * 获得当前输入的验证码
     */
    private String getVerificationCode() {
        // Empty boxes add nothing, so gaps close up: "1", "2", "" and "4" join to "124".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(tvOne.getText().toString());
        stringBuilder.append(tvTwo.getText().toString());
        stringBuilder.append(tvThree.getText().toString());
        stringBuilder.append(tvFour.getText().toString());
        stringBuilder.append(tvFive.getText().toString());
        stringBuilder.append(tvSix.getText().toString());
        stringBuilder.append(tvSeven.getText().toString());
        stringBuilder.append(tvEight.getText().toString());

        return stringBuilder.toString();
    }

    /**
     * 去核销
     */
    public void goToConsumsOnClick(View view) {
        // The result screen is started with the current code and response before they are reset
        // below; the response is whatever the last successful query stored, or its initial null.
        TakeAwayVerificationResultActivity.goToTakeAwayVerificationResultActivity(this, verificationCode, takeawayOrderDetailsResponse);
        // The screen then returns to its entry state: boxes cleared, tips shown, detail area and
        // consume button hidden, and the stored code emptied.
        initData(verificationCode);
        layoutTips.setVisibility(View.VISIBLE);
        fgOrdeeDetail.setVisibility(View.GONE);
        btnConsume.setVisibility(View.GONE);
        verificationCode = "";
    }

    /**
     * 初始化数据，清空所有输入框
     */
    private void initData(String verificationCode) {
        // Each box is set to empty text; the watchers fire, but their length-1 checks do not match
        // empty text, so they do not move focus.
        final EditText[] fields = {tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, tvSeven, tvEight};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodUtils.hideSoftInput(this);
    }

    private void queryCodeInfo() {
        // The wait dialog opened here is closed in both the success and error callbacks.
        showMBaseWaitDialog();
        // The stored code and Home.storid identify the order; the tag goes along with the request.
        TakeawayApi.getOrderDetailByDeliverCode(verificationCode, Home.storid, new BaseMetaCallBack<GetTakeawayOrderDetailsResponse>() {
            @Override
            public void onSuccess(GetTakeawayOrderDetailsResponse getTakeawayOrderDetailsResponse, int rawCode) {
                takeawayOrderDetailsResponse = getTakeawayOrderDetailsResponse;
                FragmentTransaction transaction;
                closeMBaseWaitDialog();
                // Switches the container back to content, since an earlier error may have left the
                // empty view showing.
                mBaseLayoutContainer.showContentView();
                layoutTips.setVisibility(View.GONE);
                fgOrdeeDetail.setVisibility(View.VISIBLE);
                // isTakeaway picks the detail fragment; the else branch also passes 1 to
                // VerificationOrderDetailFragment.
                if (RoyalApplication.getInstance().isTakeaway()) { //外卖新模板
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fg_order_detail, TakeAwayVerificationOrderDetailFragment.instanceFragment(getTakeawayOrderDetailsResponse));
                    // commitAllowingStateLoss does not throw if the response arrives after the
                    // activity's state was saved; in that case the fragment change can be lost on
                    // restore.
                    transaction.commitAllowingStateLoss();
                } else {
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fg_order_detail, VerificationOrderDetailFragment.instanceFragment(getTakeawayOrderDetailsResponse, 1));
                    transaction.commitAllowingStateLoss();
                }
                // This is the only place the consume button is made visible, after a successful
                // lookup.
                btnConsume.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int errorCode, String meta, int rawCode) {
                closeMBaseWaitDialog();
                layoutTips.setVisibility(View.GONE);
                btnConsume.setVisibility(View.GONE);
                // The empty view shows the server's meta message in place of the content.
                mBaseLayoutContainer.showEmptyView(meta);
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

                    @Override
                    public void mbaseLayoutClick(View loadingView, View emptyView, IMBaseLayout container) {
                        // Tapping the empty view reruns the whole check using the boxes' current
                        // text; null works because verificationOnClick does not use its view
                        // argument.
                        verificationOnClick(null);
                    }
                });
            }
        }, ORDER_DETAIL_BY_DELIVER_CODE_TAG);
    }
}
