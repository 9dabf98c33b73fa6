/*
 * Splits the basic-info page into three parts. The Presenter receives the View through attachView
 * and lets it go with detachView. Its two actions take the input the page collects. The Interactor
 * performs the matching work and reports back through one listener interface per action. Each
 * listener method carries a message for the View.
 */
package com.normelin.royal.register.store.bascinfo;

/**
 * 功能描述：门店基本信息填写页（手机号、验证码、登录密码）的界面、逻辑与数据接口。
 */
public interface StoreRegisterBasicContract {

    interface View {
        void showToast(String msg);

        void showLoading();

        void hideLoading();

        /** 验证码已发出 */
        void getMessageSuccess();

        /** 注册成功 */
        void showSuccessDialog();

        void submitFailed();
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void requestForMsgCode(String phone);

        void doNext(String phone, String msgCode, String pwd);
    }

    interface Interactor {
        void getMessageCode(String phone, onSendMsgCodeListener listener);

        void submit(String phone, String msgCode, String pwd, onSubmitListener listener);

        interface onSendMsgCodeListener {
            void onSuccess(String msg);

            void onFail(String msg);
        }

        interface onSubmitListener {
            void onSubmitSuccess();

            void onSubmitFailed(String msg);
        }
    }
}
