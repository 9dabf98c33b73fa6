package com.normelin.royal.chat.updatecache;

import com.normelin.royal.chat.bean.ChatDisturbBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory do-not-disturb settings, keyed "operation_chatid" (e.g. "sendmsg_123"). Filled from
 * the server by CacheRequestUtil; a key present means the chat is muted.
 */
public class CacheDisturbMapUtil {

    private static CacheDisturbMapUtil instance;
    private final Map<String, ChatDisturbBean> disturbMap = new ConcurrentHashMap<>();

    private CacheDisturbMapUtil() {
    }

    public static CacheDisturbMapUtil getIntance() {
        if (instance == null) {
            synchronized (CacheDisturbMapUtil.class) {
                if (instance == null) {
                    instance = new CacheDisturbMapUtil();
                }
            }
        }
        return instance;
    }

    public void putDisturbMap(String key, ChatDisturbBean bean) {
        if (key != null && bean != null) {
            disturbMap.put(key, bean);
        }
    }

    /**
     * The setting of the chat, or null when it is not muted.
     */
    public ChatDisturbBean getDisturbValue(String key) {
        return key == null ? null : disturbMap.get(key);
    }

    public void removeMap(String key) {
        if (key != null) {
            disturbMap.remove(key);
        }
    }

    public void clearMap() {
        disturbMap.clear();
    }
}
