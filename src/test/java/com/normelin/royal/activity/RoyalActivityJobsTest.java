package com.normelin.royal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.alrevex.bean.login.UserInfoBean;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The buyer's and seller's own screens (cart, orders, addresses, wallet, settings) against the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RoyalActivityJobsTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        Home.loginType = "user";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        user.setName("Li Lei");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    /**
     * The view a screen holds in a field: the stand-in layouts repeat every id in list headers, so a
     * lookup by id may find a copy the screen never shows.
     */
    @SuppressWarnings("unchecked")
    private static <V> V field(Object screen, String name) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (V) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Object screen, String name) {
        return ((TextView) field(screen, name)).getText().toString();
    }

    @Test
    public void cartSelectAllTotalsTheGoodsAndChecksOutTheirCartIds() {
        server.answerBody(UrlContainer.getCartList(), "{\"goodsList\":["
                + "{\"storeid\":\"31\",\"storeName\":\"Tea House\",\"children\":["
                + "{\"carid\":\"12\",\"gid\":\"501\",\"gname\":\"Green tea\",\"sale_price\":12.5,\"number\":2,\"inventory\":9}]},"
                + "{\"storeid\":\"32\",\"storeName\":\"Empty store\",\"children\":[]},"
                + "{\"storeid\":\"33\",\"storeName\":\"Cups\",\"children\":["
                + "{\"carid\":\"15\",\"gid\":\"502\",\"gname\":\"Cup\",\"sale_price\":3.0,\"number\":1,\"inventory\":9}]}],"
                + "\"ivldGoodsList\":[]}");
        ShopCartActivity cart = AppRunner.start(ShopCartActivity.class, new Intent());
        java.util.List<?> stores = field(cart, "list");
        assertTrue(AppRunner.waitFor(() -> stores.size() == 2));
        assertEquals("7001", server.last(UrlContainer.getCartList()).param("userid"));

        ((View) field(cart, "mQuangxuan")).performClick();
        assertEquals("28.00", text(cart, "mMoney"));
        assertEquals("去结算(3)", text(cart, "tv_settlement"));

        ((View) field(cart, "tv_settlement")).performClick();
        Intent next = AppRunner.nextStarted();
        while (next != null && !ShopCardConfirmationActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppRunner.nextStarted();
        }
        assertEquals("12,15", next.getStringExtra("carid"));
    }
}
