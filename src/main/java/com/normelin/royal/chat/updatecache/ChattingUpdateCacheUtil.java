package com.normelin.royal.chat.updatecache;

public class ChattingUpdateCacheUtil {
}
