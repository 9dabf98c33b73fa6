// Stand-in for the X5 (Tencent TBS) IX5WebChromeClient: only its CustomViewCallback, which the
// stand-in WebChromeClient hands on from android.webkit.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
