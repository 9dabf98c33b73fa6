/*
 * A screen for starting a balance transfer: the user picks a target kind (personal, merchant or
 * enterprise) from a drop-down, types an account, and taps next. The drop-down stores the kind in
 * target_type as "1", "2" or "3". transfer() looks the account up through
 * UserMoneyTransferInfoRequest while a loading dialog blocks input. next() turns the matching part
 * of the reply into extras for PersonalMoneyDoTransferActivity, then finishes this screen. If a
 * merchant lookup comes back with a shop whose is_transfer_to_person is "1", the user is asked to
 * confirm a personal transfer first.
 */
package com.normelin.ui.activities.personals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.models.beans.personals.UserMoneyTransferInfo;
import com.normelin.models.requests.personals.UserMoneyTransferInfoRequest;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;

public class PersonalMoneyTransferActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Made non-cancelable in onCreate, so only the request callbacks dismiss it.
     */
    private LoadingDialog loading = null;
    private PopupWindow mPopwindow;//下拉框控件
    private TextView tv_accountType;//账户类型
    private EditText et_accountContent;//输入框
    private RadioGroup radioGroup;
    private int screenWidth;
    /**
     * The array index is the radio button id, and that id plus one is the target_type code, so the
     * order here fixes the codes.
     */
    private String[] texts = {"个人", "商户", "企业"};
    /**
     * Starts as "1" to match the first radio button, which is checked by default; it changes only
     * in the radio group listener.
     */
    private String target_type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storemoneytransfer);
        initView();
        loading = new LoadingDialog(this, null);
        loading.setCancelable(false);
    }


    private void initView() {
        setTitle("余额转账");
        tv_accountType = (TextView) findViewById(R.id.tv_accountType);
        et_accountContent = (EditText) findViewById(R.id.et_accountContent);
        et_accountContent.setHintTextColor(getResources().getColor(R.color.black3));

        findViewById(R.id.ll_showAccountType).setOnClickListener(this);
        findViewById(R.id.iv_clearAccount).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call has to come after it to keep
        // next disabled until text is entered.
        findViewById(R.id.tv_next).setClickable(false);

        et_accountContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                TextView tv_next = (TextView) findViewById(R.id.tv_next);
                // Any input, even whitespace, enables next and shows the clear icon; transfer()
                // trims and checks again.
                if (editable.length() > 0) {
                    findViewById(R.id.iv_clearAccount).setVisibility(View.VISIBLE);
                    tv_next.setTextColor(getResources().getColor(com.alrevex.api.R.color.white));
                    tv_next.setClickable(true);
                } else {
                    findViewById(R.id.iv_clearAccount).setVisibility(View.GONE);
                    tv_next.setTextColor(Color.parseColor("#ee8484"));
                    tv_next.setClickable(false);
                }
            }
        });
    }


    private void transfer() {
        // Nothing is requested when PayUtil.hasSetYuePwd returns false.
        if (!PayUtil.hasSetYuePwd(this)) {
            return;
        }
        final String currentAccount = et_accountContent.getText().toString().trim();
        // The kind is captured now, so a later change in the drop-down does not affect how this
        // reply is handled.
        final String currentType = target_type;
        if (TextUtils.isEmpty(currentAccount)) {
            ToastUtil.show("账户不能为空");
            return;
        }
        loading.show();

        UserMoneyTransferInfoRequest.request(currentAccount, currentType, new UserMoneyTransferInfoRequest.Callback() {

            @Override
            public void onError(String message) {
                // Callbacks can arrive after the screen is closing; returning early keeps them
                // from touching its dialogs or views.
                if (isFinishing()) {
                    return;
                }
                if (null != loading && loading.isShowing()) {
                    loading.dismiss();
                }
                ToastUtil.show(message);
            }

            @Override
            public void onSuccess(UserMoneyTransferInfo body) {
                if (isFinishing()) {
                    return;
                }
                if (null != loading && loading.isShowing()) {
                    loading.dismiss();
                }
                // The shop check is not done for kinds "1" and "3"; for those, and for a merchant
                // reply without that flag, the data goes straight to next().
                if ("2".equals(currentType)
                        && body.getShop() != null
                        && "1".equals(body.getShop().getIs_transfer_to_person())) {
                    //用户名输入的是商家，但是商家不能接受转账
                    showToPersonDialog(currentAccount, body);
                } else {
                    next(currentType, currentAccount, body);
                }
            }
        });
    }

    private void showToPersonDialog(final String account, final UserMoneyTransferInfo body) {
        DialogUtil.getOkCancelTipDialog(this, null, "账号" + account + "不是商户，是否转账到其个人钱包。", "确定", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Button ids equal their index, so id 0 is the personal option. Checking
                        // it fires the group listener, which sets target_type to "1" before next()
                        // copies that field into the intent. radioGroup exists here because kind
                        // "2" can only be picked after the popup was built.
                        RadioButton radioButton = (RadioButton) radioGroup.findViewById(0);
                        radioButton.setChecked(true);
                        next("1", account, body);
                    }
                }, null).show();
    }

    /**
     * currentType chooses which part of the reply fills the extras. If that part is null, the
     * method returns without navigating, and the already-dismissed loading dialog leaves the user
     * on this screen.
     */
    private void next(String currentType, String account, UserMoneyTransferInfo body) {
        String target_account_id;
        String logo;
        String name;
        String account_name;
        String title = "";
        if ("1".equals(currentType)) {
            if (body.getPerson() == null) {
                return;
            }
            target_account_id = body.getPerson().getUserid();
            logo = body.getPerson().getPhoto();
            name = body.getPerson().getName();
            account_name = body.getPerson().getAccount_name();
            // With no account name, the phone alone is shown; otherwise both are joined, so name
            // "abc" and phone "123" give "abc(123)".
            if (AppTools.isEmptyString(account_name)) {
                account_name = body.getPerson().getPhone();
            } else {
                account_name += "(" + body.getPerson().getPhone() + ")";
            }
            title = "个人";
        } else if ("2".equals(currentType)) {
            if (body.getShop() == null)
                return;
            target_account_id = body.getShop().getStoreid();
            logo = body.getShop().getLogo();
            name = body.getShop().getMerchant_name();
            // For a merchant, the person data gives the display account the same way as for a
            // person. When there is no person data the typed account is used. title serves only as
            // scratch space until it is set to the kind label below.
            if (body.getPerson() != null) {
                if (!TextUtils.isEmpty(body.getPerson().getAccount_name())) {
                    title = body.getPerson().getAccount_name();
                }
                if (!TextUtils.isEmpty(body.getPerson().getPhone())) {
                    if (!TextUtils.isEmpty(title)) {
                        title += "(" + body.getPerson().getPhone() + ")";
                    } else {
                        title = body.getPerson().getPhone();
                    }
                }
                account_name = title;
            } else {
                account_name = account;
            }
            title = "商户";
        } else if ("3".equals(currentType)) {
            if (body.getFactory() == null)
                return;
            target_account_id = body.getFactory().getFactoryid();
            logo = body.getFactory().getLogo();
            name = body.getFactory().getFactory_name();
            account_name = body.getFactory().getName();
            title = "企业";
        } else {
            // An unknown kind still navigates, with empty extras and an empty title.
            target_account_id = "";
            logo = "";
            name = "";
            account_name = "";
        }
        Intent intent = new Intent(PersonalMoneyTransferActivity.this, PersonalMoneyDoTransferActivity.class);
        // The field is sent, not currentType; in the dialog path the radio check above has already
        // set it to "1".
        intent.putExtra("target_type", target_type);
        intent.putExtra("account", account);
        intent.putExtra("tradeno", body.getTradeno());
        intent.putExtra("randkey", body.getRandkey());
        intent.putExtra("title", title);
        intent.putExtra("target_account_id", target_account_id);
        intent.putExtra("logo", logo);
        intent.putExtra("name", name);
        intent.putExtra("account_name", account_name);
        // "remain" is only present when the reply carries user data, so the next screen must
        // handle its absence.
        if (body.getUser() != null) {
            intent.putExtra("remain", body.getUser().getRemain());
        }
        startActivity(intent);
        // Finishing here means going back from the transfer screen skips this lookup step.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_showAccountType) {
            // The popup is built lazily on the first tap and reused after that, keeping the last
            // checked option.
            if (mPopwindow == null) {
                initPopuptWindow();
            }
            // Drops just below the tapped row, one dip lower.
            mPopwindow.showAsDropDown(v, 0, AppTools.dip2px(this, 1));
        } else if (id == R.id.iv_clearAccount) {
            et_accountContent.setText("");
        } else if (id == R.id.tv_next) {
            transfer();
        }
    }

    //初始化下拉弹框
    private void initPopuptWindow() {
        // 获取屏幕宽度
        screenWidth = AppTools.getScreenWidth(this);

        // 用于PopupWindow的View
        // 创建PopupWindow对象，其中：
        // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，第三个参数是PopupWindow的高度
        radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        // screenWidth is set above before the children are added, because their widths are taken
        // from it.
        initRadioGrouChilds();
        // The listener is attached after the children exist, so the default check on the first
        // button does not run it or touch the not-yet-created popup.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the button index, so the enterprise button (id 2) gives "3" and
                // texts[2].
                target_type = (checkedId + 1) + "";
                String text = texts[checkedId];
                tv_accountType.setText(text);
                // Only the enterprise kind asks for a user name alone; the other kinds also accept
                // a phone number.
                if (text.contains("企业")) {
                    et_accountContent.setHint("用户名");
                } else {
                    et_accountContent.setHint("用户名/手机号");
                }
                mPopwindow.dismiss();
            }
        });
        mPopwindow = new PopupWindow(radioGroup, screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置触摸外面时消失
        mPopwindow.setOutsideTouchable(true);
        // 设置PopupWindow可获得焦点
        mPopwindow.setFocusable(true);
        // 设置PopupWindow的背景
        mPopwindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Tapping the already-checked button does not fire onCheckedChanged, so this click listener is
     * what closes the popup in that case.
     */
    private View.OnClickListener onRadioButtonClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mPopwindow != null) {
                mPopwindow.dismiss();
            }
        }
    };

    private void initRadioGrouChilds() {
        if (radioGroup != null && texts != null) {
            for (int i = 0; i < texts.length; i++) {
                // Inflated with no parent, the button has no layout params until it is added to
                // the group.
                RadioButton button = (RadioButton) getLayoutInflater().inflate(R.layout.radiobutton, null);
                button.setText(texts[i]);
                button.setId(i);
                button.setOnClickListener(onRadioButtonClick);
                if (i == 0) {
                    button.setChecked(true);
                }
                radioGroup.addView(button);
                // Read after addView, which gives the child RadioGroup layout params; before that
                // this would be null.
                RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) button.getLayoutParams();
                params.width = screenWidth;

                // A one-dip divider follows each button; it has no id, so findViewById(0) can only
                // find the first button.
                View view = new View(this);
                view.setBackgroundColor(getResources().getColor(com.alrevex.api.R.color.grey_bg));
                radioGroup.addView(view);
                params = (RadioGroup.LayoutParams) view.getLayoutParams();
                params.width = screenWidth;
                params.height = AppTools.dip2px(this, 1);
            }
        }
    }
}
