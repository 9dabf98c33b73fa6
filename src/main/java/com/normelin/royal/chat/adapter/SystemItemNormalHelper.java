package com.normelin.royal.chat.adapter;

public class SystemItemNormalHelper {
    public static SystemItemNormalHelper getIntance() {
        return null;
    }
}
