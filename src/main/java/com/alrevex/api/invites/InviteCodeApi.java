/*
 * Reads a user's invite code, checks an invite code, and registers personal or company accounts
 * from an invite. All four methods post through postResquest with the caller's tag. The two
 * registration calls replace the password with the MD5 string from Md5Util before putting it in
 * the form. Each method checks one required field and returns its code without posting when that
 * field is empty.
 */
package com.alrevex.api.invites;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.invites.responses.InviteCodeResponse;
import com.alrevex.bean.invites.responses.InviteRegisterFactoryResponse;
import com.alrevex.bean.invites.responses.InviteRegisterPersonalResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.Md5Util;

import java.util.HashMap;

/**
 * 邀请码与邀请注册接口。密码以 MD5 发送，与登录时一致。返回 -1 表示请求已发出，其它值为参数校验码，此时不发请求、不回调。
 */
public class InviteCodeApi extends BaseApiImp {

    /**
     * 我的邀请码信息
     */
    public static int getInviteCodeInfo(String userid, BaseMetaCallBack<InviteCodeResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(userid)) {
            // Only userid is sent, and an empty one returns 100.
            return 100;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        postResquest(UrlContainer.getInviteCodeInfoUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 校验邀请码
     */
    public static int checkInviteCode(String inviteCode, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(inviteCode)) {
            // Only the code itself is sent; whether it is valid is decided by the server's
            // response in the callback.
            return 6000031;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("inviteCode", inviteCode);
        postResquest(UrlContainer.getCheckInviteCodeUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 个人用户邀请注册
     */
    public static int inviteRegisterPersonal(String imgCaptcha, String inviteCode, String password, String phone,
                                             BaseMetaCallBack<InviteRegisterPersonalResponse> callBack, Object tag) {
        // Only phone is required; imgCaptcha and inviteCode are sent as given, and a null one is
        // dropped by HashMapNotNull.
        if (StringUtil.isEmpty(phone)) {
            return 6000001;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("imgCaptcha", imgCaptcha);
        params.put("inviteCode", inviteCode);
        // The form carries only the MD5 string from Md5Util, never the password as typed.
        params.put("password", Md5Util.getInstance().getMD5String(password));
        params.put("phone", phone);
        postResquest(UrlContainer.getInviteRegisterPersonalUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 企业用户邀请注册
     */
    public static int inviteRegisterFactory(String imgCaptcha, String email, String inviteCode, String username, String password, String phone,
                                            BaseMetaCallBack<InviteRegisterFactoryResponse> callBack, Object tag) {
        // Uses the same phone-only check as the personal flow; email and username are not
        // validated here.
        if (StringUtil.isEmpty(phone)) {
            return 6000001;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("imgCaptcha", imgCaptcha);
        params.put("email", email);
        params.put("inviteCode", inviteCode);
        params.put("username", username);
        params.put("password", Md5Util.getInstance().getMD5String(password));
        params.put("phone", phone);
        postResquest(UrlContainer.getInviteRegisterFactoryUrl(), params, callBack, tag);
        return -1;
    }
}
