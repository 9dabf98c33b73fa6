package com.normelin.royal.chat.activity;

public class WXContactsSearchActivity {
}
