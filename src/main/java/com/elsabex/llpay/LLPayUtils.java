package com.elsabex.llpay;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.llpay.LLPayAccountInfoResponse;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Helpers of the LianLian wallet screens: the account check, the device's IP and MAC sent with
 * wallet requests, and the rules a wallet password must meet.
 */
public class LLPayUtils {

    /**
     * Asks for the user's wallet account; its status tells whether it exists ("-1" no account,
     * "0" real name not verified).
     */
    public static void queryLLPayAccount(String userId, LLBaseCallBack<LLPayAccountInfoResponse> callBack) {
        LLPayApi.queryLianLianPayAccount(userId, "queryLLPayAccount", callBack);
    }

    /**
     * The device's first non-loopback IPv4 address, or "" when there is none.
     */
    public static String getIpAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The MAC address of the Wi-Fi interface; where the system hides it, the device's Android id.
     */
    public static String getLocalMac(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    break;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    builder.append(String.format("%02X:", b));
                }
                builder.deleteCharAt(builder.length() - 1);
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether every text is non-empty.
     */
    public static boolean checkStrNonNullStatus(CharSequence... texts) {
        for (CharSequence text : texts) {
            if (TextUtils.isEmpty(text)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the password holds anything besides digits and letters.
     */
    public static boolean isContainCharacter(String pwd) {
        return !pwd.matches("[0-9a-zA-Z]*");
    }

    /**
     * Whether the password is one digit repeated, e.g. 111111.
     */
    public static boolean isRepeatNum(String pwd) {
        return pwd.matches("([0-9])\\1*");
    }

    /**
     * Whether the password is one letter repeated, e.g. aaaaaa.
     */
    public static boolean isRepeatLetter(String pwd) {
        return pwd.matches("([a-zA-Z])\\1*");
    }

    /**
     * Whether the password is a run of consecutive digits, rising or falling, e.g. 123456 or
     * 987654.
     */
    public static boolean containEasyNumPwd(String pwd) {
        if (pwd.length() < 2 || !pwd.matches("[0-9]*")) {
            return false;
        }
        boolean rising = true;
        boolean falling = true;
        for (int i = 1; i < pwd.length(); i++) {
            int diff = pwd.charAt(i) - pwd.charAt(i - 1);
            rising &= diff == 1;
            falling &= diff == -1;
        }
        return rising || falling;
    }
}
