/*
 * An activity whose creation only passes through to MBaseActivity's onMBaseCreate.
 */
package com.normelin.royal.activity.yingyong;

import android.os.Bundle;

import com.elsabex.MBaseActivity;

public class FriendsActivity extends MBaseActivity {


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
    }
}
