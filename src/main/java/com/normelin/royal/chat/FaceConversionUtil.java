package com.normelin.royal.chat;

public class FaceConversionUtil {
}
