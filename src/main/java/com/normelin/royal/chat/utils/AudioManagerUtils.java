package com.normelin.royal.chat.utils;

public class AudioManagerUtils {
    public static AudioManagerUtils getInstance() {
        return null;
    }
}
