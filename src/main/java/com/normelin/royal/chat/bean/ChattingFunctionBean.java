package com.normelin.royal.chat.bean;

public class ChattingFunctionBean {
    public static class Function {
    }
}
