/*
 * Collects the filter conditions for a query on potential members. These are a sex choice from
 * three radio buttons, an invitation count and a city picked from an address dialog. The count is
 * edited either by typing or by the minus and plus buttons, and both ways check the same bounds of
 * 0 and maxInvitTime. The view listeners write into the fields sex, int_invitTime and cityId, and
 * getSetData packs these three values into a VipUserPotentialQueryBean, while reset puts them back
 * to their starting values and restores the widgets. onMBaseCreateView must run first, because it
 * binds the views and registers every listener.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.alrevex.bean.vipmanager.VipConditionBean;

/**
 * 潜在会员的查询页面
 */
public class VipUserPotentialQueryFragment extends VipBaseQueryFrament<VipConditionBean.VipUserPotentialQueryBean> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * The text field holds the authoritative invitation count; int_invitTime is only a working
     * copy that is refreshed from it before each button step and in getSetData.
     */
    private EditText invitTimeEdit;

    private RadioButton man;
    private RadioButton women;
    private TextView selectArea;
    private RadioButton allperson;


    /**
     * Must run after setContentView, because findViewById looks the views up in the layout that
     * was just inflated.
     */
    private void assignViews() {

        invitTimeEdit = (EditText) findViewById(R.id.invitTimeEdit);

        man = (RadioButton) findViewById(R.id.man);
        women = (RadioButton) findViewById(R.id.women);
        selectArea = (TextView) findViewById(R.id.selectArea);
        allperson = (RadioButton) findViewById(R.id.allperson);
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.vip_potential_userquery_fragment);

        assignViews();

        // The minus and plus buttons are not kept as fields; their clicks reach onClick, which
        // tells them apart by view id.
        findViewById(R.id.subInvitTime).setOnClickListener(this);
        findViewById(R.id.addInvitTime).setOnClickListener(this);

        selectArea.setOnClickListener(this);

        // The three radio buttons share one listener, and onCheckedChanged maps whichever one
        // becomes checked to its sex code.
        man.setOnCheckedChangeListener(this);
        women.setOnCheckedChangeListener(this);
        allperson.setOnCheckedChangeListener(this);

        // Typed input goes through VipLimitTextWatcher, which is given 0 and maxInvitTime, the
        // same bounds the buttons check.
        invitTimeEdit.addTextChangedListener(new VipLimitTextWatcher(getActivity(), invitTimeEdit, 0, maxInvitTime, false));

    }

    /**
     * 开启新类的实例
     */
    public static VipUserPotentialQueryFragment getInstance() {

        VipUserPotentialQueryFragment vipUserPotentialQueryFragment = new VipUserPotentialQueryFragment();
        return vipUserPotentialQueryFragment;
    }


    //邀请次数
    private int int_invitTime;
    //最大邀请次数
    public final int maxInvitTime = 100;

    @Override
    public void onClick(View v) {

        // Re-reads the field before stepping, so that a step starts from what the user typed
        // rather than from an old value; 0 is passed to getEditNum.
        int_invitTime = VipUtil.getEditNum(invitTimeEdit, 0);

        switch (v.getId()) {

            case R.id.addInvitTime:
                // The add button stops at maxInvitTime. With 100: at 99 it steps to 100,
                // and at 100 it only shows the toast.
                if (int_invitTime < maxInvitTime) {
                    int_invitTime++;
                    invitTimeEdit.setText(int_invitTime + "");
                } else {
                    showToast("邀请次数不能大于" + maxInvitTime);
                }

                // Puts the cursor after the new text; for example, after "12" the cursor is at
                // index 2.
                invitTimeEdit.setSelection(invitTimeEdit.getText().toString().length());
                break;

            case R.id.subInvitTime:
                // The minus button stops at zero: at 1 it steps to 0, and at 0 it only shows the
                // toast.
                if (int_invitTime > 0) {
                    int_invitTime--;
                    invitTimeEdit.setText(int_invitTime + "");
                } else {
                    showToast("邀请次数不能小于0");
                }
                break;
            // The callback runs once the user picks an address. A null pick leaves both cityId and
            // the label unchanged, while a real pick stores the city id and switches the label
            // from the placeholder colour that reset sets to the selected colour.
            case R.id.selectArea://地区的选择
                //地区的选择页面
                AddrSelDialog addrSelDialog = new AddrSelDialog(getActivity(), R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {
                    @Override
                    public void getAddr(AddrInfo p) {
                        if (p != null) {
                            cityId = p.cityid;
                            selectArea.setText(p.addr);
                            selectArea.setTextColor(getResources().getColor(R.color.color6e6e6e));
                        }
                    }
                });

                addrSelDialog.show();
                break;

        }
    }

    //性别(int 0=男;1=女;-1=全部)
    private int sex = 0;

    //地区的id
    private int cityId = -1;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Events for a button being unchecked are ignored, so only the newly checked button sets
        // sex.
        if (isChecked) {

            if (man == buttonView) {

                sex = 0;
            } else if (women == buttonView) {

                sex = 1;
            } else if (allperson == buttonView) {

                sex = -1;
            }

        }

    }


    @Override
    public void reset() {
        // The null checks let reset run before onMBaseCreateView has bound the views; in that case
        // only the fields are reset.
        sex = 0;
        int_invitTime = 0;
        cityId = -1;

        if (man != null) {

            man.setChecked(true);
        }

        if (invitTimeEdit != null) {
            invitTimeEdit.setText("0");
            invitTimeEdit.setSelection(invitTimeEdit.getText().toString().length());
        }


        if (selectArea != null) {

            selectArea.setText(R.string.vip_select_area);
            selectArea.setTextColor(getResources().getColor(R.color.colorCCCCCC));

        }
    }

    /**
     * The count is read fresh from the text field, because typing does not update int_invitTime.
     * sex and cityId come straight from the listeners; for example, with the women button checked,
     * "5" typed and no area picked, the bean is built from 1, 5 and -1.
     */
    @Override
    public VipConditionBean.VipUserPotentialQueryBean getSetData() {


        int_invitTime = VipUtil.getEditNum(invitTimeEdit, 0);

        VipConditionBean.VipUserPotentialQueryBean vipPotentialUserBean = new VipConditionBean.VipUserPotentialQueryBean(
                sex, int_invitTime, cityId);

        return vipPotentialUserBean;
    }
}
