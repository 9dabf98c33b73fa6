/*
 * Displays a single remote image in a centred dialog that can only be closed with its own dismiss
 * control. The constructor inflates the layout and wires that control, and setImageRes loads a URL
 * into the image view through Universal Image Loader. show applies the window settings and
 * attaches the view just before displaying. Clicking the control dismisses the dialog and then
 * notifies the registered listener with the view and this dialog.
 */
package com.elsabex.firstjoinin;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.R;
import com.alrevex.core.utils.StringUtil;

public class SimpleImageDialog extends Dialog implements View.OnClickListener {

    public static final int THEME_DARK = 0;
    public static final int THEME_LIGHT = 1;

    private Context context;
    private View dialogView;
    private int theme;
    private float scaleHeight = 0.5f;
    private OnMBaseSimpleImageDialogClickListener onMBaseSimpleDialogClickListener;
    private ImageView ivLoginTip;

    public SimpleImageDialog(Context context) {
        this(context, THEME_LIGHT);
    }

    public SimpleImageDialog(Context context, int theme) {
        super(context, R.style.mbasewaitdialog_style);
        this.context = context;
        this.theme = theme;
        // init runs here, so the image view exists before any setImageRes call.
        init();
    }


    private void init() {
        dialogView = LayoutInflater.from(context).inflate(com.normelin.royal_home.R.layout.mbasesimpleimagedialog_layout, null);
        ivLoginTip = (ImageView) dialogView.findViewById(com.normelin.royal_home.R.id.ivLoginTip);
        dialogView.findViewById(com.normelin.royal_home.R.id.ivDismiss).setOnClickListener(this);
    }

    public void setImageRes(String id) {
        // An id that StringUtil.isEmpty reports as empty leaves the image view unchanged;
        // otherwise the image is fetched and displayed with the options that
        // ImageLoaderConfig.initDisplayOptions(4) builds.
        if (!StringUtil.isEmpty(id)) {
            ImageLoader.getInstance().displayImage(id, ivLoginTip, ImageLoaderConfig.initDisplayOptions(4));
        }

    }

    @Override
    public void onClick(View v) {
        // Dismissed before the switch, so any click closes the dialog and the listener receives
        // one that is already closing.
        dismiss();
        switch (v.getId()) {
            case com.normelin.royal_home.R.id.ivDismiss:
                if (onMBaseSimpleDialogClickListener != null) {
                    onMBaseSimpleDialogClickListener.mbaseSimpleDialogCloseClick(v, this);
                }
                break;
            default:

                break;
        }
    }

    public void setOnMBaseSimpleDialogClickListener(OnMBaseSimpleImageDialogClickListener onMBaseSimpleDialogClickListener) {
        this.onMBaseSimpleDialogClickListener = onMBaseSimpleDialogClickListener;
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
        // Full width and wrap-content height, as returned by getViewHeight; the content view is
        // attached again on every show.
        final ViewGroup.LayoutParams loutputParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getViewHeight());
        setContentView(dialogView, loutputParams);
        setCanceledOnTouchOutside(false);
        // Neither a back press nor an outside touch cancels the dialog, so the ivDismiss control
        // is the only way the user can close it.
        setCancelable(false);
        super.show();
    }

    private int getViewHeight() {
        int mScreenHeight = getScreenHeight(context);
        int viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        return viewHeight;
    }

    /**
     * Reads the default display's height in pixels.
     */
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public interface OnMBaseSimpleImageDialogClickListener {

        void mbaseSimpleDialogCloseClick(View view, Dialog dialog);

    }

}
