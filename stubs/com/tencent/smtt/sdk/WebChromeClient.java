// Stand-in for the X5 (Tencent TBS) WebChromeClient. The X5 core is never present here: the
// stand-in WebView hands android.webkit's full-screen (custom view) calls on to this client.
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebChromeClient {
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }
}
