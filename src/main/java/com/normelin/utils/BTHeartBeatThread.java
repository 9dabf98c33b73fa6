/*
 * A single polling thread kept in the static instance field. Every five seconds it sends the
 * status request over BTRWThread's link, but only while beating is on and not paused. It switches
 * beating off once it finds the link closed. InitInstant creates a thread only when none is alive,
 * and the thread runs only after start() is called on it; Quit stops it.
 */
package com.normelin.utils;

import android.os.Handler;

/**
 * Checks the printer link every few seconds while a heartbeat is running, by sending the
 * printer-status request (DLE EOT 1); a failed send closes the link (see BTRWThread.Write).
 * Paused while a print job writes.
 */
public class BTHeartBeatThread extends Thread {

    private static final long INTERVAL = 5000;
    private static final byte[] STATUS_REQUEST = {0x10, 0x04, 0x01};

    private static volatile BTHeartBeatThread instance;
    private static volatile boolean beating = false;
    private static volatile boolean paused = false;

    private final Handler targetHandler;

    private BTHeartBeatThread(Handler targetHandler) {
        this.targetHandler = targetHandler;
    }

    public static synchronized BTHeartBeatThread InitInstant(Handler targetHandler) {
        // A finished thread cannot be started again, so a fresh one replaces it.
        if (instance == null || !instance.isAlive()) {
            instance = new BTHeartBeatThread(targetHandler);
        }
        return instance;
    }

    public static void BeginHeartBeat() {
        paused = false;
        beating = true;
    }

    public static void PauseHeartBeat() {
        paused = true;
    }

    public static void ResumeHeartBeat() {
        paused = false;
    }

    public static synchronized void Quit() {
        beating = false;
        if (instance != null) {
            instance.interrupt();
            instance = null;
        }
    }

    @Override
    public void run() {
        // Quit sets instance to null, which ends this loop even when its interrupt arrives outside
        // the sleep.
        while (instance == this) {
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
            if (beating && !paused) {
                if (BTRWThread.IsOpened()) {
                    BTRWThread.Write(STATUS_REQUEST, 0, STATUS_REQUEST.length);
                } else {
                    // Beating stays off until BeginHeartBeat is called again, even if the link is
                    // reopened.
                    beating = false;
                }
            }
        }
    }
}
