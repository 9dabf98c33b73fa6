/*
 * Lets a store decline a customer's takeaway refund request, using the order id and sale order
 * number passed in the launching intent. On create, the view is bound and a local list of four
 * reasons is seeded. A request then loads the server's reason list along with the store header and
 * contact phones, and a layout container switches between loading, content and retry states. The
 * merchant picks a reason from a dialog, may type an explanation and attach uploads, and submits.
 * On success, two EventBus refresh events are posted and the screen closes; every request is
 * tagged with this activity and cancelled in onDestroy.
 */
package com.normelin.ui.activities.takeaways.aftersales;

import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.takeaway.TakeawayRefundUploadFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.util.ListUtils;
import com.elsabex.util.SimpleTextWatcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.takeaway.GetRefundReasonListResponse;
import com.alrevex.bean.takeaway.TakeawayRefundReasonBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 外卖订单-商家退款-拒绝退款
 */

public class TakeawayStoreRefuseRefundActivity extends MBaseActivity implements View.OnTouchListener, View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;

    private ImageView mIvStoreIcon;
    private TextView mTvStoreName;
    private TextView mTvOrderNumber;
    private TextView mTvLabel;
    private TextView mTvPrice;
    private TextView mTvRefuseReason;
    private TextView mTvRefundLabel;
    private EditText mEtRefuseExplain;
    private TextView mTvRefuseExplainNumber;
    private TextView mBtnConfirmRefuse;
    private TakeawayRefundUploadFragment mFragmentUploadBanner;
    private ScrollView mScrollView;
    /**
     * Wraps the scroll view so the whole screen can be swapped for loading, content or an error
     * view with a retry click.
     */
    private MBaseLayoutContainer mBaseLayoutContainer;

    /**
     * Starts with the four local reasons from initData and is replaced in place only when the
     * server returns a non-empty list, so the dialog always has something to show.
     */
    private List<TakeawayRefundReasonBean> mRefuseReasonList;
    /**
     * Stays null until the user picks a reason; refuseRefund refuses to submit while it is null.
     */
    private TakeawayRefundReasonBean mSelectRefundReason;

    private String mOrderId;
    private String mSaleOrderNumber;

    /**
     * Filled only by setStoreHeadInfo after a successful load, so the phone button reports no
     * number before that or when the server sends none.
     */
    private String[] mPhones;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_store_refuse_refund_activity);

        mOrderId = getIntent().getStringExtra("order_id");
        mSaleOrderNumber = getIntent().getStringExtra("sale_order_number");

        // The order matters: getRefundReasonList needs mBaseLayoutContainer from initView, and its
        // success callback clears mRefuseReasonList, which initData creates.
        initView();

        initData();

        getRefundReasonList();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(com.alrevex.api.R.id.tv_title);
        mIvStoreIcon = findViewById(R.id.iv_store_icon);
        mTvStoreName = findViewById(R.id.tv_store_name);
        mTvOrderNumber = findViewById(R.id.tv_order_number);
        mTvLabel = findViewById(R.id.tv_label);
        mTvPrice = findViewById(R.id.tv_price);
        mTvRefuseReason = findViewById(R.id.tv_refuse_reason);
        mTvRefundLabel = findViewById(R.id.tv_refund_label);
        mEtRefuseExplain = findViewById(R.id.et_refuse_explain);
        mTvRefuseExplainNumber = findViewById(R.id.tv_refuse_explain_number);
        mBtnConfirmRefuse = findViewById(R.id.btn_confirm_refuse);
        mFragmentUploadBanner = (TakeawayRefundUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);

        mScrollView = findViewById(com.alrevex.R.id.scrollView);
        mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);

        // Lets a multi-line explanation scroll inside the outer ScrollView; see onTouch.
        mEtRefuseExplain.setOnTouchListener(this);

        mEtRefuseExplain.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Only updates the counter text, for example "37/500"; nothing here stops input
                // past 500.
                mTvRefuseExplainNumber.setText(s.length() + "/500");
            }
        });

        mTvRefuseReason.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mBtnConfirmRefuse.setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
    }

    private void initData() {
        mRefuseReasonList = new ArrayList<>();
        mRefuseReasonList.add(new TakeawayRefundReasonBean(1, "无理由"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(2, "饭菜不干净"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(3, "饭菜不好吃"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(4, "包装坏啦"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_refuse_reason:
                com.elsabex.store.vip.manager.DialogUtil.getIntance().showSelectRefundReasonDialog(TakeawayStoreRefuseRefundActivity.this, mRefuseReasonList, new com.elsabex.store.vip.manager.DialogUtil.IVipListener<TakeawayRefundReasonBean>() {
                    @Override
                    public void selectVipLable(TakeawayRefundReasonBean obj) {
                        mSelectRefundReason = obj;
                        mTvRefuseReason.setText(mSelectRefundReason.typeVal);
                    }
                });
                break;
            case R.id.btn_confirm_refuse:
                refuseRefund();
                break;
            case R.id.iv_phone:
                if (mPhones == null || mPhones.length <= 0) {
                    showToast("无联系电话");
                    return;
                }
                // The dialog takes an ArrayList, so the array is copied into one element by
                // element.
                ArrayList<String> mPhoneList = new ArrayList<>();
                for (String phone : mPhones) {
                    mPhoneList.add(phone);
                }
                DialogUtil.showCallListDailog(this, mPhoneList);
                break;
        }
    }

    public void getRefundReasonList() {
        // Tagged with this activity as its last argument so onDestroy can cancel it.
        ApiManager.getRefundReasonList(mOrderId, 10, new BaseMetaCallBack<GetRefundReasonListResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetRefundReasonListResponse response, int id) {
                if (response.body != null) {
                    if (!ListUtils.isEmpty(response.body.reason)) {
                        mRefuseReasonList.clear();
                        mRefuseReasonList.addAll(response.body.reason);
                    }
                    setStoreHeadInfo(response.body.storeLogo, response.body.storeName, response.body.goodsNum,
                            String.valueOf(response.body.rebate), response.body.phoneList);
                }
                // Shows the content even when the body is null, leaving the seeded reasons and an
                // empty header.
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int errorCode, String message, int id) {
                mBaseLayoutContainer.showOtherExceptionView(message, "重新加载");
                // Retry simply reissues the same request, which shows the loading view again
                // through onBefore.
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View view, View viewById, IMBaseLayout MBaseLayout) {
                        getRefundReasonList();
                    }
                });
            }
        }, this);
    }

    private void setStoreHeadInfo(String logo, String storeName, String goodsNum, String rebate, String[] phones) {
        mPhones = phones;

        ImageLoader.getInstance().displayImage(logo, mIvStoreIcon);
        HtmlUtil.setTextWithHtml(mTvStoreName, storeName);
        HtmlUtil.setTextWithHtml(mTvOrderNumber, "共" + goodsNum + "个商品");
        // The rebate was turned into text by the caller, so a rebate of 12.5 shows as "¥12.5".
        HtmlUtil.setTextWithHtml(mTvPrice, "¥" + rebate);
    }

    public void refuseRefund() {
        if (mSelectRefundReason == null) {
            ToastUtil.showShort(this, "请选择拒绝原因");
            return;
        }
        // Trimmed and may be empty; no length or emptiness check is made here.
        String explain = mEtRefuseExplain.getText().toString().trim();

        // Submitted against the sale order number, not the order id used for loading. Upload keys
        // are joined with "|-|". The reason is sent as its numeric id in string form.
        int result = ApiManager.refuseRefundApply(mSaleOrderNumber, String.valueOf(mSelectRefundReason.reasonId), explain,
                mFragmentUploadBanner.getObjectKeys("|-|"), new BaseMetaCallBack<BaseMetaResponse>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoadingDialog(true);
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse baseMetaResponse, int id) {
                        showToast(baseMetaResponse.meta.msg);
                        showLoadingDialog(false);
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_refund_message_refresh"), "tag_takeaway_refund_message_refresh");
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                        // Finishing here follows the two posts, so listeners for those tags
                        // refresh the message and order status screens after the refusal.
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String message, int id) {
                        showToast(message);
                        showLoadingDialog(false);
                    }
                }, this);
        // A return of -1 is the only value treated as no error; any other code is turned into a
        // message by ParamVerifyCodeContainer and shown at once.
        if (result != -1) {
            ToastUtil.showShort(this, ParamVerifyCodeContainer.getErrorMsg(result));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the calls tagged with this activity, so their callbacks do not touch views after
        // the screen is gone.
        ApiManager.cancel(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.et_refuse_explain) {
            if (canVerticalScroll(mEtRefuseExplain)) {
                // While the text can scroll, the parent stops intercepting touches so a drag moves
                // the text, not the page. Interception is given back on ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false leaves normal EditText touch handling, such as the cursor and keyboard,
        // in place.
        return false;
    }

    /**
     * 判断EditText是否可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Content exactly as tall as the visible area cannot scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // For example, with 800 px of text in a 300 px area the difference is 500, and any scrollY
        // gives true. With a difference of 1 or a negative one, scrollY 0 gives false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

}
