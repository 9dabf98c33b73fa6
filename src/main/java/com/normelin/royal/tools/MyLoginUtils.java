package com.normelin.royal.tools;

import android.content.Context;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;

/**
 * Holds the view whose tap needed a login: the login screen taps it again once the user is
 * logged in (see Mine_activity_LoginActivity.onDestroy).
 */
public class MyLoginUtils {

    private static MyLoginUtils instance;

    private View view;

    private MyLoginUtils() {
    }

    public static synchronized MyLoginUtils getInstance() {
        if (instance == null) {
            instance = new MyLoginUtils();
        }
        return instance;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * When nobody is logged in, remembers v, opens the login screen and returns true.
     */
    public boolean isNeedLogin(Context context, View v) {
        if (AppTools.isLogin()) {
            return false;
        }
        view = v;
        ActivityJumpManager.toMine_activity_LoginActivity(context);
        return true;
    }
}
