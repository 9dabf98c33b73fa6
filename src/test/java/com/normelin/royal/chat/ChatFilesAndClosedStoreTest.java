package com.normelin.royal.chat;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.activity.ChatFileActivity;
import com.normelin.royal.chat.activity.ChatMediaPagerActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.netty.ChannelManage;
import com.normelin.royal.chat.news.ChatService;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A closed store's owner opening the store, and photos among the files of a chat, against the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatFilesAndClosedStoreTest {

    private StubHttpServer server;

    @Before
    public void setUp() throws Exception {
        // Reads the static networkStatusReceiver field by reflection and sets it to null; for a
        // static field the instance argument of set is null, so each test starts with it unset.
        java.lang.reflect.Field receiver = com.normelin.royal.push.XiaoPush.class.getDeclaredField("networkStatusReceiver");
        receiver.setAccessible(true);
        receiver.set(null, null);
        server = StubServers.http();
        server.reset();
        StubServers.chat().reset();
        ChatDBUtils.setNullChatDB();
        // Home reads this static, and it would otherwise keep whatever an earlier test left.
        Home.loginType = "user";
    }

    @After
    public void tearDown() {
        ChatService.stopService();
        ChannelManage.getInstance().closeChannel();
        ChatDBUtils.setNullChatDB();
    }

    /**
     * Puts a user into RoyalApplication with only id, name and tokens set; for id 7301 the user
     * token is "t-7301" and the login token "java-7301".
     */
    private static void logIn(String userId) {
        UserInfoBean user = new UserInfoBean();
        user.setUserid(userId);
        user.setName("Li Lei");
        user.setUser_token("t-" + userId);
        RoyalApplication.getInstance().setUserInfoBean(user);
        RoyalApplication.getInstance().setLoginToken("java-" + userId);
    }

    @Test
    public void closedStoreOwnerTappingOpenStoreSeesTheClosingNotice() {
        logIn("7301");
        String php = UrlContainer.getServerUrl() + "v2/index.php/Person/Index/";
        // Answers getUserInfo with shop_look "2" and store 301; the test's wait below relies on
        // that value reaching the stored user.
        server.answerBody(php + "getUserInfo", "{\"user\":{\"userid\":\"7301\",\"name\":\"Li Lei\",\"shop_look\":\"2\"},"
                + "\"person\":{\"storeid\":\"301\"}}");
        // The notice body is a bare JSON string literal, not an object.
        server.answerBody(php + "getCloseShopNotic", "\"店铺因违规已关闭，请联系客服\"");
        Home home = AppRunner.start(Home.class, new Intent());
        Fragment mine = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        // Waits both for the request and for shop_look to be stored, so the tap below runs against
        // the closed-store state rather than the initial one.
        assertTrue(AppRunner.waitFor(() -> server.last(php + "getUserInfo") != null
                && "2".equals(RoyalApplication.getInstance().getUserInfoBean().getShop_look())));

        mine.getView().findViewById(R.id.openStoreLL).performClick();

        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppRunner.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("店铺因违规已关闭")));
        // The notice request must name the logged-in user, 7301.
        assertEquals("7301", server.last(php + "getCloseShopNotic").param("userid"));
    }

    /**
     * Builds a one-to-one ("sendmsg") message from 7302 to 7301 carrying only id, type, file path
     * and send time.
     */
    private static SendMsgBeanNew message(String msgId, String msgtype, String filepath, String sendtime) {
        SendMsgBeanNew bean = new SendMsgBeanNew();
        bean.setMsgId(msgId);
        bean.setSenderid("7302");
        bean.setRecevierid("7301");
        bean.setOperation("sendmsg");
        bean.setMsgtype(msgtype);
        bean.setFilepath(filepath);
        bean.setSendtime(sendtime);
        return bean;
    }

    @Test
    public void tappingAPhotoAfterAFileInChatFilesOpensThatPhoto() {
        logIn("7301");
        // Stores the file first and the photo second, which puts the photo at grid position 1, the
        // entry tapped below.
        ChatDBUtils.getInstance().insertMsgList(Arrays.asList(
                message("m1", "file", "http://files.example/price.pdf", "2026-12-16 10:00:00"),
                message("m2", "image", "http://files.example/shop.jpg", "2026-12-16 10:05:00")));
        // as the one-to-one chat settings open it
        ChatFileActivity files = AppRunner.start(ChatFileActivity.class,
                ChatFileActivity.obtainIntent(RuntimeEnvironment.getApplication(), "7302", false, "sendmsg"));
        GridView grid = files.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());

        // Taps position 1 with the child at that position, so the photo, not the file, is the
        // target.
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        Intent pager = AppRunner.nextStarted(ChatMediaPagerActivity.class);
        assertNotNull(pager);
        ArrayList<SendMsgBeanNew> shown = pager.getParcelableArrayListExtra(ChatMediaPagerActivity.EXTRA_SENDMSGBEANNEWLIST);
        // The index extra must point into the passed list at m2; the -1 default would throw if the
        // extra were missing.
        assertEquals("m2", shown.get(pager.getIntExtra(ChatMediaPagerActivity.EXTRA_FILE_INDEX, -1)).getMsgId());
    }
}
