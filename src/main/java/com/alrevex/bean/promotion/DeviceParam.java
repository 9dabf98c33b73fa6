/*
 * Collects device identifiers as strings for a request; the class has setters but no getters, so
 * nothing in it reads its fields back.
 */
package com.alrevex.bean.promotion;

import java.io.Serializable;

/**
 * Device identity sent with the printer / device binding requests.
 */
public class DeviceParam implements Serializable {

    /**
     * Any identifier that is never set stays null; no method here checks or normalizes a value.
     */
    private String a_android_id;
    private String a_device_id;
    private String a_serial_number;
    private String imei;
    private String mac;
    private String type;
    /**
     * type and wlwid are plain strings with no format check, kept exactly as given.
     */
    private String wlwid;

    public void setA_android_id(String a_android_id) {
        this.a_android_id = a_android_id;
    }

    public void setA_device_id(String a_device_id) {
        this.a_device_id = a_device_id;
    }

    public void setA_serial_number(String a_serial_number) {
        this.a_serial_number = a_serial_number;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWlwid(String wlwid) {
        this.wlwid = wlwid;
    }
}
