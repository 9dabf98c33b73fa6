/*
 * Asks for an invite code and checks it with InviteCodeApi. When the server accepts it, the screen
 * opens the registration screen that matches the type in the launching intent. The type comes from
 * the "detailtype" extra, defaults to personal, and is read once in onCreate. Each successful
 * route finishes this screen, so back does not return to it. Both the top bar's left image and its
 * right text close the screen without checking anything.
 */
package com.normelin.ui.activities.registers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.factory.Register_FactoryActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.invites.InviteCodeApi;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.response.BaseMetaResponse;

/**
 * 邀请码
 */
public class InviteCodeNewActivity extends BaseActivity implements OnClickListener {
    private TopView mTopBar;
    private EditText etInviteCode;
    private Button btnNext;
    /**
     * Expected values of the "detailtype" extra; any value other than 0, 1 or 2 makes
     * toWolianInvite do nothing and leaves this screen open.
     */
    private final int TYPE_PERSONAL = 0;
    private final int TYPE_SHOP = 1;
    private final int TYPE_FACTORY = 2;
    private int registerType;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code_new);

        registerType = getIntent().getIntExtra("detailtype", TYPE_PERSONAL);
        initView();
    }

    private void initView() {
        mTopBar = findViewById(R.id.top_bar);
        mTopBar.setTitle("邀请码");
        mTopBar.getTv_right().setVisibility(View.VISIBLE);
        mTopBar.getTv_right().setText("取消");

        mTopBar.setRightTxtVListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTopBar.setLeftImgVListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        etInviteCode = findViewById(R.id.et_invite_code);

        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Read and trimmed on every click, though only btn_next is handled, so leading and
        // trailing spaces never reach storage or the server.
        String strInviteCode = etInviteCode.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_next:
                if (!AppTools.isEmptyString(strInviteCode)) {
                    // Saved under key_recommend_invite_code before the server check, so a code the
                    // server rejects is stored as well.
                    CommonSharedPrefer.getInstance().setString("key_recommend_invite_code", strInviteCode);
                    InviteCodeApi.checkInviteCode(
                            strInviteCode,
                            new BaseMetaCallBack<BaseMetaResponse>() {
                                @Override
                                public void onError(int code, String msg, int position) {
                                    // 1060002 means the code does not exist and 1060003 that it is
                                    // closed. 1060006 moves on to registration, as a valid code
                                    // does in onSuccess.
                                    if (code == 1060002) {
                                        ToastUtil.show("邀请码不存在");
                                    } else if (code == 1060003) {
                                        ToastUtil.show("邀请码被关闭");
                                    } else if (code == 1060006) {
                                        toWolianInvite(registerType);
                                    } else {
                                        // Any other error code shows the server's message; "" +
                                        // msg turns a null message into the text "null" instead of
                                        // throwing.
                                        ToastUtil.show("" + msg);
                                    }
                                }

                                @Override
                                public void onSuccess(BaseMetaResponse response, int position) {
                                    // onSuccess and the 1060006 error both route here, using the
                                    // type fixed in onCreate.
                                    toWolianInvite(registerType);
                                }
                            },
                            null
                    );
                } else {
                    // An empty or blank code never reaches storage or the server.
                    AppTools.showToast("请输入收到的邀请码");
                }
                break;
        }
    }

    private void toWolianInvite(int registerType) {
        // Each handled case starts its screen and then finishes this one.
        switch (registerType) {
            case TYPE_FACTORY:
                // The factory and shop screens are opened with invite_register set to true; the
                // personal screen gets no extra.
                startActivity(new Intent(InviteCodeNewActivity.this, Register_FactoryActivity.class).putExtra("invite_register", true));
                finish();
                break;
            case TYPE_PERSONAL:
                startActivity(new Intent(InviteCodeNewActivity.this, PersonalInviteRegisterActivity.class));
                finish();
                break;
            case TYPE_SHOP:
                startActivity(new Intent(InviteCodeNewActivity.this, Mine_activity_Register_StoreActivity.class).putExtra("invite_register", true));
                finish();
                break;
        }
    }
}
