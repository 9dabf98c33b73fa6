/*
 * Robolectric tests that drive a store's member screens, its city-delivery lists and the mall home
 * against a shared stub HTTP server, checking both what each screen shows and which parameters it
 * sent. Each test registers canned answers on the server before starting an activity through
 * AppRunner. It then polls with AppRunner.waitFor or waitForAnswers until the asynchronous load
 * shows on screen or in the recorded requests. setUp gives every test the same starting point:
 * shop login for store 31, user 7001, and an empty queue of started intents.
 */
package com.elsabex;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.elsabex.cityexpress.CityExpressListOfStoreActivity;
import com.elsabex.cityexpress.ExpressTrackActivity;
import com.elsabex.cityexpress.SearchCityExpressActivity;
import com.elsabex.shoppingmall.StoreMaketIndexActivity;
import com.elsabex.store.vip.VipManageSettingActivity;
import com.elsabex.store.vip.manager.VipClientListActivity;
import com.elsabex.store.vip.manager.VipConditionActivity;
import com.elsabex.store.vip.manager.VipManagerActivity;
import com.elsabex.store.vip.manager.VipMarketingGiftBagActivity;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.widget.MBaseEditTextView;
import com.zalvalin.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A store's members and member settings, its city deliveries and the mall home, as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class MembersDeliveriesMallTest {

    /**
     * Set afresh in setUp for each test; tests read back what a screen sent with last(url),
     * param(name) and requests(url).
     */
    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        // Called before any answer is registered, so whatever reset clears cannot remove this
        // test's own answers.
        server.reset();
        // Sign checking is turned off in this class only; ReadableMoneyScreensTest's setUp does
        // not call checkSign.
        server.checkSign(false);
        Home.loginType = "shop";
        // Store "31" is what the tests later expect as the storeid request parameter and the
        // store_id intent extra.
        Home.storid = "31";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
        // Drains AppRunner's queue of started intents until nextStarted returns null, so each
        // later nextStarted in a test sees only screens that test caused.
        while (AppRunner.nextStarted() != null) {
            // screens started before this test
        }
    }

    /**
     * Describes the whole window as one string on every call and checks that every given text is a
     * substring of it; with no texts it returns true. Inside waitFor lambdas it is re-evaluated on
     * each poll, so it turns true once the async load has drawn the rows.
     */
    private static boolean shows(Activity activity, String... texts) {
        String screen = AppRunner.describe(activity.getWindow().getDecorView());
        for (String text : texts) {
            if (!screen.contains(text)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void memberListShowsTheStoresMembers() {
        server.answerBody(UrlContainer.getMemberList(), "{\"list\":["
                + "{\"userid\":501,\"remark_name\":\"张三\",\"amount\":\"12.00\",\"dealtimes\":2,\"sex\":0,\"age\":20},"
                + "{\"userid\":502,\"remark_name\":\"李四\",\"amount\":\"5.00\",\"dealtimes\":1,\"sex\":1,\"age\":30}]}");
        // The hub only starts the list; the test checks that intent's target, then starts the list
        // itself with that same intent.
        VipManagerActivity hub = AppRunner.start(VipManagerActivity.class, new Intent());
        hub.findViewById(R.id.llVip).performClick();
        Intent list = AppRunner.nextStarted();
        assertEquals(VipClientListActivity.class.getName(), list.getComponent().getClassName());

        Activity members = AppRunner.start(VipClientListActivity.class, list);
        assertTrue(AppRunner.waitFor(() -> shows(members, "张三", "李四", "20岁")));
        assertTrue(shows(members, "交易额: ¥ 12.00", "交易次数: 2"));
        // No literal "<font" may appear in the described screen, so any markup in the amount and
        // count labels must be rendered rather than printed.
        assertFalse(shows(members, "<font"));
        StubHttpServer.Request sent = server.last(UrlContainer.getMemberList());
        assertEquals("31", sent.param("storeid"));
        // The first load asks for page 1 of store 31, the store set on Home in setUp.
        assertEquals("1", sent.param("pageNum"));
    }

    @Test
    public void memberFilterWithOnlyAMinimumPriceReloadsTheMembersWithIt() {
        server.answerBody(UrlContainer.getMemberList(), "{\"list\":[]}");
        // VipType 0 is passed as an int extra here; VipSetDiscountActivity in the other class
        // receives VipType as the string "1".
        Activity members = AppRunner.start(VipClientListActivity.class, new Intent().putExtra("VipType", 0));
        members.findViewById(R.id.selectCondition).performClick();
        // nextStarted(VipConditionActivity.class) picks the filter's intent, which is then started
        // directly.
        Activity filter = AppRunner.start(VipConditionActivity.class, AppRunner.nextStarted(VipConditionActivity.class));
        ((EditText) filter.findViewById(R.id.lowestPrice)).setText("10");
        filter.findViewById(R.id.confirm).performClick();

        assertTrue(filter.isFinishing());
        // The typed "10" comes back as "10.0", so the minimum is parsed as a number before it is
        // sent; the poll waits for the reload the filter's confirm triggers.
        assertTrue(AppRunner.waitFor(() -> "10.0".equals(server.last(UrlContainer.getMemberList()).param("minPrice"))));
        // A maximum left empty must leave maxPrice off the request entirely, not send it as zero
        // or blank.
        assertNull(server.last(UrlContainer.getMemberList()).param("maxPrice"));
    }

    @Test
    public void memberSettingShowsTheStoredDiscountAndSavesItUnchanged() {
        String get = UrlContainer.getServerUrl() + "v2/index.php/Shop/Member/getDiscount";
        String set = UrlContainer.getServerUrl() + "v2/index.php/Shop/Member/setDiscount";
        // A stored 0.29 must show as "29" (0.29 × 100) and go back as "0.29" when saved unchanged,
        // so the conversion has to round-trip without drift.
        server.answerBody(get, "{\"discount\":0.29}");
        server.answerBody(set, "{}");
        // as the member list's 会员设置 opens it
        Activity setting = AppRunner.start(VipManageSettingActivity.class, new Intent());
        // Waits for the getDiscount answer before reading the field, since the value is filled in
        // only after that request returns.
        assertTrue(AppRunner.waitForAnswers(server, get, 1));
        assertEquals("29", ((EditText) setting.findViewById(R.id.edt_vip_setting_discount)).getText().toString());

        setting.findViewById(R.id.tv_vip_setting_save).performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(set) != null));
        assertEquals("0.29", server.last(set).param("discount"));
    }

    @Test
    public void giftBagWithADiscountButNoCouponShowsTheDiscountAndSavesItUnchanged() {
        // A discount of 85 is shown and saved as "85.0", a double's text. fonta and is_double are
        // present, but no coupon field is.
        server.answerBody(UrlContainer.getGiftPackageDetail(), "{\"giftPackage\":{\"discount\":85,\"fonta\":10,\"is_double\":2}}");
        server.answerBody(UrlContainer.setGiftPackage(), "{}");
        // as the marketing page's 开卡礼包 opens it
        Activity bag = AppRunner.start(VipMarketingGiftBagActivity.class, new Intent());
        assertTrue(AppRunner.waitForAnswers(server, UrlContainer.getGiftPackageDetail(), 1));
        assertEquals("85.0", ((EditText) bag.findViewById(R.id.edt_vip_marketing_gift_bag_discount)).getText().toString());

        bag.findViewById(R.id.tv_right).performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.setGiftPackage()) != null));
        assertEquals("85.0", server.last(UrlContainer.setGiftPackage()).param("discount"));
    }

    @Test
    public void storesCityDeliveriesShowWithTheirGoodsAndOpenTheirTrack() {
        // This endpoint is answered through answer with a full meta/body envelope. E1 carries a
        // track button and E2 has an empty btnList.
        server.answer(UrlContainer.getDeliverOrderList(), "{\"meta\":{\"code\":200,\"desc\":\"ok\"},\"body\":{\"remain\":\"0\",\"list\":["
                + "{\"orderNo\":\"E1\",\"courierInfo\":\"骑手甲\",\"payMoney\":\"5.00\",\"goodsList\":[{\"gName\":\"奶茶\",\"nums\":\"2\",\"gDiscount\":\"9.00\"}],\"btnList\":[{\"code\":\"track\",\"name\":\"追踪物流\"}]},"
                + "{\"orderNo\":\"E2\",\"courierInfo\":\"骑手乙\",\"payMoney\":\"6.00\",\"goodsList\":[{\"gName\":\"蛋糕\",\"nums\":\"1\",\"gDiscount\":\"20.00\"}],\"btnList\":[]}]}}");
        Activity deliveries = AppRunner.start(CityExpressListOfStoreActivity.class, new Intent());
        assertTrue(AppRunner.waitFor(() -> shows(deliveries, "配送单号：E1", "奶茶", "骑手甲", "¥ 5.00", "配送单号：E2", "蛋糕")));
        // The delivery list is requested for Home.storid, "31".
        assertEquals("31", server.last(UrlContainer.getDeliverOrderList()).param("storeid"));

        // Only E1's row has a track button, so the one tv_track_express found is E1's. Its intent
        // must carry that order number and the store.
        deliveries.findViewById(R.id.tv_track_express).performClick();
        Intent track = AppRunner.nextStarted();
        assertNotNull(track);
        assertEquals(ExpressTrackActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("E1", track.getStringExtra("OrderNo"));
        assertEquals("31", track.getStringExtra("store_id"));
    }

    @Test
    public void cancellingACityDeliveryAfterLoadingMoreReloadsTheFirstPage() {
        server.answer(UrlContainer.getDeliverOrderList(), "{\"meta\":{\"code\":200,\"desc\":\"ok\"},\"body\":{\"remain\":\"0\",\"list\":["
                + "{\"orderNo\":\"E1\",\"goodsList\":[{\"gName\":\"奶茶\",\"nums\":\"2\"}],\"btnList\":[{\"code\":\"cancel\",\"name\":\"取消\"}]}]}}");
        server.answer(UrlContainer.cancelExpress(), "{\"meta\":{\"code\":200,\"desc\":\"已取消\"},\"body\":{}}");
        CityExpressListOfStoreActivity deliveries = AppRunner.start(CityExpressListOfStoreActivity.class, new Intent());
        assertTrue(AppRunner.waitFor(() -> shows(deliveries, "配送单号：E1")));
        // Calls the footer's load-more directly, which makes the second list request counted
        // below.
        deliveries.onFooterRefresh(null);
        assertTrue(AppRunner.waitForAnswers(server, UrlContainer.getDeliverOrderList(), 2));

        deliveries.findViewById(R.id.tv_cancel_order).performClick();
        // The cancel answer leads to a third list request, and that reload must restart at page 1
        // rather than keep the page reached by loading more.
        assertTrue(AppRunner.waitForAnswers(server, UrlContainer.getDeliverOrderList(), 3));
        assertEquals("1", server.last(UrlContainer.getDeliverOrderList()).param("page"));
    }

    @Test
    public void cityDeliveriesAnsweredWithoutABodyOfferToLoadAgain() {
        // A meta with code 200 but no body must still end in the error view with a reload offer,
        // not leave the loading text up.
        server.answer(UrlContainer.getDeliverOrderList(), "{\"meta\":{\"code\":200,\"desc\":\"ok\"}}");
        Activity deliveries = AppRunner.start(CityExpressListOfStoreActivity.class, new Intent());
        assertTrue(AppRunner.waitForAnswers(server, UrlContainer.getDeliverOrderList(), 1));
        assertTrue(shows(deliveries, "网络异常，请检查网络后重试", "重新加载"));
        assertFalse(shows(deliveries, "Loading…"));
    }

    @Test
    public void searchedCityDeliveryAsksBeforeCancellingWhenItsOrderSaysSo() {
        // isCancelAlert "1" with an alertText makes cancelling ask first; typeList is present but
        // empty.
        server.answer(UrlContainer.getDeliverOrderList(), "{\"meta\":{\"code\":200,\"desc\":\"ok\"},\"body\":{\"remain\":\"0\",\"typeList\":[],\"list\":["
                + "{\"orderNo\":\"E1\",\"isCancelAlert\":\"1\",\"alertText\":\"骑手已在路上\",\"goodsList\":[{\"gName\":\"奶茶\",\"nums\":\"2\"}],"
                + "\"btnList\":[{\"code\":\"cancel\",\"name\":\"取消\"}]}]}}");
        Activity search = AppRunner.start(SearchCityExpressActivity.class, new Intent());
        EditText keyword = ((MBaseEditTextView) search.findViewById(R.id.edt_input_search)).getEditText();
        keyword.setText("E1");
        // The search runs on the keyboard's search action, not on a button.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRunner.waitFor(() -> shows(search, "配送单号：E1", "奶茶")));

        search.findViewById(R.id.tv_cancel_order).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRunner.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("骑手已在路上"));
        // The confirmation dialog is only shown, so no cancel request has been sent yet.
        assertTrue(server.requests(UrlContainer.cancelExpress()).isEmpty());
    }

    @Test
    public void mallHomeListsItsFloorsAndTheStoresOfTheFirstFloor() {
        // The market details and two floors come from the index answer; the store list comes from
        // a separate searchStoreMarket request.
        server.answerBody(UrlContainer.getStoreMarketIndex(), "{\"market\":{\"marketName\":\"万象城\",\"marketInformation\":\"好商场\",\"areaAddr\":\"杭州西湖\",\"detailAddr\":\"河路9号\"},"
                + "\"floors\":[{\"floorid\":1,\"name\":\"一楼\"},{\"floorid\":2,\"name\":\"二楼\"}]}");
        server.answerBody(UrlContainer.searchStoreMarket(), "{\"isLastPage\":true,\"stores\":["
                + "{\"storeid\":41,\"storename\":\"茶店\",\"star\":4.5},{\"storeid\":42,\"storename\":\"面店\",\"star\":4}]}");
        Activity mall = AppRunner.start(StoreMaketIndexActivity.class, new Intent().putExtra("store_id", "31"));
        assertTrue(AppRunner.waitFor(() -> shows(mall, "万象城", "一楼", "二楼", "茶店", "面店")));
        StubHttpServer.Request search = server.last(UrlContainer.searchStoreMarket());
        // Both the store_id extra and Home.storid are "31", so this check does not tell which of
        // them the search used; floorid 1 is the first floor in the answer.
        assertEquals("31", search.param("storeid"));
        assertEquals("1", search.param("floorid"));
    }
}
