package com.normelin.models.managers;

import android.content.Context;

import com.normelin.royal.bean.navigation.NavigationBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.NavigationUtils;

/**
 * Asks the navigation server which chat servers to use for the logged-in user and hands the
 * answer to the callback. A failed or unreadable answer is handed on as null.
 */
public class UrlNavigationManager {

    private Context context;

    private Callback callback;

    public UrlNavigationManager(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void startNavigation() {
        NavigationUtils navigationUtils = new NavigationUtils(context);
        navigationUtils.setCallBackListener(new NavigationUtils.OnNavigationCallBackListener() {
            @Override
            public void OnCallBack(NavigationBean response) {
                if (callback != null) callback.onNavifationCallback(response);
            }

            @Override
            public void OnFailCallBack() {
                if (callback != null) callback.onNavifationCallback(null);
            }
        });
        navigationUtils.navigationUrlApi(AppTools.getLoginId());
    }

    public interface Callback {
        void onNavifationCallback(NavigationBean linkInfo);
    }
}
