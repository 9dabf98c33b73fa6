package com.normelin.royal.bean.clean;

public class ChatCacheBean {
}
