/*
 * Immutable value built by VideoProvider, one per media-store row. Every field is set once in the
 * constructor and only read afterwards, and the date is a preformatted day string rather than a
 * timestamp.
 */
package com.normelin.royal.activity.goods;

/**
 * 本地视频：路径、大小（字节）、时长（毫秒）与添加日期（yyyy-MM-dd，按日期分组用）。
 */
public class VideoBean {
    private String path;
    private long size;
    private long duration;
    private String date;

    public VideoBean(String path, long size, long duration, String date) {
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public String getDate() {
        return date;
    }
}
