package com.normelin.royal.tools;

import android.text.TextUtils;
import android.util.Log;

import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.okhttpengine.OkHttpClientManager;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking form and multipart POSTs to the PHP scripts ("personcenter.php", "newHomenav.php", ...).
 * Call from a worker thread; the answer comes back as text, or null when the request failed.
 */
public class SendPost {

    private static final String TAG = "SendPost";
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    private static final MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream");

    private static OkHttpClient uploadClient;

    /**
     * Posts params to UrlContainer.getServerUrl() + phpName with the given action. When isKey is
     * set, a "key" is added: the MD5 of the values of the params named in keyNames, in that order,
     * followed by the salt.
     */
    public static String sendPostRequest(Map<String, ?> params, List<?> keyNames, String phpName,
                                         String action, boolean isKey) {
        Map<String, Object> form = new LinkedHashMap<String, Object>();
        form.put("action", action);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        if (isKey) {
            StringBuilder source = new StringBuilder();
            if (keyNames != null) {
                for (Object name : keyNames) {
                    Object value = params == null ? null : params.get(String.valueOf(name));
                    if (value != null) {
                        source.append(value);
                    }
                }
            }
            source.append(SIGN_SALT);
            form.put("key", MD5.getInstance().getMD5String(source.toString()));
        }
        Response response = null;
        try {
            response = OkHttpClientManager.post(UrlContainer.getServerUrl() + phpName, form);
            if (!response.isSuccessful()) {
                Log.w(TAG, phpName + " " + action + ": HTTP " + response.code());
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            Log.w(TAG, phpName + " " + action + ": " + e.getMessage());
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Multipart POST of the files at filePaths, each under the field of the same index in
     * fileKeys, together with the text params (which carry their own action and key). Paths
     * that are empty or name no file are left out. compress is accepted for the callers' sake;
     * the files go as they are.
     */
    public static String sendPhotoPostRequest(String[] filePaths, String[] fileKeys, String url,
                                              Map<String, ?> params, boolean compress) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        if (filePaths != null && fileKeys != null) {
            for (int i = 0; i < filePaths.length && i < fileKeys.length; i++) {
                addFile(builder, fileKeys[i], filePaths[i]);
            }
        }
        return postMultipart(url, builder);
    }

    /**
     * Multipart POST of one file under fileKey together with the text params.
     */
    public static String sendPhotoPostRequest(String url, String filePath, Map<String, ?> params,
                                              String fileKey) {
        return sendPhotoPostRequest(new String[]{filePath}, new String[]{fileKey}, url, params, false);
    }

    private static void addFile(MultipartBody.Builder builder, String key, String path) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path.replace("file://", ""));
        if (file.isFile()) {
            builder.addFormDataPart(key, file.getName(), RequestBody.create(MEDIA_TYPE_FILE, file));
        }
    }

    private static String postMultipart(String url, MultipartBody.Builder builder) {
        Response response = null;
        try {
            Request request = new Request.Builder().url(url).post(builder.build()).build();
            response = getUploadClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                Log.w(TAG, url + ": HTTP " + response.code());
                return null;
            }
            return response.body().string();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, url + ": " + e.getMessage());
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private static synchronized OkHttpClient getUploadClient() {
        if (uploadClient == null) {
            uploadClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
        }
        return uploadClient;
    }
}
