package com.normelin.royal.chat;

public class FaceConversionUtil {
    public static FaceConversionUtil getInstace() {
        return null;
    }
}
