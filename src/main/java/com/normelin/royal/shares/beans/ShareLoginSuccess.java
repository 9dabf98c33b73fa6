package com.normelin.royal.shares.beans;

/**
 * Event (tag "tag_share_login_success") of a login that was started to finish a share.
 */
public class ShareLoginSuccess {
}
