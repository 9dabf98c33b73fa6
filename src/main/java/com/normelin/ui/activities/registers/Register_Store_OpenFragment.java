/*
 * Shows the order that must be paid to open a store and hands payment to the LLPay checkout. When
 * the view is created, the fragment registers with StackFragment and LlPayResultSubject and works
 * out the phone and user id. It then requests the order through VoucherApi.multiOrderPay and fills
 * in the order number, amount and payee. Tapping next sends the stored response to
 * LLPayCheckstandActivity. A later payment success either shows a confirmation dialog or goes
 * straight to an auto-login refresh, depending on the audit status read at view creation.
 * setIsTakeaway affects the user id and phone only if it is called before onCreateView.
 */
package com.normelin.ui.activities.registers;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.service.AutoLoginToRefreshUserInfoTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.utils.OpenTakeawayUtil;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayObserver;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayResultSubject;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.voucher.VoucherApi;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.voucher.MultiOrderPayResponse;

import org.simple.eventbus.EventBus;

/**
 * 开通商家界面
 */
public class Register_Store_OpenFragment extends BaseFragment implements View.OnClickListener, LlPayObserver {
    private TextView mTvOrder, mTvMoney, mTvReceivables, mTvPay, mTvNext;
    /**
     * Holds the body of the last successful order request. toCreateLianLian does nothing while
     * this is null, so tapping next before a request succeeds has no effect.
     */
    private MultiOrderPayResponse.Body mResponseBody;
    private UserInfoBean userBean;
    private boolean mIsTakeaway = false;
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_activity_register_store_open, null);
        // Attaching here and detaching in onDestroyView means llPaySuccess is delivered only while
        // this fragment's view exists.
        StackFragment.getInstance().add(this);
        initView(mRootView);
        LlPayResultSubject.getInstance().attach(this);
        return mRootView;
    }

    public void initView(View rootView) {
        mTvOrder = (TextView) rootView.findViewById(R.id.tv_order);
        mTvMoney = (TextView) rootView.findViewById(R.id.tv_money);
        mTvReceivables = (TextView) rootView.findViewById(R.id.tv_receivables);
        mTvPay = (TextView) rootView.findViewById(com.secure.pay.R.id.tv_pay);
        mTvNext = (TextView) rootView.findViewById(R.id.tv_next);
        mTvNext.setOnClickListener(this);

        // Phone precedence: the logged-in user's phone, replaced by a non-empty "phone" argument.
        String phone = "";
        if (RoyalApplication.getInstance().getUserInfoBean() != null)
            phone = RoyalApplication.getInstance().getUserInfoBean().getPhone();
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("phone"))) {
            phone = getArguments().getString("phone");
        }

        // Later sources win. The argument comes first, then a non-empty login id, then the
        // takeaway helper when mIsTakeaway is set. For example, argument "A" with login id "B",
        // not takeaway, gives "B".
        if (getArguments() != null)
            userId = getArguments().getString("userId");
        if (!TextUtils.isEmpty(AppTools.getLoginId()))
            userId = AppTools.getLoginId();
        if (mIsTakeaway) {
            userId = OpenTakeawayUtil.getUserId();
        }

        userBean = RoyalApplication.getInstance().getUserInfoBean();
        if (userBean == null) {
            RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
            userBean = RoyalApplication.getInstance().getUserInfoBean();
        }
        if (userBean != null) {
            UserStoreBean strb = userBean.getUserStoreBean();
            // isV3 is set only when the audit status is exactly "2" and is never reset in this
            // class. llPaySuccess reads it to skip the confirmation dialog.
            if (strb != null && !TextUtils.isEmpty(strb.getAudit_status())) {
                if (strb.getAudit_status().equals("2")) isV3 = true;
            }
        }
        // With an empty phone and no takeaway flag, tv_pay keeps the text it has in the layout.
        if (!TextUtils.isEmpty(phone)) {
            mTvPay.setText(phone);
        } else {
            if (mIsTakeaway) mTvPay.setText(OpenTakeawayUtil.getPhone());
        }
        multiOrderPay();

    }

    /**
     * Copies the order fields one to one into the checkout parameters and opens the checkout with
     * request code 0.
     */
    private void toCreateLianLian() {
        if (mResponseBody != null) {
            ToH5PayParameterBean parameterBean = new ToH5PayParameterBean();
            parameterBean.setTradeNo(mResponseBody.tradeNo);
            parameterBean.setAmount(mResponseBody.amount);
            parameterBean.setGoodsName(mResponseBody.subject);
            parameterBean.setUserType(mResponseBody.userType);
            parameterBean.setUserId(mResponseBody.userId);
            parameterBean.setBizType(mResponseBody.bizType);
            parameterBean.setNotifyUrl(mResponseBody.notifyUrl);
            parameterBean.setOrigin(mResponseBody.origin);
            parameterBean.setOrderTime(mResponseBody.orderTime);
            LLPayCheckstandActivity.intoIntent(getActivity(), parameterBean, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                toCreateLianLian();
                break;
        }
    }

    /**
     * 获取订单信息
     */
    private void multiOrderPay() {
        showMBaseWaitDialog();
        VoucherApi.multiOrderPay(userId, new BaseMetaCallBack<MultiOrderPayResponse>() {
            @Override
            public void onSuccess(MultiOrderPayResponse response, int id) {
                // The response can arrive after the user has left, so no view is touched once the
                // activity is gone or finishing or the fragment is detached.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) return;
                closeMBaseWaitDialog();
                if (response != null && response.isSuccess() && response.body != null) {
                    if (response.body != null) {
                        mResponseBody = response.body;
                        mTvOrder.setText(mResponseBody.tradeNo);
                        // The amount is read as hundredths. For example, 12345 becomes 123.45 and
                        // is shown with two decimals as "123.45".
                        double money = mResponseBody.amount / 100D;
                        mTvMoney.setText(String.format("%.2f", money));
                        // A null or empty receive_name falls back to the fixed payee text.
                        if (mResponseBody.receive_name != null && !mResponseBody.receive_name.isEmpty())
                            mTvReceivables.setText(mResponseBody.receive_name);
                        else mTvReceivables.setText("示例网");
                    }
                }

            }

            @Override
            public void onError(int code, String msg, int id) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) return;
                // On error only the wait dialog is closed. mResponseBody keeps any earlier value,
                // so next stays inert if no request has succeeded.
                closeMBaseWaitDialog();
            }
        });
    }

    /**
     * Both branches end in toLogin: the non-V3 path reaches it through the dialog's button.
     */
    @Override
    public void llPaySuccess() {
        //支付成功
        if (!isV3) showOpenStoreSuccess();
        else toLogin();
    }


    /**
     *  自动登录，刷新用户信息
     */
    private void toLogin() {
        showMBaseWaitDialog();
        // Both outcomes close the wait dialog and finish the host activity. Only success posts
        // true on "tag_login_refresh_tab_name" so that subscribers refresh.
        AutoLoginToRefreshUserInfoTask.getInstance().handleActionLogin(getActivity(), new AutoLoginToRefreshUserInfoTask.ILoginCallback() {
            @Override
            public void onSuccess() {
                closeMBaseWaitDialog();
                EventBus.getDefault().post(true, "tag_login_refresh_tab_name");
                if (getActivity() != null) getActivity().finish();
            }

            @Override
            public void onError(int code, String codeDesc) {
                closeMBaseWaitDialog();
                if (getActivity() != null) getActivity().finish();
            }
        });
    }

    private Dialog openSuccessDialog;
    private boolean isV3 = false;

    /**
     * Returns without showing anything when there is no activity or the fragment is not added. The
     * dialog is built once and reused, so its text follows mIsTakeaway as it was at first build.
     */
    private void showOpenStoreSuccess() {
        if (getActivity() == null) return;
        if (!isAdded()) return;
        if (openSuccessDialog == null) {
            String msg = "恭喜您成功开通示例网店铺！但你的店铺是待认证状态，工作人员在48小时内审核你的店铺认证资料，" +
                    "你可以到商户中心的" + (mIsTakeaway ? "“管理 - 门店信息 - 商户认证”" : "“店铺资料－商户认证”") + "查看审核进度。" +
                    "假如发现店铺资料虚假信息，将停用你的店铺功能，直到你提供准确的资料为止。";
            openSuccessDialog = DialogUtil.centeVerticalNoCannelDialog(getActivity(),
                    msg, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSuccessDialog.dismiss();
                            toLogin();
                        }
                    });
            // Not cancelable, so the user must press the button, which dismisses the dialog and
            // starts toLogin.
            openSuccessDialog.setCancelable(false);
        }
        // The isShowing check keeps a repeated success notification from showing the dialog twice.
        if (!openSuccessDialog.isShowing())
            openSuccessDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing before the fragment goes away keeps the dialog from outliving its activity's
        // window. Nulling it makes a later showOpenStoreSuccess rebuild the dialog.
        if (openSuccessDialog != null) {
            if (openSuccessDialog.isShowing())
                openSuccessDialog.dismiss();
            openSuccessDialog = null;
        }
    }

    public void setIsTakeaway(boolean isTakeaway) {
        this.mIsTakeaway = isTakeaway;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the attach in onCreateView, so each view creation registers once and each
        // view teardown unregisters.
        LlPayResultSubject.getInstance().detach(this);
    }
}
