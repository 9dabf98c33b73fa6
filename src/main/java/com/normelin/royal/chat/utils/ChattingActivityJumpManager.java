package com.normelin.royal.chat.utils;

public class ChattingActivityJumpManager {
}
