package com.normelin.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * Keeps the printer's WorkThread running while the takeaway screens are open. The thread is
 * reachable through the static {@link #workThread}.
 */
public class WorkService extends Service {

    public static WorkThread workThread = null;

    private static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Connect answers of WorkThread arrive here; the screens learn the result through
            // the "bluetooth_connect_state_success" event instead.
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (workThread == null) {
            workThread = new WorkThread(mHandler);
            workThread.start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (workThread != null) {
            workThread.disconnectBt();
            workThread.quit();
            workThread = null;
        }
    }
}
