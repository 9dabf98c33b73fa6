/*
 * Models the SMS-code check reply; its empty body leaves all content to the inherited metadata.
 */
package com.alrevex.bean.verifiactioncode;

import com.alrevex.response.BaseMetaResponse;

public class CheckSmsCaptchaResponse extends BaseMetaResponse {

    public CheckSmsCaptchaResponseBody body;


    public static class CheckSmsCaptchaResponseBody {

    }

}
