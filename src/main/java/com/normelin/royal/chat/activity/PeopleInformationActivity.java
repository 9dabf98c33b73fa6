/*
 * Shows another user's profile page, identified by the "userid" extra, and lets the logged-in user
 * message, add, rename, regroup, share, delete, report or blacklist that user. onCreate binds the
 * views, then initData builds the overflow popup from the cached blacklist, draws any locally
 * stored friend record at once, and asks the server for fresh user info and the photo album. A
 * server reply replaces mBean, is written back to the local database and redrawn by
 * showPersonInfo, which also resets fname and gifd from the record. One click listener serves both
 * the page views and the popup items, telling them apart by view id. After a successful remark
 * change, leaving by the top-bar back button or the back key returns the new remark as the "fname"
 * result.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.yingyong.App_activity_CommunityActivity;
import com.normelin.royal.adapter.GridViewAdapter;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.ShareCardUtil;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class PeopleInformationActivity extends ChatBaseActivity {
    /**
     * Request code for the group-management screen; onActivityResult reads "gifd" back only for
     * this code and only with RESULT_OK.
     */
    private static final int REQUEST_CODE_CHANGE_GROUP = 100;
    /**
     * Overflow menu under the top bar's right button; initMorePop creates it before any friend
     * data loads, so the click handler uses it without a null check in most branches.
     */
    private PopupWindow window;
    private ChatTopView topbar;
    /**
     * Friend record being shown; it starts as the local database copy and is replaced by the
     * server copy. It stays null when neither source has one.
     */
    private ChatFriendBean mBean;
    /**
     * Id of the profile's owner, read from the "userid" extra; it is the key for every request and
     * database call on this page.
     */
    private String other_userid = "";
    /**
     * Current remark. showPersonInfo sets it from mBean, the rename dialog overwrites it with the
     * user's input, and it is returned to the caller as "fname".
     */
    private String fname = "";
    private TextView tv_name, tv_shop, tv_set_fname, tv_fname, tv, tv_message, tv_addfriend, tvShareCard;
    private RelativeLayout rlSetFname;
    private LinearLayout llPhoto, llArea;
    private TextView tv_area;
    private ImageView iv_photo;

    private GridView gridview;
    private GridViewAdapter adapter;

    private View more_layout;
    private TextView tv_rename, tv_move, tv_delete, tv_report, tv_blacklist;

    private Dialog myDialog;
    private EditText et;

    /**
     * This friend's group id as text; it comes from mBean.getFcgryid() in showPersonInfo or from
     * the group screen's result, and is passed back to that screen as its starting value.
     */
    private String gifd = "";

    /**
     * Set of blacklisted user ids from the chat cache; whether it holds other_userid decides the
     * popup label and whether the blacklist item adds or removes.
     */
    private HashSet<String> blackList;
    /**
     * Thumbnail URLs of the album; getPhoto appends to it and the grid built in initGridView shows
     * it.
     */
    private List<String> imgList = new ArrayList<>();

    /**
     * Set to true only after a remark update succeeds; it decides whether leaving sets RESULT_OK
     * with the new "fname".
     */
    private boolean isResult = false;

    /**
     * 打开个人资料页的Intent
     *
     * @param context
     * @param other_userid
     * @return
     */
    public static Intent obtainIntent(Context context, String other_userid) {
        // The "userid" key must match the one onCreate reads.
        Intent intent = new Intent(context, PeopleInformationActivity.class);
        intent.putExtra("userid", other_userid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_information);

        // Replaces the field's empty default; the key must match obtainIntent.
        other_userid = getIntent().getStringExtra("userid");

        // Views must be bound before initData, because showPersonInfo may run at once from the
        // cached record and writes into them.
        initView();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        topbar = (ChatTopView) findViewById(R.id.topbar);
        // Both sides of the top bar share viewOnClick, which matches them against the bar's left
        // and right layout ids before it reaches the switch on resource ids.
        topbar.setLeftLayoutOnClickListener(viewOnClick);
        topbar.setTitle("详细资料");
        topbar.setRightImageResource(R.drawable.woxin_more);
        topbar.setRightLayoutOnClickListener(viewOnClick);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_fname = (TextView) findViewById(R.id.tv_fname);
        tv_area = (TextView) findViewById(R.id.tv_area);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(viewOnClick);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_shop.setOnClickListener(viewOnClick);
        tv_set_fname = (TextView) findViewById(R.id.tv_set_fname);
        tv_set_fname.setOnClickListener(viewOnClick);
        rlSetFname = (RelativeLayout) findViewById(R.id.rl_set_fname);

        llPhoto = (LinearLayout) findViewById(R.id.ll_photo);
        llPhoto.setOnClickListener(viewOnClick);
        llArea = (LinearLayout) findViewById(R.id.ll_area);

        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_message.setOnClickListener(viewOnClick);
        tv_addfriend = (TextView) findViewById(R.id.tv_addfriend);
        tv_addfriend.setOnClickListener(viewOnClick);

    }

    /**
     * 初始化 数据
     */
    private void initData() {
        // 加载内存缓存中的黑名单
        blackList = ChatCacheUtil.getInstance().getBlackList();

        // initMorePop reads blackList to choose the blacklist label, so the cache load must come
        // first.
        initMorePop();

        // A cached friend record lets the page render before the network reply arrives.
        mBean = ChatDBUtils.getInstance().getFriends(other_userid);

        if (mBean != null) {
            showPersonInfo();
        }

        // getUserInfo and getPhoto run independently, and either reply may arrive first.
        getUserInfo();

        getPhoto();

    }

    private void getUserInfo() {
        // Fetches the other user's profile as seen by the logged-in user; a non-null result
        // replaces mBean, is inserted or updated in the local database and is redrawn, while a
        // null result leaves the cached view as it was.
        ChatHttpUtils.getInstance().getUserInfo(AppTools.getLoginId(), other_userid, new ChatHttpResponseHandler<ChatFriendBean>() {
            @Override
            public void onSuccess(ChatFriendBean bean, String... objs) {
                // 判断Activity是否已经销毁
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                if (bean != null) {
                    mBean = bean;
                    // 更新本地好友信息
                    ChatDBUtils.getInstance().insertAndUpdateFriends(mBean);
                    // 显示信息
                    showPersonInfo();
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                super.onFailure(error, message);
                closeMBaseWaitDialog();
                // Failure only shows the message; the page keeps whatever the local record drew.
                showToast(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result code is ignored.
        switch (resultCode) {
            case RESULT_OK:
                // The group screen reports the friend's new group id under "gifd"; keeping it
                // means the next "move to group" opens with that id.
                if (requestCode == REQUEST_CODE_CHANGE_GROUP && data != null) {
                    gifd = data.getStringExtra("gifd");
                }
                break;
        }
    }

    /**
     * Handles clicks from the page's views and from the popup's items, which all share this one
     * listener.
     */
    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The top-bar check runs before the switch because the bar's left and right layouts
            // are matched by their runtime ids, not by resource constants.
            if (v.getId() == topbar.getLeftLayout().getId()) {
                // The edited remark is returned only after a successful update; otherwise the page
                // finishes without setting a result.
                if (isResult) {
                    Intent data = new Intent();
                    data.putExtra("fname", fname);
                    setResult(RESULT_OK, data);
                }
                finish();
            } else if (v.getId() == topbar.getRightLayout().getId()) {//右边默认
                // Toggles the overflow menu, anchored under the right top-bar button.
                if (window.isShowing()) {
                    window.dismiss();
                } else {
                    window.showAsDropDown(topbar.getRightLayout(), 0, 0);
                }
            } else {
                switch (v.getId()) {
                    case R.id.ll_photo:
                        startCommunityActivity();
                        break;
                    case R.id.iv_photo:
                        // Opens the full-screen viewer only when the record has a photo URL that
                        // is non-empty and does not end with the "未上传" marker.
                        if (mBean != null && !AppTools.isEmptyString(mBean.getPhoto()) && !(mBean.getPhoto().endsWith("未上传"))) {
                            Intent intent = new Intent(PeopleInformationActivity.this,
                                    ImagePagerActivity.class);
                            // The viewer gets a one-element list, starts at index 0 and hides its
                            // indicator.
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(mBean.getPhoto());
                            intent.putExtra("image_urls", list);
                            intent.putExtra("image_index", 0);

                            intent.putExtra(
                                    "show_indicator",
                                    false);
                            startActivity(intent);
                        }
                        break;
                    case R.id.tv_message://发消息
                        // A user who is not logged in is sent to the login screen, and this page
                        // stays open.
                        if (!AppTools.isLogin()) {//判断是否登陆，没有登陆的跳转登陆界面
                            Intent loginIntent = new Intent(PeopleInformationActivity.this, Mine_activity_LoginActivity.class);
                            startActivity(loginIntent);
                        } else {
                            // Sub-accounts (login type "custom") chat through customToUser with
                            // the sub-account's mix id, which stays empty when there is no
                            // CustomBean; the target prefers the record's user id and falls back
                            // to other_userid.
                            if ("custom".equals(Home.loginType)) {
                                String customId = "";
                                CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
                                if (customBean != null) {
                                    customId = customBean.getMix_id();
                                }
                                String targetId = other_userid;
                                if (mBean != null
                                        && !AppTools.isEmpty(mBean.getUserid())) {
                                    targetId = mBean.getUserid();
                                }
                                ChatToolsNew.customToUser(PeopleInformationActivity.this, targetId, customId);
                            } else {
                                // Ordinary accounts open the chat with mode 1, using the record's
                                // id when a record is loaded.
                                if (mBean != null) {
                                    ChatToolsNew.toWoXin(PeopleInformationActivity.this,
                                            mBean.getUserid().toString(), 1);
                                } else {
                                    ChatToolsNew.toWoXin(PeopleInformationActivity.this,
                                            other_userid, 1);
                                }
                            }
                            // The page finishes after opening the chat, so going back from the
                            // chat skips it.
                            finish();
                        }
                        break;
                    case R.id.tv_addfriend://添加好友
                        if (!AppTools.isLogin()) {//判断是否登陆，没有登陆的跳转登陆界面
                            Intent loginIntent = new Intent(PeopleInformationActivity.this, Mine_activity_LoginActivity.class);
                            startActivity(loginIntent);
                        } else {
                            // Sub-accounts cannot add friends; they only get a toast.
                            if ("custom".equals(Home.loginType)) {
                                AppTools.showToast(PeopleInformationActivity.this, "子账号暂时不支持添加好友！");
                            } else {
                                // The name is empty when no record loaded; the request screen gets
                                // other_userid either way.
                                String friendName = mBean != null ? mBean.getName() : "";
                                SendFriendCertificationActivity.intentInto(PeopleInformationActivity.this, other_userid, friendName);
                            }
                        }
                        break;
                    case R.id.tv_set_fname://设置备注
                        // Mode 0 opens the edit-text dialog prefilled with the current remark.
                        showDailog("设置备注", fname, 0);
                        break;
                    case R.id.tv_shop://店铺
                        // tv_shop only becomes visible once showPersonInfo has drawn a record with
                        // getUlid() of at least 2.
                        ActivityJumpManager.toNewStoreInfoActivity(PeopleInformationActivity.this, mBean.getUserid() + "");
                        break;
                    //more_layout
                    case R.id.tv1://设置备注
                        // Each popup item dismisses the menu first so it does not stay open over
                        // the dialog or the next screen.
                        window.dismiss();
                        showDailog("设置备注", fname, 0);
                        break;
                    case R.id.tv2://移动到分组
                        window.dismiss();
                        // Opens the group screen with tag 1, the current group id and this user;
                        // its result comes back through onActivityResult under
                        // REQUEST_CODE_CHANGE_GROUP.
                        Intent intent = new Intent(PeopleInformationActivity.this, FriendGroupManagementActivity.class);
                        intent.putExtra("tag", 1);
                        intent.putExtra("gifd", gifd);
                        intent.putExtra("other_userid", other_userid);
                        startActivityForResult(intent, REQUEST_CODE_CHANGE_GROUP);
                        break;
                    case R.id.tvShareCard:
                        // This branch checks the popup before dismissing it, unlike the other menu
                        // items.
                        if (window != null && window.isShowing()) {
                            window.dismiss();
                        }
                        if (mBean != null) {
                            // Copies the profile fields into a UserInfoBean, the type
                            // ShareCardUtil takes; nothing is sent when no record has loaded.
                            UserInfoBean userBean = new UserInfoBean();
                            userBean.setUserid(mBean.getUserid());
                            userBean.setPhoto(mBean.getPhoto());
                            userBean.setName(mBean.getName());
                            userBean.setUsername(mBean.getUsername());
                            userBean.setPhone(mBean.getPhone());
                            ShareCardUtil.sendPersonCode(PeopleInformationActivity.this, userBean);
                        }
                        break;
                    case R.id.tv3://删除好友
                        window.dismiss();
                        // Mode 1 shows a confirmation text; confirming it calls deleteFriend.
                        showDailog("删除联系人", "同时会将我从对方列表中删除。", 1);
                        break;
                    case R.id.tv4://投诉
                        window.dismiss();
                        // The report screen gets this user's id as "typeid" and the category "4".
                        Intent mIntent = new Intent(PeopleInformationActivity.this, ReportActivity.class);
                        mIntent.putExtra("typeid", other_userid);
                        mIntent.putExtra("ritemid", "4");
                        startActivity(mIntent);
                        break;
                    case R.id.tv5://加入或移出黑名单
                        window.dismiss();
                        // Adds only when the set exists and lacks the id; a null set or an id
                        // already present leads to removal, so with blackList null this always
                        // calls removeFromBlackList.
                        if (blackList != null && !blackList.contains(other_userid)) {
                            addToBlackList();
                        } else {
                            removeFromBlackList();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };


    /**
     * 添加至黑名单
     */
    private void addToBlackList() {
        // Asks the server to blacklist this user. On status "success" the id joins the local set,
        // and a pool task deletes stored messages and the chat file cache and then refreshes the
        // menu label; a toast with the server's message follows for any non-null reply.
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().addToBlackList(AppTools.getLoginId(),
                other_userid, new OkHttpClientManager.ResultCallback<ChatBaseResponse>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        AppTools.showToast(PeopleInformationActivity.this, "请求失败");
                        closeMBaseWaitDialog();
                    }

                    @Override
                    public void onResponse(ChatBaseResponse object) {
                        closeMBaseWaitDialog();
                        if (object != null) {
                            // Success is judged by the status string, not by a numeric code as in
                            // deleteFriend.
                            if ("success".equals(object.status)) {
                                if (blackList != null) {
                                    blackList.add(other_userid);
                                }

                                // Database and file cleanup run as a task on the shared thread
                                // pool, not inline in the callback.
                                ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {

                                    @Override
                                    public void run() {
                                        super.run();

                                        ChatDBUtils.getInstance().deleteFriendMessage(other_userid, AppTools.getLoginId(),
                                                "sendmsg");

                                        // 清空缓存文件
                                        ChatCacheUtil.getInstance().clearChatFile(other_userid, false);

                                        // Called after the cleanup, so the label change and the
                                        // "update_black_list" event follow the deletion.
                                        updateMorePop();
                                    }
                                });
                            }
                            // The server message is shown whether or not the status was "success".
                            AppTools.showToast(PeopleInformationActivity.this, object.message);
                        }
                    }
                });
    }

    /**
     * 删除黑名单
     */
    private void removeFromBlackList() {
        // Undoes a blacklist entry on the server; unlike adding, it does no local cleanup and, on
        // success, only drops the id from the set and refreshes the menu.
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().delFromBlackList(AppTools.getLoginId(),
                other_userid, new OkHttpClientManager.ResultCallback<ChatBaseResponse>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        AppTools.showToast(PeopleInformationActivity.this, "请求失败");
                        closeMBaseWaitDialog();
                    }

                    @Override
                    public void onResponse(ChatBaseResponse object) {
                        closeMBaseWaitDialog();
                        if (object != null) {
                            if ("success".equals(object.status)) {
                                AppTools.showToast(PeopleInformationActivity.this, object.message);
                                if (blackList != null) {
                                    blackList.remove(other_userid);
                                }
                                updateMorePop();
                            } else {
                                AppTools.showToast(PeopleInformationActivity.this, object.message);
                            }
                        }
                    }
                });
    }

    /**
     * 显示个人信息
     */
    private void showPersonInfo() {
        // Draws mBean into the views; it is called from both the cached record and the server
        // reply.
        if (mBean != null) {
            Drawable drawable;
            // Each redraw resets gifd and fname from the record.
            gifd = String.valueOf(mBean.getFcgryid());
            fname = mBean.getFname();
            tv_name.setText(ChatUtil.getDisplayNameNoFname(mBean));
            // Sex 1 gets the female icon and any other value the male one; the bounds must be set
            // because setCompoundDrawables draws with the drawable's own bounds.
            if (mBean.getSex() == 1) {
                drawable = ContextCompat
                        .getDrawable(this, R.drawable.sex_female);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tv_name.setCompoundDrawables(null, null, drawable, null);
            } else {
                drawable = ContextCompat.getDrawable(this, R.drawable.sex_male);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tv_name.setCompoundDrawables(null, null, drawable, null);
            }

            // A getIsFriend() above 0 shows the remark, a green message button, the menu, the area
            // and the remark row, and hides the add button; otherwise the remark row and area are
            // hidden and the add button shown.
            if (mBean.getIsFriend() > 0) {
                // This local exists only for the label: a remark that AppTools.isEmptyString
                // rejects leaves the text as the prefix alone.
                String fname = "";

                if (!AppTools.isEmptyString(mBean.getFname())) {
                    fname = mBean.getFname();
                }


                tv_fname.setText("备注:" + fname);

                tv_message.setTextColor(ContextCompat.getColor(this, com.alrevex.api.R.color.white));
                tv_message
                        .setBackgroundResource(R.drawable.btn_green_bg);
                topbar.setRightImgVisibility(View.VISIBLE);
                tv_addfriend.setVisibility(View.GONE);
                llArea.setVisibility(View.VISIBLE);
                rlSetFname.setVisibility(View.VISIBLE);
            } else {
                rlSetFname.setVisibility(View.GONE);
                tv_addfriend.setVisibility(View.VISIBLE);
                llArea.setVisibility(View.GONE);
            }

            // The user's own profile hides the menu and the remark row; this runs after the friend
            // branch so it overrides it.
            if (AppTools.getLoginId().equals(mBean.getUserid())) {
                topbar.setRightImgVisibility(View.GONE);
                rlSetFname.setVisibility(View.GONE);
            }

            // Province and city are joined with no separator: province "A" and city "B" give "AB",
            // and both empty give "".
            String address = "";
            if (!AppTools.isEmptyString(mBean.getProv())) {
                address = address + mBean.getProv();
            }
            if (!AppTools.isEmptyString(mBean.getCity())) {
                address = address + mBean.getCity();
            }
            tv_area.setText(address);

            // The shop entry is shown when getUlid() is 2 or more and is never hidden again here.
            if (mBean.getUlid() >= 2) {
                tv_shop.setVisibility(View.VISIBLE);
            }
            // 头像
            ImageLoader.getInstance().displayImage(
                    ChatUtil.getHeadPhotoThumb(mBean.getPhoto()), iv_photo,
                    ImageLoaderConfig.initDisplayOptions(13));
        }

    }

    /**
     * 初始化gridview
     */
    private void initGridView() {
        // Builds a single-row horizontal strip of thumbnails sized to the image count.
        gridview = (GridView) findViewById(R.id.gridview);

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new GridViewAdapter(this, imgList, mInflater);
        // 设置adapter
        gridview.setAdapter(adapter);

        // Width = (50dp in px + 10) × count; if 50dp is 150px, 4 images give (150 + 10) × 4 =
        // 640px, and one column per image keeps them all in one row.
        int gvSize = imgList.size();
        // 控制每个Item的宽
        int itemWidth = AppTools.dip2px(this, 50);
        // This spacing is in raw pixels, not dp.
        int horizontalSpacing = 10;//每个gridview 直接的水平间距
        int totalWidth = (itemWidth + horizontalSpacing) * gvSize;
        // 这里计算GridView宽度为：每一个图标的宽度+两个图标的自定义间距。
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                totalWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridview.setLayoutParams(params);

        // 这里设置为0，表示GirdView不拉升
        gridview.setStretchMode(GridView.NO_STRETCH);
        // 设置每一个图标的宽度
        gridview.setColumnWidth(itemWidth);
        // 设置图标之间的间隔
        gridview.setHorizontalSpacing(horizontalSpacing);
        gridview.setNumColumns(gvSize);

        // Any tap opens the community list, whichever image was tapped.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                PeopleInformationActivity.this.startCommunityActivity();

            }
        });
    }

    /**
     * 跳转社区列表
     */
    public void startCommunityActivity() {
        // The target is passed through static fields of App_activity_CommunityActivity rather than
        // intent extras.
        App_activity_CommunityActivity.isNotSelf = true;
        App_activity_CommunityActivity.releasid = other_userid;
        Intent intent = new Intent(PeopleInformationActivity.this,
                App_activity_CommunityActivity.class);
        startActivity(intent);
    }

    /**
     * 删除好友
     *
     * @param aid
     */
    private void deleteFriend(final String aid) {
        // Asks the server to delete the friend. On code 0 it removes the local friend row, message
        // history, file cache and friend messages, posts "update_chat_list", returns to
        // WoXinActivity and finishes; any other code only shows the toast.
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().delFriend(
                AppTools.getLoginId(), aid,
                new ChatHttpResponseHandler<ChatBaseResponse>() {
                    @Override
                    public void onSuccess(ChatBaseResponse data, String... objs) {
                        closeMBaseWaitDialog();
                        // The server message is shown for every non-null reply, success or not.
                        if (data != null) {
                            AppTools.showToast(
                                    PeopleInformationActivity.this,
                                    data.message);

                            if (data.code == 0) {
                                // 删除本地好友信息
                                ChatDBUtils.getInstance().deleteFriendsItem(aid);

                                // 清空本地消息
                                ChatDBUtils.getInstance().gingleDeleteMsgHistory(
                                        aid, RoyalApplication.getInstance().getUserInfoBean().getUserid(),
                                        "sendmsg");
                                // 清空本地文件缓存
                                ChatCacheUtil.getInstance().clearChatFile(aid, false);
                                ChatDBUtils.getInstance().deleteFriendMessage(
                                        aid, RoyalApplication.getInstance().getUserInfoBean().getUserid(),
                                        "sendmsg");

                                // 通知列表更新
                                EventBus.getDefault().post("", "update_chat_list");
                                Intent intent = new Intent(PeopleInformationActivity.this, WoXinActivity.class);
                                // With FLAG_ACTIVITY_CLEAR_TOP, if WoXinActivity is already in the
                                // task, the activities above it are closed.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        closeMBaseWaitDialog();
                    }
                });
    }


    /**
     * 获取相册
     */
    private void getPhoto() {
        // Loads the album: strips a BOM, parses the JSON, appends each item's "imageThumb" and
        // builds the grid. A missing or null "dataList" leaves the grid unbuilt, and parse errors
        // are only printed.
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(String res) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();

                // The BOM is removed so the text handed to the parser starts at the JSON itself.
                String repStr = AppTools.removeUtf8_BOM(res);

                try {
                    JSONObject jsonObject = new JSONObject(repStr);

                    if (!jsonObject.isNull("dataList")) {

                        JSONArray jsonArry = jsonObject.getJSONArray("dataList");

                        JSONObject jsonItem = null;
                        for (int i = 0; i < jsonArry.length(); i++) {
                            // optString returns "" when "imageThumb" is absent, so such an item
                            // still adds an empty entry.
                            jsonItem = jsonArry.optJSONObject(i);
                            imgList.add(jsonItem.optString("imageThumb"));
                        }
                        // The grid is built only here, after the list is filled, so its size
                        // matches the images received.
                        initGridView();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        ChatHttpUtils.getInstance().getPhoto(other_userid, callback);

    }

    /**
     * 更新菜单项
     */
    private void updateMorePop() {
        // The label changes only while the page is not finishing; the event below is posted either
        // way.
        if (!isFinishing()) {
            if (blackList != null && !blackList.contains(other_userid)) {
                tv_blacklist.setText("加入黑名单");
            } else {
                tv_blacklist.setText("移出黑名单");
            }
        }

        // Tells subscribers of "update_black_list" that the blacklist changed.
        EventBus.getDefault().post("", "update_black_list");
    }

    /**
     * 初始化菜单
     */
    private void initMorePop() {
        // Screen width in pixels; the popup is later set to 40% of it, e.g. 1080 gives 432.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        more_layout = LayoutInflater.from(this).inflate(
                R.layout.chat_pop_more_item, null);

        more_layout.setBackgroundColor(getResources().getColor(
                R.color.chat_title_bg));
        tv_rename = (TextView) more_layout.findViewById(R.id.tv1);
        tv_move = (TextView) more_layout.findViewById(R.id.tv2);
        tvShareCard = (TextView) more_layout.findViewById(R.id.tvShareCard);
        tv_delete = (TextView) more_layout.findViewById(R.id.tv3);
        tv_report = (TextView) more_layout.findViewById(R.id.tv4);
        tv_blacklist = (TextView) more_layout.findViewById(R.id.tv5);

        tv_rename.setText("设置备注");
        tv_move.setText("移动到分组");
        tv_delete.setText("删除联系人");
        tvShareCard.setText("发送该名片");
        tv_report.setText("投诉");

        // The label is chosen once from the set's current state; updateMorePop changes it later.
        if (blackList != null && !blackList.contains(other_userid)) {
            tv_blacklist.setText("加入黑名单");
        } else {
            tv_blacklist.setText("移出黑名单");
        }

        tv_rename.setOnClickListener(viewOnClick);
        tv_move.setOnClickListener(viewOnClick);
        tvShareCard.setOnClickListener(viewOnClick);
        tv_delete.setOnClickListener(viewOnClick);
        tv_report.setOnClickListener(viewOnClick);
        tv_blacklist.setOnClickListener(viewOnClick);
        // 创建PopupWindow对象，指定宽度和高度
        window = new PopupWindow(more_layout, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // The background drawable together with outside-touchable lets a tap outside the menu
        // close it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);

        // This width replaces the WRAP_CONTENT given to the constructor.
        window.setWidth((int) (width * 0.4));
        window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        // 设置弹窗内容view
        window.setContentView(more_layout);
    }


    /**
     * 显示dailog
     *
     * @param title
     * @param content
     * @param type
     */
    private void showDailog(String title, String content, final int type) {
        // Dismisses any earlier dialog so only one is open; the buttons' listeners always use the
        // current myDialog.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        LayoutInflater layoutInflaterz = LayoutInflater
                .from(PeopleInformationActivity.this);
        View cannelOrderView = null;
        // Mode 0 inflates an edit box prefilled with content and keeps it in et for the OK
        // handler; any other mode shows the content as text.
        if (type == 0) {
            cannelOrderView = layoutInflaterz.inflate(R.layout.dialog_et, null);
            et = (EditText) cannelOrderView.findViewById(R.id.et_content);
            et.setText(content);
        } else {
            cannelOrderView = layoutInflaterz.inflate(R.layout.dialog_tv, null);
            tv = (TextView) cannelOrderView.findViewById(R.id.tv_tishi);
            tv.setText(content);
        }

        myDialog = DialogUtil.createOkCancleDialog2(cannelOrderView,
                PeopleInformationActivity.this, title, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 确定按钮点击事件
                        if (type == 0) {
                            // The field is set before the request, so the success handler and any
                            // later result use this trimmed text.
                            fname = et.getText().toString().trim();
                            showMBaseWaitDialog();
                            ChatHttpUtils.getInstance().updateGoodFriend(AppTools.getLoginId(), other_userid, fname, "", new ChatHttpResponseHandler<ChatBaseResponse>() {
                                @Override
                                public void onSuccess(ChatBaseResponse data, String... objs) {
                                    if (data != null) {
                                        // On code 0 the page marks a result, updates the label,
                                        // the local record and the group-member remark, clears
                                        // cached names and posts "update_chat_message_list".
                                        if (data.code == 0) {
                                            isResult = true;
                                            tv_fname.setText("备注:" + fname);
                                            if (mBean != null) {
                                                mBean.setFname(fname);
                                                ChatDBUtils.getInstance().updateFriends(mBean);
                                                ChatDBUtils.getInstance().updateGroupUserFname(mBean.getUserid(), fname);
                                            }
                                            // Drops the cached display and store names for this
                                            // user, so they no longer hold the old remark.
                                            ChatCacheUtil.getInstance().clearCacheName(null, other_userid);
                                            ChatCacheUtil.getInstance().clearCacheStoreName(null, other_userid);
                                            EventBus.getDefault().post("", "update_chat_message_list");
                                        }
                                    }

                                    // The wait dialog closes for every reply, including ones with
                                    // a non-zero code.
                                    closeMBaseWaitDialog();
                                }

                                @Override
                                public void onFailure(Throwable error, String content) {
                                    super.onFailure(error, content);
                                    closeMBaseWaitDialog();
                                }
                            });
                            // The dialog closes at once; the request keeps running.
                            myDialog.dismiss();
                        } else {
                            showMBaseWaitDialog();
                            // deleteFriend opens the wait dialog again and closes it when the
                            // reply comes.
                            deleteFriend(other_userid);
                            myDialog.dismiss();
                        }

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog.
                        myDialog.dismiss();
                    }
                });
        myDialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled on ACTION_DOWN with the same result logic as the top-bar back
        // button, and returning true consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isResult) {
                Intent data = new Intent();
                data.putExtra("fname", fname);
                setResult(RESULT_OK, data);
            }
            finish();
            return true;
        }
        // Other keys keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
