package com.normelin.royal.chat.fragment;

public class ChattingMsgListFragment {
}
