/*
 * Drives the store registration basic-info step. It validates the phone, SMS code and password
 * entered in the view, hands them to the interactor, and turns the interactor's asynchronous
 * callbacks into loading, toast and result calls on the view. The view is held in a field that
 * detachView clears, and every interactor callback checks that field for null, so a reply that
 * arrives after detach is dropped.
 */
package com.normelin.royal.register.store.bascinfo;

import android.text.TextUtils;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;

/**
 * 功能描述：门店基本信息填写页
 */

public class StoreRegisterBasicPresenter implements StoreRegisterBasicContract.Presenter {
    /**
     * Null after detachView. The validation branches use it without a check, so requestForMsgCode
     * and doNext must only run while a view is attached.
     */
    private StoreRegisterBasicContract.View storeRegisterBasicView;
    private StoreRegisterBasicContract.Interactor storeRegisterBasicInteractor;

    /**
     * Attaches the view before building its own interactor, so the presenter is usable as soon as
     * the constructor returns.
     */
    public StoreRegisterBasicPresenter(StoreRegisterBasicContract.View storeRegisterBasicView) {
        attachView(storeRegisterBasicView);
        storeRegisterBasicInteractor = new StoreRegisterBasicInteractorImpl();
    }

    @Override
    public void attachView(StoreRegisterBasicContract.View storeRegisterBasicView) {
        this.storeRegisterBasicView = storeRegisterBasicView;
    }

    @Override
    public void detachView() {
        storeRegisterBasicView = null;
    }

    @Override
    public void requestForMsgCode(String phone) {
        // An empty phone is reported before the format check, so the user sees the more specific
        // message. Only input that passes both checks reaches the interactor.
        if (TextUtils.isEmpty(phone)) {
            storeRegisterBasicView.showToast("手机号不能为空！");
            return;
        }

        if (!AppTools.checkPhoneNum(phone)) {
            storeRegisterBasicView.showToast("请输入正确的手机号码！");
            return;
        }

        // The loading indicator shown here is hidden on both success and failure. Only success
        // also calls getMessageSuccess.
        storeRegisterBasicView.showLoading();
        storeRegisterBasicInteractor.getMessageCode(phone, new StoreRegisterBasicContract.Interactor.onSendMsgCodeListener() {
            @Override
            public void onSuccess(String msg) {
                if (storeRegisterBasicView == null) {
                    return;
                }
                storeRegisterBasicView.hideLoading();
                storeRegisterBasicView.showToast(msg);
                storeRegisterBasicView.getMessageSuccess();
            }

            @Override
            public void onFail(String msg) {
                if (storeRegisterBasicView == null) {
                    return;
                }
                storeRegisterBasicView.hideLoading();
                storeRegisterBasicView.showToast(msg);
            }
        });
    }

    @Override
    public void doNext(String phone, String msgCode, String pwd) {
        // Checks run in order (phone, code, password, password format) and stop at the first
        // failure, so each tap shows at most one toast.
        if (TextUtils.isEmpty(phone)) {
            storeRegisterBasicView.showToast("手机号不能为空！");
            return;
        }
        if (TextUtils.isEmpty(msgCode)) {
            storeRegisterBasicView.showToast("验证码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            storeRegisterBasicView.showToast("密码不能为空！");
            return;
        }
        if (!StringUtil.isDigitLetterPassWord(pwd)) {
            // The toast states the expected format: 6 to 20 characters, letters alone or letters
            // with digits, never digits only.
            storeRegisterBasicView.showToast("登录密码为6-20位，支持字母或字母数字组合，不能为纯数字");
            return;
        }

        storeRegisterBasicView.showLoading();
        storeRegisterBasicInteractor.submit(phone, msgCode, pwd, new StoreRegisterBasicContract.Interactor.onSubmitListener() {
            @Override
            public void onSubmitSuccess() {
                if (storeRegisterBasicView == null) {
                    return;
                }
                storeRegisterBasicView.hideLoading();
                storeRegisterBasicView.showSuccessDialog();
            }

            @Override
            public void onSubmitFailed(String msg) {
                if (storeRegisterBasicView == null) {
                    return;
                }
                // Failure calls submitFailed, which success never does. Success instead shows the
                // success dialog, so the view gets a different call for each outcome beyond the
                // toast.
                storeRegisterBasicView.hideLoading();
                storeRegisterBasicView.showToast(msg);
                storeRegisterBasicView.submitFailed();
            }
        });
    }
}
