package com.normelin.royal.chat.activity;

import android.content.Intent;

import com.normelin.royal.chat.bean.FriendGroupBean;

/**
 * Picks a friend group for a new friend; the group's id returns as "groudId" (also as "gifd").
 */
public class SelectFriendGroupActivity extends FriendGroupManagementActivity {

    @Override
    protected boolean isPickMode() {
        return true;
    }

    @Override
    protected void onGroupPicked(FriendGroupBean group) {
        returnGroup(group);
    }

    @Override
    protected void returnGroup(FriendGroupBean group) {
        Intent data = new Intent();
        data.putExtra("groudId", group.getFcgryid());
        data.putExtra("gifd", group.getFcgryid());
        setResult(RESULT_OK, data);
        finish();
    }
}
