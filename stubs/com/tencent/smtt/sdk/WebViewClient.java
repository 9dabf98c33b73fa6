// Stand-in for the X5 (Tencent TBS) WebViewClient. The X5 core is never present here: the stand-in
// WebView hands android.webkit's calls on to this client.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
