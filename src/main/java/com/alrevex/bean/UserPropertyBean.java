/*
 * Extends BaseMetaResponse with a public body of type UserPropertyBody, which holds money and
 * property as strings readable only through getters.
 */
package com.alrevex.bean;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class UserPropertyBean extends BaseMetaResponse {

    public UserPropertyBody body;

    public static class UserPropertyBody implements Serializable {

        private String money;
        private String property;

        public String getMoney() {
            return money;
        }

        public String getProperty() {
            return property;
        }
    }
}
