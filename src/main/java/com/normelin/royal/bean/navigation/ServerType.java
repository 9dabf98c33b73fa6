package com.normelin.royal.bean.navigation;

/**
 * One server entry of the navigation answer.
 */
public class ServerType {
    private String serverIp;
    private String serverPort;

    public String getServerIp() {
        return serverIp;
    }

    public String getServerPort() {
        return serverPort;
    }
}
