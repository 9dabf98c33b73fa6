/*
 * Edits one text value for a group chat, chosen by the type extra: either the user's own nickname
 * in the group or the group's name. intentIntoForResult passes the type, the group id, the current
 * name and the current nickname. initViews prefills the field from the matching value and sets the
 * title and tip. On confirm, changeGroupNameAndNick sends the trimmed input to the server. On
 * success it returns the input to the caller under the "gname" extra with RESULT_OK, refreshes
 * local copies and finishes. A failure shows a toast and keeps the screen open for another try.
 */
package com.normelin.royal.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.utils.HtmlUtil;

/**
 * 设置昵称 群聊或个人名
 * @ClassName: SetGroupNameActivity
 *
 */
public class SetGroupNameActivity extends ChatBaseActivity  implements View.OnClickListener{

    private TextView mTvTitle;
    private EditText mEtName;
    private TextView mTvConfirm;
    private TextView mTvTips;
    private ImageView iv_back;
    /**
     * Only MY_NAME_TYPE is tested when choosing the nickname path. Any other type value, including
     * null, edits the group name.
     */
    public static final String GROUP_NAME_TYPE = "groupname";//修改群名称
    public static final String MY_NAME_TYPE = "myname";//设置昵称
    private String groupName;
    private String groupNickName;
    private String type;
    private String groupid;


    /**
     * Extra keys shared between intentIntoForResult and onCreate.
     */
    private static final String KEY_GROUPID = "groupid";

    private static final String KEY_GROUP_NAME = "groupName";

    private static final String KEY_GROUP_NICK_NAME = "groupNickName";

    private static final String KEY_TYPE = "type";

    public static void intentIntoForResult(Activity paramContext, String type, String groupId, String groupName,String groupNickName, int requestCode) {
        if (paramContext != null) {
            Intent i = new Intent();
            i.setClass(paramContext, SetGroupNameActivity.class);
            i.putExtra(KEY_TYPE, type);
            i.putExtra(KEY_GROUPID, groupId);
            i.putExtra(KEY_GROUP_NAME, groupName);
            i.putExtra(KEY_GROUP_NICK_NAME, groupNickName);
            paramContext.startActivityForResult(i, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_setgroupmnameactivity);
        type=getIntent().getStringExtra(KEY_TYPE);
        groupid=getIntent().getStringExtra(KEY_GROUPID);
        groupName = getIntent().getStringExtra(KEY_GROUP_NAME);
        groupNickName = getIntent().getStringExtra(KEY_GROUP_NICK_NAME);
        initViews();
    }

    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.iv_fh);
        mTvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        mEtName = (EditText) findViewById(R.id.et_input_name);
        mTvConfirm = (TextView) findViewById(R.id.tv_Determine);
        mTvTips = (TextView) findViewById(R.id.tv_txt);
        mTvConfirm.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The tip text is shown only for nickname edits. HtmlUtil fills the field from the value
        // passed in, so the caller's current name or nickname becomes the starting text.
        if (MY_NAME_TYPE.equals(type)){
            mTvTitle.setText("设置昵称");
            mTvTips.setVisibility(View.VISIBLE);
            HtmlUtil.setTextWithHtml(mEtName, groupNickName);
        }else {
            mTvTitle.setText("群聊名称");
            mTvTips.setVisibility(View.GONE);
            HtmlUtil.setTextWithHtml(mEtName, groupName);
        }
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.iv_fh:
                finish();
                break;
            case R.id.tv_Determine:
                // Blank input gets a toast only when type is GROUP_NAME_TYPE. With MY_NAME_TYPE,
                // input of "  " trims to "" and is sent as the nickname. With any other type,
                // changeGroupName drops blank input without a message.
                if (GROUP_NAME_TYPE.equals(type)&&AppTools.isEmptyString(mEtName.getText().toString().trim())){
                    showToast("请填写名称！");
                    return;
                }
                changeGroupNameAndNick();
                break;
            default:
                break;
        }
    }

    private void changeGroupNickName() {
        // Declared final so the callback returns and stores exactly the value that was sent.
        final String nickName = mEtName.getText().toString().trim();
        ChatHttpUtils.getInstance().updateGroupUser(AppTools.getLoginId(), groupid,nickName,  new ChatHttpResponseHandler<ChatBaseResponse>() {

            @Override
            public void onSuccess(ChatBaseResponse baseResp, String... params) {
                // A late reply to a closing screen is ignored, so no result is set and no local
                // update happens.
                if (SetGroupNameActivity.this.isFinishing()) {
                    return ;
                }
                showToast("设置成功!");
                Intent intent = new Intent();
                intent.putExtra("gname", nickName);
                // The result is set before finish so the caller's onActivityResult receives the
                // new nickname.
                setResult(RESULT_OK, intent);
                // The local database and both name caches are updated for this user in this group,
                // so later lookups do not serve the old nickname.
                ChatDBUtils.getInstance().updateGroupMemberNickname(groupid,AppTools.getLoginId(),nickName);
                //清除缓存中个人端失效的名称
                ChatCacheUtil.getInstance().clearCacheName(groupid, AppTools.getLoginId());
                //清除缓存中失效的店铺名称
                ChatCacheUtil.getInstance().clearCacheStoreName(groupid,AppTools.getLoginId());
                finish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (SetGroupNameActivity.this.isFinishing()) {
                    return ;
                }
                showToast("设置失败!");
            }
        });
    }

    private void changeGroupName() {
        final String groupName = mEtName.getText().toString().trim();
        // Guards types other than GROUP_NAME_TYPE, which skip the blank check in onClick.
        if(AppTools.isEmptyString(groupName)){
            return;
        }
        // Only the name is passed. The four other fields are null.
        ChatHttpUtils.getInstance().updateGroupChat(AppTools.getLoginId(), groupid,groupName, null, null, null,null,  new ChatHttpResponseHandler<ChatBaseResponse>() {

            @Override
            public void onSuccess(ChatBaseResponse baseResp, String... params) {
                if (SetGroupNameActivity.this.isFinishing()) {
                    return ;
                }
                showToast("设置成功!");
                Intent intent = new Intent();
                intent.putExtra("gname", groupName);
                setResult(RESULT_OK, intent);
                // Cached names are cleared for the whole group with a null user id, unlike the
                // nickname path, which clears them per user.
                ChatCacheUtil.getInstance().clearCacheName(groupid,null);
                finish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (SetGroupNameActivity.this.isFinishing()) {
                    return ;
                }
                showToast("设置失败!");
            }
        });
    }

    private void changeGroupNameAndNick() {
        if (MY_NAME_TYPE.equals(type)){
            changeGroupNickName();
        }else{
            changeGroupName();
        }
    }
}
