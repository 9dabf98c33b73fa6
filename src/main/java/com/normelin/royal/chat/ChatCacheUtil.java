package com.normelin.royal.chat;

public class ChatCacheUtil {
}
