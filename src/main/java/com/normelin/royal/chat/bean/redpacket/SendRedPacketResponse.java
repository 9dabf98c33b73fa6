package com.normelin.royal.chat.bean.redpacket;

public class SendRedPacketResponse {
}
