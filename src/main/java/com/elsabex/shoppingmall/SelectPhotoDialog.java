/*
 * Bottom-anchored dialog with three options (take a photo, pick a local image, cancel) that
 * reports the choice through ISelectPhotoCallback. The static selectPhoto overloads build and show
 * it in one step, defaulting the style to Translucent_NoTitle, the labels to the layout's text and
 * the colors to the layout's colors. A blank string or a color of -1 means "keep the layout
 * value". Every tap dismisses the dialog, after the matching callback has run.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;

public class SelectPhotoDialog extends Dialog implements View.OnClickListener {

    /**
     * Caller hooks for the two real choices; cancel has no hook and only closes the dialog.
     */
    public interface ISelectPhotoCallback {
        void selectFromTake();

        void selectFromLocal();
    }

    /**
     * Color arguments are color resource ids, resolved through getResources().getColor; a null or
     * blank label leaves the layout text in place.
     */
    private SelectPhotoDialog(Context context, int style, String selectFromTake, String selectFromLocal, String cancel, int selectFromTakeColor, int selectFromLocalColor, int cancelColor, ISelectPhotoCallback onSelectPhotoDialogClick) {
        super(context, style);
        this.iSelectPhotoCallback = onSelectPhotoDialogClick;

        View contentView = getLayoutInflater().inflate(R.layout.shezhitouxiang, null);

        // Full width and wrap height, so the sheet is only as tall as its three rows.
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView mTxpztxt = (TextView) contentView.findViewById(R.id.txpztxt);
        mTxpztxt.setOnClickListener(this);
        TextView mTxtptxt = (TextView) contentView.findViewById(R.id.txtptxt);
        mTxtptxt.setOnClickListener(this);
        TextView mTxqx = (TextView) contentView.findViewById(R.id.txqxtxt);
        mTxqx.setOnClickListener(this);

        // -1 is the "no override" sentinel used by every shorter constructor and overload.
        if (selectFromTakeColor != -1) {
            mTxpztxt.setTextColor(context.getResources().getColor(selectFromTakeColor));
        }

        if (selectFromLocalColor != -1) {
            mTxtptxt.setTextColor(selectFromLocalColor);
            mTxtptxt.setTextColor(context.getResources().getColor(selectFromLocalColor));
        }

        if (cancelColor != -1) {
            mTxqx.setTextColor(context.getResources().getColor(cancelColor));
        }

        // The window is configured after setContentView: it sits at the bottom, slides with the
        // menu animation and spans the full screen width.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        // Pushes the edited window attributes so the full-width setting takes effect.
        onWindowAttributesChanged(lp);

        if (!StringUtil.isBlank(selectFromTake)) {
            mTxpztxt.setText(selectFromTake);
        }

        if (!StringUtil.isBlank(selectFromLocal)) {
            mTxtptxt.setText(selectFromLocal);
        }

        if (!StringUtil.isBlank(cancel)) {
            mTxqx.setText(cancel);
        }

    }

    /**
     * May be null; onClick checks before each call.
     */
    ISelectPhotoCallback iSelectPhotoCallback;

    /**
     * Passes null labels and -1 colors, so every option keeps its layout default.
     */
    private SelectPhotoDialog(Context context, int style, ISelectPhotoCallback onSelectPhotoDialogClick) {
        this(context, style, null, null, null, -1, -1, -1, onSelectPhotoDialogClick);
    }

    public static void selectPhoto(Context context, ISelectPhotoCallback onSelectPhotoDialogClick) {
        selectPhoto(context, R.style.Translucent_NoTitle, onSelectPhotoDialogClick);
    }

    public static void selectPhoto(Context context, int style, ISelectPhotoCallback onSelectPhotoDialogClick) {
        // A null context returns quietly, and no dialog is created or shown.
        if (null == context) return;
        new SelectPhotoDialog(context, style, onSelectPhotoDialogClick).show();
    }

    public static void selectPhoto(Context context, String selectFromTake, String selectFromLocal, String cancel, ISelectPhotoCallback onSelectPhotoDialogClick) {
        if (null == context) return;
        new SelectPhotoDialog(context, R.style.Translucent_NoTitle, selectFromTake, selectFromLocal, cancel, -1, -1, -1, onSelectPhotoDialogClick).show();
    }

    /**
     * 可自定义底部三个选项的颜色
     */
    public static void selectPhoto(Context context, String selectFromTake, String selectFromLocal, String cancel, int selectFromTakeColor, int selectFromLocalColor, int cancelColor, ISelectPhotoCallback onSelectPhotoDialogClick) {
        if (null == context) return;
        new SelectPhotoDialog(context, R.style.Translucent_NoTitle, selectFromTake, selectFromLocal, cancel, selectFromTakeColor, selectFromLocalColor, cancelColor, onSelectPhotoDialogClick).show();
    }

    @Override
    public void onClick(View v) {
        // Options are told apart by their view ids from the inflated layout.
        switch (v.getId()) {
            case R.id.txpztxt:
                if (iSelectPhotoCallback != null) {
                    iSelectPhotoCallback.selectFromTake();
                }
                break;
            case R.id.txtptxt:
                if (iSelectPhotoCallback != null) {
                    iSelectPhotoCallback.selectFromLocal();
                }
                break;
            case R.id.txqxtxt:
                break;
            default:
                break;
        }

        // Reached for every tap, including cancel and unknown ids, so the callback runs while the
        // dialog is still showing.
        dismiss();
    }
}
