/*
 * Models the image-captcha reply, whose body carries only the link to the captcha image.
 */
package com.alrevex.bean.verifiactioncode;

import com.alrevex.response.BaseMetaResponse;

public class GetImgCaptchaResponse extends BaseMetaResponse {

    public GetImgCaptchaResponseBody body;


    public static class GetImgCaptchaResponseBody {

        public String imgCaptchaUrl; // 图形验证码链接

    }

}
