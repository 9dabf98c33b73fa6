/*
 * Tells whether an image captcha is needed and where its image is, through body's start_code and
 * imagescode.
 */
package com.alrevex.bean.verifiactioncode;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class ImageCodeResponse extends BaseMetaResponse {

    public ImageCodeBody body;

    public static class ImageCodeBody implements Serializable {

        public int start_code; // 1 需要图形验证码
        public String imagescode; // 图片地址
    }
}
