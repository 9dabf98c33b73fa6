/*
 * Collects the filter conditions for a query on existing members: sex from three radio buttons, a
 * member grade from a grade dialog, a label chosen from a list fetched from the server, and a city
 * from the address dialog. Each picker callback stores the chosen id in a field and gives its
 * TextView the selected name and colour. getSetData packs sex, cityId, lableid and memberRankId
 * into a VipUserQueryBean, with -1 for any id that has not been chosen. When the store has no
 * labels, a prompt leads to showAddCategoryDialog, which creates a label through
 * VipManagerApi.addLabel. The views are bound in onMBaseCreateView, which must run before any
 * click or reset updates them.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.LableBean;
import com.alrevex.bean.vipmanager.MemberLabelsBean;
import com.alrevex.bean.vipmanager.VipConditionBean;
import com.alrevex.bean.vipmanager.VipGradeBean;

/**
 * 已有用户的查询页面
 */
public class VipUserQueryFragment extends VipBaseQueryFrament<VipConditionBean.VipUserQueryBean> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * These TextViews act as buttons, and their text shows either the placeholder string or the
     * chosen name.
     */
    private TextView selectVipGrade;
    private TextView selectLable;

    private RadioButton man;
    private RadioButton women;
    private RadioButton allperson;
    private TextView selectArea;


    /**
     * Must run after setContentView, because findViewById searches the layout that was just
     * inflated.
     */
    private void assignViews() {
        selectVipGrade = (TextView) findViewById(R.id.selectVipGrade);
        selectLable = (TextView) findViewById(R.id.selectLable);

        man = (RadioButton) findViewById(R.id.man);
        women = (RadioButton) findViewById(R.id.women);
        allperson = (RadioButton) findViewById(R.id.allperson);
        selectArea = (TextView) findViewById(R.id.selectArea);
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.vip_userquery_fragment);

        assignViews();

        // All three pickers go to onClick, which tells them apart by view id.
        selectVipGrade.setOnClickListener(this);
        selectLable.setOnClickListener(this);
        selectArea.setOnClickListener(this);

        man.setOnCheckedChangeListener(this);
        women.setOnCheckedChangeListener(this);
        allperson.setOnCheckedChangeListener(this);
    }

    /**
     * 开启新类的实例
     */
    public static VipUserQueryFragment getInstance() {

        VipUserQueryFragment vipUserQueryFragment = new VipUserQueryFragment();
        return vipUserQueryFragment;
    }

    //性别(int 0=男;1=女;-1=全部)
    private int sex = 0;
    //地区编号
    private int cityId = -1;
    //标签id
    private int lableid = -1;
    //会员等级编号
    private int memberRankId = -1;

    /**
     * The ids go back to -1, which means not chosen, and sex goes back to 0. The single check on
     * man guards all the view updates, because assignViews binds every view at the same time.
     */
    @Override
    public void reset() {

        sex = 0;
        cityId = -1;
        lableid = -1;
        memberRankId = -1;
        if (man != null) {
            man.setChecked(true);

            selectVipGrade.setText(R.string.vip_select_vipGrade);
            selectVipGrade.setTextColor(getResources().getColor(R.color.colorCCCCCC));

            selectLable.setText(R.string.vip_select_lable);
            selectLable.setTextColor(getResources().getColor(R.color.colorCCCCCC));

            selectArea.setText(R.string.vip_select_area);
            selectArea.setTextColor(getResources().getColor(R.color.colorCCCCCC));
        }
    }

    @Override
    public VipConditionBean.VipUserQueryBean getSetData() {

        // The bean is built only from the fields; for example, right after reset it holds 0, -1,
        // -1 and -1.
        VipConditionBean.VipUserQueryBean vipUserQueryBean = new VipConditionBean.VipUserQueryBean(sex, cityId, lableid, memberRankId);


        return vipUserQueryBean;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The grade choices come from the static list VipGradeBean.getVipGradeBeens, with no
            // network call. A non-null pick stores its memberRankId and shows its vipName.
            case R.id.selectVipGrade:

                //设置VIP会员等级
                DialogUtil.getIntance().showVipGradeDialog(getActivity(), VipGradeBean.getVipGradeBeens(), new DialogUtil.IVipListener<VipGradeBean>() {
                    @Override
                    public void selectVipLable(VipGradeBean o) {
                        if (o != null) {
                            memberRankId = o.memberRankId;
                            selectVipGrade.setText(o.vipName);
                            selectVipGrade.setTextColor(getResources().getColor(R.color.color6e6e6e));
                        }
                    }
                });
                break;

            case R.id.selectLable:


                //获取标签列表
                showMBaseWaitDialog();
                // The wait dialog shown just before this request is closed in both callbacks. The
                // label list is fetched for the store given by Home.storid.
                VipManagerApi.getMemberLabels(Home.storid, 1, Integer.MAX_VALUE, new BaseMetaCallBack<MemberLabelsBean>() {
                    @Override
                    public void onSuccess(MemberLabelsBean memberLabelsBean, int meta) {
                        // The response can arrive after the user has left the screen. If the
                        // activity is gone or finishing, or the fragment is detached, the callback
                        // returns before it touches any dialogs or views.
                        if (getActivity() == null || getActivity().isFinishing() || isDetached())
                            return;
                        closeMBaseWaitDialog();
                        // A null body and an empty body are handled the same way: instead of an
                        // empty picker, a confirm dialog offers to create a label.
                        if (memberLabelsBean.getBody() != null && memberLabelsBean.getBody().size() != 0) {

                            DialogUtil.getIntance().showVipLableDialog(getActivity(), memberLabelsBean.getBody(), new DialogUtil.IVipListener<MemberLabelsBean.Lable>() {
                                @Override
                                public void selectVipLable(MemberLabelsBean.Lable lable) {
                                    if (lable != null) {
                                        lableid = lable.getLabelid();
                                        selectLable.setText(lable.getLabelname());
                                        selectLable.setTextColor(getResources().getColor(R.color.color6e6e6e));
                                    }
                                }
                            });
                        } else {

                            // The class is fully qualified because the unqualified DialogUtil used
                            // above is a different class from this fragment's own package.
                            com.normelin.royal.util.DialogUtil.getOkCancelTipDialog(getActivity(), "温馨提示", "亲,您还没创建标签哦,现在去创建吧!", "确定", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The confirm button opens the add dialog, and the cancel
                                    // listener is null.
                                    showAddCategoryDialog();

                                }
                            }, null).show();

                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage, int method) {
                        if (getActivity() == null || getActivity().isFinishing() || isDetached())
                            return;
                        closeMBaseWaitDialog();
                        // The error text from the callback is shown exactly as it arrives.
                        showToast(errorMessage);
                    }
                });

                break;

            // Uses the same address pattern as the potential-member screen: a null pick changes
            // nothing, and a real pick sets cityId and the label.
            case R.id.selectArea:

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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Events for a button being unchecked are ignored, so the previously checked button cannot
        // overwrite sex.
        if (isChecked) {

            if (buttonView == man) {

                sex = 0;
            } else if (buttonView == women) {

                sex = 1;
            } else if (buttonView == allperson) {

                sex = -1;
            }

        }

    }

    /**
     * Creates a store label from the name the user typed. On success it only shows the server's
     * meta message; it does not set lableid or selectLable, so the user picks the new label by
     * tapping selectLable again, which fetches the list anew.
     */
    private void showAddCategoryDialog() {

        VipAddCategoryDialog addCategoryDialog = new VipAddCategoryDialog(getActivity(), "新添分类", "请输入你新增的会员分类", "输入分类名称", "取消", "确定", new VipAddCategoryDialog.IDialogCallBack() {

            @Override
            public void dialogConfirm(final String classify) {

                showMBaseWaitDialog();
                // The wait dialog shown just before this call is closed in both callbacks, after
                // the same lifecycle check as the label fetch.
                VipManagerApi.addLabel(Home.storid, classify, new BaseMetaCallBack<LableBean>() {
                    @Override
                    public void onSuccess(LableBean lableBean, int meta) {
                        if (getActivity() == null || getActivity().isFinishing() || isDetached())
                            return;
                        closeMBaseWaitDialog();
                        showToast(lableBean.meta.msg);

                    }

                    @Override
                    public void onError(int code, String errorMessage, int method) {
                        if (getActivity() == null || getActivity().isFinishing() || isDetached())
                            return;
                        closeMBaseWaitDialog();
                        showToast(errorMessage);

                    }
                });

            }

            @Override
            public void dialogCancle() {

            }
        });

        addCategoryDialog.show();

    }


}
