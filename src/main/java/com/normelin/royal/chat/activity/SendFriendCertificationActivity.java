/*
 * Sends a friend request that carries a verification message. intentInto passes the target's id
 * and name as extras, and onCreate reads them before initView binds the message field and the top
 * bar. Tapping the right side of the top bar opens SelectFriendGroupActivity for a result. The
 * request is sent only from onActivityResult, once the group picker returns RESULT_OK with data,
 * so the chosen group id and the trimmed message go out together in one addFriend call. A
 * parseable reply shows the server's message if there is one and closes the screen. Errors show a
 * retry toast and keep the screen open.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal_home.R;
import com.alrevex.bean.login.UserInfoBean;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 申请好友，发送验证信息
 */
public class SendFriendCertificationActivity extends ChatBaseActivity{
    private ChatTopView				mTopBar;
    private MyEditText				mEtMessage;
    /**
     * Group id sent with the request. It stays "1" unless the picker returns a non-empty groudId.
     */
    private String					fcgryid		= "1";
    private String					friendId;
    private String					friendName;
    /**
     * Extra keys shared by intentInto and onCreate. Both must use the same constants, or onCreate
     * reads null.
     */
    private static final String		KEY_FRIEND_DI	= "oid";
    private static final String		KEY_FRIEND_NAME	= "oname";
    private static final int		SELECT_GROUP_REQUEST_CODE	= 1001;
    private UserInfoBean	userInfoBean;

    /**
     * 跳转
     *
     * @param oid
     * @param oname
     */
    public static void intentInto(Context paramContext, String oid, String oname) {
        // A null context starts nothing and gives no error.
        if (paramContext != null) {
            Intent i = new Intent();
            i.setClass(paramContext, SendFriendCertificationActivity.class);
            i.putExtra(KEY_FRIEND_DI, oid);
            i.putExtra(KEY_FRIEND_NAME, oname);
            paramContext.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_friendcertification);
        friendId = getIntent().getStringExtra(KEY_FRIEND_DI);
        friendName = getIntent().getStringExtra(KEY_FRIEND_NAME);
        initView();
    }

    private void initView(){
        mEtMessage= (MyEditText) findViewById(R.id.et_message);
        mTopBar = (ChatTopView) findViewById(R.id.topbar);
        mTopBar.setRightLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendFriendCertificationActivity.this,SelectFriendGroupActivity.class);
                startActivityForResult(intent, SELECT_GROUP_REQUEST_CODE);
            }
        });
        // Read once here, so requestAddFriends sends the name of the user who was logged in when
        // the screen was built.
        userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
    }

    private void requestAddFriends() {
        showMBaseWaitDialog();
        // Falls back to an empty sender name when no user info is held.
        String mName = "";

        if (userInfoBean!=null)
            mName = userInfoBean.getName();
        ChatHttpUtils.getInstance().addFriend(AppTools.getLoginId(), friendId, mName,
                friendName, fcgryid, mEtMessage.getText().toString().trim(), new OkHttpClientManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request arg0, Exception arg1) {
                        // The reply can arrive after the screen has begun closing. Returning early
                        // keeps the dialog and toasts of a finished activity untouched.
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        AppTools.showToast(getApplicationContext(), "发送失败，请重试");
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        // A null response closes the dialog but shows nothing and leaves the
                        // screen open.
                        if(response!=null){
                            try {
                                // The byte-order mark is stripped first so a leading BOM does not
                                // break JSON parsing. Any parseable reply finishes the screen,
                                // whether or not it has a message field.
                                JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(response));
                                if (!object.isNull("message"))
                                    AppTools.showToast(getApplicationContext(), object.getString("message"));
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AppTools.showToast(getApplicationContext(), "发送失败，请重试");
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, sends nothing, so the user has to pick a
        // group again.
        if(resultCode==RESULT_OK) {
            switch (requestCode) {
                case SELECT_GROUP_REQUEST_CODE:
                    if (data!=null){
                        String groudId = data.getStringExtra("groudId");
                        // An empty or missing groudId keeps the previous group id, and the request
                        // still goes out with it.
                        if (!AppTools.isEmptyString(groudId)) {
                            fcgryid = groudId;
                        }
                        requestAddFriends();
                    }

                    break;
            }
        }
    }
}
