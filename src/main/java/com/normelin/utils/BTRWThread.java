package com.normelin.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import org.simple.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The Bluetooth (SPP) link to the receipt printer: opens the socket, writes print data and reads
 * what the printer sends back. One link at a time, held in static fields.
 */
public class BTRWThread extends Thread {

    private static final String TAG = "BTRWThread";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static volatile BTRWThread instance;
    private static BluetoothSocket socket;
    private static OutputStream os;
    private static InputStream is;
    private static volatile boolean opened = false;

    private BTRWThread() {
    }

    public static synchronized BTRWThread InitInstant() {
        if (instance == null || !instance.isAlive()) {
            instance = new BTRWThread();
        }
        return instance;
    }

    /**
     * Connects to the printer at address; closes a previous link first. True when open.
     */
    public static synchronized boolean OpenOfficial(String address) {
        Close();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        try {
            adapter.cancelDiscovery();
            BluetoothDevice device = adapter.getRemoteDevice(address);
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            os = socket.getOutputStream();
            is = socket.getInputStream();
            opened = true;
        } catch (Exception e) {
            Log.w(TAG, "open " + address + " failed: " + e.getMessage());
            closeQuietly();
            opened = false;
        }
        return opened;
    }

    public static boolean IsOpened() {
        return opened;
    }

    /**
     * Writes count bytes of buffer from offset; on a failed write the link is closed.
     */
    public static synchronized int Write(byte[] buffer, int offset, int count) {
        if (!opened || os == null) {
            return -1;
        }
        try {
            os.write(buffer, offset, count);
            os.flush();
            return count;
        } catch (IOException e) {
            Log.w(TAG, "write failed: " + e.getMessage());
            Close();
            return -1;
        }
    }

    /**
     * Closes the link; when one was open, "tag_update_bluetooth_state" is posted with 1.
     */
    public static synchronized void Close() {
        boolean wasOpen = opened;
        opened = false;
        closeQuietly();
        if (wasOpen) {
            EventBus.getDefault().post(Integer.valueOf(1), "tag_update_bluetooth_state");
        }
    }

    public static synchronized void Quit() {
        Close();
        if (instance != null) {
            instance.interrupt();
            instance = null;
        }
    }

    private static void closeQuietly() {
        try {
            if (is != null) is.close();
        } catch (IOException ignored) {
        }
        try {
            if (os != null) os.close();
        } catch (IOException ignored) {
        }
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        is = null;
        os = null;
        socket = null;
    }

    /**
     * Drains what the printer sends while the link is open, so its buffer never blocks.
     */
    @Override
    public void run() {
        byte[] buffer = new byte[256];
        while (instance == this) {
            InputStream in = is;
            if (opened && in != null) {
                try {
                    if (in.read(buffer) < 0) {
                        Close();
                    }
                } catch (IOException e) {
                    if (opened) {
                        Close();
                    }
                }
            } else {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
