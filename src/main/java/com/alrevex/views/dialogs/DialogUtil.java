/*
 * Adds factory methods on top of the inherited helpers: two- and three-row bottom menus built on
 * BottomListMenuDialog, and a tip dialog built through OkCancelTipDialog.Builder. Each method only
 * builds and configures its dialog; the caller shows it. The shorter tip overload forwards with
 * outsideCancelable true.
 */
package com.alrevex.views.dialogs;

import android.content.Context;
import android.view.View;

/**
 * The app's dialogs of {@link com.normelin.royal.util.DialogUtil}, with the bottom menus and an
 * OK / cancel tip that is an {@link OkCancelTipDialog}.
 */
public class DialogUtil extends com.normelin.royal.util.DialogUtil {

    /**
     * A bottom menu of two rows and a cancel row.
     *
     * @param outsideCancelable whether a tap outside closes it
     */
    public static BottomListMenuDialog getBottomTwoMenuDialog(Context context, String first, String second,
                                                              String cancel, View.OnClickListener firstListener,
                                                              View.OnClickListener secondListener,
                                                              View.OnClickListener cancelListener,
                                                              boolean outsideCancelable) {
        // Rows appear in the order added; each listener is called after the menu is dismissed, and
        // a null listener leaves a row that only closes it.
        BottomListMenuDialog dialog = new BottomListMenuDialog(context);
        dialog.addMenu(first, firstListener).addMenu(second, secondListener).setCancelMenu(cancel, cancelListener);
        // Governs outside taps only; Back still closes the menu, since setCancelable is left at
        // its default of true.
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        return dialog;
    }

    /**
     * A bottom menu of three rows and a cancel row.
     *
     * @param outsideCancelable whether a tap outside closes it
     */
    public static BottomListMenuDialog getBottomThreeMenuDialog(Context context, String first, String second,
                                                                String third, String cancel,
                                                                View.OnClickListener firstListener,
                                                                View.OnClickListener secondListener,
                                                                View.OnClickListener thirdListener,
                                                                View.OnClickListener cancelListener,
                                                                boolean outsideCancelable) {
        // Built the same way as the two-row menu, with the third row between the second and the
        // cancel row.
        BottomListMenuDialog dialog = new BottomListMenuDialog(context);
        dialog.addMenu(first, firstListener).addMenu(second, secondListener).addMenu(third, thirdListener)
                .setCancelMenu(cancel, cancelListener);
        // As above, only outside taps depend on outsideCancelable.
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        return dialog;
    }

    public static OkCancelTipDialog getOkCancelTipDialog(Context context, String title, String tipInfo,
                                                         String okBtnText, String cancelBtnText,
                                                         View.OnClickListener okClickListener,
                                                         View.OnClickListener cancelClickListener) {
        // Defaults outsideCancelable to true, so the tip can be closed without pressing a button.
        return getOkCancelTipDialog(context, title, tipInfo, okBtnText, cancelBtnText, okClickListener,
                cancelClickListener, true);
    }

    /**
     * @param outsideCancelable false keeps Back and outside taps from closing it
     */
    public static OkCancelTipDialog getOkCancelTipDialog(Context context, String title, String tipInfo,
                                                         String okBtnText, String cancelBtnText,
                                                         View.OnClickListener okClickListener,
                                                         View.OnClickListener cancelClickListener,
                                                         boolean outsideCancelable) {
        // The flag goes to the builder's setCancelable, not to setCanceledOnTouchOutside as in the
        // bottom menus.
        return new OkCancelTipDialog.Builder(context)
                .setTitle(title)
                .setTip(tipInfo)
                .setOkString(okBtnText)
                .setCancelString(cancelBtnText)
                .setOkClickListener(okClickListener)
                .setCancelClickListener(cancelClickListener)
                .setCancelable(outsideCancelable)
                .create();
    }
}
