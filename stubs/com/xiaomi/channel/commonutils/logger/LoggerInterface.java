// Stand-in for MiPush's LoggerInterface (the Xiaomi push service can't be had here): where the
// stand-in push client writes its log.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
