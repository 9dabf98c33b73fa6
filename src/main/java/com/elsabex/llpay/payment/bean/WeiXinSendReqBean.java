package com.elsabex.llpay.payment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * WeChat pay parameters as the checkstand hands them over in JSON; they fill the PayReq sent to
 * WeChat.
 */
public class WeiXinSendReqBean implements Serializable {

    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
