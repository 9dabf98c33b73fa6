/*
 * Lets the user edit a promotion detail description that arrives in the "txtiduc" intent extra,
 * and shows a live counter against a total of 60. The text is loaded through HtmlUtil after the
 * TextWatcher is attached. Saving trims the text and rejects empty input with a toast. Otherwise
 * it returns the text to the caller with result code 29. A back press compares the field with
 * txtiduc, and if the text is non-blank and different it asks for confirmation before leaving.
 */
package com.elsabex.shareredpacket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.utils.HtmlUtil;

/**
 * 推广详情描述界面
 */
public class PopularDescActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_iduc)
    EditText et_iduc;
    @BindView(R.id.et_iduc_count)
    TextView et_iduc_count;
    @BindView(com.alrevex.api.R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.topbar)
    TopView topbar;

    /**
     * total is used only in the counter label, so 12 typed characters display as "12/60".
     */
    private int total = 60;
    /**
     * The watcher callbacks have their own count parameters that shadow this field. Only
     * afterTextChanged writes to it.
     */
    private int count = 0;
    /**
     * Holds the trimmed text from the last save attempt.
     */
    private String txt = "";
    /**
     * Baseline for change detection in onBackPressed; it starts as the extra and is replaced by
     * the trimmed text whenever save is tapped.
     */
    private String txtiduc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popular_desc);
        ButterKnife.bind(PopularDescActivity.this);
        // If the extra is missing this is null, so any non-blank text later counts as changed.
        txtiduc = getIntent().getStringExtra("txtiduc");
        topbar.setLeftImgVListener(this);
        topbar.setTitle("活动推广详情描述");
        // Shows "0/60" before any text is present.
        setCount(count);
        et_iduc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String stxt = s.toString();
                // The length is taken before trimming, so spaces count toward the total.
                count = stxt.length();
                setCount(count);
            }
        });
        HtmlUtil.setTextWithHtml(et_iduc,txtiduc);
        tv_save.setOnClickListener(this);
    }

    public void setCount(int count) {
        String txt = count + "/" + total;
        et_iduc_count.setText(txt);
    }

    @Override
    public void onClick(View v) {
        // The back arrow goes through onBackPressed so that the unsaved-change prompt also applies
        // to it.
        if (v.getId() == topbar.getIv_left().getId()) {
            onBackPressed();
        } else if(v.getId()== com.alrevex.api.R.id.tv_save){
            txtiduc = et_iduc.getText().toString().trim();
            save();
        }
    }

    public void save() {
        // Trimming makes whitespace-only input count as empty, and it is rejected.
        txt = et_iduc.getText().toString().trim();
        if (AppTools.isEmptyString(txt)) {
            AppTools.showToast(this, "请输入推广详情描述!");
        } else {
            Intent intent = new Intent();
            // Markup and entities become plain text, so "&amp;" is returned as "&".
            intent.putExtra("txtiduc", Html.fromHtml(txt).toString());
            // The caller must look for result code 29; leaving without saving keeps the default
            // canceled result.
            PopularDescActivity.this.setResult(29, intent);
            PopularDescActivity.this.finish();
        }
    }


    @Override
    public void onBackPressed() {
        if (et_iduc != null) {
            String txtStr = et_iduc.getText().toString();
            // Untrimmed text is compared, so txtiduc "abc" against a field holding "abc " still
            // triggers the prompt.
            if (!StringUtil.isBlank(txtStr) && !txtStr.equals(txtiduc)) {
                initConfirmDialog();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Reassigned each time the prompt is built, and the listeners dismiss it through this field.
     */
    Dialog confirmDialog;

    private void initConfirmDialog() {
        View contentView = LayoutInflater.from(PopularDescActivity.this).inflate(R.layout.dialog_tv, null);
        TextView tv_message = (TextView) contentView.findViewById(R.id.tv_tishi);
        tv_message.setText("   详情描述已经更改,是否保存？");
        // The first listener discards the edits and finishes; the second runs save(), which may
        // show a toast instead of finishing.
        confirmDialog = DialogUtil.createOkCancleNoTitleDialog(contentView, PopularDescActivity.this, true, "保存", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        finish();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        save();
                    }
                });
        // Not cancelable, so the user must choose one of the two actions.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }
}
