package com.normelin.royal.chat.adapter;

public class RedPaperDetailAdapter {
}
