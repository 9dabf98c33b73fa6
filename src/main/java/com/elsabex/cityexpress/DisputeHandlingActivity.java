/*
 * Collects a delivery dispute for one order and sends it through the courier API. The intent
 * supplies the dispute type list, an apply type, the order number and the courier's phone. The
 * user picks a type from a popup list, which sets typeId from its -1 "not chosen" value, types an
 * explanation under a live character counter, and attaches images through the embedded upload
 * fragment. Submit checks, in order, the type, the explanation, the order number and whether every
 * upload has finished. It then sends the request and closes the screen. A successful reply toasts
 * the server message and posts an EventBus event tagged "bus_deliver_list_refresh".
 */
package com.elsabex.cityexpress;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TipsCenterOrBottomPopupWindow;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.DisputeHandlingUploadImageFragment;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.TypeListBean;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

import org.simple.eventbus.EventBus;

public class DisputeHandlingActivity extends MBaseActivity implements View.OnClickListener {
    private int mApplyType;
    private TopView mTopbar;
    private TextView mTvExpressNo;
    private TextView mTvCourierPhone;
    private LinearLayout mLayoutRefundType;
    private TextView mTvRefundType;
    private EditText mEtRefundExplain;
    private DisputeHandlingUploadImageFragment mFragmentUploadDisputeImg;
    private Button mBtnCancel;
    private Button mBtnSubmit;

    private List<TypeListBean> mTypeList;
    /**
     * Stays -1 until a row is picked in the type popup, and submit refuses to proceed while it is
     * -1.
     */
    private int typeId = -1;
    private String imgs_str = null;
    private TextView edt_num_word;
    /**
     * Used only as the denominator of the counter text.
     */
    private int total = 225;
    private int count = 0;
    private String mOrderNo;
    private String mPhone;
    private String selectedImgUrl = null;
    private TipsCenterOrBottomPopupWindow myPwDialog;
    private ListView lv_refund_reason;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // Unchecked cast of the serializable extra. When it is null or empty, tapping the type row
        // opens nothing (see the check in onClick).
        mTypeList = (List<TypeListBean>) getIntent().getSerializableExtra("key_bundle_data_1");
        // Defaults to 1 when absent and is sent to the server as a string.
        mApplyType = getIntent().getIntExtra("key_bundle_data_2", 1);
        mOrderNo = getIntent().getStringExtra("order_id");
        mPhone = getIntent().getStringExtra("MobilePhone");
        setContentView(R.layout.activity_dispute_handling);
        initView();
    }

    private void initView() {
        mTopbar = (TopView) findViewById(R.id.topbar);
        mTopbar.setTitle("纠纷处理");
        // The back arrow is hidden, so the cancel button is the on-screen way out.
        mTopbar.getIv_left().setVisibility(View.INVISIBLE);
        mTvExpressNo = (TextView) findViewById(R.id.tv_express_no);
        edt_num_word = (TextView) findViewById(R.id.edt_num_word);
        mTvCourierPhone = (TextView) findViewById(R.id.tv_courier_phone);
        mLayoutRefundType = (LinearLayout) findViewById(R.id.layout_refund_type);
        mLayoutRefundType.setOnClickListener(this);
        mTvRefundType = (TextView) findViewById(R.id.tv_refund_type);
        mEtRefundExplain = (EditText) findViewById(R.id.et_refund_explain);
        if (!AppTools.isEmptyString(mOrderNo)) {
            mTvExpressNo.setText(mOrderNo);
        }
        if (!AppTools.isEmptyString(mPhone)) {
            mTvCourierPhone.setText(mPhone);
        }
        setCount(count);
        mEtRefundExplain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = s.toString();
                // Recomputed from the full text after every edit. For example, typing "abc" shows
                // "3/225".
                count = num.length();
                setCount(count);
            }
        });
        mFragmentUploadDisputeImg = (DisputeHandlingUploadImageFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_dispute_img);
        // The cancel button id comes from com.alrevex.api.R, and onClick compares against that
        // same class.
        mBtnCancel = (Button) findViewById(com.alrevex.api.R.id.btn_cancel);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnCancel.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    public void setCount(int count) {
        String str = count + "/" + total;
        edt_num_word.setText(str);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.alrevex.api.R.id.btn_cancel) {
            this.finish();
        } else if (i == R.id.btn_submit) {
            if (typeId == -1) {
                showToast("您尚未完整的填写纠纷处理申请哦");
                return;
            }
            String explainStr = mEtRefundExplain.getText().toString().trim();
            if (AppTools.isEmptyString(explainStr)) {
                showToast("您尚未完整的填写纠纷处理申请哦");
                return;
            }
            if (AppTools.isEmptyString(mOrderNo)) {
                showToast("运单未获取到，请返回刷新");
                return;
            }

            // The call refreshes selectedImgUrl whenever all uploads are done. imgs_str is set
            // only when that string is non-empty, so a dispute with no images is sent with null.
            if (getUploadPhotoUrl()) {
                if (!getUploadPhotoUrl() || StringUtil.isEmpty(selectedImgUrl)) {
                } else {
                    imgs_str = selectedImgUrl;
                }
            } else {
                // Submission is blocked while any image is still uploading.
                showToast("图片正在上传中");
                return;
            }
            //提交申请
            submitApply(mOrderNo, typeId, explainStr, imgs_str);
            // The screen closes right after the request is queued. The toast and the refresh event
            // come later, from the callback.
            finish();

        } else if (i == R.id.layout_refund_type) {
            if (mTypeList != null && mTypeList.size() > 0) {
                showDialogRefundtype(mLayoutRefundType, mTypeList);
            }
        }
    }

    public void showDialogRefundtype(View view, final List<TypeListBean> list) {
        // A new popup and adapter are built on each tap, and the field is reassigned before the
        // item listener can fire.
        myPwDialog = null;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_ios_refund_reason, null);
        TextView tv_title = (TextView) layout.findViewById(com.alrevex.api.R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        lv_refund_reason = (ListView) layout.findViewById(R.id.lv_refund_reason);
        lv_refund_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A position outside the list leaves the selection unchanged and the popup open.
                if (list != null && list.size() > position) {
                    TypeListBean bean = list.get(position);
                    if (bean != null) {
                        mTvRefundType.setText(bean.typeName);
                        typeId = bean.typeId;
                    }
                    myPwDialog.dismiss();
                }
            }
        });

        TypeListAdapter adapter = new TypeListAdapter(this, list);

        lv_refund_reason.setAdapter(adapter);
        myPwDialog = new TipsCenterOrBottomPopupWindow(this, view, layout, 1);
        myPwDialog.showPop();

    }


    /**
     * 获取图片上传的结果
     *
     * @return true:全部上传完成 ;false:尚未全部上传
     */
    private boolean getUploadPhotoUrl() {
        // Reports true only when the fragment says every upload has finished. In that case it
        // stores the fragment's object keys, fetched with "," as the argument, in selectedImgUrl.
        boolean isUploaded = false;
        if (mFragmentUploadDisputeImg.isAllUploaded()) {
            selectedImgUrl = mFragmentUploadDisputeImg.getObjectKeys(",");
            isUploaded = true;
        }
        return isUploaded;
    }

    /**
     * 发起提交 纠纷处理
     */
    private void submitApply(String order_id, int type_id, String dispute_reason, String imgs) {
        // Starts from the login id. For the "custom" login type it switches to the user id of the
        // store bean, when that bean and its store entry exist.
        String userId = AppTools.getLoginId();
        if (Home.loginType.equals("custom")) {
            CustomBean stroebean = RoyalApplication.getInstance().getCustomBean();
            if (stroebean != null && stroebean.getUserStoreBean() != null) {
                userId = stroebean.getUserStoreBean().getUserid();
            }
        }
        CityExpressCourierApi.applyDeliverDispute(userId, String.valueOf(mApplyType), order_id, String.valueOf(type_id), dispute_reason, imgs, "applyDeliverDispute", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int i) {
                // Only a successful reply is acted on. A reply that is present but not successful
                // produces no message.
                if (baseMetaResponse != null && baseMetaResponse.isSuccess()) {
                    showToast(baseMetaResponse.meta.desc);
                    EventBus.getDefault().post("", "bus_deliver_list_refresh");
                }
            }

            @Override
            public void onError(int stateCode, String error, int tag) {
                showToast(error);
            }
        });
    }
}
