// Stand-in for ShareSDK's platform (a sign-in and share service that can't be had here). showUser hands the
// listener, on a worker thread as the SDK does, the platform user that a test handed in with answerUser; with
// none it reports an error.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private static final Map<String, HashMap<String, Object>> USERS = new ConcurrentHashMap<>();

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    /** Stand-in only: the user that showUser answers for the platform of that name; null for none. */
    public static void answerUser(String name, HashMap<String, Object> user) {
        if (user == null) {
            USERS.remove(name);
        } else {
            USERS.put(name, user);
        }
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Thread(() -> {
            HashMap<String, Object> user = USERS.get(name);
            if (user == null) {
                l.onError(this, ACTION_USER_INFOR, new IllegalStateException("no platform user"));
            } else {
                l.onComplete(this, ACTION_USER_INFOR, new HashMap<>(user));
            }
        }).start();
    }
}
