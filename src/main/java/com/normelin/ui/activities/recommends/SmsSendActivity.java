/*
 * Lets the user type or pick a phone number and hands the invite text to an SMS app. onCreate
 * stores the "content" extra, then initTopView wires the back button and a right-hand confirm
 * action, and initViews attaches the contact picker and finds the number field. Picking a contact
 * starts CommunicationRecordActivity for a result, and onActivityResult copies its "phone" extra
 * into the field. Confirm builds an smsto: intent carrying the stored text as "sms_body".
 */
package com.normelin.ui.activities.recommends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.CommunicationRecordActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.core.utils.StringUtil;

public class SmsSendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used to recognise the contact picker's result in onActivityResult.
     */
    private static final int REQUEST_CODE_SMS = 111;

    private EditText mTelEditText;
    private String mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_send);
        mContent = getIntent().getStringExtra("content");
        initTopView();
        initViews();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_contact:
                startActivityForResult(new Intent(this, CommunicationRecordActivity.class), REQUEST_CODE_SMS);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the picker's request code with a non-null data Intent. An empty "phone"
        // extra leaves whatever the user already typed.
        if (data != null && requestCode == REQUEST_CODE_SMS) {
            String phone = data.getStringExtra("phone");
            if (!StringUtil.isEmpty(phone)) {
                mTelEditText.setText(phone);
            }
        }
    }

    private void initTopView() {
        TopView mTopView = (TopView) this.findViewById(R.id.topView);
        mTopView.setTitle("发送短信");
        mTopView.setLeftImgVListener(new View.OnClickListener() {
            public void onClick(View v) {
                SmsSendActivity.this.finish();
            }
        });

        // The right-hand text becomes a visible confirm button whose listener sends the message.
        mTopView.getTv_right().setText("确定");
        mTopView.setTv_rightVisibility(View.VISIBLE);
        mTopView.setRightTxtVListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The number is used as typed; only an empty value is rejected, with no trimming
                // or format check.
                String phone = mTelEditText.getText().toString();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }

                // startActivity throws when no app handles ACTION_SENDTO for an smsto: URI. The
                // catch shows a toast and keeps this screen open, and finish runs only after a
                // successful start.
                try {
                    Uri sendtoUri = Uri.parse("smsto:" + phone);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, sendtoUri);
                    intent.putExtra("sms_body", "" + mContent);
                    startActivity(intent);
                    SmsSendActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("未找到可发送短信的应用");
                }
            }
        });
    }

    /**
     * Called after initTopView, but the confirm listener reads mTelEditText only when clicked, by
     * which time this has assigned it.
     */
    private void initViews() {
        findViewById(R.id.iv_contact).setOnClickListener(this);
        mTelEditText = (EditText) findViewById(R.id.et_telephone);
    }
}
