/*
 * Wraps the payment-account endpoints: sending and checking an SMS code, opening a personal,
 * wallet or merchant account, querying and editing account identity data, fetching a wallet URL,
 * opening a payment, querying balances and placing a merchant-scans-customer order. Each method
 * takes its URL from UrlContainer and builds a fresh HashMap of lower-case keys from its
 * arguments. No state is shared between calls. Required fields are put whatever their value, null
 * included. Optional flag-like fields are added only when TextUtils.isEmpty is false, meaning they
 * are neither null nor empty.
 */
package com.alrevex.api.llpay;

import android.text.TextUtils;

import com.alrevex.bean.llpay.LLPayAccountBalanceQueryResponse;
import com.alrevex.bean.llpay.LLPayAccountInfoResponse;
import com.alrevex.bean.llpay.LLPayGetWalletUrlResponse;
import com.alrevex.bean.llpay.LLPayOpenAccountResponse;
import com.alrevex.bean.llpay.LLPayOpenResponse;
import com.alrevex.bean.llpay.LLPaySmsSendResponse;
import com.alrevex.bean.llpay.WalletRemainResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * These methods are static and send JSON POSTs through postJsonRequest. They return nothing, so
 * outcomes arrive only through the callback. The trailing tag or requestCode argument is
 * passed as the last parameter of that call.
 */
public class LLPayApi extends LLPayApiImp {

    public static void getLianLianPaySmsCode(String userId, String mobile, String flag,
            String optTime,
                                             String signType, String tag, LLBaseCallBack<LLPaySmsSendResponse> back){

        HashMap<String,String> map = new HashMap<String, String>();
        String getLianLianPaySmsCodeUrl = UrlContainer.getLianLianPaySmsCodeUrl();
        map.put("user_id",userId);
        map.put("mobile",mobile);
        // For example, with flag "" and optTime null but signType set, the map holds only user_id,
        // mobile and sign_type.
        if(!TextUtils.isEmpty(flag)){
            map.put("flag",flag);
        }
        if(!TextUtils.isEmpty(optTime)){
            map.put("opt_time",optTime);
        }
        if(!TextUtils.isEmpty(signType)){
            map.put("sign_type",signType);
        }
        postJsonRequest(getLianLianPaySmsCodeUrl, map, back, tag);
    }

    /**
     * Token and verify_code are put unconditionally; sign_type is the only optional field in this
     * request.
     */
    public static void checkLianLianPaySmsCode(String userId, String token, String verify_code,
            String signType,
                                             String tag, LLBaseCallBack<LLPaySmsSendResponse> back){

        HashMap<String,String> map = new HashMap<String, String>();
        String url = UrlContainer.checkLianLianPaySmsCodeUrl();
        map.put("user_id", userId);
        map.put("token", token);
        map.put("verify_code", verify_code);
        if(!TextUtils.isEmpty(signType)){
            map.put("sign_type",signType);
        }
        postJsonRequest(url, map, back, tag);
    }


    /**
     * pay_pwd, the three address parts, addr_conn and oid_job are sent exactly as given. flag_auth
     * and sign_type are dropped when empty.
     */
    public static void openLianLianPayAccount(String userId, String mobile, String name,
            String idcard,String exp_idcard,
                                              String pay_pwd, String addr_conn, String token, String addr_pro,
                                              String addr_city, String addr_dist,String oid_job,
            String flag_auth,
                                              String signType, String tag, LLBaseCallBack<LLPayOpenAccountResponse> back){

        HashMap<String,String> map = new HashMap<String, String>();
        String url = UrlContainer.openLianLianPayAccountUrl();
        map.put("user_id", userId);
        map.put("mobile", mobile);
        map.put("name", name);
        map.put("idcard", idcard);
        map.put("exp_idcard",exp_idcard);
        map.put("pay_pwd",pay_pwd);
        map.put("addr_conn",addr_conn);
        map.put("token",token);
        map.put("addr_pro",addr_pro);
        map.put("addr_city",addr_city);
        map.put("addr_dist",addr_dist);
        map.put("oid_job",oid_job);
        if(!TextUtils.isEmpty(flag_auth)){
            map.put("flag_auth",flag_auth);
        }
        if(!TextUtils.isEmpty(signType)){
            map.put("sign_type",signType);
        }
        postJsonRequest(url, map, back, tag);
    }

    /**
     * Posts to the same openLianLianPayAccountUrl as openLianLianPayAccount but with a different
     * field set. It sends the bank card, bank and branch names, region codes, ID card images and
     * organization_type instead of pay_pwd, the address fields and oid_job.
     */
    public static void openLianLianPayWalle(String userId,String mobile,String name,
            String idcard,String exp_idcard,String card_no,String token,
            String pro_code,String city_code,String area_code,
                                            String bank_name,String brabank_name,String front_card,String back_card,String organization_type,
            String flag_auth,String signType, String tag, LLBaseCallBack<LLPayOpenAccountResponse> back){

        HashMap<String,String> map = new HashMap<String, String>();
        String url = UrlContainer.openLianLianPayAccountUrl();
        map.put("user_id", userId);
        map.put("mobile", mobile);
        map.put("name", name);
        map.put("idcard", idcard);
        map.put("exp_idcard",exp_idcard);
        map.put("token",token);
        map.put("pro_code",pro_code);
        map.put("city_code",city_code);
        map.put("area_code",area_code);
        map.put("card_no",card_no);
        map.put("front_card",front_card);
        map.put("back_card",back_card);
        map.put("bank_name",bank_name);
        map.put("brabank_name",brabank_name);
        map.put("organization_type",organization_type);

        if(!TextUtils.isEmpty(flag_auth)){
            map.put("flag_auth",flag_auth);
        }
        if(!TextUtils.isEmpty(signType)){
            map.put("sign_type",signType);
        }
        postJsonRequest(url, map, back, tag);
    }


    /**
     * 开通商户接口
     * @param organization_type 企业类型
     * @param copy_license 营业执照照片
     * @param type_license 执照类型
     * @param user_type 角色
     */
    public static void getOpenunituser(String user_id, String mobile, String organization_type,
                                       String name, String idcard, String exp_idcard,
            String front_card,
                                       String back_card, String copy_license, String name_unit, String num_license,
            String exp_license,
                                       String addr_conn, String bank_name, String brabank_name, String card_no,
                                       String pro_code, String city_code, String area_code, String user_type,
                                       String pay_pwd, String type_license,String flag_auth,
            String signType, String tag, LLBaseCallBack<LLPayOpenAccountResponse> back) {

        HashMap<String,String> map = new HashMap<String, String>();
        String url = UrlContainer.openUnituser();
        map.put("user_id", user_id);
        map.put("mobile", mobile);
        map.put("organization_type", organization_type);
        map.put("name", name);
        map.put("idcard", idcard);
        map.put("exp_idcard",exp_idcard);
        map.put("front_card",front_card);
        map.put("back_card",back_card);
        map.put("copy_license",copy_license);
        map.put("name_unit",name_unit);
        map.put("num_license",num_license);
        map.put("exp_license",exp_license);
        map.put("addr_conn",addr_conn);
        map.put("bank_name",bank_name);
        map.put("brabank_name",brabank_name);
        map.put("card_no",card_no);
        map.put("pro_code",pro_code);
        map.put("city_code",city_code);
        map.put("area_code",area_code);
        map.put("type_license",type_license);
        map.put("pay_pwd",pay_pwd);
        map.put("user_type",user_type);
        // This put makes sign_type always present, even when signType is null or empty. The
        // isEmpty check below only writes the same value again.
        map.put("sign_type",signType);

        if(!TextUtils.isEmpty(flag_auth)){
            map.put("flag_auth",flag_auth);
        }
        if(!TextUtils.isEmpty(signType)){
            map.put("sign_type",signType);
        }
        postJsonRequest(url, map, back, tag);
    }


    /**
     * Only user_id is sent; the callback is typed for LLPayAccountInfoResponse.
     */
    public static void queryLianLianPayAccount(String userId, String tag,
            final LLBaseCallBack<LLPayAccountInfoResponse> back) {

        HashMap<String,String> map = new HashMap<String, String>();
        String url = UrlContainer.queryLianLianPayAccountUrl();
        map.put("user_id", userId);
        postJsonRequest(url, map, back, tag);
    }


    public static void editLianLianPayIdCardInfo(String userId, String sign_type, String op_type,
                                                 String token, String name, String idcard_type, String idcard_no,
                                                 String tag,
                                                 final LLBaseCallBack<LLPayOpenAccountResponse> back){

        HashMap<String,String> map = new HashMap<String, String>();
        String url = UrlContainer.editLianLianPayIdCardInfoUrl();
        map.put("user_id", userId);
        // Unlike the SMS and account-opening methods, this one always puts sign_type, even when it
        // is null or empty.
        map.put("sign_type", sign_type);
        map.put("op_type", op_type);
        map.put("token", token);
        map.put("name", name);
        map.put("idcard_type", idcard_type);
        map.put("idcard_no", idcard_no);
        postJsonRequest(url, map, back, tag);
    }




    /**
     * @param user_id         商户id
     * @param token           访问token
     * @param user_type       角色
     * @param client_ip       用户IP
     * @param frms_mac_addr   用户MAC地址
     */
    public static void openLianLianWallet(String user_id, String token, String user_type,
                                          String client_ip, String frms_mac_addr, String requestCode,
                                          final LLBaseCallBack<LLPayGetWalletUrlResponse> back) {

        HashMap<String,String> map = new HashMap<String, String>();
        String url = UrlContainer.openLianLianWalletUrl();
        map.put("user_id",user_id);
        map.put("token",token);
        map.put("user_type",user_type);
        map.put("client_ip",client_ip);
        map.put("frms_mac_addr",frms_mac_addr);
        // origin is fixed at "01" for this request and the caller cannot change it, whereas
        // getReverseScanUrl takes origin as an argument.
        map.put("origin","01");
        postJsonRequest(url,map,back,requestCode);
    }

    /**
     * The caller builds the whole parameter map, which goes to postJsonRequest unchanged. Key
     * names and required fields are therefore entirely the caller's responsibility here.
     */
    public static void payOpenLianLian(Map<String,String> map,String requestCode,final
    LLBaseCallBack<LLPayOpenResponse> back){
        String payOpenLianLianUrl = UrlContainer.payOpenLianLianUrl();
        postJsonRequest(payOpenLianLianUrl,map,back,requestCode);
    }

    public static void accountBalanceQueryLianLian(String userId, String userType, String requestCode,
            final
    LLBaseCallBack<LLPayAccountBalanceQueryResponse> back) {
        String url = UrlContainer.accountBalanceQueryUrl();
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("user_id",userId);
        map.put("user_type",userType);
        postJsonRequest(url,map,back, requestCode);
    }


    /**
     * B扫C 下单
     * @param userId 商户号
     * @param authCode 获取手机钱包中的授权号
     * @param amount 交易金额
     * @param tradeNo 商户交易单号
     * @param bizType 交易类型
     * @param notifyUrl 商户异步回调地址
     * @param orderTime 订单时间
     * @param origin 终端类型
     * @param subject 交易标题
     * @param userType 角色
     * @param requestCode 请求code
     */
    public static void getReverseScanUrl(String userId, String authCode, String amount,
            String tradeNo,
                                         String bizType, String notifyUrl, String orderTime, String origin,
                                         String subject, String userType, String requestCode,
            final
    LLBaseCallBack<LLPayAccountBalanceQueryResponse> back) {
        // All ten fields are put unconditionally, amount included as the caller's string. The
        // callback reuses LLPayAccountBalanceQueryResponse as its response type, the same as
        // accountBalanceQueryLianLian.
        String url = UrlContainer.getReverseScanUrl();
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("user_id",userId);
        map.put("auth_code",authCode);
        map.put("amount",amount);
        map.put("trade_no",tradeNo);
        map.put("biz_type",bizType);
        map.put("notify_url",notifyUrl);
        map.put("order_time",orderTime);
        map.put("origin",origin);
        map.put("subject",subject);
        map.put("user_type",userType);
        postJsonRequest(url,map,back, requestCode);
    }

    /**
     * 获取钱包余额
     * @param roletype 角色类型
     */
    public static void appgetBalance(String userId, String roletype, String requestCode,
            final LLBaseCallBack<WalletRemainResponse> back) {
        String url = UrlContainer.appgetBalanceUrl();
        HashMap<String,String> map = new HashMap<String, String>();
        // This endpoint takes the keys userid and roletype without underscores, unlike user_id and
        // user_type in accountBalanceQueryLianLian.
        map.put("userid",userId);
        map.put("roletype",roletype);
        postJsonRequest(url,map,back, requestCode);
    }
}
