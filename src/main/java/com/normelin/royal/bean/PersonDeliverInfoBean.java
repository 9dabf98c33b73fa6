/*
 * An empty outer class whose nested Body holds a real name, mobile number and idcard, each exposed
 * through a getter only.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class PersonDeliverInfoBean implements Serializable {
    /**
     * Declared static, so a Body can be created or deserialized without an outer instance.
     */
    public static class Body implements Serializable {
        private String real_name;
        private String mobile;
        private String idcard;

        public String getReal_name() {
            return real_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIdcard() {
            return idcard;
        }
    }
}
