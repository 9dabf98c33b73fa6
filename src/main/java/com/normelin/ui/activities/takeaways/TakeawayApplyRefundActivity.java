/*
 * Lets a buyer file a new refund request on a takeaway order, or edit an existing one, and submits
 * it through the after-sale API. onCreate finds the upload fragment, binds the views and reads the
 * intent extras. A new request loads refund reasons straight away; an edit first loads the apply
 * record to get the order id, then loads the reasons. The reason response fills the reason list,
 * the refundable amount and the tip, and builds two fixed refund types. The user picks a type and
 * a reason from popups, and submit validates the uploads and both choices before posting and
 * closing the screen.
 */
package com.normelin.ui.activities.takeaways;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.view.TipsCenterOrBottomPopupWindow;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.ApplyRefundUploadBannerFragment;
import com.elsabex.util.ListUtils;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.takeaway.GetAfterSaleSubmitResponse;
import com.alrevex.bean.takeaway.GetRefundApplyRecordListResponse;
import com.alrevex.bean.takeaway.GetRefundReasonListResponse;
import com.alrevex.bean.takeaway.TakeawayRefundReasonBean;
import com.alrevex.bean.takeaway.TakeawayRefundTypeBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 外卖订单申请退款
 */
public class TakeawayApplyRefundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request type values read from the "refundtype" extra and passed to the reason-list request;
     * when the extra is absent, 11 (store refund) is used.
     */
    public static int TAKEAWAY_STORE_REFUND = 11;
    public static int TAKEAWAY_USER_REFUND  = 12;

    /**
     * Both popups are rebuilt each time they open, and these fields hold them so the item click
     * handlers can dismiss them.
     */
    private TipsCenterOrBottomPopupWindow mRefundReasonPopupWindow;
    private TipsCenterOrBottomPopupWindow mRefundTypePopupWindow;

    // 退款类型列表
    private List<TakeawayRefundTypeBean> mRefundTypeList;
    // 退款理由列表
    private List<TakeawayRefundReasonBean> mRefundReasonList;
    private ScrollView                   mScrollView;
    private LinearLayout                 mRefundReasonlayout, mRefundTypeLayout;
    private EditText                     mRefundMoneyET, mRefundExplainET;
    private TextWatcher                  mRefundMoneyTextWatcher;
    private TextView                     mRefundReasonTV, mRefundTypeTV, mTipTV, mSubmitApplyTV;
    /**
     * These stay null until the user picks from a popup; afterSaleSubmit toasts and refuses to
     * send while either one is null.
     */
    private TakeawayRefundTypeBean       mSelectRefundType;
    private TakeawayRefundReasonBean     mSelectRefundReason;
    private MBaseLayoutContainer         mBaseLayoutContainer;
    /**
     * In edit mode this is the key used to fetch the apply record that supplies the real order id.
     */
    private String                       mRefundOrderNo; //销售单号
    /**
     * Starts as the "order_id" extra and may be overwritten by the apply record's order id in edit
     * mode.
     */
    private String                       orderId;
    private String                       mSaleOrderDesc;
    private boolean isEdit = false;                      // 是否是修改退款申请
    // 退款类型
    private int mRefundType;
    public static int REFUSE_APPLY_ONLY_REFUND = 3;   // 仅退款
    public static int REFUSE_APPLY_REFUND      = 4;   // 退货退款
    private String mFilePathArr[];                       //上传保存路径

    // 最大返利数
    private float   mMaxRebate;
    // 订单退款返利数
    private Float   mRefundRebate;
    private int     detailtype;
    private boolean isCancelOrderAndRefund = false;// 请求参数是否是取消订单退款
    private boolean isStoreOrderRefund = false; // 外卖订单 是否是退款申请

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeaway_apply_refund_activity);
        // The fragment is looked up before anything else because afterSaleSubmit calls it without
        // a null check, so the layout must contain fragment_upload_banner.
        mUploadFragment = (ApplyRefundUploadBannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);
        initView();
        initData();
    }

    private void initView() {
        setTitle("退款申请");
        mScrollView = findViewById(com.alrevex.R.id.scrollView);
        // The container wraps the scroll view so the screen can switch between the loading,
        // content and error states while requests run.
        mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);
        mRefundReasonTV = findViewById(R.id.tv_refundreason);
        mRefundTypeLayout = findViewById(R.id.layout_refundtype);
        mRefundReasonlayout = findViewById(R.id.layout_refundreason);
        mRefundMoneyET = findViewById(R.id.et_refundmoney);
        mRefundExplainET = findViewById(R.id.et_refundexplain);
        mRefundTypeTV = findViewById(R.id.tv_refundtype);
        mTipTV = findViewById(com.alrevex.api.R.id.tv_tip);
        mSubmitApplyTV = findViewById(R.id.tv_submit_apply);

        mRefundTypeLayout.setOnClickListener(this);
        mRefundReasonlayout.setOnClickListener(this);
        mSubmitApplyTV.setOnClickListener(this);
    }

    private void initData() {
        orderId = getIntent().getStringExtra("order_id");
        detailtype = getIntent().getIntExtra("detailtype", 1);
        mRefundOrderNo = getIntent().getStringExtra("sale_order_number");
        isEdit = getIntent().getBooleanExtra("key_is_edit", false); // 判断是新申请退款 或则修改退款申请
        // 退款类型，默认是 TAKEAWAY_STORE_REFUND
        mRefundType = getIntent().getIntExtra("refundtype", TAKEAWAY_STORE_REFUND);
        isCancelOrderAndRefund = getIntent().getBooleanExtra("is_cancel_order_refund", false);
        isStoreOrderRefund = getIntent().getBooleanExtra("is_store_order_refund", false);

        // The lists are created before any request starts, and each popup adapter is built on
        // these same instances, so reloaded data shows the next time a popup opens.
        mRefundTypeList = new ArrayList<TakeawayRefundTypeBean>();
        mRefundReasonList = new ArrayList<>();

        // A new request goes straight to the reason list; an edit needs the apply record first,
        // because it may only carry the sale order number.
        if (!isEdit) {
            // 申请退款
            setTitle("退款申请");
            getRefundReasonList();
        } else {
            // 修改退款申请
            setTitle("修改申请");
            getOrderRefundInfo();
        }

    }

    // 获取订单退款信息
    private void getOrderRefundInfo() {
        // 修改申请只带售后单号：先从协商记录取得订单号，再按订单加载退款理由和可退金额
        ApiManager.getRefundApplyRecordList(mRefundOrderNo, new BaseMetaCallBack<GetRefundApplyRecordListResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetRefundApplyRecordListResponse response, int id) {
                // If the body or its order id is empty, the order id from the intent is kept, and
                // the reason request still runs with it.
                if (response.body != null && !StringUtil.isEmpty(response.body.orderId)) {
                    orderId = response.body.orderId;
                }
                // Chaining the call here ensures the reason request runs only after orderId has
                // been updated.
                getRefundReasonList();
            }

            @Override
            public void onError(int errCode, String errMsg, int id) {
                showLoadError(errMsg);
            }
        }, this);
    }


    public void getRefundReasonList() {
        // 与商家取消订单页同一接口，type 为退款类型（TAKEAWAY_STORE_REFUND / TAKEAWAY_USER_REFUND）
        ApiManager.getRefundReasonList(orderId, mRefundType, new BaseMetaCallBack<GetRefundReasonListResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetRefundReasonListResponse response, int id) {
                if (response.body != null) {
                    // An empty or missing reason array leaves any earlier reasons in place rather
                    // than clearing the list.
                    if (!ListUtils.isEmpty(response.body.reason)) {
                        mRefundReasonList.clear();
                        mRefundReasonList.addAll(response.body.reason);
                    }
                    // The refundable amount arrives as a wider number and is stored as a float;
                    // for example, 12.5 later shows as "12.5" in the amount field.
                    mMaxRebate = (float) response.body.rebate;
                    HtmlUtil.setTextWithHtml(mTipTV, response.body.reBateTip);
                }
                // 全额退款按可退金额提交；部分退款（typeId 3）可改金额
                mRefundTypeList.clear();
                mRefundTypeList.add(newRefundType(1, "全额退款"));
                mRefundTypeList.add(newRefundType(3, "部分退款"));
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int errCode, String errMsg, int id) {
                showLoadError(errMsg);
            }
        }, this);
    }

    private static TakeawayRefundTypeBean newRefundType(int typeId, String typeVal) {
        TakeawayRefundTypeBean type = new TakeawayRefundTypeBean();
        type.typeId = typeId;
        type.typeVal = typeVal;
        return type;
    }

    /**
     * The reload button reruns initData, which rereads the extras, recreates both lists and
     * restarts the whole request chain, including the edit lookup.
     */
    private void showLoadError(String errMsg) {
        mBaseLayoutContainer.showOtherExceptionView(errMsg, "重新加载");
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View parentView, View whichView, IMBaseLayout imBaseLayout) {
                initData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are tagged with this activity, so cancelling them here stops callbacks from
        // touching views after the screen is gone.
        ApiManager.cancel(this);
    }


    private void applyOrderRefund() {
        // 买家退款申请同样走售后申请接口
        afterSaleSubmit();
    }


    private void afterSaleSubmit(){
        // If uploads are still pending, submission stops here with no toast from this method.
        if (!mUploadFragment.isAllUploaded()) {
            return;
        }
        if (mSelectRefundType == null) {
            ToastUtil.showShort(this, "请选择退款类型");
            return;
        }
        if (mSelectRefundReason == null) {
            ToastUtil.showShort(this, "请选择退款理由");
            return;
        }
        String refundTypeId = String.valueOf(mSelectRefundType.typeId);
        // For a full refund this is the locked mMaxRebate text; for a partial refund it is
        // whatever the user typed, sent unparsed.
        String refundAmountStr = mRefundMoneyET.getText().toString().trim();
        String refundSaleDesc = mRefundExplainET.getText().toString().trim();
        // Keys of the uploaded files are joined with "|-|"; for example, two images give
        // "k1|-|k2".
        String objectKeys = mUploadFragment.getObjectKeys("|-|");//多个'|-|'隔开
        String reasonId = String.valueOf(mSelectRefundReason.reasonId);

        // The call returns a check code; any value other than -1 is turned into a message by
        // ParamVerifyCodeContainer and shown as a toast.
        int ret = ApiManager.afterSaleSubmit(refundTypeId, refundAmountStr, refundSaleDesc, objectKeys, orderId, reasonId, new BaseMetaCallBack<GetAfterSaleSubmitResponse>(){

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(GetAfterSaleSubmitResponse response, int id) {
                ToastUtil.showShort(TakeawayApplyRefundActivity.this, "申请成功！");
                // The tagged refresh event lets order-status screens reload before this activity
                // closes.
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                showLoadingDialog(false);
                TakeawayApplyRefundActivity.this.finish();
            }

            @Override
            public void onError(int id, String errorMsg, int errorCode) {
                ToastUtil.showShort(TakeawayApplyRefundActivity.this, errorMsg);
                showLoadingDialog(false);
            }

        }, this);
        if (ret != -1) {
            ToastUtil.showShort(this, ParamVerifyCodeContainer.getErrorMsg(ret));
        }
    }

    private void showRefundReasonDialog(View mHost) {
        // The old reference is dropped so a new popup and adapter are built over the current
        // mRefundReasonList on each open.
        mRefundReasonPopupWindow = null;
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_ios_refund_reason, null);
        TextView iostitle = view.findViewById(com.alrevex.api.R.id.tv_title);
        iostitle.setText("请选择退款理由");
        ListView reasonListView = view.findViewById(R.id.lv_refund_reason);
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is backed by mRefundReasonList, so the clicked position indexes the
                // same list.
                mSelectRefundReason = mRefundReasonList.get(position);
                mRefundReasonTV.setText(mSelectRefundReason.typeVal);
                mRefundReasonPopupWindow.dismiss();
            }
        });
        QuickAdapter<TakeawayRefundReasonBean> adapter = new QuickAdapter<TakeawayRefundReasonBean>(this, R.layout.item_recordlist, mRefundReasonList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TakeawayRefundReasonBean item, int position) {
                helper.setText(R.id.itm_rlist_tv, item.typeVal);
            }
        };
        reasonListView.setAdapter(adapter);
        mRefundReasonPopupWindow = new TipsCenterOrBottomPopupWindow(this, mHost, view, 1);
        mRefundReasonPopupWindow.showPop();
    }

    private void showRefundTypeDialog(View mHost) {
        mRefundTypePopupWindow = null;
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_ios_refund_reason, null);
        TextView iostitle = view.findViewById(com.alrevex.api.R.id.tv_title);
        iostitle.setText("请选择退款类型");
        ListView typeListView = view.findViewById(R.id.lv_refund_reason);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectRefundType = mRefundTypeList.get(position);
                mRefundTypeTV.setText(mSelectRefundType.typeVal);
                // 如果选择了仅退款，就设置退款金额
                if (mSelectRefundType.typeId == 3) {
                    mRefundMoneyET.setText(mRefundRebate != null ? String.valueOf(mRefundRebate) : String.valueOf(mMaxRebate));
                    mRefundMoneyET.setEnabled(true);
                } else {
                    mRefundMoneyET.setText(String.valueOf(mMaxRebate));
                    mRefundMoneyET.setEnabled(false);
                }

                mRefundTypePopupWindow.dismiss();
            }
        });
        QuickAdapter<TakeawayRefundTypeBean> adapter = new QuickAdapter<TakeawayRefundTypeBean>(this, R.layout.item_recordlist, mRefundTypeList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TakeawayRefundTypeBean item, int position) {
                helper.setText(R.id.itm_rlist_tv, item.typeVal);
            }
        };
        typeListView.setAdapter(adapter);
        mRefundTypePopupWindow = new TipsCenterOrBottomPopupWindow(this, mHost, view, 1);
        mRefundTypePopupWindow.showPop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_refundreason:
                showRefundReasonDialog(mRefundReasonlayout);
                break;
            case R.id.layout_refundtype:
                showRefundTypeDialog(mRefundTypeLayout);
                break;
            case R.id.tv_submit_apply:
                // 取消订单退款或外卖订单退款使用售后申请接口
                if(isCancelOrderAndRefund || isStoreOrderRefund == true){
                    afterSaleSubmit();
                }else{
                    applyOrderRefund();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Assigned in onCreate from the layout's fragment and read in afterSaleSubmit to check uploads
     * and collect object keys.
     */
    private ApplyRefundUploadBannerFragment mUploadFragment;
}
