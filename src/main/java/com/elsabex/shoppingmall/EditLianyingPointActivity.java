/*
 * Collects a deduction rate and a monthly settlement day for a store, then forwards them with the
 * store id and the received StoreInfoBean to AddStoreMarketConfirmActivity. A text watcher limits
 * the field to a number with at most one decimal and no more than 100, and it enables Next only
 * for a non-zero value. Tapping the date opens a dialog that updates currentDay. The screen closes
 * when an event tagged AddStoreConfirmOkCallback_tag arrives.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.IDateSelectCallback;
import com.elsabex.MBaseActivity;
import com.elsabex.SelectDateDialog;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.core.utils.StringUtil;

import org.simple.eventbus.Subscriber;

//点击下一步转到AddStoreMarketConfirmActivity
public class EditLianyingPointActivity extends MBaseActivity implements View.OnClickListener {

    private String storeid;
    private ImageButton btnBarBack;
    private ImageView ivQuestion;
    private EditText editPonit;
    private TextView tvSettlementDate;
    private Button btnNext;
    /**
     * Day of the month for settlement; it starts at 2, is replaced by the day picked in the date
     * dialog, and is sent as SettlementDate.
     */
    int currentDay = 2;
    /**
     * Accepts 0 or an integer without a leading zero, optionally followed by a dot and at most one
     * digit: "12.5" and "3." pass, while "05" and "1.25" do not.
     */
    private String regular = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,1})?$";
    StoreInfoBean storeInfoBean;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
            storeInfoBean = (StoreInfoBean) getIntent().getSerializableExtra("StoreMarket_Info");
        }
        setContentView(R.layout.edit_lianyingpoint_activity);
        assignViews();

        tvSettlementDate.setText("每月" + currentDay + "号");

        editPonit.addTextChangedListener(new TextWatcher() {
            String mPerText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Remembers the text before each edit so that a rejected edit can be undone.
                mPerText = s.toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String string = s.toString().trim();
                // Clearing the field disables Next and skips the remaining checks.
                if (StringUtil.isEmpty(string)) {
                    btnNext.setEnabled(false);
                    return;
                }
                // A non-matching edit restores the previous text and moves the cursor to its end;
                // for example, typing a second decimal digit into "1.2" gives back "1.2".
                if (!string.matches(regular)) {
                    editPonit.setText(mPerText);
                    editPonit.setSelection(editPonit.getText().toString().length());
                    return;
                }
                String number = s.toString().trim();
                boolean isValid = true;
                //只有不是空字符串才判断是否有效性
                if (!StringUtil.isEmpty(number)) {
                    // A value above 100, such as "100.5", is rolled back like a pattern failure;
                    // exactly 0 ("0" or "0.0") is kept but disables Next, so the accepted range is
                    // 0.1 to 100.
                    float dd = Float.parseFloat(number);
                    if (dd > 100) {
                        editPonit.setText(mPerText);
                        editPonit.setSelection(editPonit.getText().toString().length());
                        return;
                    }
                    if (dd == 0) {
                        isValid = false;
                    }else{
                        isValid = true;
                    }
                }
                btnNext.setEnabled(isValid);
                // Text color follows the enabled state: white when valid, grey otherwise.
                btnNext.setTextColor(getResources().getColor(isValid ? com.alrevex.api.R.color.white : com.alrevex.api.R.color.color_999999));
            }
        });

        editPonit.setMaxEms(5);
    }

    private void assignViews() {
        btnBarBack = findViewById(R.id.btnBarBack);
        ivQuestion = findViewById(R.id.ivQuestion);
        editPonit = findViewById(R.id.editPonit);
        tvSettlementDate = findViewById(R.id.tvSettlementDate);
        btnNext = findViewById(R.id.btnNext);
        editPonit.requestFocus();

        btnBarBack.setOnClickListener(this);
        ivQuestion.setOnClickListener(this);
        tvSettlementDate.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnNext.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBarBack:
                this.finish();
                break;
            case R.id.btnNext:
                String number = editPonit.getText().toString();
                // Repeats the watcher's empty-or-zero check before leaving; the toast states the
                // allowed 0.1%-100% range.
                if (StringUtil.isEmpty(number) || (!StringUtil.isEmpty(number) && Float.parseFloat(number) == 0)) {
                    showToast("联营扣点率为0.1%-100%");
                    return;
                }
                //编辑联营时的下一步
                Bundle bundle = new Bundle();
                // IsLianyingFlag set to true marks this as the edit path; the rate is sent as the
                // raw field text and the day as a string.
                bundle.putString("store_id", storeid);
                bundle.putBoolean("IsLianyingFlag", true);
                bundle.putString("LianyingPoint", number);
                bundle.putString("SettlementDate", currentDay + "");
                bundle.putSerializable("StoreMarket_Info", storeInfoBean);
                intentInto(AddStoreMarketConfirmActivity.class, bundle);
                break;
            case R.id.ivQuestion:
                StoreUtil.gotoLianyingTip(this);
                break;
            case R.id.tvSettlementDate:
                // The dialog opens on currentDay; only the day is used from the callback, and its
                // other fields are ignored.
                SelectDateDialog.showAmPmHourMinDialog(EditLianyingPointActivity.this, currentDay, new IDateSelectCallback() {
                    @Override
                    public void dateSelect(int year, int month, int day, int hour, int minute, int second, long times) {
                        currentDay = day;
                        tvSettlementDate.setText(" 每月" + day + "号");
                    }
                });
                break;
        }

    }

    /**
     * Closes this screen when an event with this tag arrives.
     */
    @Subscriber(tag = "AddStoreConfirmOkCallback_tag")
    public void AddStoreConfirmOkCallback(String atag) {
        this.finish();
    }
}
