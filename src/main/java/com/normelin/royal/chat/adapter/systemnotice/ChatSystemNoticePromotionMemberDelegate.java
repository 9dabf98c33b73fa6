/*
 * Binds chat system-notice rows of message type "promotion_member", offering to join the sending
 * store as a member or to open that store. convert pulls store_id out of the ext JSON and captures
 * it, along with the sender id, in the join button's listener. addMember shows the loading
 * callback and calls the member API. Its success callback maps the returned status to a toast or,
 * for a new membership, to the dialog held in addMemberDialog, whose confirm button leads to the
 * store.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.utils.PromotionDialogUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.vipmanager.AddMemberCollection;
import com.alrevex.core.utils.StringUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.json.JSONObject;

/**
 * 推广通知~会员
 */
public class ChatSystemNoticePromotionMemberDelegate implements ItemViewDelegate<SystemNoticeBean> {

    private Context mContext;
    /**
     * Holds the latest join-success dialog so its button listeners can dismiss it.
     */
    private Dialog addMemberDialog;
    /**
     * Optional loading indicator, null-checked at each use; shown before the join request and
     * dismissed in the callbacks.
     */
    private ChatSystemNoticeListsAdapter.LoadingShowCall loadingShowCallListener;

    public ChatSystemNoticePromotionMemberDelegate(Context mContext, ChatSystemNoticeListsAdapter.LoadingShowCall loadingShowCallListener) {
        this.mContext = mContext;
        this.loadingShowCallListener = loadingShowCallListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_promotion_member_item;
    }

    @Override
    public boolean isForViewType(SystemNoticeBean item, int position) {
        // The literal comes first, so a null message type simply does not match.
        return "promotion_member".equals(item.getMsgtype());
    }

    @Override
    public void convert(ViewHolder holder, final SystemNoticeBean noticeBean, int position) {
        if (noticeBean == null) {
            return;
        }
        // Malformed ext JSON leaves the store id empty; the rest of the row is still bound.
        try {
        	// Rows without a send time hide the time stamp; the other branch shows it again
        	// because row views are reused.
        	if (StringUtil.isEmpty(noticeBean.getSendtime())) {
	            holder.setVisible(R.id.tv_time_stamp, false);
	        } else {
	            holder.setVisible(R.id.tv_time_stamp, true);
	            holder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(noticeBean.getSendtime()));
	        }
        	
            // Starts empty and stays empty when ext is absent; optString also returns an empty
            // string when the key is missing.
            String storeId = "";
            if (!StringUtil.isEmpty(noticeBean.getExt())) {
                try {
                    storeId = new JSONObject(noticeBean.getExt()).optString("store_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.setText(com.alrevex.api.R.id.tv_title, noticeBean.getTitle());
            holder.setText(com.alrevex.api.R.id.tv_content, noticeBean.getOnceContent());
            // A final copy so the click listener can capture the parsed store id.
            final String storeIdFinal = storeId;
            holder.setOnClickListener(R.id.iv_addMember, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sender id is passed as the store user id, together with the store id
                    // parsed above.
                    addMember(noticeBean.getSenderid() + "", storeIdFinal);//添加会员
                }
            });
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

    //添加会员
    private void addMember(String storeUserId, String storeId) {
        if (loadingShowCallListener != null) {
            loadingShowCallListener.showing();
        }
        // Sends the store id, the store user id, the logged-in user's id and the constant 2, and
        // handles the reply asynchronously.
        ApiManager.addMemberCollection(storeId, storeUserId, AppTools.getLoginId(), 2, new BaseMetaCallBack<AddMemberCollection>() {
            @Override
            public void onSuccess(AddMemberCollection addMemberCollection, int flag) {
                // When the Activity is finishing, this returns before anything else, so no toast
                // or dialog appears and the loading callback is not dismissed on this path.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
                if (loadingShowCallListener != null) {
                    loadingShowCallListener.dissmising();
                }
                // Status 1 opens the success dialog, 2 and 0 show toasts, any other status shows
                // nothing, and a missing reply or body shows the failure toast.
                if (addMemberCollection != null && addMemberCollection.body != null) {
                    if (addMemberCollection.body.status == 1) { //新添加为会员
                        addMemberShowDialog(storeUserId);
                    } else if (addMemberCollection.body.status == 2) { //已经是会员
                        AppTools.showToast(mContext, "已经是店铺会员");
                    } else if (addMemberCollection.body.status == 0) { //不能添加自己为会员
                        AppTools.showToast(mContext, "不能添加自己成为会员");
                    }
                } else {
                    AppTools.showToast(mContext, "添加会员失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, int flag) {
                if (loadingShowCallListener != null) {
                    loadingShowCallListener.dissmising();
                }
            }
        });
    }

    //显示弹出框
    private void addMemberShowDialog(final String storeUserId) {
        // The new dialog replaces the field; both listeners dismiss whatever dialog it holds at
        // click time.
        addMemberDialog = PromotionDialogUtil.addMemberOkDialog(mContext,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (addMemberDialog != null) {
                            addMemberDialog.dismiss();
                        }
                        // Confirm always opens the store after dismissing, with no empty check on
                        // the store user id.
                        ActivityJumpManager.toNewStoreInfoActivity(mContext, storeUserId);//进入店铺
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addMemberDialog != null) {
                            addMemberDialog.dismiss();
                        }
                    }
                });
    }
}
