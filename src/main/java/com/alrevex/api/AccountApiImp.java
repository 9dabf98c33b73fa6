/*
 * Builds account, login, shareholder and verification requests as string maps and hands them to
 * the HTTP layer. Most go through BaseApiImp.postResquest, which makes sure an appkey is stored
 * before it signs and sends. modifyPwd and verifyOldCellphone sign with ParamHelper.generateKey
 * and post through OkHttpUtils directly, and the two appkey methods post unsigned. Methods
 * returning int return -1 once the request is handed off; where they validate, a failed check
 * returns another code and nothing is sent, and results otherwise arrive later through the
 * callback.
 */
package com.alrevex.api;

import com.alrevex.bean.cityexpress.ShareholderListBean;
import com.alrevex.bean.login.AuthLoginResponse;
import com.alrevex.bean.login.GetUserInfoResponse;
import com.alrevex.bean.login.UserLoginResponse;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.response.GetAppKeyResponse;
import com.alrevex.response.VerifyChangePhoneOrEmailResponse;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.Md5Util;
import com.alrevex.utils.StringRules;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Response;

class AccountApiImp extends BaseApiImp {

    /**
     * 用户登录 接口
     * @param loginName
     * @param loginPwd
     * @param loginType
     * @param longitude
     * @param latitude
     * @param callBack
     * @return
     */
    public static int userLogin(String loginName, String loginPwd, String loginType, String longitude, String latitude, String[] location, BaseMetaCallBack<UserLoginResponse> callBack){
        String provId = null;
        String cityId = null;
        String areaId = null;

        // A null or short array is accepted, and each level is read only when the array is long
        // enough to hold it, so {"11", "1101"} gives provid 11, cityid 1101 and areaid null.
        if (location != null) {
            if (location.length >= 1) {
                provId = location[0];
            }

            if (location.length >= 2) {
                cityId = location[1];
            }

            if (location.length >= 3) {
                areaId = location[2];
            }
        }

        // Null values, including absent location levels and any null argument, are put into the
        // map as they are, since HashMap accepts null values.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("loginName", loginName);
        map.put("loginPwd", loginPwd);
        map.put("loginType", loginType);
        map.put("longitude", longitude);
        map.put("latitude", latitude);

        // 登录地址
        map.put("provid", provId);      // 省ID
        map.put("cityid", cityId);      // 市区ID
        map.put("areaid", areaId);      // 县区ID

        // The three-argument postResquest uses the login URL itself as the request tag.
        postResquest(UrlContainer.userLogin(),map,callBack);
        // Always -1, because nothing here is validated before sending.
        return -1;
    }

    /**
     * 后台覆盖前台 用户数据接口
     * @param userId
     * @param userType
     * @param callBack
     * @return
     */
    public static int getUserInfo(String userId, String userType, BaseMetaCallBack<GetUserInfoResponse> callBack){
        // userId is checked before userType, so when both are empty the result is 100.
        if(StringUtil.isEmpty(userId)){
            return 100;
        }
        if (StringUtil.isEmpty(userType)) {
            return  2000029;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);  //用户ID
        map.put("userType", userType);  //用户类别
        postResquest(UrlContainer.getUserInfo(), map, callBack);
        return -1;
    }


    /**
     * 退出登录
     * @param tag
     * @return
     */
    public static int loginOut(BaseMetaCallBack<BaseMetaResponse> callBack, Object tag){
        HashMap<String, String> map = new HashMap<String, String>();
        // No business parameters are sent. The request is tagged with tag, or with its URL when tag
        // is null.
        postResquest(UrlContainer.getLoginOut(), map, callBack, tag);
        return -1;
    }

    /**
     * 注销用户
     * @param userId 用户id
     * @param phone 手机号
     * @param pwd 密码
     * @param close_reason 注销原因
     * @param metaCallback 回调
     * @param tag 与当前接口绑定 中断该接口的时候需要
     */
    public static void offAccount(String userId, String phone,String pwd,String close_reason,
                                  BaseMetaCallBack<BaseMetaResponse> metaCallback, Object tag){

        // No input is validated and nothing is returned; null fields go into the map as they are,
        // and tag is passed on to postResquest.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userid", userId);
        paramMap.put("phone", phone);
        paramMap.put("pwd", pwd);
        paramMap.put("close_reason", close_reason);

        postResquest(UrlContainer.userCloseUser(), paramMap, metaCallback,tag);

    }

    /**
     * 新增股东接口
     * @param storeId 商家id
     * @param maximumVoucherExpend 可使用商家抵用券
     * @param phone 股东手机号
     * @param metaCallback  回调
     * @param tag 与当前接口绑定 中断该接口的时候需要
     */
    public static void insertStoreShareholder(String storeId,String maximumVoucherExpend,String phone,BaseMetaCallBack<BaseMetaResponse> metaCallback,
                                              Object tag){
        // As with offAccount, there is no validation, and the outcome reaches the caller only
        // through metaCallback.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("storeId", storeId);
        paramMap.put("maximumVoucherExpend", maximumVoucherExpend);
        paramMap.put("phone", phone);

        postResquest(UrlContainer.insertStoreShareholder(), paramMap, metaCallback,tag);
    }

    /**
     * 获取股东列表接口
     * @param storeId
     * @param pageNo
     * @param pageSize
     * @param metaCallback 回调
     * @param tag 与当前接口绑定 中断该接口的时候需要
     */
    public static void getStoreShareholderList(String storeId,int pageNo,int pageSize,
                                               BaseMetaCallBack<ShareholderListBean> metaCallback,final Object tag){
        HashMap<String, String> paramMap = new HashMap<>();
        //商家id
        paramMap.put("storeid", storeId);
        // Page values are sent as decimal strings, so pageNo 2 and pageSize 20 become "2" and
        // "20"; no range check is made, so zero or negative values pass through.
        paramMap.put("pageNo", String.valueOf(pageNo));
        paramMap.put("pageSize", String.valueOf(pageSize));

        postResquest(UrlContainer.getStoreShareholderList(), paramMap, metaCallback,tag);
    }

    /**
     * 股东授权接口
     * @param storeId
     * @param phone
     * @param topPoints 最高可使用的积分
     * @param metaCallback 回调
     * @param tag 与当前接口绑定 中断该接口的时候需要
     */
    public static void getSetPoints(String storeId,String phone,String topPoints,
                                    BaseMetaCallBack<BaseMetaResponse> metaCallback,final Object tag){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("storeid", storeId);
        paramMap.put("phone", phone);
        paramMap.put("topPoints", topPoints);

        postResquest(UrlContainer.getSetPoints(), paramMap, metaCallback,tag);
    }

    /**
     * 删除股东接口
     * @param storeId 商家id
     * @param phone 股东手机号
     * @param metaCallback  回调
     * @param tag 与当前接口绑定 中断该接口的时候需要
     */
    public static void delStoreShareholder(String storeId,String phone,
                                           BaseMetaCallBack<BaseMetaResponse> metaCallback,final Object tag){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("storeId", storeId);
        paramMap.put("phone", phone);

        postResquest(UrlContainer.delStoreShareholder(), paramMap, metaCallback,tag);
    }

    /**
     * Returns 100 for an empty userId, then 2000026, 2000027 or 2000028 as the old-password,
     * new-password and new-password-format checks fail in that order, otherwise -1 after sending.
     */
    public static int modifyPwd(String userId, String old_password, String new_password, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(userId)) {
            return 100;
        }
        if (StringUtil.isEmpty(old_password)) {
            return 2000026;
        }
        if (StringUtil.isEmpty(new_password)) {
            return 2000027;
        }
        // The format rule is applied to the plain new password before hashing, since the
        // characters of the MD5 digest would no longer show whether it held digits and letters.
        if (!StringRules.isDigitLetterPassWord(new_password)) {
            return  2000028;
        }
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("user_id",userId+"");
        // Both passwords leave the device only as Md5Util digests of their plain text.
        map.put("old_password",Md5Util.getInstance().getMD5String(old_password));
        map.put("new_password",Md5Util.getInstance().getMD5String(new_password));
        // Signing runs after every entry is in the map, and this path bypasses postResquest, so a
        // missing appkey is not fetched first.
        ParamHelper.generateKey(map);
        OkHttpUtils.post().url(UrlContainer.getModifyPwdUrl()).params(map).tag(tag).build().execute(callBack);
        return -1;
    }

    /**
     * Returns 100 for an empty user_id and 2000030 for an empty token, checked in that order,
     * otherwise -1 after sending.
     */
    public static int verifyOldCellphone(String user_id, String token, BaseMetaCallBack<VerifyChangePhoneOrEmailResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(user_id)) {
            return 100;
        }
        if (StringUtil.isEmpty(token)) {
            return 2000030;
        }
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("user_id",user_id);
        map.put("token",token);
        // Signed and posted the same direct way as modifyPwd, without the appkey check done by
        // postResquest.
        ParamHelper.generateKey(map);
        OkHttpUtils.post().url(UrlContainer.getVerifyChangeCellphoneTokenUrl()).params(map).tag(tag).build().execute(callBack);
        return -1;
    }

    /**
     * 获取appkey的接口
     *
     * @param imei     设备id
     * @param callBack 回调
     * @param tag      与当前接口绑定 中断该接口的时候需要
     * @return
     */
    public static int getAppKey(String imei, BaseMetaCallBack<GetAppKeyResponse> callBack, Object tag) {
        HashMap<String, String> map = new HashMap<String, String>();
        // An empty or null imei is left out of the map entirely rather than sent as an empty
        // value.
        if (!StringUtil.isEmpty(imei)) {
            map.put("imei", imei);
        }
        // Posted without ParamHelper signing and outside postResquest, whose own missing-appkey
        // branch requests an appkey.
        OkHttpUtils.post().url(UrlContainer.getAppKeyUrl()).params(map).tag(tag).build().execute(callBack);
        return -1;
    }

    /**
     * 同步获取appKey的接口，不可在主线程调用
     * @return
     * @throws IOException
     */
    public static Response syncGetAppKey() throws IOException {
        // The device id is read here from the application context instead of being passed in by
        // the caller.
        String mIMEI= DeviceUtils.getIMEI(BaseApplication.getInstance().getApplicationContext());
        HashMap<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isEmpty(mIMEI)) {
            map.put("imei", mIMEI);
        }
        // execute() without a callback blocks until the reply arrives and returns the raw okhttp
        // Response, which the caller must read and close; network failures surface as IOException.
        return OkHttpUtils.post().url(UrlContainer.getAppKeyUrl()).params(map).build().execute();
    }


    /**
     * 获取手机验证码
     *
     * @param phone       手机号
     * @param messageType 类型
     * @param callBack    回调
     * @param tag         与当前接口绑定 中断该接口的时候需要
     * @return
     */
    public static int getPhoneAuthCode(String phone, String messageType, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Checks run in order: an empty phone gives 6000001, a phone failing
        // StringRules.checkMobile gives 6000002, and an empty messageType also gives 6000002.
        if (StringUtil.isEmpty(phone)) {
            return 6000001;
        }
        if (!StringRules.checkMobile(phone)) {
            return 6000002;
        }
        if (StringUtil.isEmpty(messageType)) {
            return 6000002;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("telephone", phone);
        map.put("messageType", messageType);
        postResquest(UrlContainer.getVerificationCodeUrl(), map, callBack, tag);
        return -1;
    }

    /**
     * 微信授权登录
     *
     * @param requireVerify 是否需要手机号验证
     * @param thirdPartyId  用户id
     * @param openid        微信授权码
     * @param verifyCode    验证码
     * @param phone         手机号
     * @param photo         用户头像
     * @param sex           用户性别
     * @param nickname      用户昵称
     * @param callBack      回调
     * @param tag           与当前接口绑定 中断该接口的时候需要
     * @return
     */
    public static int authLoginByWeChat(boolean requireVerify, String thirdPartyId, String openid, String verifyCode, String phone, String pwdMd5, String photo, String sex, String nickname, BaseMetaCallBack<AuthLoginResponse> callBack, Object tag) {
        // thirdPartyId is required in every case, and an empty one returns 6000004.
        if (StringUtil.isEmpty(thirdPartyId)) {
            return 6000004;
        }
        // Phone and code are checked only when requireVerify is true, in the order empty phone
        // (6000001), invalid phone (6000002), empty code (6000005); otherwise they are sent as
        // given, even if empty or null.
        if (requireVerify) {
            if (StringUtil.isEmpty(phone)) {
                return 6000001;
            }
            if (!StringRules.checkMobile(phone)) {
                return 6000002;
            }
            if (StringUtil.isEmpty(verifyCode)) {
                return 6000005;
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("thirdPartyId", thirdPartyId);
        map.put("openid", openid);
        map.put("verifyCode", verifyCode);
        map.put("phone", phone);
        // pwdMd5 is forwarded as supplied; no hashing happens here, unlike modifyPwd.
        map.put("pwdMd5", pwdMd5);
        map.put("photo", photo);
        // sex is the only field left out when empty; every other field is put in even when null.
        if (!StringUtil.isEmpty(sex)) {
            map.put("sex", sex);
        }
        map.put("nickname", nickname);
        postResquest(UrlContainer.getWeChatUserLoginUrl(), map, callBack, tag);
        return -1;
    }
}
