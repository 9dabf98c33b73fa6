/*
 * Robolectric tests that answer requests from a stub HTTP server and drive two screens: the goods
 * management drawer must list the store's categories, and the takeaway merchant center's
 * order-type popup must switch the order query to pickup orders. setUp resets the shared stub and
 * sets static login state on Home and the application's user before any activity starts. tearDown
 * clears only Home.storid.
 */
package com.normelin.royal.layouts;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.goods.GoodsManageActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.activities.takeaways.TakeawayMerchantCenterActivity;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens whose layouts broke their jobs: the goods category drawer, the takeaway order-type popup. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDrawerAndOrderTypeLayoutsTest {

    /**
     * The shared stub from StubServers.http(); it is reset in setUp so answers and recorded
     * requests from earlier tests are dropped.
     */
    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        // Static fields the screens read; they are set before AppRunner.start so the category
        // request carries storeid "501", which is asserted below.
        Home.loginType = "user";
        Home.storid = "501";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @After
    public void tearDown() {
        Home.storid = "";
    }

    @Test
    public void goodsCategoryDrawerOpensAndListsTheStoresCategories() {
        // Two level-1 classes, the first with one level-2 child. The test expects three drawer
        // rows: the 未分类 header at position 0, then the categories from position 1.
        server.answerBody(UrlContainer.getAllStoreClass(), "["
                + "{\"classId\":\"11\",\"className\":\"饮品\",\"goodsNum\":3,\"classLevel\":1,\"subList\":["
                + "{\"classId\":\"111\",\"className\":\"果汁\",\"goodsNum\":2,\"leafNode\":1,\"classLevel\":2}]},"
                + "{\"classId\":\"12\",\"className\":\"小吃\",\"goodsNum\":5,\"classLevel\":1,\"subList\":[]}]");
        GoodsManageActivity activity = AppRunner.start(GoodsManageActivity.class, new Intent());
        activity.findViewById(R.id.showDrawer).performClick();
        ShadowLooper.idleMainLooper();

        // the drawer shows in its container on the goods management screen
        ListView drawer = activity.findViewById(R.id.showDrawerContent).findViewById(R.id.drawerListView);
        assertNotNull(drawer);
        // The adapter is filled only after the stubbed response is handled, so the condition is
        // waited for rather than checked once.
        assertTrue(AppRunner.waitFor(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() == 3));
        assertEquals("501", server.last(UrlContainer.getAllStoreClass()).param("storeid"));
        // getView with a null convertView builds a fresh row, so rows can be read whether or not
        // the ListView has laid them out.
        View header = drawer.getAdapter().getView(0, null, drawer);
        assertEquals("未分类", ((TextView) header.findViewById(R.id.goodsDrawerHead)).getText().toString());
        View first = drawer.getAdapter().getView(1, null, drawer);
        assertEquals("饮品", ((TextView) first.findViewById(R.id.goodsDrawerCategoryTitle)).getText().toString());
    }

    @Test
    public void orderTypePopupSwitchesTheOrderQueryToPickupOrders() {
        TakeawayMerchantCenterActivity center = AppRunner.start(TakeawayMerchantCenterActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // The order-type tip is read only after switching to the order-query tab; before any
        // choice it must read 全部订单.
        center.findViewById(R.id.rb_order_query).performClick();
        ShadowLooper.idleMainLooper();
        TextView tip = center.findViewById(R.id.tvOrderQueryTip);
        assertEquals("全部订单", tip.getText().toString());

        tip.performClick();
        // Robolectric's application shadow keeps the most recently shown popup, so clicking the
        // tip must have opened this one.
        PopupWindow popup = shadowOf(center.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The pickup option uses the id dlg_check_date_changed; the text check confirms that this
        // id holds the pickup button.
        RadioButton pickup = popup.getContentView().findViewById(R.id.dlg_check_date_changed);
        assertEquals("自取堂吃", pickup.getText().toString());
        pickup.performClick();
        ShadowLooper.idleMainLooper();

        // After the choice, the tip shows the chosen label, the pager's first page is titled 待付款
        // and the popup is closed.
        assertEquals("自取堂吃", tip.getText().toString());
        ViewPager pager = center.findViewById(R.id.viewpagerQuery);
        assertEquals("待付款", pager.getAdapter().getPageTitle(0).toString());
        assertTrue(!popup.isShowing());
    }
}
