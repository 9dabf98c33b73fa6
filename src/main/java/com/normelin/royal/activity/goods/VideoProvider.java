/*
 * Reads the videos in the external media store, newest first, into VideoBeans and hands the list
 * to the handler as message what 0. The query runs synchronously on the calling thread. A message
 * is sent even when the query fails or returns no cursor; the list is then empty, or holds the
 * rows read before the failure.
 */
package com.normelin.royal.activity.goods;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 查询本机视频：按添加时间从新到旧读取媒体库中的视频，结果以 what 0、obj 为 List&lt;VideoBean&gt;
 * 的消息发给 handler。Runs on the caller's thread (the list screen calls it off the main thread).
 */
public class VideoProvider {

    private Context context;
    private Handler handler;

    public VideoProvider(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void getList() {
        List<VideoBean> list = new ArrayList<VideoBean>();
        // This column order fixes the indices 0 to 3 read in the loop, so changing one means
        // changing the other.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                // A new formatter is made for each call and used only on this thread, because
                // SimpleDateFormat is not thread-safe.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows without a file path are skipped.
                    if (path == null) {
                        continue;
                    }
                    long size = cursor.getLong(1);
                    long duration = cursor.getLong(2);
                    // DATE_ADDED is in seconds
                    String date = format.format(new Date(cursor.getLong(3) * 1000L));
                    list.add(new VideoBean(path, size, duration, date));
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; rows collected so far are still delivered below.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The list travels as the message object, so the receiver casts obj back to
        // List<VideoBean>. It is never null, though it may be empty.
        Message msg = handler.obtainMessage(0, list);
        handler.sendMessage(msg);
    }
}
