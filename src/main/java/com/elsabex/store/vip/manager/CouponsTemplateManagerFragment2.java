/*
 * Shows a store's discount-coupon and cash-coupon templates in two collapsible lists and lets the
 * user delete templates that are no longer in effect. One server call fills both lists. Each list
 * is drawn by its own inner QuickAdapter. editAble sets a per-item delete flag, and convert reads
 * that flag to decide whether a row shows its delete icon. Tapping that icon sends the item
 * through the shared delete interface, which asks for confirmation, calls the delete API and
 * removes the row on success. Every network callback returns early if the activity is null or
 * finishing, or if the fragment is detached.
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
import com.alrevex.bean.vipmanager.CouponsListBean;
import com.alrevex.bean.vipmanager.DelCoupon;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponsTemplateManagerFragment2 extends MBaseFragment implements View.OnClickListener {

    /**
     * 优惠券
     */
    private ImageView ivDiscouponsTemplate;
    private ListViewInListView lvDiscouponsTemplate;

    /**
     * 代金卷
     */
    private ImageView ivCashcouponsTemplate;
    private ListViewInListView lvCashcouponsTemplate;

    /**
     * Grouping is off so reach amounts print as, for example, "1000" rather than "1,000". It is
     * set up in onMBaseCreateView before initData, because both adapters' convert methods use it.
     */
    private NumberFormat mNumberFormat;

    /**
     * Both adapters are null until initData runs, so editAble and the delete callbacks work only
     * after onMBaseCreateView has finished.
     */
    DisCouponTemplateManagerAdapter discouponsAdapter;
    CashCouponTemplateManagerAdapter cashcouponsAdapter;

    /**
     * 删除模版接口
     */
    private DelCouponsTemplateInterface delCouponsTemplate;

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // The layout must be set before assignViews, since findViewById looks up views in this
        // content.
        setContentView(R.layout.vip_marketing_template_manage_fragment);
        mNumberFormat = NumberFormat.getInstance();
        mNumberFormat.setGroupingUsed(false);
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
        // The handler picks its branch by runtime type: a DiscouponBean takes the discount path,
        // and any other object is cast to CashcouponBean.
        delCouponsTemplate = new DelCouponsTemplateInterface() {
            @Override
            public void couponsTemplate(final Object obj) {
                String message="";
                if(obj instanceof CouponsListBean.BodyBean.DiscouponBean){
                    message = "确定需要删除此优惠券？";
                }else{
                    message = "确定需要删除此代金券？";
                }
                // Only the confirm button has a listener, which does the actual delete. The cancel
                // button gets null and just closes the dialog.
                DialogUtil.getOkCancelTipDialog(getActivity(),"删除提示", message, "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMBaseWaitDialog("删除中...");
                        if(obj instanceof CouponsListBean.BodyBean.DiscouponBean){
                            // The third argument is the coupon kind: 1 for discount coupons here,
                            // 2 for cash coupons below. The id comes from the matching bean
                            // getter.
                            VipManagerApi.delCoupon(Home.storid, ((CouponsListBean.BodyBean.DiscouponBean) obj).getDiscCouponid(), 1, new BaseMetaCallBack<DelCoupon>() {
                                @Override
                                public void onSuccess(DelCoupon response, int id) {
                                    // The dialog is closed only after this check, so a detached
                                    // fragment never touches views or adapters.
                                    if(getActivity() == null || getActivity().isFinishing() || isDetached()) return;
                                    closeMBaseWaitDialog();
                                    // A body of 1 means the server deleted the template. Only then
                                    // is the row removed locally; any other value leaves the list
                                    // as it is and shows a toast.
                                    if (response.getBody() == 1) {
                                        discouponsAdapter.remove((CouponsListBean.BodyBean.DiscouponBean) obj);
                                    } else {
                                        showToast("删除优惠券失败");
                                    }
                                }

                                @Override
                                public void onError(int id, String msg, int errorState) {
                                    if(getActivity() == null || getActivity().isFinishing() || isDetached()) return;
                                    closeMBaseWaitDialog();
                                    showToast(msg);
                                }
                            });
                        }else {
                            // Same flow as the discount branch, with kind 2 and the cash adapter.
                            VipManagerApi.delCoupon(Home.storid, ((CouponsListBean.BodyBean.CashcouponBean) obj).getCashCouponid(), 2, new BaseMetaCallBack<DelCoupon>() {
                                @Override
                                public void onSuccess(DelCoupon response, int id) {
                                    if(getActivity() == null || getActivity().isFinishing() || isDetached()) return;
                                    closeMBaseWaitDialog();
                                    if (response.getBody() == 1) {
                                        cashcouponsAdapter.remove((CouponsListBean.BodyBean.CashcouponBean) obj);
                                    } else {
                                        showToast("删除代金券失败");
                                    }
                                }

                                @Override
                                public void onError(int id, String msg, int errorState) {
                                    if(getActivity() == null || getActivity().isFinishing() || isDetached()) return;
                                    closeMBaseWaitDialog();
                                    showToast(msg);
                                }
                            });
                        }
                    }
                }, null).show();
            }
        };
        // Both adapters start with empty lists and are attached at once. They are filled when the
        // list call returns.
        discouponsAdapter = new DisCouponTemplateManagerAdapter(getActivity(), R.layout.vip_marketing_template_manage_discoupon_item, new ArrayList<CouponsListBean.BodyBean.DiscouponBean>());
        lvDiscouponsTemplate.setAdapter(discouponsAdapter);
        cashcouponsAdapter = new CashCouponTemplateManagerAdapter(getActivity(), R.layout.vip_marketing_template_manage_cashcoupon_item, new ArrayList<CouponsListBean.BodyBean.CashcouponBean>());
        lvCashcouponsTemplate.setAdapter(cashcouponsAdapter);

        // The loading dialog is closed in both onSuccess and onError, so a failed load does not
        // leave it on screen.
        showMBaseWaitDialog("加载中...");
        VipManagerApi.getCouponVoucherList(Home.storid, new BaseMetaCallBack<CouponsListBean>() {
            @Override
            public void onSuccess(CouponsListBean response, int id) {
                if(getActivity() == null || getActivity().isFinishing() || isDetached()) return;
                // addAll appends to what the adapters already hold. Both lists come from the same
                // response body.
                discouponsAdapter.addAll(response.getBody().getDiscCouponList());
                cashcouponsAdapter.addAll(response.getBody().getCashCouponList());
                closeMBaseWaitDialog();
            }

            @Override
            public void onError(int id, String msg, int errorState) {
                if(getActivity() == null || getActivity().isFinishing() || isDetached()) return;
                showToast(msg);
                closeMBaseWaitDialog();
            }
        });
    }

    /**
     * Sets the delete flag on every template whose isEffected is not 1. Templates with isEffected
     * equal to 1 keep their current isdel value. Example: with items whose isEffected is 1 and 0,
     * editAble(true) flags only the second, so only that row shows a delete icon after redraw.
     */
    public void editAble(boolean editAble) {
        for (int i = 0; i < discouponsAdapter.getCount(); i++) {
            CouponsListBean.BodyBean.DiscouponBean disCouponsTemplate = discouponsAdapter.getItem(i);
            if (disCouponsTemplate.getIsEffected() != 1) {
                disCouponsTemplate.setIsdel(editAble);
            }
        }
        // Invalidating the data makes the list rebind its rows, so convert reads the new isdel
        // values.
        discouponsAdapter.notifyDataSetInvalidated();

        for (int j = 0; j< cashcouponsAdapter.getCount();j++) {
            CouponsListBean.BodyBean.CashcouponBean cashCouponTemplate = cashcouponsAdapter.getItem(j);
            if (cashCouponTemplate.getIsEffected() != 1) {
                cashCouponTemplate.setIsdel(editAble);
            }
        }
        cashcouponsAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onClick(View v) {
        // Each arrow toggles its list between VISIBLE and GONE. GONE also frees the space the list
        // took up.
        int id = v.getId();
        if (id == R.id.iv_discoupons_template) {
            if(lvDiscouponsTemplate.getVisibility() == View.VISIBLE){
                lvDiscouponsTemplate.setVisibility(View.GONE);
            }else{
                lvDiscouponsTemplate.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.iv_cashcoupons_template) {
            if(lvCashcouponsTemplate.getVisibility() == View.VISIBLE){
                lvCashcouponsTemplate.setVisibility(View.GONE);
            }else{
                lvCashcouponsTemplate.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Renders discount-coupon templates. It reads mNumberFormat and delCouponsTemplate from the
     * enclosing fragment.
     */
    public class DisCouponTemplateManagerAdapter extends QuickAdapter<CouponsListBean.BodyBean.DiscouponBean> {

        public DisCouponTemplateManagerAdapter(Context context, int layoutResId, List<CouponsListBean.BodyBean.DiscouponBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(com.normelin.royal.adaptercustom.BaseAdapterHelper helper, final CouponsListBean.BodyBean.DiscouponBean item, int position) {
            // Example: a reach amount of 100 and a face amount of 20 give "满100减20". Only the
            // reach amount goes through mNumberFormat.
            helper.setText(R.id.tv_coupon_template_name, "满" + mNumberFormat.format(item.getReachAmount()) + "减" + item.getFaceAmount());
            helper.setText(R.id.tv_coupon_template_faceAmount, String.valueOf(item.getFaceAmount()));
            // The lose marker shows for every template whose isEffected is not 1.
            helper.setVisible(R.id.iv_coupon_template_lose, item.getIsEffected() == 1 ? false : true);
            helper.setVisible(R.id.iv_coupon_template_del, item.isdel());
            // Rows are recycled, so the listener is set again on each bind to capture the item
            // currently shown.
            helper.setOnClickListener(R.id.iv_coupon_template_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delCouponsTemplate.couponsTemplate(item);
                }
            });
            // Templates not in effect get grey art and a single type background. Templates in
            // effect choose the background by type: 0 gives one style, any other value gives the
            // other.
            if (item.getIsEffected() != 1) {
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
            // The restrict number is printed as given, followed by "张".
            helper.setText(R.id.tv_coupon_template_desc1, "单笔满" + mNumberFormat.format(item.getReachAmount()) + "元使用" + "; 每次仅限用" + item.getRestrictNum() + "张; ");
            // Type 1 shows the shop label and every other type shows the goods label. The same
            // rule picks the first part of desc2.
            helper.setText(R.id.tv_coupon_template_type, item.getType() == 1 ? "店铺" : "商品");
            helper.setText(R.id.tv_coupon_template_desc2, (item.getType() == 1 ? "全店通用; " : "仅部分商品使用; ") + (item.getIsJoinPromotion() == 1 ? "参与店铺其它促销活动。" : "不参与店铺其它促销活动。"));
            // These views are set visible on every bind, so the layout's own visibility is always
            // overridden.
            helper.setVisible(R.id.v_coupon_template_line, true);
            helper.setVisible(R.id.ll_coupon_template_date, true);
            helper.setVisible(R.id.ll_coupon_template_num, true);
            // Start and end times are each formatted as yyyy-MM-dd and joined by "至".
            helper.setText(R.id.tv_coupon_template_date, VipUtil.formatDateTime(item.getEffectStartTime(), "yyyy-MM-dd") + "至" + VipUtil.formatDateTime(item.getEffectEndTime(), "yyyy-MM-dd"));
            helper.setText(R.id.tv_coupon_template_publishNum, item.getPublishNum() + "张");
            helper.setText(R.id.tv_coupon_template_recivedNum, item.getRecivedNum() + "张");
        }
    }

    /**
     * Renders cash-coupon templates. It uses the same row view ids and delete flow as the discount
     * adapter, with voucher art.
     */
    public class CashCouponTemplateManagerAdapter extends QuickAdapter<com.alrevex.bean.vipmanager.CouponsListBean.BodyBean.CashcouponBean> {

        public CashCouponTemplateManagerAdapter(Context context, int layoutResId, List<CouponsListBean.BodyBean.CashcouponBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(com.normelin.royal.adaptercustom.BaseAdapterHelper helper, final CouponsListBean.BodyBean.CashcouponBean item, final int position) {
            // Example: a face amount of 50 and a reach amount of 200 give "50元代金券, 满200元使用".
            helper.setText(R.id.tv_coupon_template_name, item.getFaceAmount() + "元代金券, 满" + mNumberFormat.format(item.getReachAmount()) + "元使用");
            helper.setText(R.id.tv_coupon_template_faceAmount, String.valueOf(item.getFaceAmount()));
            // Both description lines are fixed text, the same for every cash coupon.
            helper.setText(R.id.tv_coupon_template_desc1, "仅限本店使用, 且不可与优惠券同时使用; ");
            helper.setText(R.id.tv_coupon_template_desc2, "每笔订单仅限使用1张, 不拆分使用。");
            helper.setVisible(R.id.iv_coupon_template_lose, item.getIsEffected() == 1 ? false : true);
            helper.setVisible(R.id.iv_coupon_template_del, item.isdel());
            helper.setOnClickListener(R.id.iv_coupon_template_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delCouponsTemplate.couponsTemplate(item);
                }
            });
            // The image swaps to grey for templates whose isEffected is not 1. Unlike discount
            // coupons, cash coupons have no type background.
            if (item.getIsEffected() != 1) {
                helper.setImageResource(R.id.iv_coupon_template_faceAmount, R.drawable.voucher_grey);
            } else {
                helper.setImageResource(R.id.iv_coupon_template_faceAmount, R.drawable.voucher);
            }
            helper.setVisible(R.id.v_coupon_template_line, true);
            helper.setVisible(R.id.ll_coupon_template_num, true);
            helper.setVisible(R.id.ll_coupon_template_date, true);
            helper.setText(R.id.tv_coupon_template_date, VipUtil.formatDateTime(item.getEffectStartTime(), "yyyy-MM-dd") + "至" + VipUtil.formatDateTime(item.getEffectEndTime(), "yyyy-MM-dd"));
            helper.setText(R.id.tv_coupon_template_publishNum, item.getPublishNum() + "张");
            helper.setText(R.id.tv_coupon_template_recivedNum, item.getRecivedNum() + "张");
        }
    }

    /**
     * The parameter is typed Object so both bean types share one handler. The implementation tells
     * the kinds apart with instanceof.
     */
    public interface DelCouponsTemplateInterface {
        void couponsTemplate(Object item);
    }
}
