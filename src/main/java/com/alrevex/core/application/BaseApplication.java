package com.alrevex.core.application;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.alrevex.core.utils.SPUtils;

/**
 * Base of the app's Application. It keeps the running instance for code that has no Context at
 * hand (the SharedPreferences stores, the API layer), and holds the Java API token.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * The activity in front, as tracked by the app's lifecycle callbacks.
     */
    public abstract Activity getCurrentActivity();

    /**
     * A Handler on the main thread.
     */
    public abstract Handler getMainThreadHandler();

    /**
     * Stores the token of the Java API login under "java_token", where the request signing reads
     * it. An empty token signs the user out of the Java API.
     */
    public void setJavaToken(String javaToken) {
        SPUtils.getInstance().setString("java_token", javaToken);
    }
}
