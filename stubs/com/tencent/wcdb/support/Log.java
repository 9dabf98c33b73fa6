// Stand-in for WCDB's com.tencent.wcdb.support.Log: writes to android.util.Log.
package com.tencent.wcdb.support;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
