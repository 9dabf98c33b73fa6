package com.normelin.royal.chat.db;

public class ChatDbErrorHandler {
}
