package com.normelin.royal.chat.updatecache;

public class ChattingUpdateCacheUtil {
    public static ChattingUpdateCacheUtil getIntance() {
        return null;
    }
}
