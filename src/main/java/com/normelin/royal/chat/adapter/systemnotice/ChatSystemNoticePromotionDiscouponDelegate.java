/*
 * Binds chat system-notice rows of message type "promotion_discoupon" and lets the user claim the
 * discount coupon they describe. convert decodes ext with the shared Gson into theme, amounts,
 * validity and instructions, and enables the claim button only while authentication is above zero.
 * Clicking it runs receiveCoupon with type 2, which shows the loading callback and sends the claim
 * request. On a 200 reply it marks the bean claimed, updates the stored notice by msgSeq, posts
 * the system_notice_broadcast event and opens the success dialog held in couponDialog.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.PromotionDiscouponExtBean;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.PromotionDialogUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.alrevex.bean.vipmanager.CommonVipManagerBean;
import com.alrevex.core.utils.StringUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import okhttp3.Request;

/**
 * 推广通知~领取优惠券
 */
public class ChatSystemNoticePromotionDiscouponDelegate implements ItemViewDelegate<SystemNoticeBean> {

    private Context mContext;
    /**
     * Latest success dialog; its button listeners read this field at click time to dismiss it.
     */
    private Dialog couponDialog;
    /**
     * Optional loading indicator, null-checked at each use: shown before a claim request and
     * dismissed on both the error and the response path.
     */
    private ChatSystemNoticeListsAdapter.LoadingShowCall loadingShowCall;
    private Gson gson;

    public ChatSystemNoticePromotionDiscouponDelegate(Context mContext, Gson gson, ChatSystemNoticeListsAdapter.LoadingShowCall loadingShowCall) {
        this.mContext = mContext;
        this.loadingShowCall = loadingShowCall;
        this.gson = gson;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_promotion_discoupon_item;
    }

    @Override
    public boolean isForViewType(SystemNoticeBean item, int position) {
        // The literal comes first, so a null message type yields false rather than an exception.
        return "promotion_discoupon".equals(item.getMsgtype());
    }

    @Override
    public void convert(ViewHolder holder, final SystemNoticeBean noticeBean, int position) {
        if (noticeBean == null) {
            return;
        }
        // An exception anywhere below is printed and stops binding, so remaining steps such as the
        // store click listener are skipped for that row.
        try {
        	// The time stamp is hidden for rows without a send time and shown again otherwise,
        	// since row views are reused.
        	if (StringUtil.isEmpty(noticeBean.getSendtime())) {
	            holder.setVisible(R.id.tv_time_stamp, false);
	        } else {
	            holder.setVisible(R.id.tv_time_stamp, true);
	            holder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(noticeBean.getSendtime()));
	        }
        	
            holder.setText(com.alrevex.api.R.id.tv_title, noticeBean.getTitle());
            if (!StringUtil.isEmpty(noticeBean.getExt())) {
                final PromotionDiscouponExtBean discouponExtBean = gson.fromJson(noticeBean.getExt(), PromotionDiscouponExtBean.class);
                // A null result from Gson skips all coupon fields and the claim button binding.
                if (discouponExtBean != null) {
                    // The content line here comes from the ext theme, not from the notice body.
                    holder.setText(com.alrevex.api.R.id.tv_content, discouponExtBean.getTheme());
                    // The cast truncates any fraction before display, e.g. a face amount of 20.5
                    // shows as 20.
                    holder.setText(R.id.tv_faceAmount, (int) discouponExtBean.getFaceAmount() + "");
                    // Displayed as 满<reach amount>可使用.
                    holder.setText(R.id.tv_reachAmount, "满" + discouponExtBean.getReachAmount() + "可使用");
                    holder.setText(R.id.tv_usedTime, "有效期" + discouponExtBean.getEffectStartTime() + "至" + discouponExtBean.getEffectEndTime());
                    holder.setText(R.id.tv_instructions, discouponExtBean.getInstructions());
                    holder.setOnClickListener(R.id.tv_clickUsed, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The sender id serves as the store user id for navigation after
                            // success; store_id and couponid go to the request, and 2 selects the
                            // discount-coupon type.
                            receiveCoupon(noticeBean.getSenderid() + "", discouponExtBean.getStore_id(), discouponExtBean.getCouponid(), 2, noticeBean);//1代金券 2优惠券
                        }
                    });
                    TextView tv_clickUsed = (TextView) holder.getConvertView().findViewById(R.id.tv_clickUsed);
                    // The original label is kept in a tag keyed by R.id.tv_clickUsed, separate
                    // from the view's plain tag, and saved only on the first bind of that view so
                    // later binds can restore it after 已领取.
                    if (tv_clickUsed.getTag(R.id.tv_clickUsed) == null) {
                        tv_clickUsed.setTag(R.id.tv_clickUsed, tv_clickUsed.getText());
                    }
                    // Only a non-null authentication above zero is claimable; null, zero and
                    // negative all show 已领取. Example: 3 restores the saved label, while 0, -1 or
                    // null disables the button.
                    if (noticeBean.getAuthentication() != null && noticeBean.getAuthentication() > 0) {
                        tv_clickUsed.setClickable(true);
                        tv_clickUsed.setText((CharSequence) tv_clickUsed.getTag(R.id.tv_clickUsed));
                    } else {
                        // Clickability is set after the listener because setting a click listener
                        // on an Android View makes it clickable again.
                        tv_clickUsed.setClickable(false);
                        tv_clickUsed.setText("已领取");
                    }
                }
            }
            // Bound outside the ext branch so the store link works even when ext is empty.
            holder.setOnClickListener(R.id.layout_intoStore, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityJumpManager.toNewStoreInfoActivity(mContext, noticeBean.getSenderid() + "");//进入店铺
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 领取优惠券
     *
     * @param couponid
     * @param shopId
     * @param type     1代金券 2优惠券
     */
    private void receiveCoupon(final String storeUserId, String shopId, String couponid, final int type, SystemNoticeBean noticeBean) {
        if (loadingShowCall != null) {
            // Starts the loading indicator; both callbacks below dismiss it first.
            loadingShowCall.showing();
        }
        ChatHttpUtils.getInstance().receiveCoupons(shopId, couponid, type, new OkHttpClientManager.ResultCallback<CommonVipManagerBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (loadingShowCall != null) {
                    loadingShowCall.dissmising();
                }
                AppTools.showToast(mContext, "领取失败，请检查网络");
            }

            @Override
            public void onResponse(CommonVipManagerBean commonVipManagerBean) {
                if (loadingShowCall != null) {
                    loadingShowCall.dissmising();
                }

                // A null reply, or a meta code other than 200 or 400, ends with no message beyond
                // dismissing the loading indicator.
                if (commonVipManagerBean != null) {
                    if (commonVipManagerBean.meta != null) {
                        if (commonVipManagerBean.meta.code == 200) {
                            if (noticeBean != null) {
                                // Setting authentication to 0 makes the next convert of this bean
                                // show 已领取 and disable the button; the stored notice is updated by
                                // msgSeq.
                                noticeBean.setAuthentication(0);
                                ChatDBUtils.getInstance().updateSystemNoticeFriendVer(noticeBean.getMsgSeq());
                            }
                            // Posts an empty payload under the system_notice_broadcast tag so
                            // subscribers to that tag learn a notice changed.
                            org.simple.eventbus.EventBus.getDefault().post("", "system_notice_broadcast");
                            showCouponDialog(storeUserId, type);//1代金券 2优惠券
                        } else if (commonVipManagerBean.meta.code == 400) {
                            AppTools.showToast(mContext, "已经过期，不可领取");
                        }
                    } else {
                        AppTools.showToast(mContext, "服务器异常");
                    }
                }
            }
        });

    }

    private void showCouponDialog(final String storeUserId, int type) {
        String result = "你已经领取了代金券，赶紧去享用吧！";
        // This delegate always passes 2, so the discount-coupon wording is what gets shown here.
        if (type == 2) {
            result = "你已经领取了优惠劵，赶紧去享用吧！";
        }
        // The new dialog replaces the field; both listeners dismiss whatever dialog the field
        // holds at click time.
        couponDialog = PromotionDialogUtil.receiveCouponsOkDialog(mContext,
                result,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (couponDialog != null) {
                            couponDialog.dismiss();
                        }
                        // Navigation is skipped for an empty store user id; the dialog is
                        // dismissed either way.
                        if (!AppTools.isEmpty(storeUserId)) {
                            ActivityJumpManager.toNewStoreInfoActivity(mContext, storeUserId);//进入店铺
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (couponDialog != null) {
                            couponDialog.dismiss();
                        }
                    }
                }
        );
    }


}
