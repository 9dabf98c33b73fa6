/*
 * A singleton that registers one receiver on the application context in setContext. It collects
 * paired and discovered devices into searchDevices without duplicate addresses, and reports search
 * progress and Bluetooth switch-on to the single static callback. Connections go to
 * WorkService.workThread. The requested address is kept so that a different device dropping off is
 * ignored. When Bluetooth switches off, or the requested printer drops, the work thread is told to
 * disconnect. clearBlueToothService undoes setContext and drops the callback and the list.
 */
package com.normelin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.alrevex.bean.takeaway.beans.BluetoothDeviceInfo;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.normelin.ui.activities.takeaways.TakeawayBluetoothSettingActivity;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Finds Bluetooth printers and starts connections through WorkService's WorkThread.
 * CONNECT_TAG tells the screens which one asked for the running connection (0 search screen,
 * 1 printer settings, 2 new orders, 3 order query); Encoding is the charset print text is sent in.
 */
public class BluetoothService {

    public static int CONNECT_TAG = 0;
    public static String Encoding = PrintService.ENCODING_GB18030;

    private static BluetoothService instance;
    /**
     * Static, so only one screen's callback is active; each setBluetoothStateCallBack call
     * replaces the previous one.
     */
    private static BluetoothStateCallBack stateCallBack;
    /**
     * Address of the last requested connection; while it is null, any ACL disconnect is treated as
     * the printer's.
     */
    private static String connectAddress;

    private Context context;
    /**
     * Keeps the receiver from being registered twice or unregistered when it is not registered.
     */
    private boolean receiverRegistered = false;
    /**
     * The same list object is handed to the callbacks and returned by getSearchDevices, so holders
     * see later additions and the clear at the next search.
     */
    private final ArrayList<BluetoothDeviceInfo> searchDevices = new ArrayList<BluetoothDeviceInfo>();

    public interface BluetoothStateCallBack {
        void searchingAction(ArrayList<BluetoothDeviceInfo> bluetoothDevices);

        void searchFinishAction(ArrayList<BluetoothDeviceInfo> bluetoothDevices);

        void openBluetoothAction(boolean isSuccess);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each found device is added, with duplicates ignored, and then the whole list is
            // reported again.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                addDevice(device);
                if (stateCallBack != null) {
                    stateCallBack.searchingAction(searchDevices);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if (stateCallBack != null) {
                    stateCallBack.searchFinishAction(searchDevices);
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // ERROR is the default when the extra is missing, and it matches neither branch
                // below.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    if (stateCallBack != null) {
                        stateCallBack.openBluetoothAction(true);
                    }
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    // Switching Bluetooth off drops the printer link; the event carries 0 here,
                    // whereas BTRWThread.Close posts 1.
                    if (WorkService.workThread != null) {
                        WorkService.workThread.disconnectBt();
                    }
                    EventBus.getDefault().post(Integer.valueOf(0), "tag_update_bluetooth_state");
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The link is dropped only when a printer is connected and the lost device is the
                // one last requested (address case ignored), or when no address was recorded. A
                // different device disconnecting leaves the link alone.
                if (WorkService.workThread != null && WorkThread.isConnected()
                        && (connectAddress == null
                        || (device != null && connectAddress.equalsIgnoreCase(device.getAddress())))) {
                    WorkService.workThread.disconnectBt();
                }
            }
        }
    };

    private BluetoothService() {
    }

    public static synchronized BluetoothService getInstance() {
        if (instance == null) {
            instance = new BluetoothService();
        }
        return instance;
    }

    public static void setBluetoothStateCallBack(BluetoothStateCallBack callBack) {
        stateCallBack = callBack;
    }

    public void setContext(Context context) {
        // Only the first call registers the receiver; later calls, with any context, return here
        // until clearBlueToothService resets the flag.
        if (this.context != null && receiverRegistered) {
            return;
        }
        // The application context is kept so that the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        this.context.registerReceiver(receiver, filter);
        receiverRegistered = true;
    }

    public static boolean isOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the system to switch Bluetooth on; when it already is, the callback hears so at once.
     */
    public void openBluetooth(Activity activity) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            ToastUtil.show(activity, "本设备不支持蓝牙");
            if (stateCallBack != null) {
                stateCallBack.openBluetoothAction(false);
            }
            return;
        }
        // Bluetooth is already on, so success is reported now, since no ACTION_STATE_CHANGED will
        // follow.
        if (adapter.isEnabled()) {
            if (stateCallBack != null) {
                stateCallBack.openBluetoothAction(true);
            }
            return;
        }
        try {
            // No result is read from this activity; success reaches the callback later through the
            // receiver's STATE_ON branch.
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        } catch (Exception e) {
            if (stateCallBack != null) {
                stateCallBack.openBluetoothAction(false);
            }
        }
    }

    /**
     * Starts a new search: the list begins with the paired devices and grows as devices are found.
     */
    public void searchDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        // The list restarts with each search, and paired devices are added first so they appear
        // before discovery finds anything.
        searchDevices.clear();
        try {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                addDevice(device);
            }
            // A running discovery is cancelled so that startDiscovery begins a fresh scan.
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            adapter.startDiscovery();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (stateCallBack != null) {
            stateCallBack.searchingAction(searchDevices);
        }
    }

    public ArrayList<BluetoothDeviceInfo> getSearchDevices() {
        return searchDevices;
    }

    private void addDevice(BluetoothDevice device) {
        if (device == null || TextUtils.isEmpty(device.getAddress())) {
            return;
        }
        for (BluetoothDeviceInfo info : searchDevices) {
            // Addresses are compared exactly, and the first entry for an address is the one kept.
            if (device.getAddress().equals(info.deviceAddress)) {
                return;
            }
        }
        BluetoothDeviceInfo info = new BluetoothDeviceInfo();
        String name = null;
        try {
            name = device.getName();
        } catch (SecurityException ignored) {
        }
        // A device whose name is empty or unreadable is listed under its address.
        info.deviceName = TextUtils.isEmpty(name) ? device.getAddress() : name;
        info.deviceAddress = device.getAddress();
        info.Encoding = PrintService.ENCODING_GB18030;
        searchDevices.add(info);
    }

    /**
     * Connects to the printer at address on the work thread; the result comes as the
     * "bluetooth_connect_state_success" event.
     */
    public static void connectBluetooth(String address) {
        // Without the work thread, failure is reported through the same event a real attempt would
        // use.
        if (WorkService.workThread == null) {
            EventBus.getDefault().post(false, "bluetooth_connect_state_success");
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Discovery is cancelled before connecting, because an active scan competes with the
        // connection on the radio.
        if (adapter != null && adapter.isDiscovering()) {
            try {
                adapter.cancelDiscovery();
            } catch (SecurityException ignored) {
            }
        }
        // Recorded before connecting so that the ACL_DISCONNECTED branch can match the device.
        connectAddress = address;
        WorkService.workThread.connectBt(address, 0);
    }

    /**
     * Tells the user when no printer is connected. With goSetting a dialog offers the printer
     * settings screen; otherwise a toast is shown, and only when a printer had been chosen before.
     */
    public static void checkBlueConnectState(final Context context, boolean goSetting) {
        // Nothing is shown while a printer is connected, and a null context also returns quietly.
        if (context == null || WorkThread.isConnected()) {
            return;
        }
        if (goSetting) {
            // The message depends on isOpen: with Bluetooth off, the user is first asked to switch
            // it on.
            MBaseSimpleDialog dialog = new MBaseSimpleDialog(context, "提示",
                    isOpen() ? "打印机尚未连接，是否去设置打印机？" : "请打开手机蓝牙并连接打印机", "取消", "去设置");
            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    dialog.dismiss();
                    context.startActivity(new Intent(context, TakeawayBluetoothSettingActivity.class));
                }
            });
            dialog.show();
        } else if (TakeawayBluetoothSettingActivity.connectedDevice != null) {
            ToastUtil.show(context, isOpen() ? "打印机连接已断开，请重新连接" : "请打开手机蓝牙");
        }
    }

    /**
     * Stops searching and listening; called when the app's home screen goes away.
     */
    public void clearBlueToothService() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            try {
                adapter.cancelDiscovery();
            } catch (SecurityException ignored) {
            }
        }
        if (context != null && receiverRegistered) {
            try {
                // IllegalArgumentException means the receiver was not registered on this context;
                // it is ignored and the flag is reset anyway.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            receiverRegistered = false;
        }
        // Dropping the callback stops reports to a screen that is gone; the list is emptied, but
        // it remains the same object.
        stateCallBack = null;
        searchDevices.clear();
    }
}
