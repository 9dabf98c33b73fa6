/*
 * Robolectric tests that drive three store-detail screens against a stub HTTP server. Each test
 * registers a canned JSON body for the detail URL and starts the activity with the extras its list
 * passes. It then waits until the store name is drawn and checks both the request parameters sent
 * and what the screen shows. setUp resets the shared stub, sets static login state and empties the
 * queue of started screens, so the floor-picker check sees only the intent started by its own
 * click.
 */
package com.elsabex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.elsabex.shoppingmall.BranchStoreDetailActivity;
import com.elsabex.shoppingmall.HeadStoreDetailActivity;
import com.elsabex.shoppingmall.StoreFloorSeleteActivity;
import com.elsabex.shoppingmall.StoreMarketDetailActivity;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.zalvalin.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Head/branch store details and the mall's stationed-store detail, started as their lists start them. */
@RunWith(RobolectricTestRunner.class)
public class ElsabexStoreDetailTest {

    /** A store detail as StoreBranchDetailBean reads it: two pictures, two goods classes. */
    private static final String BRANCH_DETAIL = "{\"storeid\":\"55\",\"userid\":5501,\"store_type\":0,\"storename\":\"Tea House\","
            + "\"logo\":\"http://img.example/l.png\",\"merchant_name\":\"Tea Co\",\"contacter\":\"Wang\",\"contacter_phone\":\"13800000000\","
            + "\"address\":\"1 River Road\",\"information\":\"Green tea\",\"authorized\":2,\"hprate\":8,\"salesCount\":12,"
            + "\"currentAmount\":\"300.00\",\"memberCount\":9,\"saleNum\":4,\"longitude\":113.1,\"latitude\":23.1,\"lastPage\":true,"
            + "\"store_list\":{\"userid\":\"5501\",\"name\":\"Tea House\"},"
            + "\"shopPic\":[{\"storeimg\":\"http://img.example/a.png\",\"storetumb\":\"http://img.example/a_t.png\"},"
            + "{\"storeimg\":\"http://img.example/b.png\",\"storetumb\":\"http://img.example/b_t.png\"}],"
            + "\"storeClassIndexs\":[{\"store_id\":55,\"class_id\":1,\"class_name\":\"Green\",\"sales\":3},"
            + "{\"store_id\":55,\"class_id\":2,\"class_name\":\"Black\",\"sales\":5}]}";

    /**
     * Shared stub server taken from StubServers.http() in setUp, which also resets it before every
     * test.
     */
    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        // Reset so answers and requests recorded by an earlier test don't carry into this one.
        server.reset();
        // Signature checking is off, so requests are answered without a valid sign.
        server.checkSign(false);
        // Static login fields and the application's user persist across tests in the same process,
        // so they are set again before any screen starts.
        Home.loginType = "user";
        Home.storid = "88";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
        // Drains intents started earlier; otherwise the nextStarted call in the floor test could
        // return a leftover instead of the picker.
        while (AppRunner.nextStarted() != null) {
            // screens started before this test
        }
    }

    /**
     * AppRunner's text description of the whole window, which assertions search for entries like
     * #id "text".
     */
    private static String shown(Activity activity) {
        return AppRunner.describe(activity.getWindow().getDecorView());
    }

    @Test
    public void headStoreDetailShowsTheStoreAndItsPictures() {
        // The answer is registered before the activity starts, because the screen may request its
        // detail as soon as it is created.
        server.answerBody(UrlContainer.getStoreBranchDetail(), BRANCH_DETAIL);
        // as MyHeadBranchStoreListAdapter opens a head store (branch type 1)
        Activity head = AppRunner.start(HeadStoreDetailActivity.class, new Intent()
                .putExtra("branch_type", 1).putExtra("branch_store_id", 55));
        // Polls until the name is bound, which shows the response was parsed and applied to the
        // view.
        assertTrue(AppRunner.waitFor(() -> "Tea House".equals(((TextView) head.findViewById(R.id.tv_head_store_name)).getText().toString())));
        // The branch_store_id extra 55 goes out as otherStoreid, and branch_type 1 goes out as
        // branchType.
        assertEquals("55", server.last(UrlContainer.getStoreBranchDetail()).param("otherStoreid"));
        assertEquals("1", server.last(UrlContainer.getStoreBranchDetail()).param("branchType"));
        ViewGroup pictures = head.findViewById(R.id.head_store_pic_container);
        // The two shopPic entries give two picture children; the height check makes sure the
        // container was actually laid out.
        assertEquals(2, pictures.getChildCount());
        assertTrue(pictures.getHeight() > 0);
    }

    @Test
    public void branchStoreDetailShowsTheBranchAndItsTwoClasses() {
        server.answerBody(UrlContainer.getStoreBranchDetail(), BRANCH_DETAIL);
        // as MyHeadBranchStoreListAdapter opens a branch (branch type 2)
        Activity branch = AppRunner.start(BranchStoreDetailActivity.class, new Intent()
                .putExtra("branch_type", 2).putExtra("branch_store_id", 55));
        assertTrue(AppRunner.waitFor(() -> shown(branch).contains("#tv_branch_store_name \"Tea House\"")));
        RecyclerView list = branch.findViewById(R.id.recyclerView);
        // Two entries in storeClassIndexs give three items, so the adapter has one item beyond the
        // classes. Position 2, the last item, is expected to show the second class, Black.
        assertEquals(3, list.getAdapter().getItemCount());
        // Scroll and idle the main looper so the recycler binds that row before the screen is
        // described.
        list.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        String screen = shown(branch);
        assertTrue(screen, screen.contains("#tv_branch_store_custom_class_name \"Black\""));
        assertEquals("2", server.last(UrlContainer.getStoreBranchDetail()).param("branchType"));
    }

    @Test
    public void stationedStoreDetailHeaderShowsTheStoreAndOpensItsFloor() {
        server.answerBody(UrlContainer.getStoreMarketDetail(), "{\"userid\":5501,\"storename\":\"Tea House\","
                + "\"logo\":\"http://img.example/l.png\",\"contacter_phone\":\"13800000000\",\"hprate\":8,\"floorid\":3,"
                + "\"market_floor_name\":\"2F\",\"look\":1,\"month_sales_amount\":\"300.00\",\"memberCount\":9,\"isLastPage\":true,"
                + "\"storeClassIndexs\":[{\"class_id\":1,\"class_name\":\"Green\",\"sales\":3},{\"class_id\":2,\"class_name\":\"Black\",\"sales\":5}]}");
        // as StoreMarketAdapter (the mall's stationed stores) opens a store
        Activity market = AppRunner.start(StoreMarketDetailActivity.class, new Intent()
                .putExtra("store_id", "88").putExtra("SettlType", 1).putExtra("Other_STORE_ID", "55")
                .putExtra("LianyingPoint", "5").putExtra("SettlementDate", "10"));
        // The quoted name anywhere on screen shows that the market detail response was bound.
        assertTrue(AppRunner.waitFor(() -> shown(market).contains("\"Tea House\"")));
        // The Other_STORE_ID extra "55", not store_id "88", is the one sent as otherStoreid.
        assertEquals("55", server.last(UrlContainer.getStoreMarketDetail()).param("otherStoreid"));
        String screen = shown(market);
        assertTrue(screen, screen.contains("#tv_floor \"2F\""));
        // The SettlType extra 1 is expected to produce this settlement label.
        assertTrue(screen, screen.contains("#tvSettlementType \"联营\""));

        View floorRow = market.findViewById(R.id.layout_select_floor);
        // A laid-out, visible row is required before clicking it means anything.
        assertTrue(floorRow.getHeight() > 0);
        floorRow.performClick();
        // The click must start the floor picker. It carries the same Other_STORE_ID and the
        // response's floorid 3 as floor_id, so a missing extra would read as the default 0 and
        // fail.
        Intent picker = AppRunner.nextStarted();
        assertEquals(StoreFloorSeleteActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("55", picker.getStringExtra("Other_STORE_ID"));
        assertEquals(3, picker.getIntExtra("floor_id", 0));
    }
}
