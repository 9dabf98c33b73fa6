/*
 * Shows one friend request carried in the launch intent and resolves it. onCreate renders the
 * sender's head, name (falling back to the sender id) and message, and marks the notice read in
 * the chat database. It also shows whether the request was already accepted. Accept opens
 * SelectFriendGroupActivity for a result, and onActivityResult sends the chosen group id with the
 * accept request. Only a success status records the acceptance locally and broadcasts it. Ignore
 * deletes the notice from the local database, posts a list refresh and closes.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * A friend request: who asks and with what words. Accepting asks for the friend group to put the
 * new friend in, then tells the server; ignoring deletes the request.
 */
public class AgreeFriendVerificationActivity extends ChatBaseActivity implements View.OnClickListener {

    /**
     * Intent key that intentInto writes the serialized notice under and onCreate reads it back
     * from; both sides must use the same string.
     */
    private static final String EXTRA_NOTICE = "systemNoticeBean";
    /**
     * Lets onActivityResult tell the group picker's reply apart from any other result.
     */
    private static final int SELECT_GROUP_REQUEST_CODE = 100;

    /**
     * Non-null once onCreate passes its check; the click and result handlers read it without
     * checking again.
     */
    private SystemNoticeBean noticeBean;

    /**
     * A null context or bean is ignored, so no screen opens with nothing to show.
     */
    public static void intentInto(Context context, SystemNoticeBean bean) {
        if (context == null || bean == null) {
            return;
        }
        Intent intent = new Intent(context, AgreeFriendVerificationActivity.class);
        intent.putExtra(EXTRA_NOTICE, bean);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_friend_verification);
        noticeBean = (SystemNoticeBean) getIntent().getSerializableExtra(EXTRA_NOTICE);
        ((ChatTopView) findViewById(R.id.topbar)).setTitle("好友验证");
        // The title is set before this check, but a missing notice closes the screen before any of
        // its fields are read.
        if (noticeBean == null) {
            finish();
            return;
        }
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(noticeBean.getPhoto()), (ImageView) findViewById(R.id.iv_head),
                ImageLoaderConfig.initDisplayOptions(14));
        ((TextView) findViewById(R.id.tv_name)).setText(AppTools.isEmptyString(noticeBean.getName()) ? noticeBean.getSenderid() : noticeBean.getName());
        ((TextView) findViewById(R.id.tv_content)).setText(noticeBean.getOnceContent());
        Button accept = (Button) findViewById(R.id.btn_accept);
        Button ignore = (Button) findViewById(R.id.btn_ignore);
        // Authentication 0 means already accepted, the same value onResponse stores on success.
        // Null or any other value leaves accept active; for example, 1 keeps the button enabled.
        boolean handled = noticeBean.getAuthentication() != null && noticeBean.getAuthentication() == 0;
        accept.setEnabled(!handled);
        accept.setText(handled ? "已添加" : "通过验证");
        accept.setOnClickListener(this);
        ignore.setOnClickListener(this);
        // Only an unread notice with a sequence number is marked read and the global unread count
        // recomputed, so reopening a read notice writes nothing.
        if (noticeBean.getUnReadNumber() > 0 && noticeBean.getMsgSeq() != null) {
            ChatDBUtils.getInstance().updateSystemNoticeNumber(noticeBean.getMsgSeq(), false);
            ChatUnReadNumManager.refreshUnReadNum();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_accept) {
            // The picker is expected to reply with RESULT_OK and the group id under "groudId";
            // nothing is sent to the server until then.
            startActivityForResult(new Intent(this, SelectFriendGroupActivity.class), SELECT_GROUP_REQUEST_CODE);
        } else if (v.getId() == R.id.btn_ignore) {
            // Ignoring is local only and sends no request; the tagged event lets the invite list
            // drop the row.
            ChatDBUtils.getInstance().delSystemNoticeFriend(noticeBean.getMsgSeq());
            EventBus.getDefault().post("", "update_friend_invite_list");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, another request code or missing data leaves the request untouched
        // and shows no dialog.
        if (requestCode != SELECT_GROUP_REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            return;
        }
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().acceptFriend(AppTools.getLoginId(), noticeBean.getSenderid(), data.getStringExtra("groudId"),
                new OkHttpClientManager.ResultCallback<ChatBaseResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Replies can arrive while the screen is closing; returning early keeps
                        // the dialog and toasts away from a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        showToast("网络加载失败！");
                    }

                    @Override
                    public void onResponse(ChatBaseResponse response) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        // Only status "success" counts. The notice is then marked accepted in
                        // memory and in the database before the user-info event carries its
                        // sequence number.
                        if (response != null && "success".equals(response.status)) {
                            noticeBean.setAuthentication(0);
                            ChatDBUtils.getInstance().systemMsgAuth(noticeBean.getMsgSeq(), 0);
                            EventBus.getDefault().post(new MBaseEvent("key_systemnoticebean", noticeBean.getMsgSeq()),
                                    "mbase_event_tag_userinfo");
                            showToast("添加成功");
                            finish();
                        } else {
                            // Falls back to a generic failure text when the response or its
                            // message is empty.
                            showToast(response != null && !AppTools.isEmptyString(response.message) ? response.message : "添加失败");
                        }
                    }
                });
    }
}
