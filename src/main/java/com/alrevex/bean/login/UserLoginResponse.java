/*
 * Models the login answer as BaseMetaResponse plus a body holding a token string and a partner
 * UserStoreBean.
 */
package com.alrevex.bean.login;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class UserLoginResponse extends BaseMetaResponse {

    public UserLoginResponseBody body;

    public static class UserLoginResponseBody implements Serializable {

        public String token;
        public UserStoreBean partner;
    }
}
