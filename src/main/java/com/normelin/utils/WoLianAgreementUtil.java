/*
 * Opens the app's agreement and privacy-policy pages. Three methods start LoadHtmlActivity with a
 * fixed page address and the same three boolean flags, differing only in the address. The
 * privacy-policy method instead starts CustomerHelpActivity, which takes its own extra keys for
 * the address and a title. Every method does nothing when the context is null.
 */
package com.normelin.utils;

import android.content.Context;
import android.content.Intent;

import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.custom.CustomerHelpActivity;

/**
 * @title: 协议工具类
 */
public class WoLianAgreementUtil {

    /**
     * 获取个人用户协议
     *
     * @param context
     */
    public static void toPersonalAgreement(Context context) {
        // A null context is ignored rather than failing, so callers need no check of their own.
        if (context == null) {
            return;
        }
        Intent agreementIntent = new Intent(context, LoadHtmlActivity.class);
        agreementIntent.putExtra("url", "http://agreements.example/docs/personal_agreement.html");
        // LoadHtmlActivity reads these keys, and all three agreement methods pass the same values,
        // so a change here should be mirrored in the other two.
        agreementIntent.putExtra("isShowMorePop", false);
        agreementIntent.putExtra("isFinish", false);
        agreementIntent.putExtra("isAgreement", true);
        context.startActivity(agreementIntent);
    }

    /**
     * 获取店铺用户协议
     *
     * @param context
     */
    public static void toStoreAgreement(Context context) {
        if (context == null) {
            return;
        }
        Intent agreementIntent = new Intent(context, LoadHtmlActivity.class);
        agreementIntent.putExtra("url", "http://agreements.example/docs/agreement.html");
        agreementIntent.putExtra("isShowMorePop", false);
        agreementIntent.putExtra("isFinish", false);
        agreementIntent.putExtra("isAgreement", true);
        context.startActivity(agreementIntent);
    }

    /**
     * 获取厂商用户协议
     *
     * @param context
     */
    public static void toFactoryAgreement(Context context) {
        if (context == null) {
            return;
        }
        Intent agreementIntent = new Intent(context, LoadHtmlActivity.class);
        agreementIntent.putExtra("url", "http://agreements.example/docs/enterprise.html");
        agreementIntent.putExtra("isShowMorePop", false);
        agreementIntent.putExtra("isFinish", false);
        agreementIntent.putExtra("isAgreement", true);
        context.startActivity(agreementIntent);
    }

    /**
     * 获取隐私政策
     *
     * @param context
     */
    public static void toProtocolAgreement(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CustomerHelpActivity.class);
        // CustomerHelpActivity takes the address under "web_url" plus a "title", not the "url" key
        // that LoadHtmlActivity uses.
        intent.putExtra("web_url", "https://pay.example/#/merchantAgreement");
        intent.putExtra("title", "示例应用隐私政策");
        context.startActivity(intent);
    }
}
