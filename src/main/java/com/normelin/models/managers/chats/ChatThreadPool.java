package com.normelin.models.managers.chats;

public class ChatThreadPool {
}
