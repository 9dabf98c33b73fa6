package com.normelin.royal.chat.bean;

/**
 * Group shown before joining it by QR code (groupChat/groupQrCode.do): its name, icon and member
 * count, and isJoin 0 when the user is not a member yet.
 */
public class AddGroupResponse extends ChatBaseResponse {

    public String name;
    public String ico;
    public int hasNum;
    public int isJoin;
}
