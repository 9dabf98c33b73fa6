/*
 * Models the SMS-code request reply, which gives the captcha link and a needCheck flag held as
 * text rather than as a boolean.
 */
package com.alrevex.bean.verifiactioncode;

import com.alrevex.response.BaseMetaResponse;

public class GetSmsCaptchaResponse extends BaseMetaResponse {

    public GetSmsCaptchaResponseBody body;


    public static class GetSmsCaptchaResponseBody {

        public String imgCaptchaUrl; // 图形验证码链接
        public String needCheck; // 是否需要图形验证

    }

}
