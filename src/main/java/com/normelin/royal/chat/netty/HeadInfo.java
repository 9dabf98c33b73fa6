package com.normelin.royal.chat.netty;

import java.nio.charset.StandardCharsets;

/**
 * Layout of the chat frame header (28 bytes): HEAD_START (8 bytes), main and sub protocol
 * version ("06", "01"), the frame length as 6 decimal digits counting the header too, and a
 * 10-digit sequence. The JSON body follows.
 */
public class HeadInfo {

    public static final String HEAD_START = "#WLWIM#$";

    /** The marker a frame starts with. */
    public static final byte[] HEAD_RPC_BYTES = HEAD_START.getBytes(StandardCharsets.US_ASCII);

    public static final int HEAD_LENGTH = 28;

    /** Where the length digits start: after the head start and both version fields. */
    public static final int MESSAGE_LENG_INDEX = 12;

    public static final int MESSAGE_LENG_INFO_LENGTH = 6;
}
