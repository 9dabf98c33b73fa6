/*
 * Builds a bottom dialog titled with the phone number and two rows: the first opens the dialer
 * with the number filled in, the second copies it to the clipboard and shows a short toast.
 */
package com.alrevex.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.ClipBordUtil;
import com.alrevex.utils.ToastUtil;

/**
 * For a phone number tapped in a text: call it, or copy it.
 */
public class ClickPhoneCallOrCopyDialog extends MBaseBottomDialog {

    public ClickPhoneCallOrCopyDialog(final Context context, final String phone) {
        super(context);
        setTitle(phone);
        // Row order matters: the listener tells the rows apart only by position, 0 for dial and
        // anything else for copy.
        addItemView("呼叫");
        addItemView("复制");
        setOnMBaseBottomDialogItemOnClick(new OnMBaseBottomDialogItemOnClick() {
            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                if (position == 0) {
                    // ACTION_DIAL only fills in the dialer, so no call permission is needed;
                    // NEW_TASK lets a non-activity context start it.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    ClipBordUtil.copyToClipBord(context, phone);
                    ToastUtil.showShort(context, "已复制");
                }
            }
        });
    }
}
