package com.normelin.royal.chat.utils;

public class AudioRecoderUtils {
    public interface OnAudioStatusUpdateListener {
    }
}
