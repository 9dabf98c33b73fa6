package com.elsabex.scancodepay;

import java.io.File;

/**
 * Told when the receive-money QR image has been saved to the phone (or failed to be).
 */
public interface ScanCodeStoreReceiveImpl {
    void saveQRCodeToNative(boolean isSuccess, File file);
}
