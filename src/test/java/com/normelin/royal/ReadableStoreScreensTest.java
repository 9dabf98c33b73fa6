/*
 * Drives store-side screens under Robolectric as a new user reads them: the star home's store
 * list, the area chooser, the store's notices and dynamics, and a coupon system notice, all
 * answered by a shared stub HTTP server. setUp empties a static receiver field on XiaoPush by
 * reflection, resets the stub and nulls the chat database. tearDown stops the chat service, closes
 * the chat channel and nulls the database again, so chat state from one test does not reach the
 * next. Each test sets up its own user, store id and answers before starting a screen, then checks
 * what shows, what a tap starts and which params the requests carry.
 */
package com.normelin.royal;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.activity.Mine_activity_ReleaseDynamics;
import com.normelin.royal.activity.Mine_activity_ShopAnnouncementActivity;
import com.normelin.royal.activity.Mine_activity_ShopDynamicActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.chat.netty.ChannelManage;
import com.normelin.royal.chat.news.ChatService;
import com.normelin.royal.home.index.star.IndexStarFragment;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.activities.commons.AreaChooseActivty;
import com.normelin.ui.activities.takeaways.TradeAgentClassActivity;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Store screens as a new user reads them: the star home's store list, the area chooser, the store's notices and dynamics, a coupon notice. */
@RunWith(RobolectricTestRunner.class)
public class ReadableStoreScreensTest {

    /**
     * Shared stub server; answers are registered per URL, and last(url) exposes the latest
     * request's params.
     */
    private StubHttpServer server;

    @Before
    public void setUp() throws Exception {
        // The field is looked up on XiaoPush itself, so it must be declared there.
        java.lang.reflect.Field receiver = com.normelin.royal.push.XiaoPush.class.getDeclaredField("networkStatusReceiver");
        receiver.setAccessible(true);
        // Passing null as the target works only because the field is static; it clears any
        // receiver left from an earlier test.
        receiver.set(null, null);
        server = StubServers.http();
        server.reset();
        // The chat database is nulled before each test so the coupon test inserts into a fresh
        // one.
        ChatDBUtils.setNullChatDB();
    }

    @After
    public void tearDown() {
        // The service is stopped first, then its channel closed, then the database nulled, which
        // is the reverse of how a chat screen brings them up.
        ChatService.stopService();
        ChannelManage.getInstance().closeChannel();
        ChatDBUtils.setNullChatDB();
    }

    @Test
    public void starHomeListsTheServersStoresAndATappedStoreOpensIt() {
        Home.loginType = "user";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        user.setUser_token("t-7001");
        // The user has both an id and a token, and the login token is set separately on the
        // application.
        RoyalApplication.getInstance().setUserInfoBean(user);
        RoyalApplication.getInstance().setLoginToken("java-7001");
        // Display type 0 with area 101; the store-list request is later checked for this area id.
        server.answerBody(UrlContainer.homeDisplayType(), "{\"displaytype\":0,\"areaid\":\"101\",\"cityid\":\"11\",\"provid\":\"1\"}");
        server.answerBody(UrlContainer.homeStarShop(), "["
                + "{\"userid\":\"9001\",\"storeid\":\"31\",\"storename\":\"Lotus Grocery\",\"address\":\"1 Renmin Road\",\"meter\":\"300m\"},"
                + "{\"userid\":\"9002\",\"storeid\":\"32\",\"storename\":\"Plum Bakery\",\"address\":\"2 Renmin Road\",\"meter\":\"800m\"}]");
        Home home = AppRunner.start(Home.class, new Intent());
        // Drains the screens Home starts on its own, so the next nextStarted is the one from the
        // store tap.
        while (AppRunner.nextStarted() != null) {
            // screens started by Home itself
        }
        home.findViewById(R.id.btn_rolay_home).performClick();
        // Waits until the home container holds the star fragment after the home button is clicked.
        assertTrue(AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof IndexStarFragment));
        Fragment star = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        // Waiting for the second store means both rows have been drawn.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(star.getView(), "Plum Bakery") != null));
        // The area id from the display-type answer is passed on to the store-list request.
        assertEquals("101", server.last(UrlContainer.homeStarShop()).param("areaid"));
        TextView name = AppRunner.shown(star.getView(), "Lotus Grocery");
        assertTrue(name.getHeight() > 0);

        // The name's grandparent is the tappable row; the id check fails if the row layout nests
        // differently.
        View row = (View) name.getParent().getParent();
        assertEquals(R.id.iv_to_star_store, row.getId());
        row.performClick();
        Intent next = AppRunner.nextStarted();
        assertNotNull(next);
        assertEquals(StoreInfoActivity.class.getName(), next.getComponent().getClassName());
        // The row passes the store's userid as storeUserId and its storeid, here 9001 and 31.
        assertEquals("9001", next.getStringExtra("storeUserId"));
        assertEquals("31", next.getStringExtra("storeid"));
    }

    @Test
    public void areaChooserShowsItsRowsAndHandsTheChosenAreaBack() {
        // Two provinces: the first has one city with two areas, the second a city with no area
        // list.
        server.answer(UrlContainer.getServerUrl() + "china.php", "{\"province\":["
                + "{\"provid\":\"19\",\"province\":\"广东省\",\"cityList\":[{\"cityid\":\"440100\",\"city\":\"广州市\","
                + "\"areaList\":[{\"areaid\":\"440106\",\"area\":\"天河区\"},{\"areaid\":\"440104\",\"area\":\"越秀区\"}]}]},"
                + "{\"provid\":\"20\",\"province\":\"湖南省\",\"cityList\":[{\"cityid\":\"430100\",\"city\":\"长沙市\"}]}]}");
        TradeAgentClassActivity agent = AppRunner.start(TradeAgentClassActivity.class, new Intent());
        // The address row opens the chooser, whose intent is then started by hand.
        agent.findViewById(R.id.rl_sel_address).performClick();
        AreaChooseActivty chooser = AppRunner.start(AreaChooseActivty.class, AppRunner.nextStarted());
        View screen = chooser.getWindow().getDecorView();
        ListView list = chooser.findViewById(R.id.listview);
        // More than four rows must load from the two provinces.
        assertTrue(AppRunner.waitFor(() -> list.getCount() > 4));
        // The list must fill over half the window, not just a strip.
        assertTrue(list.getHeight() > screen.getHeight() / 2);

        // the letter index beside the list jumps to the provinces under "H"
        View sideBar = chooser.findViewById(R.id.sidebar);
        assertTrue(sideBar.getWidth() > 0 && sideBar.getHeight() > 0);
        // The touch point is 7.5/27 of the bar's height from its top, e.g. 270 px down a 972 px
        // bar.
        float y = sideBar.getHeight() * 7.5f / 27;
        // A down then an up at x 10 within the bar makes a tap.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(screen, "湖南省") != null && AppRunner.shown(screen, "广东省") != null));
        assertTrue(AppRunner.shown(screen, "湖南省").getHeight() > 0);

        ((View) AppRunner.shown(screen, "广东省").getParent()).findViewById(R.id.rl_more).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(screen, "广州市") != null));
        ((View) AppRunner.shown(screen, "广州市").getParent()).findViewById(R.id.rl_more).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(screen, "天河区") != null));
        AppRunner.shown(screen, "天河区").performClick();

        // Tapping an area finishes the chooser.
        assertTrue(AppRunner.waitFor(chooser::isFinishing));
        TextView area = agent.findViewById(R.id.tv_assortment_area);
        // The agent screen shows province, city and area joined with no separator.
        assertTrue(AppRunner.waitFor(() -> "广东省广州市天河区".contentEquals(area.getText())));
    }

    @Test
    public void storeNoticeRowsDeleteTheTappedNotice() {
        Home.storid = "31";
        // Two notices with snoticeid 5 and 6; the second is the one deleted.
        server.answer(Constants_ShopDetail.storeNotice, StubHttpServer.envelope(200, "ok", "["
                + "{\"content\":\"Open late\",\"datime\":\"2026-01-01\",\"noticeimg\":\"\",\"snoticeid\":\"5\",\"title\":\"Notice A\",\"url\":\"http://h5.example/a\"},"
                + "{\"content\":\"Closed Monday\",\"datime\":\"2026-01-02\",\"noticeimg\":\"\",\"snoticeid\":\"6\",\"title\":\"Notice B\",\"url\":\"http://h5.example/b\"}]"));
        // The delete answer is a plain meta code with a message, not the envelope used for the
        // list.
        server.answer(Constants_ShopDetail.delNotice, "{\"meta\":{\"code\":200},\"message\":\"删除成功\"}");
        Mine_activity_ShopAnnouncementActivity notices = AppRunner.start(Mine_activity_ShopAnnouncementActivity.class, new Intent());
        ListView list = notices.findViewById(R.id.lv_dpgg);
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 2));

        // The delete button of row 1 belongs to the notice with id 6.
        TextView delete = AppRunner.shown(list.getChildAt(1), "删除");
        assertTrue(delete.getWidth() > 0);
        delete.performClick();
        // Deletion waits for the confirm button of the dialog the tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_sure).performClick();
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 1));
        // The deleted notice's id goes out as snoticeid, and the first notice stays on screen.
        assertEquals("6", server.last(Constants_ShopDetail.delNotice).param("snoticeid"));
        assertNotNull(AppRunner.shown(list, "Notice A"));

        // the title bar sits on top, above the list, and its back arrow leaves the screen
        View title = AppRunner.shown(notices.getWindow().getDecorView(), "店铺公告");
        assertNotNull(title);
        assertTitleBarOnTopAndBackLeaves(notices, title, list);
    }

    @Test
    public void storeDynamicRowShowsItsCountsAndEditOpensThatDynamic() {
        Home.storid = "31";
        // Two dynamics; the second, id 9, has a review count of 1.
        server.answer(Constants_ShopDetail.storeDynamicList, StubHttpServer.envelope(200, "ok", "["
                + "{\"content\":\"New tea\",\"operatime\":\"2026-01-01\",\"praisenum\":\"3\",\"reivewnum\":\"2\",\"sdynamicid\":\"8\",\"title\":\"Tea\",\"goods_thumb\":\"[]\"},"
                + "{\"content\":\"New cups\",\"operatime\":\"2026-01-02\",\"praisenum\":\"0\",\"reivewnum\":\"1\",\"sdynamicid\":\"9\",\"title\":\"Cups\",\"goods_thumb\":\"[]\"}]"));
        Mine_activity_ShopDynamicActivity dynamics = AppRunner.start(Mine_activity_ShopDynamicActivity.class, new Intent());
        ListView list = dynamics.findViewById(R.id.lv_dpdt);
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 2));
        View row = list.getChildAt(1);
        // The review count field of row 1 shows "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_dpdtpl)).getText().toString());
        assertNotNull(AppRunner.shown(row, "评论 "));

        // Editing row 1 opens the release screen for that dynamic.
        AppRunner.shown(row, "编辑").performClick();
        Intent next = AppRunner.nextStarted();
        assertEquals(Mine_activity_ReleaseDynamics.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("sdynamicid"));
        // type 1 is passed to the release screen; the default 0 makes a missing extra fail.
        assertEquals(1, next.getIntExtra("type", 0));

        View title = AppRunner.shown(dynamics.getWindow().getDecorView(), "店铺动态");
        assertNotNull(title);
        assertTitleBarOnTopAndBackLeaves(dynamics, title, list);
    }

    /**
     * Shared by the notice and dynamic tests, after their lists have loaded.
     */
    private static void assertTitleBarOnTopAndBackLeaves(android.app.Activity screen, View title, View list) {
        assertTrue(title.getHeight() > 0);
        // The title's bottom, measured from AppRunner.top, must not fall below the list's top.
        assertTrue(AppRunner.top(title) + title.getHeight() <= AppRunner.top(list));
        View back = screen.findViewById(R.id.iv_left);
        assertNotNull(back);
        assertTrue(back.getWidth() > 0 && back.getHeight() > 0);
        // The back arrow must finish the screen, not just hide it.
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cashCouponNoticeClaimsItsCouponAndThenReadsClaimed() {
        // A user with id 8161 receives the notice; its token and login token are set as for a
        // signed-in user.
        UserInfoBean user = new UserInfoBean();
        user.setUserid("8161");
        user.setUser_token("t-8161");
        RoyalApplication.getInstance().setUserInfoBean(user);
        RoyalApplication.getInstance().setLoginToken("java-8161");
        SendMsgBeanNew notice = new SendMsgBeanNew();
        notice.setSenderid("9001");
        notice.setRecevierid("8161");
        notice.setOperation("sysmsg");
        // This message type makes the notice show a claim button for a cash coupon.
        notice.setMsgtype("promotion_cashcoupon");
        notice.setTitle("Lotus Grocery gives you a coupon");
        notice.setContent("10 yuan off");
        notice.setSendtime("2026-01-02 09:30:00");
        notice.setMsgSeq("51");
        // The ext JSON carries the store id 31 and coupon id 77 that the claim request is checked
        // for.
        notice.setExtJson("{\"store_id\":\"31\",\"couponid\":\"77\",\"faceAmount\":10,\"instructions\":\"Any goods\","
                + "\"effectStartTime\":\"2026-01-01\",\"effectEndTime\":\"2026-02-01\"}");
        // The notice is written straight into the chat database before the chat screen opens.
        ChatDBUtils.getInstance().insertSystemNotice(notice);
        // The claim URL is on the Java server host, not the base server URL.
        String claim = UrlContainer.getBaseHost().getJavaServerUrl() + "/Shop/Promotion/receiveCoupon";
        server.answer(claim, StubHttpServer.envelope(200, "ok", "{}"));

        WoXinActivity woxin = AppRunner.start(WoXinActivity.class, new Intent());
        // The system tab must be selected before the notice list exists.
        woxin.findViewById(R.id.rb_system).performClick();
        assertTrue(AppRunner.waitFor(() -> woxin.findViewById(R.id.lv_notice) != null
                && AppRunner.shown(woxin.findViewById(R.id.lv_notice), "立即领取") != null));
        TextView button = AppRunner.shown(woxin.findViewById(R.id.lv_notice), "立即领取");
        assertTrue(button.getWidth() > 0);
        // Claiming requires the button to be sized, checked just above.
        button.performClick();

        assertTrue(AppRunner.waitFor(() -> server.last(claim) != null));
        // Coupon and store ids come from the notice's ext JSON, and type is sent as "1".
        assertEquals("77", server.last(claim).param("couponId"));
        assertEquals("31", server.last(claim).param("storeId"));
        assertEquals("1", server.last(claim).param("type"));
        // After a successful claim the button's text turns to the claimed label.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(woxin.findViewById(R.id.lv_notice), "已领取") != null));
    }
}
