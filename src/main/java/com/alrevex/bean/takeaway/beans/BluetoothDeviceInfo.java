/*
 * A found Bluetooth printer: name, address, print encoding and a selected flag.
 */
package com.alrevex.bean.takeaway.beans;

/**
 * 搜索到的蓝牙打印机
 */
public class BluetoothDeviceInfo {
    public String deviceName;
    public String deviceAddress;
    public String Encoding;//打印编码

    /** 是否已连接 */
    public boolean isSelect;
}
