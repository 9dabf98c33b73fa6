/*
 * Six read-only strings describe the account, and userStoreBean is the only mutable field,
 * attached afterwards through its setter. Status is text, so compare it with equals.
 */
package com.alrevex.bean.login;

import java.io.Serializable;

/**
 * A customer-service account ("custom" block of the login answer).
 */
public class CustomBean implements Serializable {

    private String custom_id;
    private String custom_account;
    private String custom_type;
    private String mix_id;
    private String permission;
    private String status; // 2 正常
    /**
     * Null until setUserStoreBean runs. When it is set, serializing this bean needs that object to
     * be serializable too.
     */
    private UserStoreBean userStoreBean;

    public String getCustom_id() {
        return custom_id;
    }

    public String getCustom_account() {
        return custom_account;
    }

    public String getCustom_type() {
        return custom_type;
    }

    public String getMix_id() {
        return mix_id;
    }

    public String getPermission() {
        return permission;
    }

    public String getStatus() {
        return status;
    }

    public UserStoreBean getUserStoreBean() {
        return userStoreBean;
    }

    public void setUserStoreBean(UserStoreBean userStoreBean) {
        this.userStoreBean = userStoreBean;
    }
}
