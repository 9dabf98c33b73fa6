/*
 * Drives login against the stub HTTP server. A typed phone and password go to the PHP check and
 * then to the Java login, a refused password shows the server's message, and session-expiry codes
 * on API calls start a LOGIN intent. The third-party sign-in either logs a bound account in or
 * moves on to binding a phone. Each test registers answers by full URL on the shared server,
 * drives the screens, then reads recorded requests back with last(url) and param(name).
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.normelin.royal.AppRunner;
import com.normelin.royal.home.HomeMinePersonalFragment;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.shopcart.GetCartListResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.widget.MBaseEditTextView;
import com.zalvalin.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A visitor logs in against the server stand-ins; the session rules that send a user back to login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * This path is appended to getServerUrl, both when it is answered and when it is read back, so
     * it matches the URL the app calls.
     */
    private static final String PHP_LOGIN = "v2/index.php/Person/Index/personCheckLogin";

    private StubHttpServer server;

    @Before
    public void setUp() throws Exception {
        // Robolectric gives each test a new application but keeps static fields: the push
        // receiver that an earlier test's login registered belongs to that earlier application.
        java.lang.reflect.Field receiver = com.normelin.royal.push.XiaoPush.class.getDeclaredField("networkStatusReceiver");
        receiver.setAccessible(true);
        receiver.set(null, null);
        // The reset runs before every test, so answers and recorded requests from one test cannot
        // satisfy another test's last(url) checks.
        server = StubServers.http();
        server.reset();
    }

    /**
     * Opens the login screen, fills in the phone and password, ticks cb_gouxuan and taps login,
     * then returns at once. Callers wait on isFinishing or a toast for the network answers.
     */
    private Mine_activity_LoginActivity typeAndLogin(String phone, String password) {
        Mine_activity_LoginActivity login = AppRunner.start(Mine_activity_LoginActivity.class, new Intent());
        ((MBaseEditTextView) login.findViewById(R.id.edt_phoneNumber)).setMBaseEditText(phone);
        ((MBaseEditTextView) login.findViewById(R.id.edt_pwd)).setMBaseEditText(password);
        ((CheckBox) login.findViewById(R.id.cb_gouxuan)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    @Test
    public void visitorLogsInAndHomeShowsTheUser() {
        server.answer(UrlContainer.getServerUrl() + PHP_LOGIN, StubHttpServer.envelope(200, "ok",
                "{\"type\":\"user\",\"user\":{\"userid\":\"7001\",\"user_token\":\"t-7001\","
                        + "\"phone\":\"13800000001\",\"name\":\"Li Lei\",\"username\":\"Li Lei\"}}"));
        server.answerBody(UrlContainer.userLogin(), "{\"token\":\"java-7001\"}");
        // Home is started before the login, so that afterwards its personal fragment can be
        // checked for the name the login returned.
        Home home = AppRunner.start(Home.class, new Intent());

        Activity login = typeAndLogin("13800000001", "secret");
        assertTrue(AppRunner.waitFor(() -> login.isFinishing()));

        StubHttpServer.Request php = server.last(UrlContainer.getServerUrl() + PHP_LOGIN);
        assertEquals("13800000001", php.param("phone"));
        // The password does not go out as typed. Whatever value the PHP call carries must be the
        // same value the Java login then sends as loginPwd.
        assertNotEquals("secret", php.param("password"));
        StubHttpServer.Request java = server.last(UrlContainer.userLogin());
        assertEquals("13800000001", java.param("loginName"));
        assertEquals(php.param("password"), java.param("loginPwd"));

        HomeMinePersonalFragment mine = (HomeMinePersonalFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.home_container);
        assertTrue(AppRunner.waitFor(() -> "Li Lei".contentEquals(
                ((TextView) mine.getView().findViewById(R.id.nameTv)).getText())));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        server.answer(UrlContainer.getServerUrl() + PHP_LOGIN, StubHttpServer.envelope(200, "ok",
                "{\"type\":\"user\",\"user\":{\"userid\":\"7001\",\"user_token\":\"t-7001\"}}"));
        // The PHP check succeeds but the Java login answers 501. Its message must show as a toast,
        // and the login screen must stay open.
        server.answer(UrlContainer.userLogin(), StubHttpServer.envelope(501, "Wrong password, 4 tries left", null));

        Activity login = typeAndLogin("13800000001", "wrong");
        assertTrue(AppRunner.waitFor(() -> "Wrong password, 4 tries left".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void sessionExpiryCodesOpenTheLoginScreen() {
        // Codes 601 through 604 are checked one after another. For each code a fresh Home is
        // started and the screens it starts are drained, so the intent read next is the one the
        // cart call's expiry handling starts.
        for (int code = 601; code <= 604; code++) {
            server.answer(UrlContainer.getCartList(), StubHttpServer.envelope(code, "expired", null));
            AppRunner.start(Home.class, new Intent());
            while (AppRunner.nextStarted() != null) {
                // screens started by Home itself
            }
            ApiManager.getCartList("7001", new BaseMetaCallBack<GetCartListResponse>() {
                @Override
                public void onSuccess(GetCartListResponse response, int id) {
                }

                @Override
                public void onError(int code, String message, int id) {
                }
            });
            // A one-element array lets the lambda hand out the intent it found, because captured
            // locals must be effectively final. The LOGIN action must then resolve to an activity
            // through the application's package manager.
            Intent[] opened = new Intent[1];
            assertTrue("code " + code, AppRunner.waitFor(() -> (opened[0] = AppRunner.nextStarted()) != null));
            assertEquals("com.alrevex.action.LOGIN", opened[0].getAction());
            assertNotNull(opened[0].resolveActivity(home().getPackageManager()));
        }
    }

    /** The device has WeChat, the login screen's WeChat button is tapped, and the platform answers this user. */
    private Mine_activity_LoginActivity signInWithWeChat() throws Exception {
        // the sign-in manager keeps the application it was first made with; each test has a new one
        java.lang.reflect.Field manager = com.elsabex.util.authlogin.AuthLoginManager.class.getDeclaredField("instance");
        // AuthLoginManager.instance is static, so it is cleared by reflection before the next call
        // builds the manager against this test's application.
        manager.setAccessible(true);
        manager.set(null, null);
        // A package under WeChat's package name is installed so that the login screen shows its
        // button, which is asserted VISIBLE before the tap.
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        org.robolectric.Shadows.shadowOf(home().getPackageManager()).installPackage(weChat);
        // This is the user the sign-in platform hands back. The tests expect its unionid to be
        // sent as thirdPartyId, and its openid and nickname to be passed through.
        java.util.HashMap<String, Object> user = new java.util.HashMap<>();
        user.put("openid", "o-31");
        user.put("unionid", "u-31");
        user.put("nickname", "Han Mei");
        user.put("sex", 2);
        user.put("headimgurl", "http://img.example/h31.png");
        cn.sharesdk.framework.Platform.answerUser(cn.sharesdk.wechat.friends.Wechat.NAME, user);
        // isLoginProcess is a static flag, so it is reset to false before each sign-in and every
        // test starts from the same value.
        com.elsabex.util.authlogin.config.Constant.isLoginProcess = false;

        Mine_activity_LoginActivity login = AppRunner.start(Mine_activity_LoginActivity.class, new Intent());
        ((CheckBox) login.findViewById(R.id.cb_gouxuan)).setChecked(true);
        android.view.View button = login.findViewById(R.id.tv_auth_login_wechat);
        assertEquals(android.view.View.VISIBLE, button.getVisibility());
        button.performClick();
        return login;
    }

    @Test
    public void weChatUserWithABoundAccountIsLoggedIn() throws Exception {
        // The third-party login answers with a loginPwd and the bound phone. The app then runs the
        // usual PHP and Java logins, and the Java call must carry that phone as loginName and the
        // loginPwd unchanged.
        server.answerBody(UrlContainer.getWeChatUserLoginUrl(),
                "{\"loginPwd\":\"5f4dcc3b\",\"loginVo\":{\"user\":{\"phone\":\"13800000001\"}}}");
        server.answer(UrlContainer.getServerUrl() + PHP_LOGIN, StubHttpServer.envelope(200, "ok",
                "{\"type\":\"user\",\"user\":{\"userid\":\"7001\",\"user_token\":\"t-7001\",\"phone\":\"13800000001\"}}"));
        server.answerBody(UrlContainer.userLogin(), "{\"token\":\"java-7001\"}");

        Activity login = signInWithWeChat();
        assertTrue(AppRunner.waitFor(login::isFinishing));
        StubHttpServer.Request weChat = server.last(UrlContainer.getWeChatUserLoginUrl());
        assertEquals("u-31", weChat.param("thirdPartyId"));
        assertEquals("o-31", weChat.param("openid"));
        assertEquals("Han Mei", weChat.param("nickname"));
        StubHttpServer.Request java = server.last(UrlContainer.userLogin());
        assertEquals("13800000001", java.param("loginName"));
        assertEquals("5f4dcc3b", java.param("loginPwd"));
    }

    @Test
    public void weChatUserWithNoAccountGoesOnToBindAPhone() throws Exception {
        // When the third-party login answers 204, the app must start AuthLoginBindPhoneActivity
        // with the signed-in user's info, and no Java login request may be recorded.
        server.answer(UrlContainer.getWeChatUserLoginUrl(), StubHttpServer.envelope(204, "not bound", null));
        signInWithWeChat();
        Intent[] next = new Intent[1];
        assertTrue(AppRunner.waitFor(() -> (next[0] = AppRunner.nextStarted()) != null));
        assertEquals(com.elsabex.util.authlogin.activity.AuthLoginBindPhoneActivity.class.getName(),
                next[0].getComponent().getClassName());
        assertEquals("u-31", ((com.alrevex.bean.login.AuthUserInfoBean)
                next[0].getSerializableExtra("key_auth_login_user_info")).getUnionid());
        assertNull(server.last(UrlContainer.userLogin()));
    }

    /** A list call answered with an expiry code and no body still sends the user to login (no parse error). */
    @Test
    public void expiryOnAListCallOpensTheLoginScreen() {
        // This follows the same route as the cart expiry check, but on a list call whose 602
        // envelope carries a null body.
        server.answer(UrlContainer.getUnclaimedRedPacketUrl(), StubHttpServer.envelope(602, "expired", null));
        AppRunner.start(Home.class, new Intent());
        while (AppRunner.nextStarted() != null) {
            // screens started by Home itself
        }
        com.alrevex.api.shareredpacket.ConsumerRedPacketApi.getUnclaimedRedPacketList("7001",
                new BaseMetaCallBack<com.alrevex.bean.shareredpacket.UnclaimedStoreRedPacketResponse>() {
                    @Override
                    public void onSuccess(com.alrevex.bean.shareredpacket.UnclaimedStoreRedPacketResponse response, int id) {
                    }

                    @Override
                    public void onError(int code, String message, int id) {
                    }
                }, null);
        Intent[] opened = new Intent[1];
        assertTrue(AppRunner.waitFor(() -> (opened[0] = AppRunner.nextStarted()) != null));
        assertEquals("com.alrevex.action.LOGIN", opened[0].getAction());
    }

    private static android.content.Context home() {
        // Returns the Robolectric application. It serves as the context whose package manager
        // resolves intents and has packages installed.
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
