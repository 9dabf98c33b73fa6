package com.normelin.royal.chat.bean.redpacket;

import com.normelin.royal.chat.bean.PayBaseResponse;

/**
 * send_redpacket.do: the server's send time of the red packet message.
 */
public class SendRedPacketResponse extends PayBaseResponse {

    public String sendtime;
}
