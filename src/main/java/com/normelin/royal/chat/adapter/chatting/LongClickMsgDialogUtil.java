/*
 * Builds and shows the long-press menu as soon as the object is constructed. show picks labels
 * from the message's type, ownership, state and age, then dispatches a click by comparing the
 * label text. A label therefore has to match in both the list-building code and the click handler.
 * Resend goes to ChattingSendFileUtil, relay goes through the friends picker whose result
 * ChattingOnResult handles, and collect, withdraw and delete act directly on the server helpers,
 * database and list.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.news.SendMessageOperationNew;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.tools.AppTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of a long-pressed message: copy (text), relay (to a friend or group picked next,
 * request 1), collect, resend (a failed own message), withdraw (an own message within 2
 * minutes) and delete.
 */
public class LongClickMsgDialogUtil {

    /**
     * How long after sending a message may be withdrawn.
     */
    private static final float WITHDRAW_MINUTES = 2f;

    private final ChattingActivity activity;
    private final ChattingSendFileUtil chattingSendFileUtil;
    private final ChattingOnResult chattingOnResult;
    private final SendMessageOperationNew sendMessageOperation;
    private final List<SendMsgBeanNew> list;
    /**
     * Index into list captured at construction. show re-checks it because the list may have
     * changed, and resend passes it on.
     */
    private final int position;
    private final ChatMessageAdapter adapter;

    public LongClickMsgDialogUtil(ChattingActivity activity, ChattingSendFileUtil chattingSendFileUtil, ChattingOnResult chattingOnResult,
                                  SendMessageOperationNew sendMessageOperation, List<SendMsgBeanNew> list, int position, ChatMessageAdapter adapter) {
        this.activity = activity;
        this.chattingSendFileUtil = chattingSendFileUtil;
        this.chattingOnResult = chattingOnResult;
        this.sendMessageOperation = sendMessageOperation;
        this.list = list;
        this.position = position;
        this.adapter = adapter;
        show();
    }

    private void show() {
        // An out-of-range position or a finishing activity shows no dialog at all.
        if (position < 0 || position >= list.size() || activity.isFinishing()) {
            return;
        }
        final SendMsgBeanNew smbn = list.get(position);
        final List<String> items = new ArrayList<>();
        // Copy is offered only for text messages, since copy puts getContent() on the clipboard.
        if (ChatUtil.TextType.equals(smbn.getMsgtype())) {
            items.add("复制");
        }
        // Red-packet and vibration messages can be neither relayed nor collected.
        if (!ChatUtil.RedPaperType.equals(smbn.getMsgtype()) && !ChatUtil.VibrationType.equals(smbn.getMsgtype())) {
            items.add("转发");
            items.add("收藏");
        }
        boolean mine = MessageUtils.isSendMsg(smbn);
        // The null check comes first because comparing the boxed state with an int would unbox a
        // null and throw.
        if (mine && smbn.getState() != null && smbn.getState() == ChatUtil.SendMsgFail) {
            items.add("重新发送");
        }
        if (mine && canWithdraw(smbn)) {
            items.add("撤回");
        }
        items.add("删除");
        new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Labels are matched by text because their indices shift with what was
                        // added. For example, for an own image message, index 0 is relay, not
                        // copy.
                        String item = items.get(which);
                        if ("复制".equals(item)) {
                            copy(smbn);
                        } else if ("转发".equals(item)) {
                            relay(smbn);
                        } else if ("收藏".equals(item)) {
                            collect(smbn);
                        } else if ("重新发送".equals(item)) {
                            chattingSendFileUtil.reSendMsg(smbn, position);
                        } else if ("撤回".equals(item)) {
                            withdraw(smbn);
                        } else if ("删除".equals(item)) {
                            delete(smbn);
                        }
                    }
                })
                .show();
    }

    private boolean canWithdraw(SendMsgBeanNew smbn) {
        // Only a successfully sent message with a known send time can be withdrawn.
        if (smbn.getState() == null || smbn.getState() != ChatUtil.SendMsgSuccess || AppTools.isEmptyString(smbn.getSendtime())) {
            return false;
        }
        // The result is compared with WITHDRAW_MINUTES as elapsed minutes. For example, 1.5
        // passes, while 2.0, or a negative value from a send time later than the device clock,
        // fails.
        float minutes = AppTools.dateCompare(smbn.getSendtime(), AppTools.nowDateFrom());
        return minutes >= 0 && minutes < WITHDRAW_MINUTES;
    }

    private void copy(SendMsgBeanNew smbn) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("chat", smbn.getContent()));
            AppTools.showToast(activity, "已复制");
        }
    }

    private void relay(SendMsgBeanNew smbn) {
        // The relay URL is cleared before the picker opens; the message is forwarded after the
        // friend is chosen, in the request-1 result.
        chattingOnResult.setRelayMsgUrl("");
        Intent intent = new Intent(activity, Mine_activity_FriendsActivity.class);
        intent.putExtra("requestFrendsType", "relay");
        activity.startActivityForResult(intent, 1);
    }

    private void collect(SendMsgBeanNew smbn) {
        final ChatMessageCollectionBean collection = MessageUtils.obtainChatMessageCollectionBean(smbn);
        MessageUtils.dealChatMessageCollectionBean(collection, new MessageUtils.dealChatMessageCollectionBeanListener() {
            @Override
            public void onResult(boolean isSuccess) {
                // The local collection row is inserted only after the server call succeeds and
                // only if no matching row exists, so collecting twice shows a different toast
                // instead of adding a duplicate.
                if (!isSuccess) {
                    AppTools.showToast(activity, "收藏失败");
                } else if (ChatDBUtils.getInstance().isExistChatMessageCollection(collection)) {
                    AppTools.showToast(activity, "已收藏");
                } else {
                    ChatDBUtils.getInstance().insertChatMessageCollection(collection);
                    AppTools.showToast(activity, "收藏成功");
                }
            }
        });
    }

    private void withdraw(SendMsgBeanNew smbn) {
        boolean isGroup = ChatUtil.GroupChatType.equals(smbn.getOperation());
        // Group messages are withdrawn by group id with type "group", others by recipient id with
        // type "user". Only the request is sent here; the list is left unchanged.
        ChatToolsNew.wihtDrawMsg(smbn.getSenderid(), isGroup ? smbn.getGroupid() : smbn.getRecevierid(),
                isGroup ? "group" : "user", smbn.getMsgId());
    }

    private void delete(SendMsgBeanNew smbn) {
        // The database row is removed first by id and operation. list.remove(Object) then drops
        // the first element equal to smbn, and the adapter is refreshed.
        ChatDBUtils.getInstance().deleteItemMsgInDB(smbn.getMsgId(), smbn.getOperation());
        list.remove(smbn);
        adapter.notifyDataSetChanged();
    }
}
