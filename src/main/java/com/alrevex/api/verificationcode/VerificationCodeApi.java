/*
 * Requests the image and SMS captchas used for phone verification, and checks an SMS captcha the
 * user entered. Each static method takes its endpoint from UrlContainer, fills a parameter map and
 * hands it with the callback to an inherited sender, so results arrive only through that callback.
 * Only getImageCode checks its input and returns a status; the other three are void and send
 * whatever they are given.
 */
package com.alrevex.api.verificationcode;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.verifiactioncode.CheckSmsCaptchaResponse;
import com.alrevex.bean.verifiactioncode.GetImgCaptchaResponse;
import com.alrevex.bean.verifiactioncode.GetSmsCaptchaResponse;
import com.alrevex.bean.verifiactioncode.ImageCodeResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import java.util.HashMap;

public class VerificationCodeApi extends BaseApiImp {

    /**
     * 根据手机号获取图像验证码
     * @param phone
     * @return
     */
    public static int getImageCode(String phone, int type,BaseMetaCallBack<ImageCodeResponse> callback){
        // An empty phone returns 6000001 without a request; otherwise the call returns -1 after
        // handing off.
        if (StringUtil.isEmpty(phone)){
            return 6000001;
        }
        String url = UrlContainer.getImageCodeUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("phone",phone);
        // type is sent as decimal text, and this request goes through phpPostResquest with no tag.
        params.put("type",type+"");
        phpPostResquest(url, params, callback);
        return -1;
    }


    public static void checkSmsCaptcha(String captcha, String phone, String type, BaseMetaCallBack<CheckSmsCaptchaResponse> callBack){
        String url = UrlContainer.checkSmsCaptcha();
        HashMap<String, String> params = new HashMap<>();
        params.put("captcha", captcha);
        params.put("phone", phone);
        params.put("type", type);

        // The SMS captcha is checked with a GET, while both captcha requests below use POST.
        getResquest(url, params, callBack);
    }

    public static void getSmsCaptcha(String messageType, String imgCaptcha, String phone, BaseMetaCallBack<GetSmsCaptchaResponse> callBack){
        String url = UrlContainer.getSmsCaptcha();
        HashMap<String, String> params = new HashMap<>();
        params.put("messageType", messageType);
        // imgCaptcha is left out when null or empty, so such a call sends only messageType and
        // phone.
        if (!StringUtil.isEmpty(imgCaptcha)){
            params.put("imgCaptcha",imgCaptcha);
        }
        params.put("phone", phone);

        postResquest(url, params, callBack);
    }


    public static void getImgCaptcha(String messageType, String phone, BaseMetaCallBack<GetImgCaptchaResponse> callBack){
        String url = UrlContainer.getImgCaptcha();

        HashMap<String, String> params = new HashMap<>();
        params.put("messageType", messageType);
        params.put("phone", phone);

        postResquest(url, params, callBack);
    }

}
