package com.normelin.royal.chat.fragment;

import com.normelin.royal.chat.bean.SendMsgBeanNew;

/**
 * One ".mp4" or ".3gp" video of the chat's media pager, played like any other chat video.
 */
public class ChatUniversalVideoFragment extends ChatVideoPlayerFragment {

    public static ChatUniversalVideoFragment newInstance(SendMsgBeanNew smbn) {
        return withArguments(new ChatUniversalVideoFragment(), smbn);
    }
}
