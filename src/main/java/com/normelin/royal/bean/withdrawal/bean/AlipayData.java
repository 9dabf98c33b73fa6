/*
 * Wraps a response made of a code, a message and a list of entries, each carrying account and
 * creditName as text. With getters only, the fields are set solely by reflection or
 * deserialization.
 */
package com.normelin.royal.bean.withdrawal.bean;

import java.io.Serializable;
import java.util.List;

public class AlipayData implements Serializable {
    private String code;
    private String message;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String account;
        private String creditName;

        public String getAccount() {
            return account;
        }

        public String getCreditName() {
            return creditName;
        }
    }
}
