/*
 * Collects the user's reason for closing the account from six check boxes, plus free text when the
 * last box is chosen, and passes it on to SafetyMonitoringActivity together with the phone and
 * user id this screen was started with. The shared field text holds the latest reason. onClick
 * sets it from the tapped box's label, and the text watcher rebuilds it from the last box's label
 * and the typed text after every edit. checkSelect makes the boxes behave as a single choice.
 * ll_input is shown only while the last box is picked.
 */
package com.elsabex.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class OffActivity extends BaseActivity implements View.OnClickListener {

    private TopView topbar;
    private TextView tv_off_next;
    private CheckBox rb_security;
    private CheckBox rb_surplus;
    private CheckBox rb_difficulty;
    private CheckBox rb_oneself;
    private CheckBox rb_name;
    private CheckBox rb_other;
    private EditText et_input;
    private LinearLayout ll_input;
    /**
     * Latest contents of et_input, refreshed after every edit.
     */
    private String input;
    /**
     * Reason string sent as the strs extra. It is null until a box is tapped or the field is
     * edited, so tapping next before that sends a null extra.
     */
    private String text;
    /**
     * Read once from the launching intent and forwarded unchanged; null if the caller did not
     * supply the extra.
     */
    private String mPhone;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off);
        initView();
    }

    private void initView() {
        mPhone = getIntent().getStringExtra("mPhone");
        userid = getIntent().getStringExtra("userid");
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(this);
        topbar.setTitle("注销账号");
        tv_off_next = (TextView) findViewById(R.id.tv_off_next);
        tv_off_next.setOnClickListener(this);
        rb_security = (CheckBox) findViewById(R.id.rb_security);
        rb_surplus = (CheckBox) findViewById(R.id.rb_surplus);
        rb_difficulty = (CheckBox) findViewById(R.id.rb_difficulty);
        rb_oneself = (CheckBox) findViewById(R.id.rb_oneself);
        rb_name = (CheckBox) findViewById(R.id.rb_name);
        rb_other = (CheckBox) findViewById(R.id.rb_other);
        // This id is resolved through com.alrevex.api.R rather than this module's R, so the field
        // must carry the id declared there.
        et_input = (EditText) findViewById(com.alrevex.api.R.id.et_input);
        ll_input = (LinearLayout) findViewById(R.id.ll_input);
        // Clicks on the container and the field reach onClick but match no branch, so they do
        // nothing apart from the back-button check.
        ll_input.setOnClickListener(this);
        et_input.setOnClickListener(this);
        rb_security.setOnClickListener(this);
        rb_surplus.setOnClickListener(this);
        rb_difficulty.setOnClickListener(this);
        rb_oneself.setOnClickListener(this);
        rb_name.setOnClickListener(this);
        rb_other.setOnClickListener(this);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with the last box labelled "Other" and typed text "abc", text becomes
                // "Other:abc".
                input = et_input.getText().toString();
                text = rb_other.getText().toString() + ":" + input;

                // Called after every change to the field; what happens next is decided by
                // BaseActivity.closeKeyboard.
                closeKeyboard(et_input, 6);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each box branch follows the same three steps: store that box's label as the reason,
        // check only that box, and set the free-text row's visibility.
        if (v.getId() == R.id.rb_security) {
            text = rb_security.getText().toString();
            checkSelect(true, false, false, false, false, false);
            ll_input.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rb_surplus) {
            text = rb_surplus.getText().toString();
            checkSelect(false, true, false, false, false, false);
            ll_input.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rb_difficulty) {
            text = rb_difficulty.getText().toString();
            checkSelect(false, false, true, false, false, false);
            ll_input.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rb_oneself) {
            text = rb_oneself.getText().toString();
            checkSelect(false, false, false, true, false, false);
            ll_input.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rb_name) {
            text = rb_name.getText().toString();
            checkSelect(false, false, false, false, true, false);
            ll_input.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rb_other) {
            // Picks up whatever is already in et_input, so text typed earlier survives
            // re-selecting this box. With an empty field the reason is the label followed by a
            // bare colon.
            text = rb_other.getText().toString() + ":" + et_input.getText().toString();
            checkSelect(false, false, false, false, false, true);
            // The only branch that shows the free-text row; every other box hides it again.
            ll_input.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_off_next) {

            // Hands the reason, user id and phone to the password step. Finishing here means going
            // back from that screen does not return to this one.
            Intent intent = new Intent(this, SafetyMonitoringActivity.class);
            intent.putExtra("strs", text);
            intent.putExtra("userid",userid);
            intent.putExtra("mPhone",mPhone);
            startActivity(intent);
            finish();

        }

        // Kept outside the if-else chain because the back image's id is only known at runtime from
        // TopView, not as a constant.
        if (v.getId() == topbar.getIv_left().getId()) {
            finish();
        }
    }

    /**
     * One flag is expected to be true. The first true flag in parameter order wins, and if all
     * flags are false no box is changed.
     */
    private void checkSelect(boolean security, boolean surplus, boolean difficulty, boolean oneself, boolean name, boolean other) {
        if (security) {
            rb_security.setChecked(true);
            rb_surplus.setChecked(false);
            rb_difficulty.setChecked(false);
            rb_oneself.setChecked(false);
            rb_name.setChecked(false);
            rb_other.setChecked(false);
        } else if (surplus) {
            rb_security.setChecked(false);
            rb_surplus.setChecked(true);
            rb_difficulty.setChecked(false);
            rb_oneself.setChecked(false);
            rb_name.setChecked(false);
            rb_other.setChecked(false);
        } else if (difficulty) {
            rb_security.setChecked(false);
            rb_surplus.setChecked(false);
            rb_difficulty.setChecked(true);
            rb_oneself.setChecked(false);
            rb_name.setChecked(false);
            rb_other.setChecked(false);
        } else if (oneself) {
            rb_security.setChecked(false);
            rb_surplus.setChecked(false);
            rb_difficulty.setChecked(false);
            rb_oneself.setChecked(true);
            rb_name.setChecked(false);
            rb_other.setChecked(false);
        } else if (name) {
            rb_security.setChecked(false);
            rb_surplus.setChecked(false);
            rb_difficulty.setChecked(false);
            rb_oneself.setChecked(false);
            rb_name.setChecked(true);
            rb_other.setChecked(false);
        } else if (other) {
            rb_security.setChecked(false);
            rb_surplus.setChecked(false);
            rb_difficulty.setChecked(false);
            rb_oneself.setChecked(false);
            rb_name.setChecked(false);
            rb_other.setChecked(true);
        }
    }
}
