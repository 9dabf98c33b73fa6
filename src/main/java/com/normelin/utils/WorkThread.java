/*
 * Runs a looper thread that manages a Bluetooth printer connection. The constructor stores the
 * target handler and creates the read/write and heartbeat helper threads. run() prepares a looper,
 * creates WorkHandler, registers with EventBus, starts both helpers and then loops. A connect can
 * arrive as a message to workHandler or through connectBt, which opens the port on a one-off
 * thread. Both paths post the result under the "bluetooth_connect_state_success" EventBus tag,
 * show a toast and start the heartbeat on success.
 */
package com.normelin.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.normelin.common.constants.EventBusTags;
import com.normelin.royal.RoyalApplication;
import com.orhanobut.logger.Logger;
import com.alrevex.core.utils.StringUtil;

import java.io.UnsupportedEncodingException;

import org.simple.eventbus.EventBus;

/**
 * 蓝牙打印机工作线程
 */
public class WorkThread extends Thread {
    /**
     * All state is static, so every WorkThread instance shares the same helpers, handlers, looper
     * and connecting flag, and a new construction replaces the previous helpers.
     */
    public static BTRWThread btRW;
    public static BTHeartBeatThread btHeartBeat;
    public static Handler targetHandler;
    public static Handler workHandler;
    private static Looper mLooper;
    private static final String TAG = "WorkThread";
    // 标记是否正在连接中
    private static boolean isConnecting = false;

    private static class WorkHandler extends Handler {
        /**
         * Lists the codes that pause the heartbeat before handling. The list matches
         * needResumeHeartBeat except that 100301 only pauses and 100302 only resumes, so a 100301
         * message leaves the heartbeat paused.
         */
        boolean needPauseHeartBeat(int what) {
            boolean pause = false;

            switch (what) {
                case 100100:
                case 100102:
                case 100104:
                case 100106:
                case 100108:
                case 100110:
                case 100112:
                case 100114:
                case 100116:
                case 100118:
                case 100120:
                case 100122:
                case 100123:
                case 100301:
                case 100306:
                case 100309:
                case 100314:
                    pause = true;
                    break;
            }
            return pause;
        }

        boolean needResumeHeartBeat(int what) {
            boolean pause = false;

            switch (what) {
                case 100100:
                case 100102:
                case 100104:
                case 100106:
                case 100108:
                case 100110:
                case 100112:
                case 100114:
                case 100116:
                case 100118:
                case 100120:
                case 100122:
                case 100123:
                case 100302:
                case 100306:
                case 100309:
                case 100314:
                    pause = true;
                    break;
            }
            return pause;
        }

        @Override
        public void handleMessage(Message msg) {
            // Pausing before the switch and resuming after it keeps the heartbeat stopped for the
            // whole time a listed message is handled.
            if (needPauseHeartBeat(msg.what)) {
                BTHeartBeatThread.PauseHeartBeat();
            }

            switch (msg.what) {
                // 连接打印机
                case EventBusTags.Takeaway.MSG_WORKTHREAD_HANDLER_CONNECTBT: {
                    isConnecting = true;
                    IO.SetCurPort(IO.PORT_BT);
                    // The connect message carries the address in obj, the printer id in arg1 and,
                    // in arg2, the what code of the reply sent to targetHandler.
                    String bTaddress = (String) msg.obj;
                    final int btPrinterID = msg.arg1;
                    final int btRequestCode = msg.arg2;
                    Logger.d("连接的打印机地址：" + bTaddress);
                    final boolean connected = BTRWThread.OpenOfficial(bTaddress);
                    Message m = targetHandler.obtainMessage(btRequestCode);
                    if (msg.getData() != null) {
                        m.setData(msg.getData());
                    }
                    if (connected) {
                        // The reply's arg1 reports the outcome: the printer id on success and -1
                        // on failure. For example, printer id 3 with a successful open gives a
                        // reply with arg1 3.
                        m.arg1 = btPrinterID;
                    } else {
                        m.arg1 = -1;
                    }
                    EventBus.getDefault().post(connected, "bluetooth_connect_state_success");

                    ToastUtil.show(RoyalApplication.getInstance(), connected ? "打印机连接成功" : "打印机连接失败，请重试或重启打印机");

                    // The reply is sent before the heartbeat starts, and isConnecting is cleared
                    // only after both steps.
                    targetHandler.sendMessage(m);
                    if (connected) {
                        BTHeartBeatThread.BeginHeartBeat();
                    }
                    isConnecting = false;
                    break;
                }
            }
            if (needResumeHeartBeat(msg.what)) {
                BTHeartBeatThread.ResumeHeartBeat();
            }
        }
    }

    public WorkThread(Handler targetHandler) {
        WorkThread.targetHandler = targetHandler;

        btRW = BTRWThread.InitInstant();
        btHeartBeat = BTHeartBeatThread.InitInstant(WorkThread.targetHandler);
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void run() {
        // The looper must be prepared on this thread before WorkHandler is built, because a
        // Handler binds to the creating thread's looper. Until this point connectBt sees null
        // fields and does nothing.
        Looper.prepare();
        mLooper = Looper.myLooper();
        if (mLooper == null) {
            Log.v(TAG, "mLooper is null pointer");
        } else {
            Log.v(TAG, "mLooper is valid");
        }
        workHandler = new WorkHandler();
        EventBus.getDefault().register(this);
        btRW.start();
        btHeartBeat.start();
        // Blocks here, processing messages, until quit() stops the looper.
        Looper.loop();
    }

    public void quit() {
        try {
            // Stops the heartbeat first, then the read/write thread, then the looper. Any
            // exception is only printed, so a failure part-way leaves the later steps undone.
            BTHeartBeatThread.Quit();
            btHeartBeat = null;
            BTRWThread.Quit();
            btRW = null;

            if (mLooper != null) {
                mLooper.quit();
                mLooper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnectBt() {
        try {
            BTRWThread.Close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void connectBt(String bTaddress, int connectType) {
        // Both fields stay null until run() is executing on the new thread, so a call made right
        // after start() can be dropped with only a log line.
        if (workHandler != null && mLooper != null) {
            Logger.d("收到要连接的打印机" + bTaddress);
            connectBtPrinter(bTaddress);
        } else {
            if (workHandler == null) {
                Log.v(TAG, "workHandler is null pointer");
            }
            if (mLooper == null) {
                Log.v(TAG, "mLooper is null pointer");
            }
        }
    }

    public void connectBtPrinter(final String BTAddress) {
        // Each call starts its own thread, which ends once the attempt finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                isConnecting = true;
                IO.SetCurPort(IO.PORT_BT);
                Logger.d("连接的打印机地址：" + BTAddress);
                final boolean connected = BTRWThread.OpenOfficial(BTAddress);
                EventBus.getDefault().post(connected, "bluetooth_connect_state_success");
                // The toast is posted to the main looper because this one-off thread has no looper
                // of its own.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(RoyalApplication.getInstance(), connected ? "打印机连接成功" : "打印机连接失败，请重试或重启打印机");
                    }
                });
                if (connected) {
                    BTHeartBeatThread.BeginHeartBeat();
                }
                isConnecting = false;
            }
        }).start();

    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public static boolean isConnected() {
        // Reports only whether the read/write port is open. It does not reflect a connect still in
        // progress; isConnecting covers that.
        if (BTRWThread.IsOpened()) {
            return true;
        } else {
            return false;
        }
    }

    public void writeBluetooth(String msg) {
        if (StringUtil.isEmpty(msg)) {
            Logger.d("数据为空！");
            return;
        }
        try {
            // Text is encoded with BluetoothService.Encoding. If that encoding is unsupported, the
            // exception is printed and nothing is sent.
            byte[] data = msg.getBytes(BluetoothService.Encoding);
            BTRWThread.Write(data, 0, data.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void writeBluetooth(byte[] msg) {
        // A null array is ignored; otherwise the whole array is written from offset 0.
        if (msg == null) {
            return;
        }
        BTRWThread.Write(msg, 0, msg.length);
    }
}
