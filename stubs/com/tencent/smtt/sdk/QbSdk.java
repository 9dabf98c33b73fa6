// Stand-in for the X5 (Tencent TBS) QbSdk. The X5 core is downloaded to a device at run time and is
// never present here: initialisation reports the core step done and the X5 view not loaded
// (false), so pages show in the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static boolean isTbsCoreInited() {
        return false;
    }

    public static void preInit(Context context, PreInitCallback callback) {
        initX5Environment(context, callback);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
