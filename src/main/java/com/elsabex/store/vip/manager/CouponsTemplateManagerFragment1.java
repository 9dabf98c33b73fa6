/*
 * Shows two collapsible lists of templates: one loaded with type 1 and one with type 2 of
 * getCouponVoucherTemplateList. Each list uses its own QuickAdapter over TemplateListBean.BodyBean
 * rows. Each row's delete icon calls the shared delCouponsTemplate handler. That handler confirms
 * in a dialog, picks the type by whether the first adapter holds the row, calls
 * delCouponVoucherTemplate with that type and removes the row on success. editAble, called by the
 * host activity, sets every row's isdel flag so the adapters show or hide the delete icons. All
 * network callbacks return early, before touching views, if the activity is gone or finishing or
 * the fragment is detached.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ListViewInListView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.DelCouponTemplateBean;
import com.alrevex.bean.vipmanager.TemplateListBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券模板
 */
public class CouponsTemplateManagerFragment1 extends MBaseFragment implements View.OnClickListener {
    private ImageView ivDiscouponsTemplate;
    private ListViewInListView lvDiscouponsTemplate;
    private ImageView ivCashcouponsTemplate;
    private ListViewInListView lvCashcouponsTemplate;
    /**
     * Left package-private, unlike the view fields; both are created in initData and used by the
     * delete handler and editAble.
     */
    DisCouponTemplateManagerAdapter discouponsAdapter;
    CashCouponTemplateManagerAdapter cashcouponsAdapter;
    /**
     * Used by both adapters' convert to print reach amounts, so it must exist before the adapters
     * render rows.
     */
    private NumberFormat mNumberFormat;


    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.vip_marketing_template_manage_fragment);
        mNumberFormat = NumberFormat.getInstance();
        // Grouping is turned off, so an amount of 1500 prints as 1500 rather than with a thousands
        // separator.
        mNumberFormat.setGroupingUsed(false);
        // Views are assigned before initData because initData attaches the adapters to these list
        // views.
        assignViews();
        initData();
    }

    private void assignViews() {
        ivDiscouponsTemplate = (ImageView) findViewById(R.id.iv_discoupons_template);
        ivDiscouponsTemplate.setOnClickListener(this);
        lvDiscouponsTemplate = (ListViewInListView) findViewById(R.id.lv_discoupons_template);

        ivCashcouponsTemplate = (ImageView) findViewById(R.id.iv_cashcoupons_template);
        ivCashcouponsTemplate.setOnClickListener(this);
        lvCashcouponsTemplate = (ListViewInListView) findViewById(R.id.lv_cashcoupons_template);
    }

    private void initData() {
        // Both adapters' delete-icon listeners call this handler, so it is assigned before the
        // adapters are created and filled.
        delCouponsTemplate = new DelCouponsTemplateInterface() {
            @Override
            public void couponsTemplate(final TemplateListBean.BodyBean lb) {
                String strMsg = "";
                // The type is inferred from membership: a row held by the discount adapter counts
                // as type 1 and gets the coupon wording. Any other row counts as type 2 and gets
                // the voucher wording. The same test is repeated when the dialog is confirmed.
                if (discouponsAdapter.contains(lb)) {
                    strMsg = "确定需要删除此优惠券模板？";
                } else {
                    strMsg = "确定需要删除此代金券模板？";
                }
                DialogUtil.getOkCancelTipDialog(getActivity(), "删除提示", strMsg, "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each delete callback closes this dialog unless it returns early.
                        showMBaseWaitDialog("删除中...");
                        if (discouponsAdapter.contains(lb)) {
                            VipManagerApi.delCouponVoucherTemplate(Home.storid, lb.getTemplateid(), 1, new BaseMetaCallBack<DelCouponTemplateBean>() {
                                @Override
                                public void onSuccess(DelCouponTemplateBean nfb, int informationTotal) {
                                    if (CouponsTemplateManagerFragment1.this.getActivity() == null || CouponsTemplateManagerFragment1.this.getActivity().isFinishing() || CouponsTemplateManagerFragment1.this.isDetached())
                                        return;
                                    closeMBaseWaitDialog();
                                    // The row leaves the list only after the server confirms; on
                                    // error it stays and the server's message is shown.
                                    discouponsAdapter.remove(lb);
                                }

                                @Override
                                public void onError(int i, String s, int informationTotal) {
                                    if (CouponsTemplateManagerFragment1.this.getActivity() == null || CouponsTemplateManagerFragment1.this.getActivity().isFinishing() || CouponsTemplateManagerFragment1.this.isDetached())
                                        return;
                                    closeMBaseWaitDialog();
                                    showToast(s);
                                }
                            });
                        } else {
                            // Type 2 is sent here, matching the second list request, and on
                            // success the row is removed from the cash adapter.
                            VipManagerApi.delCouponVoucherTemplate(Home.storid, lb.getTemplateid(), 2, new BaseMetaCallBack<DelCouponTemplateBean>() {
                                @Override
                                public void onSuccess(DelCouponTemplateBean nfb, int informationTotal) {
                                    if (CouponsTemplateManagerFragment1.this.getActivity() == null || CouponsTemplateManagerFragment1.this.getActivity().isFinishing() || CouponsTemplateManagerFragment1.this.isDetached())
                                        return;
                                    closeMBaseWaitDialog();
                                    cashcouponsAdapter.remove(lb);
                                }

                                @Override
                                public void onError(int i, String s, int informationTotal) {
                                    if (CouponsTemplateManagerFragment1.this.getActivity() == null || CouponsTemplateManagerFragment1.this.getActivity().isFinishing() || CouponsTemplateManagerFragment1.this.isDetached())
                                        return;
                                    closeMBaseWaitDialog();
                                    showToast(s);
                                }
                            });
                        }
                    }
                }, null).show();
            }
        };

        // Both adapters start from empty lists and are filled by addAll when their requests
        // return.
        discouponsAdapter = new DisCouponTemplateManagerAdapter(getActivity(), R.layout.vip_marketing_template_manage_discoupon_item, new ArrayList<TemplateListBean.BodyBean>());
        lvDiscouponsTemplate.setAdapter(discouponsAdapter);
        cashcouponsAdapter = new CashCouponTemplateManagerAdapter(getActivity(), R.layout.vip_marketing_template_manage_cashcoupon_item, new ArrayList<TemplateListBean.BodyBean>());
        lvCashcouponsTemplate.setAdapter(cashcouponsAdapter);

        // The two list requests share this one wait dialog, and every callback of either request
        // closes it.
        showMBaseWaitDialog("加载中...");
        // Type 1 fills the discount-coupon adapter.
        VipManagerApi.getCouponVoucherTemplateList(Home.storid, 1, new BaseMetaCallBack<TemplateListBean>() {
            @Override
            public void onSuccess(TemplateListBean nfb, int informationTotal) {
                if (CouponsTemplateManagerFragment1.this.getActivity() == null || CouponsTemplateManagerFragment1.this.getActivity().isFinishing() || CouponsTemplateManagerFragment1.this.isDetached())
                    return;
                discouponsAdapter.addAll(nfb.getBody());
                closeMBaseWaitDialog();
            }

            @Override
            public void onError(int i, String s, int informationTotal) {
                if (CouponsTemplateManagerFragment1.this.getActivity() == null || CouponsTemplateManagerFragment1.this.getActivity().isFinishing() || CouponsTemplateManagerFragment1.this.isDetached())
                    return;
                showToast(s);
                closeMBaseWaitDialog();
            }
        });

        // Type 2 fills the cash-voucher adapter.
        VipManagerApi.getCouponVoucherTemplateList(Home.storid, 2, new BaseMetaCallBack<TemplateListBean>() {
            @Override
            public void onSuccess(TemplateListBean nfb, int informationTotal) {
                if (CouponsTemplateManagerFragment1.this.getActivity() == null || CouponsTemplateManagerFragment1.this.getActivity().isFinishing() || CouponsTemplateManagerFragment1.this.isDetached())
                    return;
                cashcouponsAdapter.addAll(nfb.getBody());
                closeMBaseWaitDialog();
            }

            @Override
            public void onError(int i, String s, int informationTotal) {
                if (CouponsTemplateManagerFragment1.this.getActivity() == null || CouponsTemplateManagerFragment1.this.getActivity().isFinishing() || CouponsTemplateManagerFragment1.this.isDetached())
                    return;
                showToast(s);
                closeMBaseWaitDialog();
            }
        });
    }

    /**
     * Callback that receives the row whose delete icon was tapped.
     */
    public interface DelCouponsTemplateInterface {
        public void couponsTemplate(TemplateListBean.BodyBean lb);
    }

    private DelCouponsTemplateInterface delCouponsTemplate;

    /**
     * Renders a discount-coupon row, with its delete icon shown or hidden by the item's isdel
     * flag.
     */
    public class DisCouponTemplateManagerAdapter extends QuickAdapter<TemplateListBean.BodyBean> {


        public DisCouponTemplateManagerAdapter(Context context, int layoutResId, List<TemplateListBean.BodyBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final TemplateListBean.BodyBean item, int position) {
            //满50减5.00
            helper.setText(R.id.tv_coupon_template_name, "满" + mNumberFormat.format(item.getReachAmount()) + "减" + item.getFaceAmount());
            //5.00
            helper.setText(R.id.tv_coupon_template_faceAmount, String.valueOf(item.getFaceAmount()));

            //失效标识
            helper.setVisible(R.id.iv_coupon_template_lose, item.islose());

            //删除icon控制
            helper.setVisible(R.id.iv_coupon_template_del, item.isdel());
            helper.setOnClickListener(R.id.iv_coupon_template_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delCouponsTemplate.couponsTemplate(item);
                }
            });
            // Expired rows get the grey image and one background. Other rows get the normal image
            // and a background chosen by type, where type 0 gets one drawable and any other type
            // gets another.
            if (item.islose()) {
                helper.setImageResource(R.id.iv_coupon_template_faceAmount, R.drawable.discount_coupon_grey);
                helper.setBackgroundRes(R.id.tv_coupon_template_type, R.drawable.round_corner_07);
            } else {
                helper.setImageResource(R.id.iv_coupon_template_faceAmount, R.drawable.discount_coupon);
                if (item.getType() == 0) {
                    helper.setBackgroundRes(R.id.tv_coupon_template_type, R.drawable.round_corner_05);
                } else {
                    helper.setBackgroundRes(R.id.tv_coupon_template_type, R.drawable.round_corner_06);
                }
            }


            //单笔满0.00元使用; 每次仅限用{0}张;
            helper.setText(R.id.tv_coupon_template_desc1, "单笔满" + mNumberFormat.format(item.getReachAmount()) + "元使用; " + "每次仅限用" + item.getRestrictNum() + "张; ");
            //参与店铺其它促销活动
            helper.setText(R.id.tv_coupon_template_desc2, item.getIsJoinPromotion() == 1 ? "参与店铺其它促销活动。" : "不参与店铺其它促销活动。");

            //隐藏类型
            helper.setVisible(R.id.tv_coupon_template_type, false);
            //隐藏底部分隔线
            helper.setVisible(R.id.v_coupon_template_line, false);
            //隐藏有效期
            helper.setVisible(R.id.ll_coupon_template_date, false);
            //隐藏总量
            helper.setVisible(R.id.ll_coupon_template_num, false);
        }

    }

    /**
     * Renders a cash-voucher row; the delete icon and expiry marker follow the same isdel and
     * islose flags as the discount adapter.
     */
    public class CashCouponTemplateManagerAdapter extends QuickAdapter<TemplateListBean.BodyBean> {

        public CashCouponTemplateManagerAdapter(Context context, int layoutResId, List<TemplateListBean.BodyBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final TemplateListBean.BodyBean item, int position) {
            //30.0{面值}元代金券, 满150.00{条件}元使用
            helper.setText(R.id.tv_coupon_template_name, item.getFaceAmount() + "元代金券, 满" + mNumberFormat.format(item.getReachAmount()) + "元使用");
            //5.00
            helper.setText(R.id.tv_coupon_template_faceAmount, String.valueOf(item.getFaceAmount()));

            //券使用限定;不拆分使用,本店限定
            helper.setText(R.id.tv_coupon_template_desc1, "仅限本店使用, 且不可与优惠券同时使用; ");
            // The per-order limit shown comes from getRestrictNum.
            helper.setText(R.id.tv_coupon_template_desc2, "每笔订单仅限使用" + item.getRestrictNum() + "张, 不拆分使用。");

            //失效控制
            helper.setVisible(R.id.iv_coupon_template_lose, item.islose());

            helper.setVisible(R.id.iv_coupon_template_del, item.isdel());
            helper.setOnClickListener(R.id.iv_coupon_template_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delCouponsTemplate.couponsTemplate(item);
                }
            });
            // Only the image depends on expiry here; the cash row sets no background on a type
            // view.
            if (item.islose()) {
                helper.setImageResource(R.id.iv_coupon_template_faceAmount, R.drawable.voucher_grey);

            } else {
                helper.setImageResource(R.id.iv_coupon_template_faceAmount, R.drawable.voucher);
            }


            //隐藏底部分隔线
            helper.setVisible(R.id.v_coupon_template_line, false);
            //隐藏总量
            helper.setVisible(R.id.ll_coupon_template_num, false);

        }

    }

    /**
     * Sets isdel on every row of both adapters, then invalidates each adapter so convert runs
     * again and shows or hides the delete icons. Because it reads both adapters, it may only be
     * called after initData has created them.
     */
    public void editAble(boolean isEdit) {
        for (int i = 0; i < discouponsAdapter.getCount(); i++) {
            TemplateListBean.BodyBean moneymgr = discouponsAdapter.getItem(i);
            moneymgr.setIsdel(isEdit);
        }
        discouponsAdapter.notifyDataSetInvalidated();
        for (int i = 0; i < cashcouponsAdapter.getCount(); i++) {
            TemplateListBean.BodyBean moneymgr = cashcouponsAdapter.getItem(i);
            moneymgr.setIsdel(isEdit);
        }
        cashcouponsAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onClick(View v) {
        // Each header image toggles its own list between VISIBLE and GONE.
        switch (v.getId()) {
            case R.id.iv_discoupons_template:
                if (lvDiscouponsTemplate.getVisibility() == View.VISIBLE) {
                    lvDiscouponsTemplate.setVisibility(View.GONE);
                } else {
                    lvDiscouponsTemplate.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_cashcoupons_template:
                if (lvCashcouponsTemplate.getVisibility() == View.VISIBLE) {
                    lvCashcouponsTemplate.setVisibility(View.GONE);
                } else {
                    lvCashcouponsTemplate.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }
}
