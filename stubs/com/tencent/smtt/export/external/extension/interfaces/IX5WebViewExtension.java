// Stand-in for the X5 (Tencent TBS) IX5WebViewExtension. The X5 core is never present here, so
// WebView.getX5WebViewExtension() gives null and nothing implements this.
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle bundle);
}
