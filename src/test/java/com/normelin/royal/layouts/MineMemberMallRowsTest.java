/*
 * Opens several member, factory and mall screens and checks, after a 720 by 1280 layout pass, that
 * labels and counts sit in visible rows of non-zero height. It then checks that tapping a row
 * starts the expected next screen with the expected extras. shows lays out the whole decor view
 * before visible walks it, and visible drops any subtree that is hidden or has zero height.
 * Started intents are read from AppRunner, and startedAfter skips those for other screens. The
 * tests touch static state on Home, FactoryCache and the application's user, which setUp and
 * tearDown put back, and canned answers from the HTTP stub server supply the loaded data.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.elsabex.shoppingmall.MallAccountStatementActivity;
import com.elsabex.shoppingmall.MallAwaitingAccountCreateActivity;
import com.elsabex.shoppingmall.StoreListActivity;
import com.elsabex.shoppingmall.StoreMaketIndexActivity;
import com.google.gson.Gson;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.activity.HomePageMemberActivity;
import com.normelin.royal.activity.Mine_activity_VouchersActivity;
import com.normelin.royal.activity.factory.FactoryGoodsManagerActivity;
import org.robolectric.RuntimeEnvironment;
import com.normelin.royal.home.HomeMineFactoryFragment;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Mine centres, chat rows and home pages whose layouts held empty rows. */
@RunWith(RobolectricTestRunner.class)
public class MineMemberMallRowsTest {

    @Before
    public void setUp() {
        // The shared stub server is reset before each test, then user 7001 is set as the signed-in
        // user.
        StubServers.http().reset();
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @After
    public void tearDown() {
        // loginType, the factory cache and the user bean are static or app-wide and outlive a
        // test; the enterprise test changes the first two, so all three are put back to a plain
        // user state.
        Home.loginType = "user";
        FactoryCache.clearData();
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
    }

    /** Whether a visible view under root shows text, after a layout pass at a phone's size. */
    private static boolean shows(View root, String text) {
        // Measures at exactly 720 by 1280 and lays out on every call, so views filled after data
        // arrives get real heights before they are checked; without this pass every height read by
        // visible could still be 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return visible(root, text);
    }

    private static boolean visible(View view, String text) {
        // A view that is not VISIBLE or has zero height counts as not shown along with everything
        // under it, so a label in a collapsed row fails the check even though its text is set.
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return false;
        }
        // Whole-text equality only, so a label whose text adds a count or a space is not found.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (visible(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Intent startedAfter(String className) {
        // Each nextStarted call yields the next started intent; intents for other screens are
        // consumed and dropped until one names className, and null is returned once none remain.
        Intent next = AppRunner.nextStarted();
        while (next != null && !className.equals(next.getComponent().getClassName())) {
            next = AppRunner.nextStarted();
        }
        return next;
    }

    @Test
    public void enterpriseMineCentreShowsItsTilesAndGoodsManagementOpens() {
        // With loginType enterprise and a factory in the cache, Home puts HomeMineFactoryFragment
        // in home_container, as the next assertion checks; the cached factory name is the first
        // label looked for.
        Home.loginType = "enterprise";
        FactoryCache.setData(new Gson().fromJson("{\"factoryid\":\"88\",\"name\":\"老李\"}", FactoryBean.class));
        FactoryCache.setFactory_name("湖畔工厂");
        Home home = AppRunner.start(Home.class, new Intent());
        Activity screen = home;
        View mine = home.getSupportFragmentManager().findFragmentById(R.id.home_container).getView();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container)
                instanceof HomeMineFactoryFragment);

        View root = screen.getWindow().getDecorView();
        // Each label is asserted separately, with itself as the failure message, so a missing tile
        // names itself.
        for (String label : new String[]{"湖畔工厂", "企业订单", "待付款", "待发货", "待收货", "退款/售后",
                "我的钱包", "发布商品", "商品管理", "推荐我连", "帮助与客服"}) {
            assertTrue(label, shows(root, label));
        }
        // The click goes to the goods-management row inside the fragment's own view, found by id
        // rather than by label.
        mine.findViewById(R.id.merchandiseControlLL).performClick();
        Intent next = startedAfter(FactoryGoodsManagerActivity.class.getName());
        assertNotNull(next);
        assertEquals(FactoryGoodsManagerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void ownMemberPageShowsItsLabelledCountsAndTheVoucherTileOpensVouchers() {
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        // vouchers, integral and balance come back as strings and are expected on screen exactly
        // as sent; for example, 8.50 keeps its trailing zero.
        StubServers.http().answer(url, "{\"list\":{\"userName\":\"小王\",\"vouchers\":\"3\",\"integral\":\"120\","
                + "\"balance\":\"8.50\",\"collect\":\"5\",\"friends\":\"2\"}}");
        // as a member row of Mine_activity_MyMemberActivity opens it
        HomePageMemberActivity page = AppRunner.start(HomePageMemberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageMemberActivity.class).putExtra("userId", "7001"));
        View root = page.getWindow().getDecorView();
        // The name arrives in the same reply as the counts, so waiting for it first means the
        // counts are filled in before the loop checks them.
        assertTrue(AppRunner.waitFor(() -> shows(root, "小王")));
        for (String label : new String[]{"代金券", "3", "积分", "120", "余额", "8.50", "收藏", "好友", "查看业绩", "店铺优惠", "商品码"}) {
            assertTrue(label, shows(root, label));
        }
        // The page asks for the person named by the userId extra, 7001, under action personparam.
        assertEquals("personparam", StubServers.http().last(url).param("action"));
        assertEquals("7001", StubServers.http().last(url).param("userid"));

        page.findViewById(R.id.ll_djqll).performClick();
        assertNotNull(startedAfter(Mine_activity_VouchersActivity.class.getName()));
    }

    /** Mall 31's home, as the stand-in answers it with the floors 一楼 and 二楼 and the store 茶店, once 茶店 shows. */
    private static Activity mallHomeWithTwoFloors() {
        // Sign checking is turned off on the shared server before both mall endpoints are
        // answered.
        StubHttpServer server = StubServers.http();
        server.checkSign(false);
        server.answerBody(UrlContainer.getStoreMarketIndex(), "{\"market\":{\"marketName\":\"万象城\"},"
                + "\"floors\":[{\"floorid\":1,\"name\":\"一楼\"},{\"floorid\":2,\"name\":\"二楼\"}]}");
        server.answerBody(UrlContainer.searchStoreMarket(), "{\"isLastPage\":true,\"stores\":[{\"storeid\":41,\"storename\":\"茶店\"}]}");
        Activity mall = AppRunner.start(StoreMaketIndexActivity.class, new Intent().putExtra("store_id", "31"));
        // Returns only after the store search result is on screen, so callers start from a loaded
        // page and can re-answer the search endpoint before their next tap.
        assertTrue(AppRunner.waitFor(() -> shows(mall.getWindow().getDecorView(), "茶店")));
        return mall;
    }

    @Test
    public void mallHomeFloorRowTappedListsThatFloorsStores() {
        StubHttpServer server = StubServers.http();
        Activity mall = mallHomeWithTwoFloors();
        View root = mall.getWindow().getDecorView();

        // The search endpoint is re-answered before the tap, so the two new stores can only appear
        // if tapping the floor sends a fresh search.
        server.answerBody(UrlContainer.searchStoreMarket(), "{\"isLastPage\":true,\"stores\":["
                + "{\"storeid\":51,\"storename\":\"鞋店\"},{\"storeid\":52,\"storename\":\"书店\"}]}");
        AppRunner.tapRow(mall, "二楼");
        assertTrue(AppRunner.waitFor(() -> shows(root, "鞋店") && shows(root, "书店")));
        // floorid 2 is the id of the 二楼 entry in the index reply, and storeid 31 is the store_id
        // extra the mall was opened with.
        assertEquals("2", server.last(UrlContainer.searchStoreMarket()).param("floorid"));
        assertEquals("31", server.last(UrlContainer.searchStoreMarket()).param("storeid"));
    }

    @Test
    public void storeListFloorTabListsTheMallsFloorsAndAPickedFloorSearchesItsStores() {
        StubHttpServer server = StubServers.http();
        Activity mall = mallHomeWithTwoFloors();
        // the more row under the floors opens the store list with the mall's floors
        mall.findViewById(R.id.layout_more).performClick();
        // The intent from the more row is taken from AppRunner and used to start StoreListActivity
        // by hand, so the list gets whatever floors and ids the mall put in its extras.
        Activity list = AppRunner.start(StoreListActivity.class, AppRunner.nextStarted(StoreListActivity.class));
        View root = list.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> shows(root, "茶店")));

        // the 楼层 tab, which shows the current floor, opens the panel
        list.findViewById(R.id.floor_layout).performClick();
        ViewGroup panel = list.findViewById(R.id.showFloorCategory);
        // shows(root, ...) runs first in the condition and lays out the whole tree, so the panel's
        // heights are current when visible checks it without a pass of its own; both floors must
        // show inside the panel itself.
        assertTrue(AppRunner.waitFor(() -> shows(root, "二楼") && visible(panel, "一楼") && visible(panel, "二楼")));
        // Re-answered before the floor is picked, so 鞋店 only appears if picking 二楼 sends a new
        // search, which must carry floorid 2.
        server.answerBody(UrlContainer.searchStoreMarket(), "{\"isLastPage\":true,\"stores\":[{\"storeid\":51,\"storename\":\"鞋店\"}]}");
        AppRunner.tapRow(list, "二楼");
        assertTrue(AppRunner.waitFor(() -> shows(root, "鞋店")));
        assertEquals("2", server.last(UrlContainer.searchStoreMarket()).param("floorid"));
    }

    @Test
    public void mallBillNotSettledStoreRowOpensThatStoresBillToCreate() {
        StubHttpServer server = StubServers.http();
        server.checkSign(false);
        server.answerBody(UrlContainer.getMallMonthUnissuedAccountList(), "{\"totalNum\":\"2\",\"unsettleAmount\":\"300\","
                + "\"storeList\":[{\"storeid\":\"41\",\"storename\":\"茶店\",\"amount\":\"100\"},"
                + "{\"storeid\":\"42\",\"storename\":\"面店\",\"amount\":\"200\"}]}");
        // as 账户流水 of MyShopMallActivity opens it
        Activity bills = AppRunner.start(MallAccountStatementActivity.class, new Intent()
                .putExtra("account_type", 1).putExtra("key_mall_id", "31"));
        View root = bills.getWindow().getDecorView();
        // the tab's label sits in its TabView, which takes the tap
        View tab = (View) AppRunner.shown(root, "未出账").getParent();
        // The label must be shown, and its tab parent laid out with height, before the click goes
        // to the parent.
        assertTrue(shows(root, "未出账") && tab.getHeight() > 0);
        tab.performClick();
        assertTrue(AppRunner.waitFor(() -> shows(root, "面店")));
        // mallStoreid is filled from the key_mall_id extra, 31.
        assertEquals("31", server.last(UrlContainer.getMallMonthUnissuedAccountList()).param("mallStoreid"));

        // Tapping the second store's row must carry that row's own entry, storeid 42 and its name,
        // rather than the first entry's 41.
        AppRunner.tapRow(bills, "面店");
        Intent detail = AppRunner.nextStarted(MallAwaitingAccountCreateActivity.class);
        assertNotNull(detail);
        assertEquals("42", detail.getStringExtra("key_store_id"));
        assertEquals("面店", detail.getStringExtra("key_store_name"));
    }
}
