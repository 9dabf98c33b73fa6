package com.normelin.utils;

/**
 * Which printer port the print threads use: 1 network, 2 Bluetooth.
 */
public class IO {

    public static final int PORT_NET = 1;
    public static final int PORT_BT = 2;

    private static int curPort = PORT_BT;

    public static synchronized void SetCurPort(int port) {
        curPort = port;
    }

    public static synchronized int GetCurPort() {
        return curPort;
    }
}
