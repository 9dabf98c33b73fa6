/*
 * Holds the meta part shared by all responses. Success depends only on meta.code being 200, and a
 * missing meta counts as failure.
 */
package com.alrevex.response;

import com.alrevex.bean.MetaBean;

import java.io.Serializable;

/**
 * The Java API's envelope: {"meta":{"code","msg","desc","timestamp","version"},"body":{...}}.
 * Each response bean extends it and adds its own body.
 */
public class BaseMetaResponse implements Serializable {

    public static final int SUCCESS_CODE = 200;

    public Meta meta;

    public boolean isSuccess() {
        return meta != null && meta.code == SUCCESS_CODE;
    }

    public Meta getMeta() {
        return meta;
    }

    /**
     * code and desc come from MetaBean; this class adds msg, timestamp and version, with getters
     * for the inherited fields.
     */
    public static class Meta extends MetaBean {

        public String msg;
        public long timestamp;
        public String version;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getDesc() {
            return desc;
        }
    }
}
