package com.normelin.royal.chat.adapter.chatting;

public class ChattingReceiverRedPacketDelegate {
}
