/*
 * Shows a centred dialog with a title, a text field and two buttons. The constructor only records
 * the screen width. setTitle inflates the layout, binds the views and sizes the window, so it must
 * be called before show. setContentMaxLength takes effect only if called before setTitle. Button
 * taps go to the ClickCallBack, and hide clears the field and dismisses.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * 居中显示的文本输入Dialog
 */
public class CenterTextInputDialog extends Dialog implements View.OnClickListener {

    private ClickCallBack clickCallBack;//单击事件

    /**
     * Display width in pixels, read in the constructor and used by setLocation to size the window.
     */
    private int screeWith = 400;

    private TextView canle;
    public EditText et_specificationName;
    private TextView ok;
    private TextView dialog_title;


    private Context context;

    private String title = "";
    /**
     * Zero or less means no length filter; it is read only when initView runs.
     */
    private int maxLength;

    public void setContentMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public CenterTextInputDialog(Context context, int themResId) {
        super(context, themResId);
        this.context = context;
        screeWith = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }


    /**
     * The no-title feature is requested before setContentView because Android window features must
     * be set before content is added.
     */
    public void setTitle(String title) {
        this.title = title;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_specification_add);
        initView();
        setLocation();
    }

    public void setLocation() {
        Window dialogWindow;
        dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 80% of the screen width, so 1080px gives 864px.
        lp.width = (int) (screeWith * 0.8);
        lp.alpha = (float) 1.0; // 透明度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    public void initView() {
        canle = (TextView) findViewById(R.id.canle);
        ok = (TextView) findViewById(R.id.ok);
        dialog_title=(TextView)findViewById(R.id.dialog_title);
        et_specificationName = (EditText) findViewById(R.id.et_specificationName);
        if (maxLength > 0) {
            et_specificationName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        dialog_title.setText(title);
        canle.setOnClickListener(this);
        ok.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                String text = (et_specificationName.getText().toString().trim());
                // The dialog is not dismissed here; the callback decides what follows. A callback
                // must be set before either button is tapped.
                clickCallBack.okClick(text);
                break;
            case R.id.canle:
                clickCallBack.canclaClick();
                break;
        }
    }

 

    /**
     * 回调函数
     */
    public interface ClickCallBack {
        /**
         * 确定的点击事件
         * @param content
         */
         void okClick(String content);

        /**
         * 取消点击事件
         */
         void canclaClick();
    }


    /**
     * Clears the input and fully dismisses instead of only hiding, so the next show starts with an
     * empty field.
     */
    @Override
    public void hide() {
        if (et_specificationName != null) {
            et_specificationName.setText("");
        }
        dismiss();
    }


    public ClickCallBack getClickCallBack() {
        return clickCallBack;
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }
}
