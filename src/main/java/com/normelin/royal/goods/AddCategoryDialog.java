/*
 * A dialog that collects one category name from a text field and hands it to a caller-supplied
 * listener. The constructor inflates the layout, finds the views, wires both buttons and installs
 * the input filters, but nothing is shown until showCategoryDialog runs. That method reads the
 * stored title, button texts, child flag and prefill text, so setters only take effect if called
 * before it. A click on either button dismisses the dialog, then calls the listener; the right
 * button also passes the trimmed text.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevex.bean.R;
import com.alrevex.utils.HtmlUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCategoryDialog extends Dialog implements View.OnClickListener {

    private EditText mEditCategoryName;

    private Context context;
    private String title;// 标题
    private String message;// 描述
    private String leftBtnText;// 左边按钮提示
    private String rightBtnText;// 右边按钮提示
    private boolean isChild;

    private TextView title_tv;
    private TextView leftBtn;
    private TextView rightBtn;
    private TextView btn_center_line;
    private View btn_top_line;
    private View dialogView;
    private OnMBaseSimpleDialogClickListener onMBaseSimpleDialogClickListener;
    private String mPerformInput;

    /**
     * Shared by every instance. The matcher scans the whole inserted chunk, so if any character
     * matches, the entire chunk is dropped (a paste of "ab" plus one emoji inserts nothing);
     * returning null keeps the input unchanged.
     */
    private static InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    /**
     * All texts are null, so showCategoryDialog hides the title, both buttons and both divider
     * lines unless setters fill them first.
     */
    public AddCategoryDialog(Context context) {
        this(context, null, false, null, null);
    }

    public AddCategoryDialog(Context context, String title, boolean isChild, String leftBtnText, String rightBtnText) {
        super(context, R.style.mbasewaitdialog_style);
        this.context = context;
        this.title = title;
        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;
        this.isChild = isChild;
        init();
    }

    private void init() {
        // Inflated with no parent; it only becomes the content view inside showCategoryDialog.
        dialogView = LayoutInflater.from(context).inflate(com.normelin.royal_home.R.layout.add_category_dialog_layout, null);
        title_tv = (TextView) dialogView.findViewById(butterknife.R.id.title);
        leftBtn = (TextView) dialogView.findViewById(R.id.leftBtn);
        rightBtn = (TextView) dialogView.findViewById(R.id.rightBtn);
        btn_center_line = (TextView) dialogView.findViewById(R.id.btn_center_line);
        btn_top_line = dialogView.findViewById(R.id.btn_top_line);
        mEditCategoryName = (EditText) dialogView.findViewById(com.normelin.royal_home.R.id.edit_custom_category_name);
        // LengthFilter caps the field at 20 chars, counted in UTF-16 units, after the emoji check.
        mEditCategoryName.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback means the listener always receives an already dismissed
        // dialog, even when the input is rejected.
        dismiss();
        switch (v.getId()) {
            case R.id.leftBtn:
                if (onMBaseSimpleDialogClickListener != null) {
                    onMBaseSimpleDialogClickListener.mbaseSimpleDialogLeftBtnClick(v, this);
                }
                break;
            case R.id.rightBtn:
                if (onMBaseSimpleDialogClickListener != null) {
                    // May be an empty string, since the field is never checked; the listener must
                    // handle that.
                    String name = mEditCategoryName.getText().toString().trim();
                    onMBaseSimpleDialogClickListener.mbaseSimpleDialogRightBtnClick(v, name, this);
                }
                break;
        }
    }

    public OnMBaseSimpleDialogClickListener getOnMBaseSimpleDialogClickListener() {
        return onMBaseSimpleDialogClickListener;
    }

    public void setOnMBaseSimpleDialogClickListener(OnMBaseSimpleDialogClickListener onMBaseSimpleDialogClickListener) {
        this.onMBaseSimpleDialogClickListener = onMBaseSimpleDialogClickListener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLeftBtnText() {
        return leftBtnText;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    /**
     * Stored only; it is written into the field when showCategoryDialog runs.
     */
    public void setPerformInput(String input){
        mPerformInput = input;
    }

    /**
     * Use this instead of show(), because the content view, window gravity and background are set
     * here.
     */
    public void showCategoryDialog() {
        if (title != null && !title.equals("")) {
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(title);
        } else {
            title_tv.setVisibility(View.GONE);
        }
        if (leftBtnText != null && !leftBtnText.equals("")) {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftBtnText);
        } else {
            leftBtn.setVisibility(View.GONE);
            // The center divider stays visible only when both buttons have text; with only "OK" on
            // the right, the left button and the divider are hidden.
            btn_center_line.setVisibility(View.GONE);
        }
        if (rightBtnText != null && !rightBtnText.equals("")) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(rightBtnText);
        } else {
            rightBtn.setVisibility(View.GONE);
            btn_center_line.setVisibility(View.GONE);
        }
        // The top divider shows whenever at least one button is visible and is hidden only when
        // both texts are null or empty.
        if (rightBtnText != null && !rightBtnText.equals("")) {
            btn_top_line.setVisibility(View.VISIBLE);
        } else {
            if (leftBtnText != null && !leftBtnText.equals("")) {
                btn_top_line.setVisibility(View.VISIBLE);
            } else {
                btn_top_line.setVisibility(View.GONE);
            }
        }

        String editHint;
        // The hint distinguishes a child category from a top-level one.
        if (isChild) {
            editHint = "请输入子分类名称";
        } else {
            editHint = "请输入分类名称";
        }
        mEditCategoryName.setHint(editHint);

        //如果有输入，就加进去
        if(!TextUtils.isEmpty(mPerformInput)){
            // The prefill is set through HtmlUtil rather than setText directly.
            HtmlUtil.setTextWithHtml(mEditCategoryName,mPerformInput);
            // Moves the cursor to the end of the text the field actually holds, so it never points
            // past the end.
            mEditCategoryName.setSelection(mEditCategoryName.getText().toString().length());
        }

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(com.normelin.royal_home.R.drawable.touming);
        setContentView(dialogView);
        // Outside taps are ignored, but the back key still cancels, which closes without calling
        // either listener method.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        show();
    }


    /**
     * The right-button callback receives the trimmed input. Both callbacks get the dialog that
     * raised them.
     */
    public interface OnMBaseSimpleDialogClickListener {
        public void mbaseSimpleDialogRightBtnClick(View v, String input, Dialog dialog);

        public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog);
    }
}
