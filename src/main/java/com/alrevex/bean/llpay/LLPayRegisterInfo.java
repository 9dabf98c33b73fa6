package com.alrevex.bean.llpay;

import java.io.Serializable;

/**
 * The outcome of opening a LianLian account, handed to the result screens.
 */
public class LLPayRegisterInfo implements Serializable {

    private int isSuccess; // 1 成功 0 处理中 -1 失败
    private String msg;
    private String mobile;

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
