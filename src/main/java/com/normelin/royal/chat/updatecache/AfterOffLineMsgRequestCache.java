/*
 * Holds the Intents for cache-refresh requests that CacheRequestUtil puts off while offline
 * messages are being received, so they can be sent afterwards. Callers set a flag for the
 * receiving phase; while it is true, requestCache stores each Intent here instead of sending it.
 * startRequestCache later empties the map on a pool thread and feeds each Intent back to
 * CacheRequestUtil. A single shared instance holds both the flag and the map.
 */
package com.normelin.royal.chat.updatecache;

import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 收完离线消息之后临时使用的 请求后台接口（头像、群成员、群） 的缓存队列
 */

public class AfterOffLineMsgRequestCache {

    /**
     * Read by both getOffLineMsgState and isReceivingMsg; while it is true,
     * CacheRequestUtil.requestCache queues Intents here rather than sending them.
     */
    private boolean isGetOffLineMsging = false;
    /**
     * Keyed by "type_chatId", so a later put for the same key replaces the earlier Intent and only
     * the latest request per type and chat is kept. All access goes through this instance's
     * monitor.
     */
    private HashMap<String, Intent> requestMap = new HashMap<>();
    private static AfterOffLineMsgRequestCache afterOffLineMsgRequestCache;

    private AfterOffLineMsgRequestCache() {

    }

    public static AfterOffLineMsgRequestCache getIntance() {
        if (afterOffLineMsgRequestCache == null) {
            synchronized (AfterOffLineMsgRequestCache.class) {
                if (afterOffLineMsgRequestCache == null) {
                    afterOffLineMsgRequestCache = new AfterOffLineMsgRequestCache();
                }
            }
        }
        return afterOffLineMsgRequestCache;
    }


    /**
     * 该状态决定是否请求用户相关信息的缓存
     */
    public boolean getOffLineMsgState() {
        return isGetOffLineMsging;
    }


    public void setOffLineMsgState(boolean isGetOffLineMsging) {
        this.isGetOffLineMsging = isGetOffLineMsging;
    }

    public synchronized void putRequestMap(String key, Intent intent) {
        if (requestMap == null) {
            requestMap = new HashMap<>();
        }
        requestMap.put(key, intent);
    }

    public synchronized void removeRequestMap(String key) {
        if (requestMap == null) {
            return;
        }
        requestMap.remove(key);
    }

    public synchronized Intent getRequestMapValue(String key) {
        if (requestMap == null) {
            return null;
        }
        return requestMap.get(key);
    }

    public synchronized boolean isContainsKey(String key) {
        if (requestMap == null) {
            return false;
        }
        return requestMap.containsKey(key);
    }


    /**
     * 在收完离线信息之后遍历map获取intent进行网络请求
     */
    public void startRequestCache() {
        EventBus.getDefault().post("", "bus_connect_server_status");
        ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
            @Override
            public void run() {
                super.run();
                HashMap<String, Intent> pending;
                // The swap uses the same lock as the put/get methods, so Intents queued while
                // draining land in the fresh map and are neither lost nor iterated concurrently.
                synchronized (AfterOffLineMsgRequestCache.this) {
                    pending = requestMap;
                    requestMap = new HashMap<>();
                }
                if (pending != null && pending.size() > 0) {
                    for (Map.Entry<String, Intent> entry : pending.entrySet()) {
                        Intent intent = entry.getValue();
                        // requestCache checks the offline flag again, so if it is still true the
                        // Intent is simply queued into the new map; clear the flag before calling
                        // startRequestCache.
                        CacheRequestUtil.getIntance().requestCache(intent);
                        Logger.e("--Map.Entry-key---" + entry.getKey());
                        try {
                            // Requests go out 10 s apart, so 3 queued entries take about 30 s; an
                            // interrupt is only printed and the loop moves on to the next entry.
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    //一次性读取消息完毕，清空集合
                    pending.clear();
                    // Posted only when at least one entry was sent; an empty queue posts nothing.
                    EventBus.getDefault().post("", "bus_refresh_head_and_bus");

                }
            }
        });


    }


    public boolean isReceivingMsg() {
        return isGetOffLineMsging;
    }

}
