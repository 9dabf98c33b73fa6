package com.normelin.ui.activities.takeaways;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.view.TipsCenterOrBottomPopupWindow;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.SendMessageUploadBannerFragment;
import com.elsabex.util.ListUtils;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.takeaway.GetRefundReasonListResponse;
import com.alrevex.bean.takeaway.TakeawayRefundReasonBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 描    述:  外卖模块发消息
 */

public class TakeawaySendMessageActivity extends BaseActivity {
    private EditText mMessageET;
    private TextView mSubmitTV;
    private SendMessageUploadBannerFragment mUploadFragment;
    private String mSaleOrderNumber;
    private String mOrderId;
    private int mDetailType;//1:买家发给卖家 2:卖家发给买家

    //商家拒绝退款
    private boolean isRefuseRefund;//是否是拒绝退款
    private LinearLayout mRefundReasonLayout;
    private TextView mRefundReasonTV;
    // 确认弹出框
    private List<TakeawayRefundReasonBean> mRefundReasonList;
    private TakeawayRefundReasonBean mSelectRefundReason;
    private TipsCenterOrBottomPopupWindow mRefundReasonPopupWindow;

    public MBaseLayoutContainer mBaseLayoutContainer;
    private LinearLayout mContentLayout;

    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_submit) {
                if (isRefuseRefund) {
                    refuseRefund();
                } else {
                    sendMessageApi();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeaway_send_message_activity);
        mUploadFragment = (SendMessageUploadBannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiManager.cancel(this);
    }

    private void initView() {
        mMessageET = (EditText) findViewById(R.id.et_message);
        mSubmitTV = (TextView) findViewById(R.id.tv_submit);
        mSubmitTV.setOnClickListener(viewOnClick);

        mRefundReasonLayout = (LinearLayout) findViewById(R.id.layout_refundreason);
        mRefundReasonTV = (TextView) findViewById(R.id.tv_refundreason);

        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mBaseLayoutContainer = new MBaseLayoutContainer(mContentLayout);
    }

    public void initData() {
        mSaleOrderNumber = getIntent().getStringExtra("sale_order_number");
        mDetailType = getIntent().getIntExtra("detailtype", 1);
        isRefuseRefund = getIntent().getBooleanExtra("isrefuserefund", false);
        if (isRefuseRefund) {
            mOrderId = getIntent().getStringExtra("order_id");
        }
        mRefundReasonList = new ArrayList<>();

        if (isRefuseRefund) {
            setTitle("拒绝申请");
            mRefundReasonLayout.setVisibility(View.VISIBLE);
            mRefundReasonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRefundReasonDialog(mRefundReasonLayout);
                }
            });
            getRefundReasonList();//获取拒绝退款原因
        } else {
            setTitle("留言");
            mRefundReasonLayout.setVisibility(View.GONE);
        }

        // 买家发给卖家
        if (mDetailType == 1) {
            mMessageET.setHint("给卖家留言，最多200字");
        } else {
            mMessageET.setHint("给买家留言，最多200字");
        }
    }

    /**
     * 获取退款原因列表
     */
    public void getRefundReasonList() {
        int tokenId = ApiManager.getRefundReasonList(mOrderId, 3, new BaseMetaCallBack<GetRefundReasonListResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetRefundReasonListResponse response, int id) {
                if (response.body != null && !ListUtils.isEmpty(response.body.reason)) {
                    mRefundReasonList.clear();
                    mRefundReasonList.addAll(response.body.reason);
                }
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int code, String msg, int errorCode) {
                mBaseLayoutContainer.showOtherExceptionView(msg, "重新加载");
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View reLoadView, View errorView, IMBaseLayout baseLayout) {
                        getRefundReasonList();
                    }
                });
            }
        }, TakeawaySendMessageActivity.this);

        if (tokenId != -1) {
            ToastUtil.showShort(this, ParamVerifyCodeContainer.getErrorMsg(tokenId));
        }
    }

    /**
     * 显示退款原因对话框
     */
    private void showRefundReasonDialog(View view) {
        mRefundReasonPopupWindow = null;
        LinearLayout mAlertDialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_ios_refund_reason, null);
        TextView titleTV = (TextView) mAlertDialogView.findViewById(com.alrevex.api.R.id.tv_title);
        titleTV.setText("选择拒绝原因");

        ListView reasonLV = (ListView) mAlertDialogView.findViewById(R.id.lv_refund_reason);
        reasonLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectRefundReason = mRefundReasonList.get(position);
                mRefundReasonTV.setText(mSelectRefundReason.typeVal);
                mRefundReasonPopupWindow.dismiss();
            }
        });

        QuickAdapter<TakeawayRefundReasonBean> adapter = new QuickAdapter<TakeawayRefundReasonBean>(this,
                R.layout.item_recordlist, mRefundReasonList) {

            @Override
            protected void convert(BaseAdapterHelper helper, TakeawayRefundReasonBean item, int position) {
                helper.setText(R.id.itm_rlist_tv, item.typeVal);
            }
        };
        reasonLV.setAdapter(adapter);

        mRefundReasonPopupWindow = new TipsCenterOrBottomPopupWindow(this, view, mAlertDialogView, 1);
        mRefundReasonPopupWindow.showPop();
    }

    /**
     * 拒绝退款
     */
    public void refuseRefund() {
        if (mSelectRefundReason == null) {
            ToastUtil.showShort(TakeawaySendMessageActivity.this, "请选择拒绝原因");
            return;
        }
        if (!mUploadFragment.isAllUploaded()) {
            return;
        }
        String content = mMessageET.getText().toString().trim();
        int tokenId = ApiManager.refuseRefundApply(mSaleOrderNumber, String.valueOf(mSelectRefundReason.reasonId),
                content, mUploadFragment.getObjectKeys("|-|"), new BaseMetaCallBack<BaseMetaResponse>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoadingDialog(true);
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse response, int id) {
                        showToast(response.meta.msg);
                        showLoadingDialog(false);
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_refund_message_refresh"), "tag_takeaway_refund_message_refresh");
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg, int errorCode) {
                        showToast(msg);
                        showLoadingDialog(false);
                    }
                }, TakeawaySendMessageActivity.this);

        if (tokenId != -1) {
            ToastUtil.showShort(TakeawaySendMessageActivity.this, ParamVerifyCodeContainer.getErrorMsg(tokenId));
        }
    }

    /**
     * 留言
     */
    private void sendMessageApi() {
        if (!mUploadFragment.isAllUploaded()) {
            return;
        }
        String content = mMessageET.getText().toString().trim();
        int tokenId = ApiManager.leaveWords(mSaleOrderNumber, mUploadFragment.getObjectKeys("|-|"),
                content, mDetailType, new BaseMetaCallBack<BaseMetaResponse>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoadingDialog(true);
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse response, int id) {
                        showToast(response.meta.msg);
                        showLoadingDialog(false);
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_refund_message_refresh"), "tag_takeaway_refund_message_refresh");
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg, int errorCode) {
                        showToast(msg);
                        showLoadingDialog(false);
                    }
                }, TakeawaySendMessageActivity.this);

        if (tokenId != -1) {
            ToastUtil.showShort(TakeawaySendMessageActivity.this, ParamVerifyCodeContainer.getErrorMsg(tokenId));
        }
    }

}
