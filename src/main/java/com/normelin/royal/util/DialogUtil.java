/*
 * Builds the app's dialogs: confirm/cancel boxes around a caller's content view, tip and message
 * boxes, phone-number and address pickers, a QR code view, an image viewer, GPS prompts, a photo
 * source picker and bottom sheets. Most builders follow the same steps. They inflate a layout,
 * fill in its texts and listeners, wrap it in a Dialog with the custom_dialog style sized to four
 * fifths of the screen width, and return it unshown. The show methods build the dialog and show it
 * at once, several of them through createOkCancleDialog1 or createOkCancleDialog3. Two static
 * fields hold the dialog from the last show call: myDialog for the list and QR dialogs, and
 * openGpsDialog for the GPS prompts. Each new call dismisses the dialog held before, listeners
 * read these fields when clicked, and a static isNotTip flag set on the GPS cancel path stops
 * later prompts from showing.
 */
package com.normelin.royal.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.photoview.PhotoView;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.common.EncoderTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alrevex.bean.takeaway.home.LocationItemBean;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.DialogDismissUtil;
import com.alrevex.utils.HtmlUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;
import java.util.Map;

public class DialogUtil {
    /**
     * Shared slot for the last dialog opened by showCallDailog, showDeleverCodeDailog,
     * showCallListDailog or showLocationSelectDailog. Each of these dismisses what the field holds
     * before replacing it, so only one of them is tracked at a time. Their click listeners read
     * the field when clicked instead of capturing the dialog they built.
     */
    private static Dialog myDialog;

    /**
     * @param listener  确定的事件
     * @param title     标题名字
     * @param contentView 内容View
     * @param context
     * @param isShowBtn true：显示取消按钮   false：不显示取消按钮
     * @return
     */
    public static Dialog createOkCancleDialog1(View contentView, final Context context, boolean isShowBtn, String title, String text,
                                               OnClickListener listener) {
        // Inflates the shared ok/cancel layout, sets the title, puts contentView in the content
        // area and returns the dialog unshown. The confirm button runs the caller's listener as
        // given, so closing on confirm is up to the caller, while the cancel button always
        // dismisses. A null text keeps the layout's own confirm label.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_ok_cancel_layout, null);
        ((TextView) view.findViewById(R.id.dialog_ensure_text_title)).setText(title);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ((LinearLayout) view.findViewById(R.id.view_content)).addView(contentView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        Button btn = (Button) view.findViewById(R.id.dialog_ensure_button_sure);
        btn.setOnClickListener(listener);
        if (text != null) {
            btn.setText(text);
        }
        // The dialog must exist before the cancel listener below, which captures it as a final
        // local to dismiss it.
        final Dialog loadingDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        View v_line=view.findViewById(com.alrevex.api.R.id.v_line);
        Button cancel = (Button) view.findViewById(R.id.dialog_ensure_button_cancel);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
            }
        });
        // With isShowBtn false only the confirm button remains, and the v_line view is hidden
        // along with the cancel button.
        if (!isShowBtn) {
            cancel.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        }
        // Cancelable, so the back key closes the dialog.
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        return loadingDialog;

    }

    public static Dialog createOkCancleDialog2(View contentView, final Context context, String title, OnClickListener listener,
                                               OnClickListener cancelListener) {
        // Same layout and sizing as createOkCancleDialog1, but both buttons take caller listeners
        // and neither dismisses on its own, so each listener has to close the dialog. Button
        // labels stay as the layout defines them, and the title is always shown.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_ok_cancel_layout, null);
        ((TextView) view.findViewById(R.id.dialog_ensure_text_title)).setText(title);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ((LinearLayout) view.findViewById(R.id.view_content)).addView(contentView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        ((Button) view.findViewById(R.id.dialog_ensure_button_sure)).setOnClickListener(listener);
        ((Button) view.findViewById(R.id.dialog_ensure_button_cancel)).setOnClickListener(cancelListener);

        final Dialog loadingDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        return loadingDialog;

    }

    public static Dialog createOkCancleDialog3(View contentView, final Context context, String title, String cancelText, String sureText, OnClickListener listener,
                                               OnClickListener cancelListener) {
        // Variant with caller labels on both buttons. Neither button dismisses by itself;
        // showOpenGps relies on its listeners to close the dialog.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_ok_cancel_layout, null);
        View title_line=view.findViewById(com.alrevex.bean.R.id.title_line);
        TextView titleTextView=((TextView) view.findViewById(R.id.dialog_ensure_text_title));
        titleTextView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either value hides both the title text
        // and title_line.
        titleTextView.setVisibility(TextUtils.isEmpty(title)?View.GONE:View.VISIBLE);
        title_line.setVisibility(TextUtils.isEmpty(title)?View.GONE:View.VISIBLE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LinearLayout view_content=((LinearLayout) view.findViewById(R.id.view_content));
        // A null contentView leaves the content area empty instead of being added.
        if(contentView!=null){
            view_content.addView(contentView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        }
        Button dialog_ensure_button_sure=(Button) view.findViewById(R.id.dialog_ensure_button_sure);
        dialog_ensure_button_sure.setText(sureText);
        dialog_ensure_button_sure.setOnClickListener(listener);
        Button dialog_ensure_button_cancel=((Button) view.findViewById(R.id.dialog_ensure_button_cancel));
        dialog_ensure_button_cancel.setText(cancelText);
        dialog_ensure_button_cancel.setOnClickListener(cancelListener);

        final Dialog loadingDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        return loadingDialog;

    }


    /**
     * Shows phone numbers in a list, with SimpleAdapter binding each map's "num" value to tv_num.
     * Tapping a row dismisses the list and opens the dialer with that number. Any dialog already
     * held in myDialog is dismissed first.
     */
    @SuppressWarnings("unused")
    public static void showCallDailog(final Context context, final List<Map<String, Object>> numList) {
        if (myDialog != null) {
            myDialog.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_lv, null);
        ListView mlistView = (ListView) view.findViewById(R.id.mdialog_listview);
        final SimpleAdapter adapter = new SimpleAdapter(context, numList, R.layout.dialog_lv_item, new String[]{"num"},
                new int[]{R.id.tv_num});
        mlistView.setAdapter(adapter);
        mlistView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
                // Dismisses through the static field, which at click time refers to whatever
                // dialog was stored last, normally the one built below.
                myDialog.dismiss();
                // The size check only covers an empty list; the tapped index comes from the
                // adapter built on numList, so it lies within that list.
                if (numList != null && numList.size() > 0) {
                    String num = numList.get(index).get("num").toString();
                    // Dashes are stripped before the tel: URI is built, e.g. "0755-1234" becomes
                    // "07551234". ACTION_DIAL opens the dialer with the number filled in and
                    // places no call by itself.
                    if (num.contains("-")) {
                        num = num.replace("-", "");
                    }
                    Uri uri = Uri.parse("tel:" + num);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    context.startActivity(intent);
                }
            }
        });
        // isShowBtn is false, so the built-in cancel button is hidden. The remaining confirm
        // button, relabelled with the cancel text, only closes the dialog.
        myDialog = createOkCancleDialog1(view, context, false, "拨打电话", "取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }

        });
        myDialog.show();
    }

    /**
     * @param url 要生成二维码的内容
     */
    public static void showDeleverCodeDailog(final Context context, String url) {
        // Any tracked dialog is dismissed before the new one replaces it in myDialog.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_deliver_code, null);
        ImageView mIvCode = (ImageView) view.findViewById(R.id.iv_delivery_image);
        // An EncoderTask is given the ImageView and QR error-correction level H and executed with
        // url, before the dialog itself is created.
        new EncoderTask(mIvCode, ErrorCorrectionLevel.H).execute(url);

        myDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        myDialog.setCancelable(true);
        // Unlike most builders here, this dialog also closes on a touch outside its window.
        myDialog.setCanceledOnTouchOutside(true);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        myDialog.setContentView(view, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));

        myDialog.show();
    }

    /**
     * Like showCallDailog, but for plain strings through QuickAdapter. Clicks are set on each
     * row's view in convert rather than on the ListView, and the tracked dialog is dismissed only
     * when it is showing.
     */
    @SuppressWarnings("unused")
    public static void showCallListDailog(final Context context, final List<String> datas) {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_lv, null);
        ListView mlistView = (ListView) view.findViewById(R.id.mdialog_listview);
        mlistView.setAdapter(new QuickAdapter<String>(context, R.layout.dialog_lv_item, datas) {

            @Override
            protected void convert(BaseAdapterHelper helper, final String phone, int position) {
                helper.setText(R.id.tv_num, phone);
                helper.getView().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The list closes first, even when the tapped entry turns out blank and no
                        // dial follows.
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        // Entries that StringUtil.isBlank rejects stop here, so no empty tel: URI
                        // is started.
                        if (StringUtil.isBlank(phone)) {
                            return;
                        }
                        String num=phone;

                        // Dashes are removed the same way as in showCallDailog before the number
                        // goes into the tel: URI.
                        if (num.contains("-")) {
                            num = num.replace("-", "");
                        }
                        Uri uri = Uri.parse("tel:" + num);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        context.startActivity(intent);
                    }
                });
            }
        });
        // As in showCallDailog, the visible button carries the cancel label and only closes the
        // dialog, checking first that one is held and showing.
        myDialog = createOkCancleDialog1(view, context, false, "拨打电话", "取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }

        });
        myDialog.show();
    }


    /**
     * 确定和取消的对话框无标题，只有文案
     *
     * @param contentView
     * @param context
     * @param isShowBtn  false代表不展示取消按钮
     * @param canceltext
     * @param text
     * @param listener
     * @param cancelListener
     * @return
     */
    public static Dialog createOkCancleNoTitleDialog(View contentView, final Context context, boolean isShowBtn, String canceltext, String text,
                                                     OnClickListener listener, OnClickListener cancelListener) {
        // No-title variant: the title view is hidden, and caller texts and listeners go on both
        // buttons. With isShowBtn false, the cancel button and v_line are hidden. Neither button
        // dismisses by itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_ok_cancel_layout, null);
        View textTitle = ((TextView) view.findViewById(R.id.dialog_ensure_text_title));
        textTitle.setVisibility(View.GONE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ((LinearLayout) view.findViewById(R.id.view_content)).addView(contentView, new LayoutParams(dm.widthPixels * 4/ 5, LayoutParams.MATCH_PARENT));
        Button btn = (Button) view.findViewById(R.id.dialog_ensure_button_sure);
        btn.setText(text);
        btn.setOnClickListener(listener);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_ensure_button_cancel);
        cancelBtn.setText(canceltext);
        cancelBtn.setOnClickListener(cancelListener);
        View lineView=view.findViewById(com.alrevex.api.R.id.v_line);
        if(!isShowBtn){
            cancelBtn.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        final Dialog loadingDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        return loadingDialog;

    }

    /**
     * 确定和取消的对话框无标题，只有文案
     *
     * @param contentView
     * @param context
     * @param canceltext
     * @param text
     * @param listener
     * @param cancelListener
     * @return
     */
    public static Dialog createOkCancleNoTitleDialog(View contentView, final Context context, String canceltext, String text,
                                                     OnClickListener listener, OnClickListener cancelListener) {
        // Same as the overload above without isShowBtn, so the cancel button and v_line always
        // stay visible.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_ok_cancel_layout, null);
        View textTitle = ((TextView) view.findViewById(R.id.dialog_ensure_text_title));
        textTitle.setVisibility(View.GONE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ((LinearLayout) view.findViewById(R.id.view_content)).addView(contentView, new LayoutParams(dm.widthPixels * 4/ 5, LayoutParams.MATCH_PARENT));
        Button btn = (Button) view.findViewById(R.id.dialog_ensure_button_sure);
        btn.setText(text);
        btn.setOnClickListener(listener);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_ensure_button_cancel);
        cancelBtn.setText(canceltext);
        cancelBtn.setOnClickListener(cancelListener);

        final Dialog loadingDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        return loadingDialog;

    }

    /**
     * 确定和取消的对话框无标题，只有文案
     *
     * @param contentView
     * @param context
     * @param canceltext
     * @param text
     * @param listener
     * @param cancelListener
     * @param buttons  数组第一个为确定,第二个为取消的按钮
     * @return
     */
    public static Dialog createOkCancleNoTitleDialog(View contentView, final Context context, String canceltext, String text,
                                                     OnClickListener listener, OnClickListener cancelListener, Button[] buttons) {
        // Same as the two-button no-title overload, but it also hands the created buttons back
        // through the buttons array so the caller can change them after construction.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_ok_cancel_layout, null);
        View textTitle = ((TextView) view.findViewById(R.id.dialog_ensure_text_title));
        textTitle.setVisibility(View.GONE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ((LinearLayout) view.findViewById(R.id.view_content)).addView(contentView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        Button btn = (Button) view.findViewById(R.id.dialog_ensure_button_sure);
        btn.setText(text);
        btn.setOnClickListener(listener);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_ensure_button_cancel);
        cancelBtn.setText(canceltext);
        cancelBtn.setOnClickListener(cancelListener);
        // buttons is an out-parameter. Null or empty is ignored, and length 1 receives only the
        // confirm button. Length 2 or more receives confirm at index 0 and cancel at index 1, and
        // any later slots are left as they were.
        if(buttons!=null&&buttons.length>0){
            buttons[0]=btn;
            if(buttons.length>1){
                buttons[1]=cancelBtn;
            }
        }

        final Dialog loadingDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        return loadingDialog;

    }

    /**
     * 带有title的对话框
     *
     * @param contentView
     * @param context
     * @param title
     * @param canceltext
     * @param text
     * @param listener
     * @param cancelListener
     * @param buttons        数组的参数为空，则不传回确定取消的控件，数组中第一个为确定按钮，数组的第二个为取消的按钮
     * @return
     */
    public static Dialog createOkCancleDialog( View contentView, final Context context,String title,
                                                     String canceltext,
                                                     String text,
                                                     OnClickListener listener, OnClickListener cancelListener,Button[] buttons) {
        // Titled variant with caller labels and listeners on both buttons. Unlike
        // createOkCancleDialog3, the title view stays visible even for an empty title. A null
        // contentView is skipped, and the buttons array is filled as in the no-title overload that
        // takes one.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_ok_cancel_layout, null);
        TextView tv = ((TextView) view.findViewById(R.id.dialog_ensure_text_title));
        tv.setText(title);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LinearLayout llroot=((LinearLayout) view.findViewById(R.id.view_content));
        if(contentView!=null){
            llroot.addView(contentView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        }
        Button btn = (Button) view.findViewById(R.id.dialog_ensure_button_sure);
        btn.setText(text);
        btn.setOnClickListener(listener);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_ensure_button_cancel);
        cancelBtn.setText(canceltext);
        cancelBtn.setOnClickListener(cancelListener);

        if(buttons!=null&&buttons.length>0){
            buttons[0]=btn;
            if(buttons.length>1){
                buttons[1]=cancelBtn;
            }
        }

        final Dialog loadingDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        return loadingDialog;

    }

    /**
     * Wraps dialog_verify with two caller listeners. No texts are set here, so the labels and
     * message come from the layout, and neither button dismisses on its own. The back key closes
     * the dialog, while outside touches do not.
     */
    public static Dialog verifyDialog(final Context context, OnClickListener okListener, OnClickListener cancelsListener) {

        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_verify, null);
        Button btn1 = (Button) view.findViewById(R.id.dialog_ensure_button_sure);
        btn1.setOnClickListener(okListener);
        Button btn2 = (Button) view.findViewById(R.id.dialog_ensure_button_cancel);
        btn2.setOnClickListener(cancelsListener);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final Dialog loadingDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        loadingDialog.setCanceledOnTouchOutside(false);// 禁止空白区域取消
        return loadingDialog;
    }

    /**
     * 中间提示语并且无标题的直接关闭键
     *
     * @return
     */
    public static Dialog centerNoCannelDialog(Context context, String message, String buttonText,View.OnClickListener listener) {
        // Message dialog with a single button whose label and listener come from the caller. Apart
        // from the back key, only that listener can close the dialog.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_verify_old_tips, null);
        Button btn1 = (Button) view.findViewById(R.id.dialog_ensure_button_sure);
        btn1.setOnClickListener(listener);
        btn1.setText(buttonText);
        TextView tv = (TextView) view.findViewById(R.id.dialog_tv_content);
        tv.setText(message);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        final Dialog loadingDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        loadingDialog.setCanceledOnTouchOutside(false);// 禁止空白区域取消
        return loadingDialog;
    }

    /**
     * 中间提示语并且无标题的直接关闭键
     *
     * @return
     */
    public static Dialog centeVerticalNoCannelDialog(Context context, String message, String buttonText,View.OnClickListener listener) {
        // Same steps as centerNoCannelDialog over the dialog_verify_old_tips_new layout, which
        // therefore has to hold the same button and content ids.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_verify_old_tips_new, null);
        Button btn1 = (Button) view.findViewById(R.id.dialog_ensure_button_sure);
        btn1.setOnClickListener(listener);
        btn1.setText(buttonText);
        TextView tv = (TextView) view.findViewById(R.id.dialog_tv_content);
        tv.setText(message);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        final Dialog loadingDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        loadingDialog.setCanceledOnTouchOutside(false);// 禁止空白区域取消
        return loadingDialog;
    }

    /**
     * 弹出的图片无标题 宽度占整个屏幕
     *
     * @param context
     * @return
     */
    public static Dialog createNoTitleOnlyImageDialog(final Context context, String img) {
        // Full-screen image viewer: ImageLoader loads img into a PhotoView while a progress bar is
        // visible, and a click on the close button or on the root view dismisses. The dialog is
        // returned unshown. A failed load dismisses it, so if the load fails after the caller
        // shows it, it closes again.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_iv, null);

        context.getResources().getDisplayMetrics();
        final PhotoView photoView=(PhotoView) view.findViewById(R.id.dialog_only_iv);
        Button dialog_close = (Button) view.findViewById(R.id.dialog_close);
        final ProgressBar review_dialog_progressBar = (ProgressBar) view.findViewById(R.id.review_dialog_progressBar);
        // Created before the loading listener so the failure callback and the click listeners can
        // capture it.
        final Dialog imageDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);

        imageDialog.setCancelable(true);

        ImageLoader.getInstance().displayImage(img, photoView, new ImageLoadingListener(){

            @Override
            public void onLoadingStarted(String imageUri, View imageView) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
                // On failure the spinner is hidden and the dialog is closed, so no empty viewer is
                // left on screen.
                review_dialog_progressBar.setVisibility(View.GONE);
                imageDialog.dismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
                review_dialog_progressBar.setVisibility(View.GONE);
                // The loaded bitmap is also set directly on photoView here.
                photoView.setImageBitmap(loadedImage);
            }

            // Start and cancel are left empty; only failure and completion change the view.
            @Override
            public void onLoadingCancelled(String imageUri, View imageView) {
            }

        });

        dialog_close.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                imageDialog.dismiss();
            }

        });

        // Unlike the other dialogs, this content fills the window in both directions.
        imageDialog.setContentView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A click that reaches the root view closes the dialog too.
        view.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                imageDialog.dismiss();
            }

        });
        return imageDialog;

    }


    /**
     * @param context
     * @param title   标题名称
     * @param message 中间的信息
     * @param text    确认按钮文字
     * @param listener
     * @return
     */
    public static Dialog centerNoCannelWithTitleDialog(Context context, String title, String message, String text, View.OnClickListener listener) {
        // Like centerNoCannelDialog with an added title text, which is set as given and never
        // hidden.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_verify_old_tips_with_title, null);
        TextView tv1 = (TextView) view.findViewById(R.id.dialog_ensure_text_title);
        tv1.setText(title);
        Button btn1 = (Button) view.findViewById(R.id.dialog_ensure_button_sure);
        btn1.setOnClickListener(listener);
        btn1.setText(text);
        TextView tv = (TextView) view.findViewById(R.id.dialog_tv_content);
        tv.setText(message);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        final Dialog loadingDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        loadingDialog.setCanceledOnTouchOutside(false);// 禁止空白区域取消
        return loadingDialog;
    }

    /**
     * 红包领取完毕dialog
     *
     * @param context
     * @return
     */
    public static Dialog grabOverDialog(Context context, String redPaperName, String headImageUrl, View.OnClickListener closeListener, View.OnClickListener openListener) {
        // Builds the red-packet finished card: a name text, a head image loaded by ImageLoader,
        // and caller listeners on the close icon and the detail text. Neither listener is wrapped,
        // so closing is up to closeListener.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.view_dialog_red_pager_grab_over, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TextView tv_redPaperName = (TextView) view.findViewById(R.id.tv_redPaperName);
        ImageView circle_head = (ImageView) view.findViewById(R.id.circle_head);
        TextView tv_grabDetail = (TextView) view.findViewById(R.id.tv_grabDetail);
        tv_redPaperName.setText(redPaperName);

        ImageLoader.getInstance().displayImage(headImageUrl, circle_head, ImageLoaderConfig.initDisplayOptions(7));
        iv_close.setOnClickListener(closeListener);
        tv_grabDetail.setOnClickListener(openListener);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        final Dialog loadingDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        // Not cancelable, so the back key does nothing; together with the outside-touch setting
        // below, only the caller's listeners can close the card.
        loadingDialog.setCancelable(false);
        // A fixed share of the screen, truncated to whole pixels; e.g. 1080 x 1920 gives 864 x
        // 1152.
        int w = (int) (dm.widthPixels * 0.8);
        int h = (int) (dm.heightPixels * 0.6);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(w, h));
        loadingDialog.setCanceledOnTouchOutside(false);// 禁止空白区域取消
        return loadingDialog;
    }

    /**
     * 是否选中不再提示
     */
    private static boolean isNotTip = false;

    /**
     * Holds the GPS prompt from the last showOpenGps call of either overload, so that a new call
     * can dismiss the previous one. The button listeners set it back to null after dismissing.
     */
    private static Dialog openGpsDialog;

    /**
     * 提示是否打开gps
     *
     * @param activity
     */
    public static void showOpenGps(Activity activity, boolean isShowTip) {
        // Activity overload: the checkbox is shown only when isShowTip is true. The prompt is
        // shown only while isNotTip is false and the activity is not finishing.
        final Context contextThis = activity;
        if (openGpsDialog != null) {
            // An earlier prompt is dismissed through DialogDismissUtil with the context it was
            // created with, not the new activity.
            DialogDismissUtil.dismissContextDialog(openGpsDialog.getContext(), openGpsDialog);
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(R.layout.dialog_tv_and_cb, null);
        TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        final CheckBox cb_notip = (CheckBox) view.findViewById(R.id.cb_notip);
        tv_tishi.setText("请设置打开GPS,精准定位！");
        if (!isShowTip) {
            cb_notip.setVisibility(View.GONE);
        }
        // Confirm opens the system location settings and cancel records the checkbox. Both close
        // the prompt through DialogDismissUtil and clear the field, because createOkCancleDialog3
        // buttons do not dismiss by themselves.
        openGpsDialog = DialogUtil.createOkCancleDialog3(view, activity, "是否打开GPS定位", "取消", "去设置", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        contextThis.startActivity(intent);
                        if (openGpsDialog != null) {
                            DialogDismissUtil.dismissContextDialog(openGpsDialog.getContext(), openGpsDialog);
                        }
                        openGpsDialog = null;
                    }
                },
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the cancel path stores the checkbox state. Once isNotTip is true,
                        // later calls of either overload still build and store a prompt but never
                        // show it; nothing in this class sets it back.
                        isNotTip = cb_notip.isChecked();
                        if (openGpsDialog != null) {
                            DialogDismissUtil.dismissContextDialog(openGpsDialog.getContext(), openGpsDialog);
                        }
                        openGpsDialog = null;

                    }
                }
        );
        // The back key cannot close the prompt, which leaves the two buttons as the only way out.
        openGpsDialog.setCancelable(false);
        if (openGpsDialog != null && !isNotTip && activity != null && !activity.isFinishing()) {
            openGpsDialog.show();
        }
    }

    /**
     * 提示是否打开gps
     *
     * @param context
     */
    public static void showOpenGps(Context context) {
        // Context overload with its own texts and button labels. The checkbox is always hidden,
        // and only isNotTip decides whether the prompt is shown.
        final Context contextThis = context;
        if (openGpsDialog != null) {
            DialogDismissUtil.dismissContextDialog(openGpsDialog.getContext(), openGpsDialog);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_tv_and_cb, null);
        TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        final CheckBox cb_notip = (CheckBox) view.findViewById(R.id.cb_notip);
        cb_notip.setVisibility(View.GONE);
        tv_tishi.setText("请在系统【设置】中打开“定位服务”允许我连网获取您的位置，否则可能影响您正常购物体验");
        openGpsDialog = DialogUtil.createOkCancleDialog3(view, context, "定位未打开", "手动选择地址", "开启定位", new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                contextThis.startActivity(intent);
                if (openGpsDialog != null) {
                    DialogDismissUtil.dismissContextDialog(openGpsDialog.getContext(), openGpsDialog);
                }
                openGpsDialog = null;
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is hidden in this overload, so isNotTip takes whatever state the
                // box has from the layout, which the user cannot change here.
                isNotTip = cb_notip.isChecked();
                if (openGpsDialog != null) {
                    DialogDismissUtil.dismissContextDialog(openGpsDialog.getContext(), openGpsDialog);
                }
                openGpsDialog = null;
            }
        });

        openGpsDialog.setCancelable(false);
        if (openGpsDialog != null && !isNotTip ) {
            openGpsDialog.show();
        }
    }


    public static Dialog getDistributeGoStoreDialog(final Context context, String shopName, final String storeUserId, String shopImageUrl) {
        // Shop card dialog: the shop name goes through HtmlUtil.setTextWithHtml and the image
        // through ImageLoader. The close icon dismisses, and the enter button opens
        // StoreInfoActivity for storeUserId with isScan false and then dismisses.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.activity_mine_distribute_show_pop, null);
        ImageView shopImg = (ImageView) view.findViewById(R.id.img_distributor_show_pop_shop);
        TextView tvShopName = (TextView) view.findViewById(R.id.tv_distributor_show_pop_shop_name);
        Button btnGoShop = (Button) view.findViewById(R.id.btn_distribute_show_pop_enter_shop);
        ImageView btnClose = (ImageView) view.findViewById(R.id.img_distribute_show_pop_close);
        HtmlUtil.setTextWithHtml(tvShopName, shopName);
        ImageLoader.getInstance().displayImage(shopImageUrl, shopImg, ImageLoaderConfig.initDisplayOptions(7));
        final Dialog loadingDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
            }
        });
        btnGoShop.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                // No FLAG_ACTIVITY_NEW_TASK is added to this intent, so an Activity context is
                // required for startActivity here.
                Intent intent=new Intent(context, StoreInfoActivity.class);
                intent.putExtra("storeUserId",storeUserId);
                intent.putExtra("isScan",false);
                context.startActivity(intent);
                loadingDialog.dismiss();
            }
        });
        loadingDialog.setCancelable(false);
        // Eighty percent of the screen width, e.g. 1080 gives 864, while the height wraps the
        // card's content.
        int w =  (int) (dm.widthPixels * 0.8);
        loadingDialog.setContentView(view, new LayoutParams(w, LayoutParams.WRAP_CONTENT));
        loadingDialog.setCanceledOnTouchOutside(false);// 禁止空白区域取消
        return loadingDialog;
    }

    /**
     * 添加提示后的dialog
     *
     * @return
     */
    public static Dialog createTipDialog(Context context, String message) {
        // Tip dialog whose OK button only dismisses. The message is indented with four leading
        // spaces, and cancel behaviour keeps the Dialog defaults.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_tip_layout, null);
        TextView tv = (TextView) view.findViewById(com.alrevex.api.R.id.tv_tip);
        tv.setText("    " + message);
        Button btn = (Button) view.findViewById(com.alrevex.api.R.id.btn_ok);
        final Dialog dialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dialog.setContentView(view, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        return dialog;
    }

    public static Dialog getCapturePictureDialog(Activity activity, final View.OnClickListener systemCameraClickListener, final View.OnClickListener systemAlbumClickListener) {
        // Photo source picker in the Translucent_NoTitle style. The first two text views call the
        // camera or album listener, when not null, and then dismiss; the third only dismisses.
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.shezhitouxiang, null);
        final Dialog dlg = new Dialog(activity, R.style.Translucent_NoTitle);
        Window window = dlg.getWindow();
        // Full width with wrapped height, unlike the four-fifths sizing of the other dialogs.
        dlg.setContentView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView txpztxt = (TextView) view.findViewById(R.id.txpztxt);
        TextView txtptxt = (TextView) view.findViewById(R.id.txtptxt);
        TextView txqxtxt = (TextView) view.findViewById(R.id.txqxtxt);
        txpztxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, so it sees the dialog still open.
                if (null != systemCameraClickListener)
                    systemCameraClickListener.onClick(v);
                dlg.dismiss();
            }
        });
        txtptxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != systemAlbumClickListener)
                    systemAlbumClickListener.onClick(v);
                dlg.dismiss();
            }
        });
        txqxtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        // The animation and position are set after setContentView: x is 0 and y is the display
        // height in pixels (e.g. 1920), with full width and wrapped height.
        // onWindowAttributesChanged passes the edited attributes back to the dialog.
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        return dlg;
    }

    public static Dialog getOkCancelTipDialog(Context context, String title, String tipInfo, final String okBtnText, final String cancelBtnText, final View.OnClickListener okClickListener, final View.OnClickListener cancelClickListener){
        // Convenience overload that passes true for outsideCancelable.
        return getOkCancelTipDialog(  context,   title,   tipInfo,   okBtnText,   cancelBtnText,   okClickListener,   cancelClickListener,true);
    }
    public static Dialog getOkCancelTipDialog(Context context, String title, String tipInfo, final String okBtnText, final String cancelBtnText, final View.OnClickListener okClickListener, final View.OnClickListener cancelClickListener,boolean outsideCancelable) {
        // Generic tip dialog in which each empty or null text hides its view: the title, the
        // message or a button. v_line is hidden when either button is missing; e.g. okBtnText "OK"
        // with cancelBtnText "" leaves one button and no v_line.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogView = inflater.inflate(com.alrevex.api.R.layout.dialog_ok_cancel_tip, null);
        TextView tv_title = (TextView) dialogView.findViewById(com.alrevex.api.R.id.tv_title);
        TextView tv_tip = (TextView) dialogView.findViewById(com.alrevex.api.R.id.tv_tip);
        Button btn_ok = (Button) dialogView.findViewById(com.alrevex.api.R.id.btn_ok);
        Button btn_cancel = (Button) dialogView.findViewById(com.alrevex.api.R.id.btn_cancel);
        View view_line = dialogView.findViewById(com.alrevex.api.R.id.v_line);
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        if (TextUtils.isEmpty(tipInfo)) {
            tv_tip.setVisibility(View.GONE);
        } else {
            tv_tip.setText(tipInfo);
        }
        if (TextUtils.isEmpty(okBtnText)) {
            btn_ok.setVisibility(View.GONE);
           view_line.setVisibility(View.GONE);
        } else {
            btn_ok.setText(okBtnText);
        }
        if (TextUtils.isEmpty(cancelBtnText)) {
            btn_cancel.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            btn_cancel.setText(cancelBtnText);
        }


        final Dialog loadingDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        // Each button first dismisses and then calls its listener if one was given, so a null
        // listener still gives a working close button.
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });
        // outsideCancelable goes to setCancelable. False blocks the back key as well as outside
        // touches, while true lets the back key close the dialog.
        loadingDialog.setCancelable(outsideCancelable);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        loadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    /**
     * Same behaviour as getOkCancelTipDialog, using the black layout. The ids come from
     * com.alrevex.api.R.
     */
    public static Dialog getOkCancelTipBlackDialog(Context context, String title, String tipInfo, final String okBtnText, final String cancelBtnText, final View.OnClickListener okClickListener, final View.OnClickListener cancelClickListener,boolean outsideCancelable) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogView = inflater.inflate(R.layout.dialog_black_ok_cancel_tip, null);
        TextView tv_title = (TextView) dialogView.findViewById(com.alrevex.api.R.id.tv_title);
        TextView tv_tip = (TextView) dialogView.findViewById(com.alrevex.api.R.id.tv_tip);
        Button btn_ok = (Button) dialogView.findViewById(com.alrevex.api.R.id.btn_ok);
        Button btn_cancel = (Button) dialogView.findViewById(com.alrevex.api.R.id.btn_cancel);
        View view_line = dialogView.findViewById(com.alrevex.api.R.id.v_line);
        // Hiding rules match getOkCancelTipDialog: an empty text hides its view, and v_line goes
        // when either button is hidden.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        if (TextUtils.isEmpty(tipInfo)) {
            tv_tip.setVisibility(View.GONE);
        } else {
            tv_tip.setText(tipInfo);
        }
        if (TextUtils.isEmpty(okBtnText)) {
            btn_ok.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            btn_ok.setText(okBtnText);
        }
        if (TextUtils.isEmpty(cancelBtnText)) {
            btn_cancel.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            btn_cancel.setText(cancelBtnText);
        }

        final Dialog loadingDialog = new Dialog(context, com.alrevex.api.R.style.custom_dialog);
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });
        // Same cancel rule as getOkCancelTipDialog: false blocks the back key and outside touches
        // alike.
        loadingDialog.setCancelable(outsideCancelable);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        loadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    public static void showExitLoginDialog(Context context, MBaseBottomDialog.OnMBaseBottomDialogItemOnClick click){
        // Builds a new bottom dialog on each call, with a gray title and one confirm item. Item
        // clicks go to the caller's click handler.
        MBaseBottomDialog mbtBottomDialog = new MBaseBottomDialog(context);
        mbtBottomDialog.setTitle("点击确定，退出登录");
        mbtBottomDialog.getTitleTextView().setTextColor(context.getResources().getColor(com.alrevex.api.R.color.color_999999));
        mbtBottomDialog.addItemView("确定");
        mbtBottomDialog.setOnMBaseBottomDialogItemOnClick(click);
        if (!mbtBottomDialog.isShowing()){
            mbtBottomDialog.show();
        }
    }

    public static void showCancelCollectDialog(Context context, MBaseBottomDialog.OnMBaseBottomDialogItemOnClick click){
        // Same pattern as showExitLoginDialog, plus a title line colour and a custom cancel text.
        MBaseBottomDialog mbtBottomDialog = new MBaseBottomDialog(context);
        mbtBottomDialog.setTitle("取消收藏后该店铺将不显示在“收藏店铺”");
        mbtBottomDialog.getTitleTextView().setTextColor(context.getResources().getColor(com.alrevex.api.R.color.color_999999));

        mbtBottomDialog.addItemView("取消收藏");
        mbtBottomDialog.setMBaseTitleLineColor(R.color.line);
        mbtBottomDialog.setCancelContent("容朕想想");
        mbtBottomDialog.setOnMBaseBottomDialogItemOnClick(click);
        if (!mbtBottomDialog.isShowing()){
            mbtBottomDialog.show();
        }
    }

    /**
     * Address picker: a row tap hands the bean and the tracked dialog to listener, which has to
     * close the dialog, since this code does not. Any earlier tracked dialog is dismissed first.
     */
    public static void showLocationSelectDailog(final Context context, final List<LocationItemBean> datas, final OnDialogItemClickListener listener) {
        if (myDialog != null) {
            myDialog.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_lv, null);
        final ListView mlistView = (ListView) view.findViewById(R.id.mdialog_listview);
        CommonAdapter commonAdapter=new CommonAdapter<LocationItemBean>(context,R.layout.dialog_lv_item,datas) {
            @Override
            protected void convert(ViewHolder helper,LocationItemBean bean,int position) {
                // Type 1 rows show a fixed gray label instead of an address. Every other type
                // reads getAddressBean().getAddress(), so those beans need a non-null address
                // bean.
                if (bean.getItemType()==1){
                    helper.setText(R.id.tv_num,"其他位置");
                    helper.setTextColor(R.id.tv_num,context.getResources().getColor(com.alrevex.api.R.color.gray));
                }else {
                    helper.setText(R.id.tv_num,bean.getAddressBean().getAddress());
                    helper.setTextColor(R.id.tv_num,context.getResources().getColor(R.color.textcolor));
                }
            }
        };
        mlistView.setAdapter(commonAdapter);

        mlistView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener!=null){
                    // myDialog is read at click time. datas.get(i) uses the ListView position,
                    // which matches the adapter list because no header views are added.
                    listener.onDialogItemClick(datas.get(i),myDialog);
                }
            }
        });
        // The visible confirm button carries the cancel label and only closes the list.
        myDialog = createOkCancleDialog1(view, context, false, "请选择收货地址", "取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // 列表高度不超过屏幕高度的一半
        mlistView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the height cap runs once,
                // after the list has its first measured height.
                mlistView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The cap is half of Constants.scrrenHeight, e.g. 1920 gives 960 pixels; a shorter
                // list keeps its own height.
                if (mlistView.getHeight()>Constants.scrrenHeight/2){
                    mlistView.getLayoutParams().height=Constants.scrrenHeight/2;
                }
            }
        });
        myDialog.show();
    }

    /**
     * Callback for showLocationSelectDailog row taps. It receives the tapped bean and the dialog
     * held in myDialog at that moment, so the implementer can dismiss it.
     */
    public interface OnDialogItemClickListener{
        void onDialogItemClick(LocationItemBean itemBean,Dialog dialog);
    }
}
