package com.normelin.royal.chat.activity;

public class Mine_activity_FriendsActivity {
}
