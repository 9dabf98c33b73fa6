/*
 * Shows a full-width white bar at the top of an activity with the explanation text matching one
 * permission, and removes it again. The one bar on screen is kept in a static field:
 * showPermission first dismisses any earlier bar, and dismissPopup both hides it and drops the
 * reference.
 */
package com.alrevex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * While the system asks for a permission, a bar at the top of the screen says what the app needs
 * it for; the screen dismisses it when the answer comes.
 */
public class PermissionPopupUtils {

    /**
     * The bar now on screen, or null; set only after showAtLocation succeeds.
     */
    private static PopupWindow sPopup;

    public static void showPermission(Context context, String permission) {
        // Runs before the checks, so even a call that shows nothing leaves no old bar behind.
        dismissPopup();
        // The bar needs an activity window to anchor to; an application or service context shows
        // nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.getWindow() == null) {
            return;
        }
        TextView textView = new TextView(activity);
        // 12 dp converted to pixels for the device density, used on every side.
        int padding = DensityUtil.dp2px(activity, 12);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText(getDescription(permission));
        PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(false);
        try {
            // Anchored to the decor view at the top edge; if this throws, sPopup stays null from
            // the dismiss above.
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
            sPopup = popup;
        } catch (Exception e) {
            // The window is not ready; the request goes on without the bar.
        }
    }

    public static void dismissPopup() {
        if (sPopup != null) {
            // dismiss can throw once the activity's window is gone; the reference is dropped
            // either way.
            try {
                if (sPopup.isShowing()) {
                    sPopup.dismiss();
                }
            } catch (Exception ignored) {
            }
            sPopup = null;
        }
    }

    /**
     * Compares the exact permission string; fine and coarse location share one text, as do read
     * and write storage, and any other permission gets the general text.
     */
    private static String getDescription(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机权限使用说明：用于拍照、扫码、上传图片";
        }
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return "位置权限使用说明：用于获取附近的店铺、配送地址";
        }
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return "存储权限使用说明：用于保存和选择图片、文件";
        }
        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "麦克风权限使用说明：用于发送语音消息";
        }
        if (Manifest.permission.CALL_PHONE.equals(permission)) {
            return "电话权限使用说明：用于拨打电话";
        }
        return "权限使用说明：用于使用该功能";
    }
}
