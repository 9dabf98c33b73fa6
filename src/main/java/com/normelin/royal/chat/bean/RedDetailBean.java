package com.normelin.royal.chat.bean;

public class RedDetailBean {
}
