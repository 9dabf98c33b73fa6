/*
 * A WebView set up for app pages that also serves HTML file inputs. init() turns on the settings
 * and installs a WebChromeClient whose onShowFileChooser launches the system picker from the
 * hosting Activity and keeps the page's callback in mFileUploadCallback. The screen must forward
 * its onActivityResult here, where the picked Uri, or null, is handed back and the callback is
 * cleared. A screen that sets its own WebChromeClient replaces this one, and the picker path with
 * it.
 */
package com.alrevex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's WebView: JavaScript, DOM storage and wide view port on, links open inside it. Until
 * the screen sets its own WebChromeClient, a page's file input opens the system picker, whose
 * answer the screen passes on through {@link #onActivityResult(int, int, Intent)}.
 */
public class AdvancedWebView extends WebView {

    /**
     * Request code for the picker; onActivityResult ignores any other code.
     */
    public static final int REQUEST_CODE_FILE_PICKER = 51426;

    /**
     * Callback of the page waiting for a pick: at most one at a time, and null when none is
     * waiting.
     */
    private ValueCallback<Uri[]> mFileUploadCallback;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient makes links load in this view rather than being handed to another
        // app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return startFileChooser(filePathCallback);
            }
        });
    }

    /**
     * Returns false when no Activity is found, which tells the WebView no chooser was shown. An
     * earlier callback that is still waiting is answered with null first, so its page sees that
     * pick as cancelled before the new one takes over.
     */
    private boolean startFileChooser(ValueCallback<Uri[]> callback) {
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return false;
        }
        if (mFileUploadCallback != null) {
            mFileUploadCallback.onReceiveValue(null);
        }
        mFileUploadCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
        return true;
    }

    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper, until it meets an Activity, and
     * returns null if the chain ends without one.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Passes the answer of the file picker to the page.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_FILE_PICKER || mFileUploadCallback == null) {
            return;
        }
        Uri[] result = null;
        // Only the single Uri in getData() is passed on; a cancelled pick or an empty result gives
        // null.
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            result = new Uri[]{intent.getData()};
        }
        mFileUploadCallback.onReceiveValue(result);
        // Cleared so that a late or repeated result is ignored.
        mFileUploadCallback = null;
    }

    /**
     * Stops the page and frees the view; call from the screen's onDestroy.
     */
    public void onDestroy() {
        try {
            // The view is detached from its parent before destroy(), and any exception is printed
            // and swallowed.
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            stopLoading();
            removeAllViews();
            destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
