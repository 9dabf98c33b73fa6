/*
 * Builds a share card for a head store and opens the share dialog with it. The link is the
 * store-page base URL from system settings, falling back to QRCodeUrlConfigManager.STORE_URL, with
 * the owner's user id appended. The title is the store name and the image is the logo.
 */
package com.elsabex.shoppingmall;

import androidx.fragment.app.FragmentActivity;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.bean.ShareModel;
import com.elsabex.util.share.ShareDialogFragment;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;

/**
 * Helpers of the head-store detail page.
 */
public class HeadStoreDetailHelper {

    /**
     * Shares the store's page (opened by its owner's user id) with its name, introduction and logo.
     */
    public static void shareHeadStore(FragmentActivity activity, String storeId, String storeName, String userId,
                                      String logo, String information) {
        String storeUrl = SystemSettingSharedPrefer.getInstance().getString("store_url", QRCodeUrlConfigManager.STORE_URL);
        ShareModel model = new ShareModel();
        model.setTitle(storeName);
        model.setLink(storeUrl + userId);
        // A null or empty introduction falls back to the store name, so the card never has empty
        // content text.
        model.setContent(information == null || information.length() == 0 ? storeName : information);
        model.setImageUrl(logo);
        ShareDialogFragment dialog = ShareDialogFragment.newInstance();
        dialog.isShowWoxin = true;
        // The data is set before show(), so the dialog has the model when it opens.
        dialog.setData(model);
        dialog.show(activity.getSupportFragmentManager(), ShareDialogFragment.TAG);
    }
}
