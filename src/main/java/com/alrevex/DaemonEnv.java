package com.alrevex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * Keep-alive set-up of the app's working service: the Application names the service once, then
 * the service and {@link JobSchedulerService} start it again through here.
 */
public class DaemonEnv {

    static Context sApp;
    static Class<? extends AbsWorkService> sServiceClass;
    /** How often, in milliseconds, the job checks that the service runs. */
    static int sWakeUpInterval = 6 * 60 * 1000;
    static boolean sInitialized;

    private DaemonEnv() {
    }

    /**
     * @param app            the application
     * @param serviceClass   the working service to keep running
     * @param wakeUpInterval milliseconds between checks; null keeps the default
     */
    public static void initialize(Context app, Class<? extends AbsWorkService> serviceClass, Integer wakeUpInterval) {
        sApp = app.getApplicationContext();
        sServiceClass = serviceClass;
        if (wakeUpInterval != null) {
            sWakeUpInterval = wakeUpInterval;
        }
        sInitialized = true;
    }

    /**
     * Starts the service, once {@link #initialize} has run.
     */
    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        if (!sInitialized) {
            return;
        }
        startServiceSafely(new Intent(sApp, serviceClass));
    }

    static void startServiceSafely(Intent intent) {
        if (!sInitialized) {
            return;
        }
        try {
            sApp.startService(intent);
        } catch (Exception e) {
            // Background start limits refuse the start; the next job run tries again.
            e.printStackTrace();
        }
    }
}
