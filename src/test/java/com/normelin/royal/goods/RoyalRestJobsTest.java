/*
 * Drives a store owner's goods management screens under Robolectric against a stub HTTP server,
 * and checks both what the screens send and what they show. Each test gives the stub its canned
 * answers before it starts a screen, because the screens ask the server as soon as they open.
 * setUp resets the stub and sets Home's static login type, store id 31 and a user with id 7001,
 * and later assertions read these back from the sent parameters. Tests reach fragments, adapters
 * and lists through the reflective field helper, then click rows and poll with AppRunner.waitFor
 * until the answers that arrive later have landed.
 */
package com.normelin.royal.goods;

import android.content.Intent;
import android.widget.ListView;


import androidx.viewpager.widget.ViewPager;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A store owner's own store screens (goods on sale and in the storehouse) against the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RoyalRestJobsTest {

    /**
     * Reset in setUp so that canned answers and recorded requests from an earlier test cannot leak
     * into the next one.
     */
    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        Home.loginType = "user";
        // This store id must come back as the storeid parameter of the off-sale request in the
        // first test.
        Home.storid = "31";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    /** A field of a screen or fragment (the stand-in layouts repeat ids, so lookups by id can miss). */
    @SuppressWarnings("unchecked")
    private static <V> V field(Object owner, String name) {
        try {
            // getDeclaredField searches only the owner's own class and not its superclasses, so
            // the name must be declared there; a missing field or a refused access becomes an
            // AssertionError that fails the test.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // The cast is unchecked, so a wrong expected type fails only at the caller's
            // assignment, with a ClassCastException.
            return (V) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void takingGoodsOffSaleTellsTheServerAndMovesTheirCount() {
        // The server reports one goods on sale and none in the storehouse, so the tab titles
        // asserted at the end, 0 and 1, show that one count moved from sale to storehouse.
        server.answerBody(UrlContainer.getManagerStoreGoodsList(), "{\"list\":[{\"gid\":\"501\",\"goodsname\":\"Green tea\","
                + "\"min_price\":\"12.50\",\"max_price\":\"12.50\",\"inventory\":\"9\",\"sales\":\"4\",\"is_show\":\"1\"}],"
                + "\"sale_count\":1,\"depot_count\":0}");
        server.answer(Constants_Register.setGoodsShowStatus, StubHttpServer.envelope(200, "ok", null));
        Home home = AppRunner.start(Home.class, new Intent());
        // Drains the intents Home started on its own, so the nextStarted call below returns the
        // one from toGoodsManagementActivity.
        while (AppRunner.nextStarted() != null) {
            // screens started by Home itself
        }
        ActivityJumpManager.toGoodsManagementActivity(home);
        GoodsManageActivity manage = (GoodsManageActivity) AppRunner.start(GoodsManageActivity.class, AppRunner.nextStarted());
        GoodsManageFragment tabs = field(manage, "mGoodsManageFragment");
        GoodsSaleStorehouseFragment onSale = field(tabs, "fragmentSale");
        List<?> saleGoods = field(onSale, "goodsList");
        // The list fills later, so waitFor polls until the single row from the answer is present.
        assertTrue(AppRunner.waitFor(() -> saleGoods.size() == 1));
        boolean askedForOnSale = false;
        // The same list URL may be asked more than once; OR-ing over every recorded request checks
        // that at least one of them carried is_show=1.
        for (StubHttpServer.Request r : server.requests(UrlContainer.getManagerStoreGoodsList())) {
            askedForOnSale |= "1".equals(r.param("is_show"));
        }
        assertTrue(askedForOnSale);

        ListView rows = field(onSale, "refresh_ListView");
        android.widget.Adapter adapter = field(onSale, "adapter");
        // getView with a null convertView builds a fresh row bound to position 0, and clicking its
        // shelve view runs the row's handler just as a tap would.
        adapter.getView(0, null, rows).findViewById(R.id.tv_shelve).performClick();
        assertTrue(AppRunner.waitFor(() -> saleGoods.isEmpty()));
        StubHttpServer.Request off = server.last(Constants_Register.setGoodsShowStatus);
        assertEquals("0", off.param("is_show"));
        assertEquals("501", off.param("goods_ids"));
        assertEquals("31", off.param("storeid"));
        ViewPager pager = field(tabs, "viewpager");
        assertEquals("出售中(0)", pager.getAdapter().getPageTitle(0));
        assertEquals("仓库(1)", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void takingGoodsOffSaleReloadsThePageWhenTheServerHasMoreOnSale() {
        // sale_count 5 against only two listed rows means the server holds more goods on sale than
        // this page shows, which is the case where the screen is expected to reload.
        server.answerBody(UrlContainer.getManagerStoreGoodsList(), "{\"list\":[{\"gid\":\"501\",\"goodsname\":\"Green tea\",\"is_show\":\"1\"},"
                + "{\"gid\":\"502\",\"goodsname\":\"Black tea\",\"is_show\":\"1\"}],\"sale_count\":5,\"depot_count\":0}");
        server.answer(Constants_Register.setGoodsShowStatus, StubHttpServer.envelope(200, "ok", null));
        GoodsManageActivity manage = AppRunner.start(GoodsManageActivity.class, new Intent());
        GoodsSaleStorehouseFragment onSale = field(field(manage, "mGoodsManageFragment"), "fragmentSale");
        assertTrue(AppRunner.waitFor(() -> ((List<?>) field(onSale, "goodsList")).size() == 2));
        // Waits for the first answer before counting, so the baseline in asked already includes
        // the opening request.
        assertTrue(AppRunner.waitForAnswers(server, UrlContainer.getManagerStoreGoodsList(), 1));
        int asked = server.requests(UrlContainer.getManagerStoreGoodsList()).size();
        android.widget.Adapter adapter = field(onSale, "adapter");
        adapter.getView(0, null, field(onSale, "refresh_ListView")).findViewById(R.id.tv_shelve).performClick();
        // A list request beyond the baseline proves that the click started a reload.
        assertTrue(AppRunner.waitFor(() -> server.requests(UrlContainer.getManagerStoreGoodsList()).size() > asked));
        // The reload must start again from page 1, not ask for a following page.
        assertEquals("1", server.last(UrlContainer.getManagerStoreGoodsList()).param("page"));
    }
}
