/*
 * Deduplicates file downloads by URL. The first request for a URL starts one asynchronous
 * download, and later requests for it only add their callbacks to its waiting list. When the
 * download ends, the list is removed from the shared map and each callback gets the result.
 * downloadFile also forwards progress and posts progress, success and failure on EventBus;
 * offLineDownloadFile reports only success or failure. Both methods share the map, so a request
 * through one joins a download started by the other.
 */
package com.normelin.royal.chat.utils;

import android.text.TextUtils;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.OkHttpClientManager.FileDownLoadCallBack;
import com.elsabex.MBaseEvent;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class FileDownloadManager {

    /**
     * Key is the URL. It exists only while a download runs and is removed on success or
     * failure.
     */
    private static Map<String, List<FileDownLoadCallBack>> downTaskMap = new HashMap<String, List<FileDownLoadCallBack>>();

    /**
     * True while a download that had at least one callback is running. A download started with a
     * null callback creates no entry, so it reports false.
     */
    public static boolean isDownloading(String url) {
        return downTaskMap.containsKey(url);
    }

    /**
     * An empty URL or path returns without any callback. filePath is created as a directory, with
     * missing parents, before the download starts.
     */
    public static synchronized void downloadFile(final String url,
                                                 String filePath, FileDownLoadCallBack downLoadCallBack) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File dirTempFile = new File(filePath);
        if (!dirTempFile.exists()) {
            dirTempFile.mkdirs();
        }
        // A joining request with a null callback is dropped; it neither starts a download nor gets
        // results.
        if (downTaskMap.containsKey(url)) {
            if (downLoadCallBack != null) {
                downTaskMap.get(url).add(downLoadCallBack);
            }
        } else {
            // With a null first callback no entry is stored, so a second request for the same URL
            // starts a separate download.
            if (downLoadCallBack != null) {
                List<FileDownLoadCallBack> downLoadCallBacks = new ArrayList<FileDownLoadCallBack>();
                downLoadCallBacks.add(downLoadCallBack);

                downTaskMap.put(url, downLoadCallBacks);
            }

            OkHttpClientManager.downloadAsyn(url, filePath, new FileDownLoadCallBack() {

                @Override
                public void onFailure(Exception e) {
                    // The entry is removed before every waiting callback is told, so a request
                    // made during this loop starts a new download.
                    List<FileDownLoadCallBack> downLoadCallBacks = downTaskMap.remove(url);
                    if (downLoadCallBacks != null) {
                        for (FileDownLoadCallBack downLoadCallBack : downLoadCallBacks) {
                            downLoadCallBack.onFailure(e);
                        }
                    }
                    // 大文件下载错误msg
                    EventBus.getDefault().post(new MBaseEvent(url, e), "mbase_event_tag_down_file_failure");
                }

                @Override
                public void onProgress(int progress) {
                    // Uses get rather than remove because the download is still running, and later
                    // progress and the final result must reach the same callbacks.
                    List<FileDownLoadCallBack> downLoadCallBacks = downTaskMap.get(url);
                    if (downLoadCallBacks != null) {
                        for (FileDownLoadCallBack downLoadCallBack : downLoadCallBacks) {
                            downLoadCallBack.onProgress(progress);
                        }
                    }
                    // 大文件下载进度msg
                    EventBus.getDefault().post(new MBaseEvent(url, progress), "mbase_event_tag_down_file_progress");
                }

                @Override
                public void onSuccess(String filePath) {
                    // Success, like failure, removes the entry before notifying, so the URL leaves
                    // the map once its download ends.
                    List<FileDownLoadCallBack> downLoadCallBacks = downTaskMap.remove(url);
                    if (downLoadCallBacks != null) {
                        for (FileDownLoadCallBack downLoadCallBack : downLoadCallBacks) {
                            downLoadCallBack.onSuccess(filePath);
                        }
                    }
                    // 大文件下载成功msg
                    EventBus.getDefault().post(new MBaseEvent(url, filePath), "mbase_event_tag_down_file_success");
                }
            });
        }
    }
    /**
     * Follows the same joining rules as downloadFile, but the download reports through a
     * ResultCallback. Progress is not forwarded and nothing is posted on EventBus.
     */
    public static synchronized void offLineDownloadFile(final String url,
                                                        String filePath, FileDownLoadCallBack downLoadCallBack) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File dirTempFile = new File(filePath);
        if (!dirTempFile.exists()) {
            dirTempFile.mkdirs();
        }
        if (downTaskMap.containsKey(url)) {
            if (downLoadCallBack != null) {
                downTaskMap.get(url).add(downLoadCallBack);
            }
        } else {
            if (downLoadCallBack != null) {
                List<FileDownLoadCallBack> downLoadCallBacks = new ArrayList<FileDownLoadCallBack>();
                downLoadCallBacks.add(downLoadCallBack);

                downTaskMap.put(url, downLoadCallBacks);
            }

            Logger.d("---线程池下载消息----");

            OkHttpClientManager.downloadAsyn(url, filePath, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // The failed Request is not passed on; callbacks receive only the exception.
                    List<FileDownLoadCallBack> downLoadCallBacks = downTaskMap.remove(url);
                    if (downLoadCallBacks != null) {
                        for (FileDownLoadCallBack downLoadCallBack : downLoadCallBacks) {
                            downLoadCallBack.onFailure(e);
                        }
                    }
                }

                @Override
                public void onResponse(String response) {
                    // The response string is handed unchanged to each waiting callback's
                    // onSuccess.
                    List<FileDownLoadCallBack> downLoadCallBacks = downTaskMap.remove(url);
                    if (downLoadCallBacks != null) {
                        for (FileDownLoadCallBack downLoadCallBack : downLoadCallBacks) {
                            downLoadCallBack.onSuccess(response);
                        }
                    }
                }
            });

        }
    }

}
