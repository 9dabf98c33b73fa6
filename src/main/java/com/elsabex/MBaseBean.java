package com.elsabex;

import java.io.Serializable;

/**
 * Envelope of the PHP API's answers: {"meta":{"code","desc"},...}. Code 200 is success, desc the
 * message to show. Beans with a body extend it.
 */
public class MBaseBean implements Serializable {

    public static final int SUCCESS_CODE = 200;

    public Meta meta;

    public Meta getMeta() {
        return meta;
    }

    public boolean isSuccess() {
        return meta != null && meta.code == SUCCESS_CODE;
    }

    /**
     * The answer came without its meta block, so it can't be read.
     */
    public boolean isDataException() {
        return meta == null;
    }

    public static class Meta implements Serializable {
        public int code;
        public String desc;

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }
}
