/*
 * Edits the company phone number. The field is prefilled from the "afterPhone" extra, and saving
 * returns the trimmed text under "nowPhone" with result code 1. The back arrow finishes without
 * setting a result.
 */
package com.normelin.royal.activity.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 企业电话
 */
public class FactoryPhoneActivity extends BaseActivity implements
        View.OnClickListener {
    private TopView topbar;
    private Button btn_save;
    private EditText et_phone;

    private String afterPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_phone);
        // Read before initData, which copies it into the field when it is not empty.
        afterPhone = getIntent().getStringExtra("afterPhone");

        initView();
        initData();
    }

    /**
     * 初始化
     */
    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(this);
        topbar.setTitle("企业电话");
        topbar.getIv_right().setVisibility(View.GONE);
        btn_save = (Button) findViewById(R.id.btn_save);
        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_save.setOnClickListener(this);
    }

    private void initData() {
        if (!AppTools.isEmptyString(afterPhone)) {
            et_phone.setText(afterPhone);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == topbar.getIv_left().getId()) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            // The text is trimmed before the check, so input made only of whitespace is rejected
            // with a toast and nothing is returned.
            if (AppTools.isEmptyString(et_phone.getText().toString().trim())) {
                AppTools.showToast(getApplicationContext(), "请填写电话号码！");
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("nowPhone", et_phone.getText().toString().trim());
            setResult(1, intent);
            finish();
        }

    }
}
