/*
 * Listens for incoming SMS broadcasts. For each message whose body contains the marker text 我连网,
 * it extracts the first standalone four-digit number, passes it to a listener and aborts the
 * broadcast. The listener is held in a static field, so the one set through any instance serves
 * all of them.
 */
package com.normelin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.alrevex.core.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    public static final String SMS_RECEIVED_ACTION= "android.provider.Telephony.SMS_RECEIVED";

    private static MessageListener mMessageListener;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
            Bundle bundle = intent.getExtras();
            Object[] pdus = (Object[]) bundle.get("pdus");
            // Each 'pdus' entry is one raw PDU byte array and is parsed and checked on its own, so
            // a message split into several PDUs is checked part by part.
            for (Object p : pdus) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) p);
                String address = smsMessage.getDisplayOriginatingAddress();
                String fullMessage = smsMessage.getDisplayMessageBody();
                long time = smsMessage.getTimestampMillis();
                Date date = new Date(time);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String receiveTime = simpleDateFormat.format(date);
                if(!StringUtil.isStrictEmpty(fullMessage) && fullMessage.contains("我连网")) {
                    String code = getCode(fullMessage, 4);
                    // The listener is called without a null check, so it must be registered before
                    // a matching message arrives; code is null when no four-digit run is found.
                    mMessageListener.onReceived(code);
                    //取消点发送短信的通知
                    this.abortBroadcast();
                }
            }
        }
    }

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        mMessageListener = messageListener;
    }

    public interface MessageListener {
        void onReceived(String message);
    }

    public static String getCode(String str, int length){
        // The lookbehind and lookahead reject digits next to the run, so with length 4, 'code
        // 1234.' yields '1234' but '123456' yields nothing and null is returned.
        Pattern patternTwo = Pattern.compile("(?<![0-9])([0-9]{"+length+"})(?![0-9])");
        Matcher m2 = patternTwo.matcher(str);
        if(m2.find()){
            return m2.group(0);
        }
        return null;
    }
}
