/*
 * Holds an int status and share info with title, URL, message and image, all in public fields.
 */
package com.alrevex.bean.invites.beans;

import java.io.Serializable;

public class InviteCodeBean implements Serializable {

    public int status;
    public ShareInfo shareInfo;

    public static class ShareInfo implements Serializable {

        public String shareTitle;
        public String shareUrl;
        public String shareMsg;
        public String shareImg;
    }
}
