/*
 * Picks the words and picture for a shared red-packet link at random from fixed lists, through one
 * lazily created instance. Theme, content and icon are each drawn on their own, and callers fill
 * the content's %s with the store's name.
 */
package com.elsabex.shareredpacket;

import java.util.Random;

/**
 * The words and picture of a shared red-packet activity link, picked at random so shares vary.
 * The content has a %s for the store's name.
 */
public class RedPacketActivityLinkShareManager {

    /**
     * The arrays are the same length, but each getter draws its own index, so a theme is not
     * paired with the content at the same position.
     */
    private static final String[] THEMES = {
            "抢红包啦！手慢无",
            "红包雨来了，快来抢",
            "我抢到了红包，你也来试试",
    };

    private static final String[] CONTENTS = {
            "%s发红包啦，进店就有机会领取，快来看看吧",
            "%s的红包正在派送中，数量有限，先到先得",
            "在%s逛逛就能领红包，点开马上抢",
    };

    private static final String[] ICONS = {
            "http://img.example/default/red_packet_share_1.png",
            "http://img.example/default/red_packet_share_2.png",
            "http://img.example/default/app_icon.png",
    };

    private static RedPacketActivityLinkShareManager instance;

    private final Random random = new Random();

    /**
     * Synchronized, so threads that call this first at the same time still get a single instance.
     */
    public static synchronized RedPacketActivityLinkShareManager getInstance() {
        if (instance == null) {
            instance = new RedPacketActivityLinkShareManager();
        }
        return instance;
    }

    public String getRandomTheme() {
        // nextInt(length) returns 0 to length - 1, which is 0 to 2 for these three-item arrays.
        return THEMES[random.nextInt(THEMES.length)];
    }

    public String getRandomContent() {
        return CONTENTS[random.nextInt(CONTENTS.length)];
    }

    public String getRandomIcon() {
        return ICONS[random.nextInt(ICONS.length)];
    }
}
