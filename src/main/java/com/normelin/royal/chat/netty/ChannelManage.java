/*
 * Keeps the process's single Netty chat channel behind a lazily created singleton. Every read,
 * write and state change locks on the class object, so opening, closing, status checks and writes
 * do not interleave. openChannel drops any current channel and connects through NettyUtil to the
 * chat host and port from UrlContainer. It keeps the result only if the channel is open, active,
 * registered and writable; otherwise, or when no host is set, it returns null.
 */
package com.normelin.royal.chat.netty;

import android.text.TextUtils;
import android.util.Log;

import com.normelin.royal.chat.utils.NettyUtil;
import com.alrevex.core.host.UrlContainer;

import io.netty.channel.Channel;

public class ChannelManage {


    /**
     * volatile makes the fully constructed instance visible to threads that read it outside the
     * lock in getInstance.
     */
    private static volatile ChannelManage channelManage;
    private Channel mChannel;

    private ChannelManage() {

    }

    /**
     * Double-checked locking: the second null check stops two threads that both passed the first
     * check from each creating an instance.
     */
    public static ChannelManage getInstance() {
        if (channelManage == null) {
            synchronized (ChannelManage.class) {
                if (channelManage == null) {
                    channelManage = new ChannelManage();
                }
            }
        }
        return channelManage;
    }

    public Channel getChannel() {
        synchronized (ChannelManage.class) {
            return mChannel;
        }
    }

    public void setChannel(Channel channel) {
        synchronized (ChannelManage.class) {
            this.mChannel = channel;
        }
    }

    public boolean isChannelOpen() {
        synchronized (ChannelManage.class) {
            if (mChannel != null) {
                // All four conditions must hold. A connected channel whose outbound buffer is over
                // Netty's high-water mark reports not writable, and this method treats it as
                // closed.
                if (mChannel.isOpen() && mChannel.isActive() && mChannel.isRegistered() && mChannel.isWritable()) {
                    return true;
                }
            }
            return false;
        }
    }

    public void closeChannel() {
        synchronized (ChannelManage.class) {
            close();
        }
    }

    /**
     * Helper without its own lock; both callers already hold the class lock. mChannel is cleared
     * even when close throws, so a failed close still leaves no channel held.
     */
    private void close() {
        if (mChannel != null) {
            try {
                mChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mChannel = null;
        }
    }

    public Channel openChannel() {
        synchronized (ChannelManage.class) {
            // The previous channel is closed first, so each call replaces the connection rather
            // than adding one.
            close();
            String ip = UrlContainer.getBaseHost().getChatIp();
            if (!TextUtils.isEmpty(ip)) {
                int port = UrlContainer.getBaseHost().getChatPort();
                mChannel = NettyUtil.getInstance().getChannel(ip, port);
                Log.d("==获取聊天接口===", mChannel + "");
                // A channel that fails any isChannelOpen check is closed and dropped, so callers
                // get either a channel that passed every check or null.
                if (!isChannelOpen()) {
                    close();
                }
            }
            return mChannel;
        }
    }

    /**
     * Drops the message with no error when there is no channel or obj is null; it does not check
     * isChannelOpen, and it does not return the write result.
     */
    public void writeAndFlush(Object obj) {
        synchronized (ChannelManage.class) {
            if (mChannel != null && obj != null) {
                mChannel.writeAndFlush(obj);
            }
        }
    }

}
