package com.alrevex.bean.login;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

/**
 * Response that nests body, then loginVo, then user. Reaching the UserInfoBean needs a null check
 * at each of those three steps.
 */
public class AuthLoginResponse extends BaseMetaResponse {

    public AuthLoginResponseBody body;

    public static class AuthLoginResponseBody implements Serializable {

        public String loginPwd;
        public LoginVo loginVo;
    }

    public static class LoginVo implements Serializable {

        public UserInfoBean user;
    }
}
