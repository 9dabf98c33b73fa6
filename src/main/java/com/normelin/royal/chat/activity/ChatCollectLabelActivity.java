/*
 * Lets the user view or edit a single text label and returns it to the caller. The intent supplies
 * the starting text and whether editing is allowed. In edit mode, the top bar's done button sends
 * the trimmed input back with RESULT_OK and finishes.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

//标签
public class ChatCollectLabelActivity extends ChatBaseActivity {

    /**
     * Prefilled into the input field when non-empty.
     */
    private String originalText = "";
    private boolean isEdit = true;

    @BindView(R.id.topbar)
    ChatTopView topbar;

    @BindView(R.id.et_input_name)
    EditText etInputName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_collect_label_activity);
        ButterKnife.bind(this);

        originalText = getIntent().getStringExtra("originalText");
        // Defaults to false when the extra is missing, so the screen opens read-only despite the
        // field's initial true.
        isEdit = getIntent().getBooleanExtra("isEdit",false);
        initViews();
    }

    private void initViews(){
        topbar.setRightTextColor(Color.parseColor("#21d720"));
        topbar.setRightText("完成");
        // Returns the text under the key "input", trimmed, so "  tag " comes back as "tag".
        topbar.setRightLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("input",etInputName.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        if(!AppTools.isEmptyString(originalText)){
            etInputName.setText(originalText);
            // Places the cursor after the prefilled text.
            etInputName.setSelection(originalText.length());
        }

        if(isEdit){
            topbar.setRightTextVisibility(View.VISIBLE);
            etInputName.setFocusable(true);
            etInputName.setFocusableInTouchMode(true);
        }else{
            topbar.setRightTextVisibility(View.GONE);
            // Read-only mode hides the done button and blocks focus, so the field cannot be typed
            // into.
            etInputName.setFocusable(false);
            etInputName.setFocusableInTouchMode(false);
        }
    }

}
