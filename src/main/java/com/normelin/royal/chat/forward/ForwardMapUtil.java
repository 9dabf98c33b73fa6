package com.normelin.royal.chat.forward;

public class ForwardMapUtil {
}
