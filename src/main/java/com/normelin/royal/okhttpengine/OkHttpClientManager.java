/*
 * Wraps one shared okhttp3 client for form posts, JSON posts, plain GETs and file downloads.
 * Synchronous helpers run on the caller's thread and hand back the raw response or its text. The
 * asynchronous helpers all go through deliveryResult or the download callback, which read the body
 * on okhttp's worker thread and post the outcome to a main-thread Handler. A ResultCallback
 * captures its type argument when it is constructed, and that type decides whether the body is
 * passed on as text or parsed by Gson.
 */
package com.normelin.royal.okhttpengine;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client of the PHP API and plain downloads, over okhttp3. Asynchronous calls answer on the
 * main thread: the body as text for a {@code ResultCallback<String>}, else parsed by Gson into
 * the callback's type.
 */
public class OkHttpClientManager {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created lazily by the first getInstance; every static helper goes through it, so all calls
     * share one client, one main-thread Handler and one Gson.
     */
    private static OkHttpClientManager mInstance;

    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;
    private final Gson mGson;

    private OkHttpClientManager() {
        // Timeouts of 15 s to connect and 30 s for each read or write apply to every call,
        // downloads included.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Bound to the main looper, so every callback below runs on the UI thread, whatever thread
        // okhttp answers on.
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    public static OkHttpClientManager getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    // ---------------------------------------------------------------- synchronous

    /**
     * Form POST on the calling thread.
     */
    public static Response post(String url, Map<String, ?> params) throws IOException {
        Request request = new Request.Builder().url(url).post(buildFormBody(params)).build();
        // The response is returned open and its status unchecked; the caller must read and close
        // its body, and a non-2xx status does not throw.
        return getInstance().mOkHttpClient.newCall(request).execute();
    }

    /**
     * GET on the calling thread; the body as text.
     */
    public static String getAsString(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = getInstance().mOkHttpClient.newCall(request).execute();
        // The status is not checked, so an error page comes back as its text; string() reads the
        // whole body into memory.
        return response.body().string();
    }

    // ---------------------------------------------------------------- asynchronous

    public static void getAsyn(String url, ResultCallback<?> callback) {
        Request request = new Request.Builder().url(url).build();
        getInstance().deliveryResult(callback, request);
    }

    /**
     * Form POST of the parameters.
     */
    public static void postAsyn(String url, ResultCallback<?> callback, Map<String, ?> params) {
        Request request = new Request.Builder().url(url).post(buildFormBody(params)).build();
        getInstance().deliveryResult(callback, request);
    }

    /**
     * Form POST of the parameters.
     */
    public static void postAsyn(String url, ResultCallback<?> callback, Param... params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Param param : params) {
                // Null params, keys or values are skipped rather than sent empty.
                if (param != null && param.key != null && param.value != null) {
                    builder.add(param.key, param.value);
                }
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getInstance().deliveryResult(callback, request);
    }

    /**
     * POST of a JSON body.
     */
    public static void postAsyn(String url, ResultCallback<?> callback, String json) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MEDIA_TYPE_JSON, json == null ? "" : json)).build();
        getInstance().deliveryResult(callback, request);
    }

    /**
     * Downloads into the folder under the name that ends the url; the callback gets the file path.
     */
    public static void downloadAsyn(String url, String destFileDir, final ResultCallback<String> callback) {
        downloadAsyn(url, destFileDir, new FileDownLoadCallBack() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String filePath) {
                // Progress is dropped here, and a failure reaches onError with a null request.
                callback.onResponse(filePath);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onError(null, e);
            }
        });
    }

    /**
     * Downloads into the folder under the name that ends the url, telling the progress in percent.
     */
    public static void downloadAsyn(final String url, final String destFileDir, final FileDownLoadCallBack callBack) {
        final OkHttpClientManager manager = getInstance();
        Request request = new Request.Builder().url(url).build();
        manager.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                manager.sendDownloadFailure(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status is turned into an exception, so it takes the same failure
                    // path as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(destFileDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // An existing file of the same name is overwritten. Example: a url ending in
                    // 'files/app.apk?v=2' is saved as 'app.apk'.
                    final File file = new File(dir, getFileName(url));
                    // -1 when the server sends no length; then no progress is reported, only the
                    // end.
                    long total = response.body().contentLength();
                    long sum = 0;
                    int lastProgress = -1;
                    byte[] buf = new byte[4096];
                    int len;
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Example: 2048 of 8192 bytes gives 25. A value is posted only when
                            // the whole percent changes, so there are at most 101 progress posts,
                            // not one per 4 KB read.
                            final int progress = (int) (sum * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                manager.mDelivery.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                    fos.flush();
                    // Success is posted after the flush, with the absolute path of the saved file.
                    manager.mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file.getAbsolutePath());
                        }
                    });
                } catch (Exception e) {
                    // Any failure here, whether HTTP, file creation or a broken stream, is posted
                    // to the main thread.
                    manager.sendDownloadFailure(callBack, e);
                } finally {
                    // Streams and the response are closed whether or not the download succeeded.
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException ignored) {
                    }
                    response.close();
                }
            }
        });
    }

    private void sendDownloadFailure(final FileDownLoadCallBack callBack, final Exception e) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e);
            }
        });
    }

    /**
     * Drops the query, then keeps what follows the last '/'; a url with no '/' keeps its whole
     * path.
     */
    private static String getFileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static RequestBody buildFormBody(Map<String, ?> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // Values go through String.valueOf, so numbers and booleans are sent as their
                    // text.
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliveryResult(final ResultCallback callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailedCallback(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The whole body is read on okhttp's thread regardless of the status code, so
                    // an error body is passed on or parsed like any other.
                    final String string = response.body().string();
                    // Without a callback, the body is still read and the response closed, and the
                    // result is dropped.
                    if (callback == null) {
                        return;
                    }
                    if (callback.mType == String.class) {
                        sendSuccessCallback(string, callback);
                    } else {
                        // A parse error falls to the catch below and reaches the callback's
                        // onError.
                        Object o = mGson.fromJson(string, callback.mType);
                        sendSuccessCallback(o, callback);
                    }
                } catch (Exception e) {
                    sendFailedCallback(request, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("rawtypes")
    private void sendFailedCallback(final Request request, final Exception e, final ResultCallback callback) {
        // With a null callback, the failure is simply dropped.
        if (callback == null) {
            return;
        }
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void sendSuccessCallback(final Object object, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object);
            }
        });
    }

    /**
     * The answer of a request, on the main thread. The type argument says how the body is read:
     * String gives the text, any other type the Gson parse of it.
     */
    public static abstract class ResultCallback<T> {
        /**
         * The type argument of the concrete subclass, captured once; deliveryResult compares it
         * with String and gives it to Gson.
         */
        final Type mType;

        public ResultCallback() {
            mType = getSuperclassTypeParameter(getClass());
        }

        static Type getSuperclassTypeParameter(Class<?> subclass) {
            // Only the direct superclass is looked at, so the callback must be a subclass written
            // as ResultCallback<X>. Example: new ResultCallback<List<User>>(){} yields List<User>,
            // canonicalized for Gson.
            Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superclass;
                return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
            }
            // A raw callback gets the text.
            return String.class;
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    /**
     * Progress and end of a download.
     */
    public interface FileDownLoadCallBack {
        void onProgress(int progress);

        void onSuccess(String filePath);

        void onFailure(Exception e);
    }

    /**
     * One form field.
     */
    public static class Param {
        /**
         * Read directly by postAsyn, which leaves out of the form any entry whose key or value is
         * null.
         */
        String key;
        String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
