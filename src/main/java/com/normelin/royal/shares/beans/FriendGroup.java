/*
 * Holds one friend category's id and name together with its friends, in the order they were added.
 * The child list starts empty and is never replaced; it grows only through addChildrenItem, so the
 * count and item accessors always read the same list. getChildItem throws for a position outside
 * that list.
 */
package com.normelin.royal.shares.beans;

import com.normelin.royal.chat.bean.ChatFriendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the friend list with its friends.
 */
public class FriendGroup {

    private String fcgryid;
    private String packetname;
    private final List<ChatFriendBean> children = new ArrayList<ChatFriendBean>();

    public String getFcgryid() {
        return fcgryid;
    }

    public void setFcgryid(String fcgryid) {
        this.fcgryid = fcgryid;
    }

    public String getPacketname() {
        return packetname;
    }

    public void setPacketname(String packetname) {
        this.packetname = packetname;
    }

    public void addChildrenItem(ChatFriendBean friend) {
        children.add(friend);
    }

    public int getChildrenCount() {
        return children.size();
    }

    public ChatFriendBean getChildItem(int position) {
        return children.get(position);
    }
}
