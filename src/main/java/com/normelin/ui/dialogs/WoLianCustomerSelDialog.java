package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.dialog.common.MBaseBottomDialog;

import java.util.List;

/**
 * Picks whom to chat with when a store has several service accounts: the store itself
 * (isstore "0") or one of its service staff (isstore "1"). The chat opens with the optional
 * link card (urlBean) ready to send.
 */
public class WoLianCustomerSelDialog extends MBaseBottomDialog {

    public WoLianCustomerSelDialog(final Context context, final List<WoLianCustomBean> customList, final ChatUrlBean urlBean) {
        super(context);
        setTitle("选择客服");
        if (customList != null) {
            for (WoLianCustomBean bean : customList) {
                String name = bean.getNickname();
                addItemView(name == null || name.length() == 0 ? "客服" : name);
            }
        }
        setOnMBaseBottomDialogItemOnClick(new OnMBaseBottomDialogItemOnClick() {
            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                if (customList == null || position < 0 || position >= customList.size()) {
                    return;
                }
                WoLianCustomBean bean = customList.get(position);
                if ("1".equals(bean.getIsstore())) {
                    ChatToolsNew.storeToCustom(context, bean.getCustomId(), bean.getMixId(), urlBean);
                } else {
                    ChatToolsNew.toWoXin(context, bean.getUserid(), 1, urlBean);
                }
            }
        });
    }
}
