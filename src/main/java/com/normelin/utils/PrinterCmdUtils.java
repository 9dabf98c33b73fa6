package com.normelin.utils;

/**
 * ESC/POS commands of the receipt printer, as strings for WorkThread.writeBluetooth.
 */
public class PrinterCmdUtils {

    private static final char ESC = 27;
    private static final char GS = 29;

    /** Line feeds. */
    public static String nextLine(int lineNum) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lineNum; i++) {
            sb.append("\n");
        }
        return sb.toString();
    }

    public static String alignLeft() {
        return "" + ESC + 'a' + (char) 0;
    }

    public static String alignCenter() {
        return "" + ESC + 'a' + (char) 1;
    }

    public static String boldOn() {
        return "" + ESC + 'E' + (char) 1;
    }

    public static String boldOff() {
        return "" + ESC + 'E' + (char) 0;
    }

    /** Double width and height. */
    public static String bothDouble() {
        return "" + GS + '!' + (char) 0x11;
    }

    /** Back to normal width and height. */
    public static String ZoomCancel() {
        return "" + GS + '!' + (char) 0;
    }
}
