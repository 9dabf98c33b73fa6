package com.normelin.royal.chat.adapter.systemnotice;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.chat.adapter.SystemItemMallSettleHelper;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.List;

/**
 * The system notice list: one row delegate per kind of notice (plain, coupons, membership,
 * shopping mall) and a plain fallback. Delegates that call the server show the host's loading
 * indicator through {@link LoadingShowCall}.
 */
public class ChatSystemNoticeListsAdapter extends MultiItemTypeAdapter<SystemNoticeBean> {

    /**
     * Shows and hides the host's loading indicator; the same shape as the mall helper's.
     */
    public interface LoadingShowCall extends SystemItemMallSettleHelper.LoadingShowCall {
    }

    public ChatSystemNoticeListsAdapter(Context context, List<SystemNoticeBean> datas, LoadingShowCall loadingShowCall) {
        super(context, datas);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        addItemViewDelegate(new ChatSystemNoticeNormalDelegate(context));
        addItemViewDelegate(new ChatSystemNoticePromotionCashCouponDelegate(context, gson, loadingShowCall));
        addItemViewDelegate(new ChatSystemNoticePromotionDiscouponDelegate(context, gson, loadingShowCall));
        addItemViewDelegate(new ChatSystemNoticePromotionMemberDelegate(context, loadingShowCall));
        addItemViewDelegate(new ChatSystemNoticeShoppingMallNormalDelegate(context, gson, loadingShowCall));
        addItemViewDelegate(new ChatSystemNoticeNoItemTypeDelegate());
    }
}
