/*
 * Adds signing fields into a caller's mutable parameter map, which is why every method writes into
 * params. generateKey(Map) sorts the keys, joins the values, appends a fixed salt and stores the
 * MD5 as "key". The five-argument generateKey adds appkey, timestamp, device, version and nonce
 * fields. It then stores a Base64 HMAC-SHA1 "sign" over the method, the encoded URL and the sorted
 * content. The POST and GET wrappers use the stored "appkey", which BaseMetaCallBack refreshes,
 * and "java_token". A field added after signing is not covered by the signature.
 */
package com.alrevex.api;

import android.util.Base64;

import com.orhanobut.logger.Logger;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.HMACSHA1;
import com.alrevex.utils.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 签名算法&相关工具类
 * <p>
 * sign = Base64(HMACSHA1(Method + "&" + URLEncode(url) + "&" + URLEncode(content), appkey + "&" + javatoken))
 * <p>
 * content为按key字典排序后拼接成的key1=value1&key2=value2...
 */

public class ParamHelper {
    public static final String ENCODING = "UTF-8";

    /**
     * 构建Key：按参数名排序拼接参数值，追加盐值后取MD5
     *
     * @param params
     */
    public static void generateKey(Map<String, String> params) {
        //添加参数：
        int versionCode = AppUtil.getVersionCode(BaseApplication.getInstance().getApplicationContext());
        // These fields are added before sorting, so they are part of the hash.
        params.put("ver", versionCode + "");
        params.put("dvt", "2");//安卓设备类型
        params.put("imei", DeviceUtils.getIMEI(BaseApplication.getInstance().getApplicationContext()));
        StringBuffer buffer = new StringBuffer();
        Object key[] = params.keySet().toArray();
        // Sorting over a copied key array lets entries with null values be removed inside the loop
        // without breaking iteration.
        Arrays.sort(key);
        for (int i = 0; i < key.length; i++) {
            String value = params.get(key[i]);
            if (value == null) {
                params.remove(key[i]);
                Logger.w(key[i] + " 参数值为空");
            } else {
                buffer.append(value);
            }
        }
        // Only values go into the hash, in key order. Example: {a=1, b=2} hashes "12" followed by
        // the salt.
        buffer.append("YOUR_SIGN_SALT");

        params.put("key", Md5Util.getInstance().getMD5String(buffer.toString()));

    }


    /**
     * Missing stored values default to empty strings.
     */
    public static void generatePostKey(String url, Map<String, String> params) {
        generateKey(url, "POST",
                SPUtils.getInstance().getString("appkey", ""),
                SPUtils.getInstance().getString("java_token", ""),
                params);
    }

    public static void generateGetKey(String url, Map<String, String> params) {
        generateKey(url, "GET",
                SPUtils.getInstance().getString("appkey", ""),
                SPUtils.getInstance().getString("java_token", ""),
                params);
    }


    /**
     * Any existing params entry with one of these names, including "sign", is overwritten.
     */
    public static void generateKey(String url, String method, String appkey, String javatoken, Map<String, String> params) {

        //添加参数：
        params.put("appkey", appkey);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("dvt", "a");//安卓设备类型
        params.put("dvt_ver", DeviceUtils.getFirmware());
        params.put("appver", "" + AppUtil.getVersionCode(BaseApplication.getInstance().getApplicationContext()));
        //nonce
        String nonce = UUID.randomUUID().toString();
        nonce = nonce.replace("-", "");//去掉横线
        // A UUID without its four dashes has 32 hex characters, and the first 16 are kept.
        params.put("nonce", nonce.substring(0, 16));
        //sign
        try {
            // getContent reads the map here, so every added field is signed; "sign" itself is put
            // afterwards. Example: GET, url u, content "a=1&b=2" signs "GET&" + encode(u) + "&" +
            // encode("a=1&b=2").
            String sign = method + "&" +
                    URLEncoder.encode(url, ENCODING) + "&" +
                    URLEncoder.encode(getContent(params), ENCODING);
            // The HMAC key joins the app key and token with "&".
            sign = HMACSHA1.getSignature(sign, appkey + "&" + javatoken);
            sign = base64Encoder(sign);
            params.put("sign", sign);
        } catch (UnsupportedEncodingException e) {
            // On failure no "sign" is put, and the request goes out unsigned.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 参数key按照字典排序,content参数拼接成key1=value1&key2=value2&key3=value3...
     *
     * @param params
     * @return
     */
    public static String getContent(final Map<String, String> params) {
        // Sorting uses String natural order, which is case-sensitive, so "Z" comes before "a".
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (value == null) {
                // Null-valued keys are removed from the caller's map, not just skipped.
                params.remove(key);
                Logger.w(key + " 参数值为空");
            } else {
                // Example: {b=2, a=1} gives "a=1&b=2", with no leading or trailing "&".
                if (content.length() > 0) {//拼接时，不包括最后一个&字符
                    content.append("&");
                }
                content.append(key).append("=").append(value);
            }
        }

        return content.toString();
    }


    /***
     * BASE64编码
     *
     * @param tBytes
     *            要编码的字符串
     * @return 返回编码后的字符串
     */
    public static String base64Encoder(String tBytes) {
        // NO_WRAP keeps the output on one line, with no newline characters inside the parameter.
        byte[] encode = Base64.encode(tBytes.getBytes(), Base64.NO_WRAP);
        return new String(encode);
    }


    /**
     * 生成随机字符串
     *
     * @return
     */
    public static String getUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
}
