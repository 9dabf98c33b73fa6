/*
 * Shows a prompt with a title, subtitle, one text field and two buttons, all texts given by the
 * constructor, and reports the outcome through IDialogCallBack. The left button reports a cancel
 * and the right one passes the trimmed field text as a name. Each click dismisses the dialog
 * except a blank name, which shows a toast and keeps it open.
 */
package com.elsabex.store.vip.manager;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.R;

import com.normelin.royal.util.StringUtil;

/***
 * 添加会员分类的dialog
 */
public class VipAddCategoryDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null, in which case a click only dismisses the dialog.
     */
    IDialogCallBack callBack;

    private TextView title;
    private TextView subtitle;
    private EditText editCustomCategoryName;
    private TextView leftBtn;
    private TextView rightBtn;

    private void assignViews(View contextView) {
        // The ids come from several R classes. onClick matches leftBtn and rightBtn from
        // com.alrevex.bean.R, so both places must use the same class.
        title = (TextView) contextView.findViewById(butterknife.R.id.title);
        subtitle = (TextView) contextView.findViewById(com.normelin.royal_home.R.id.subtitle);
        editCustomCategoryName = (EditText) contextView.findViewById(com.normelin.royal_home.R.id.edit_custom_category_name);
        leftBtn = (TextView) contextView.findViewById(com.alrevex.bean.R.id.leftBtn);
        rightBtn = (TextView) contextView.findViewById(com.alrevex.bean.R.id.rightBtn);
    }

    Context context;

    /**
     * Views are found and filled on the inflated root before setContentView, so every field is set
     * when the constructor returns.
     */
    public VipAddCategoryDialog(Context context, String title, String subTitle, String hintTxt, String leftText, String rightText, IDialogCallBack callBack) {
        super(context, com.normelin.royal_home.R.style.Translucent_NoTitle);
        this.callBack = callBack;
        this.context = context;
        View contextView = View.inflate(context, com.normelin.royal_home.R.layout.vip_add_category_dialog_layout, null);
        assignViews(contextView);

        this.title.setText(title);
        this.subtitle.setText(subTitle);
        this.editCustomCategoryName.setHint(hintTxt);
        this.leftBtn.setText(leftText);
        this.rightBtn.setText(rightText);

         this.leftBtn.setOnClickListener(this);
         this.rightBtn.setOnClickListener(this);

         setContentView(contextView);
         // setFilters replaces any filters on the field with this single EmotionInputFilter.
         this.editCustomCategoryName.setFilters(new InputFilter[]{new EmotionInputFilter()});

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case com.alrevex.bean.R.id.leftBtn:
                if (callBack != null) {
                    callBack.dialogCancle();
                }
                break;
            case com.alrevex.bean.R.id.rightBtn:
                if (callBack != null) {
                    if (editCustomCategoryName != null) {
                        // The raw text is tested for blankness and trimmed only when passed on,
                        // e.g. "  VIP  " is sent as "VIP".
                        String trim = editCustomCategoryName.getText().toString();
                        //没有分类名称时提示并保持弹框
                        if (StringUtil.isBlank(trim)) {
                            // With a null context the toast is skipped and the code falls through
                            // to dismiss without calling dialogConfirm.
                            if (context != null) {
                                Toast.makeText(context, "请输入分类名称", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            callBack.dialogConfirm(trim.trim());
                        }
                    }
                }
                break;

        }
        // Runs after either button unless the blank-name branch returned; the callback always runs
        // before the dismiss.
        dismiss();
    }

    /**
     * dialogConfirm receives a name that passed StringUtil.isBlank and is already trimmed.
     */
    public interface IDialogCallBack {
        void dialogConfirm(String name);

        void dialogCancle();
    }
}
