package com.normelin.royal.chat.utils;

import com.normelin.royal.chat.netty.SimpleChatClientHandler;
import com.normelin.royal.chat.netty.decode.WlwFrameDecoder;
import com.orhanobut.logger.Logger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.bytes.ByteArrayDecoder;
import io.netty.handler.codec.bytes.ByteArrayEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

/**
 * Opens the chat socket. Each channel's pipeline splits frames (WlwFrameDecoder), turns them into
 * byte arrays for SimpleChatClientHandler, encodes the byte arrays ChannelManage writes, and
 * reports idleness: ALL_IDLE after {@link #HEART_SECONDS} sends a heartbeat, while no read or no
 * write for {@link #IDLE_SECONDS} reconnects.
 */
public class NettyUtil {

    private static final int CONNECT_TIMEOUT_MILLIS = 10000;
    private static final int HEART_SECONDS = 30;
    private static final int IDLE_SECONDS = 90;

    private static volatile NettyUtil nettyUtil;
    private EventLoopGroup group;

    private NettyUtil() {
    }

    public static NettyUtil getInstance() {
        if (nettyUtil == null) {
            synchronized (NettyUtil.class) {
                if (nettyUtil == null) {
                    nettyUtil = new NettyUtil();
                }
            }
        }
        return nettyUtil;
    }

    /**
     * Connects to ip:port and waits for the connection. Returns null when it fails.
     */
    public synchronized Channel getChannel(String ip, int port) {
        if (group == null) {
            group = new NioEventLoopGroup();
        }
        try {
            Bootstrap bootstrap = new Bootstrap();
            bootstrap.group(group)
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.TCP_NODELAY, true)
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MILLIS)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) throws Exception {
                            ChannelPipeline pipeline = ch.pipeline();
                            pipeline.addLast(new IdleStateHandler(IDLE_SECONDS, IDLE_SECONDS, HEART_SECONDS, TimeUnit.SECONDS));
                            pipeline.addLast(new WlwFrameDecoder());
                            pipeline.addLast(new ByteArrayDecoder());
                            pipeline.addLast(new ByteArrayEncoder());
                            pipeline.addLast(new SimpleChatClientHandler());
                        }
                    });
            ChannelFuture future = bootstrap.connect(ip, port).sync();
            if (future.isSuccess()) {
                return future.channel();
            }
        } catch (Exception e) {
            Logger.e("--聊天服务器连接失败--" + ip + ":" + port);
        }
        return null;
    }

    /**
     * Stops the event loops; the next getChannel starts new ones.
     */
    public synchronized void closeGroup() {
        if (group != null) {
            group.shutdownGracefully();
            group = null;
        }
    }
}
