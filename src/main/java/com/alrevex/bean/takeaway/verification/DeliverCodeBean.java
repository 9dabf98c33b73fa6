/*
 * Read-only record of one verified pickup code, with the code, the verification time as a
 * millisecond string and the operator.
 */
package com.alrevex.bean.takeaway.verification;

/**
 * 一条取货码核销记录
 */
public class DeliverCodeBean {
    private String code;//取货码
    private String validateTime;//核销时间（毫秒）
    private String operateUser;//核销人

    public String getCode() {
        return code;
    }

    public String getValidateTime() {
        return validateTime;
    }

    public String getOperateUser() {
        return operateUser;
    }
}
