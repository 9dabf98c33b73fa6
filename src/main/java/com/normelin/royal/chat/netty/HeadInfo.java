package com.normelin.royal.chat.netty;

public class HeadInfo {
}
