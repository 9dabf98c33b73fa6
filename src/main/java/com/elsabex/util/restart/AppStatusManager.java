package com.elsabex.util.restart;

/**
 * Whether the app went through its launch screen in this process. After the system kills and
 * rebuilds the process, screens find the status still at STATUS_FORCE_KILLED and can restart the
 * app from its launch screen.
 */
public class AppStatusManager {

    /**
     * The process was rebuilt without going through the launch screen.
     */
    public static final int STATUS_FORCE_KILLED = -1;
    /**
     * The launch screen has run.
     */
    public static final int STATUS_NORMAL = 2;

    private static AppStatusManager instance;

    private int appStatus = STATUS_FORCE_KILLED;

    public static synchronized AppStatusManager getInstance() {
        if (instance == null) {
            instance = new AppStatusManager();
        }
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
