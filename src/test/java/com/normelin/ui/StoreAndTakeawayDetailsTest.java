/*
 * Robolectric tests that drive store-management, takeaway dish, order, city, mall-upgrade and
 * printer screens the way their callers open them, then check what each screen sent to
 * StubHttpServer or showed. setUp registers nothing itself: each test puts its canned answers on
 * the shared server first, starts the screen through ActivityJumpManager or AppRunner, and polls
 * with AppRunner.waitFor until the result appears. The app's login state lives in static Home
 * fields, the RoyalApplication singleton and the TakeAwayShopCartCache, so setUp fills them and
 * tearDown resets them. Private widgets are reached through the reflective field helpers, and rows
 * are forced into being with layout before they are looked up.
 */
package com.normelin.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.elsabex.shoppingmall.MerchantUpgradeActivity;
import com.elsabex.view.DragSortListView.DragSortListView;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.FactoryCategoryActivity_new;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.goods.GoodsManageActivity;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.activities.takeaways.SearchBluetoothActivity;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.widgets.GoodsReleaseBannerLayout;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.WorkService;
import com.normelin.utils.WorkThread;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store and takeaway jobs, each run from its real caller: a sub-category drop and its goods link, a second unit on the dish page, a toast after a screen closes, located ids, an emptied mall name, a rejected mall upgrade, dish pictures turning back to the first, a flash sale dish's lowest price, a printer kept connected when a headset goes away. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndTakeawayDetailsTest {

    /**
     * The shared stub HTTP server; answers are registered on it per test and its recorded requests
     * are read back with last and requests.
     */
    private StubHttpServer server;

    @Before
    public void setUp() {
        // reset comes before anything else, so each test registers its answers and reads its
        // requests starting from the server's initial state.
        server = StubServers.http();
        server.reset();
        server.checkSign(false);
        // Puts the app in a logged-in user state with store 31 and user 7001, which the screens
        // read from static Home fields and the application's user bean.
        Home.loginType = "user";
        Home.storid = "31";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
        // The dish tests count units for store 501, so that store's cart starts empty.
        TakeAwayShopCartCache.clear("501");
        // nextStarted hands back queued started intents one at a time and null once none are left,
        // so draining here means a later nextStarted only sees screens started in this test, which
        // the assertNull checks in the mall tests depend on.
        while (AppRunner.nextStarted() != null) {
            // screens started before this test
        }
    }

    @After
    public void tearDown() {
        // The store type, user and cart live in process-wide singletons that outlast the test, so
        // they are put back here for the next one.
        RoyalApplication.getInstance().setStoreType(null);
        TakeAwayShopCartCache.clear("501");
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
    }

    /**
     * Reads a private field through reflection on the declaring class given; any reflection
     * failure becomes an AssertionError, and the unchecked cast to V fails with ClassCastException
     * only where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    private static <V> V field(Object owner, Class<?> declaring, String name) {
        try {
            java.lang.reflect.Field f = declaring.getDeclaredField(name);
            f.setAccessible(true);
            return (V) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * getDeclaredField only sees fields declared on the exact class, so this form finds fields of
     * the runtime class itself; an inherited field such as mDropListener needs the three-argument
     * form naming DragSortListView.
     */
    private static <V> V field(Object owner, String name) {
        return field(owner, owner.getClass(), name);
    }

    /**
     * Adapter-backed lists create and bind their rows only during layout, so this fixed 720 by
     * 4000 pass is what makes row views exist before they are looked up.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
    }

    /** A finger's tap on the middle of view: it lands only where the view shows and has room. */
    private static void tap(View root, View view) {
        // The tap point is the view's centre in window coordinates, and both events go to root, so
        // the view only gets them through normal hit-testing.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // The up event is 50 ms after the down, well under the platform's long-press timeout, so
        // the pair reads as a click.
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click work queued on the main looper before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for TextViews whose text equals text; a view that is not VISIBLE ends the
     * search down its branch, children included.
     */
    private static List<TextView> withText(View view, String text, List<TextView> found) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                found.add((TextView) view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    withText(((ViewGroup) view).getChildAt(i), text, found);
                }
            }
        }
        // Returns the caller's own list, so it can be filled inside a waitFor lambda and read
        // afterwards; retries append again, which is why callers only check for emptiness or take
        // the first entry.
        return found;
    }

    @Test
    public void droppingASubCategorySendsTheParentsNewChildOrder() {
        RoyalApplication.getInstance().setStoreType(1); // a takeaway store
        // Parent 11 has children 31 then 32 in that order; parent 21 has none.
        server.answerBody(UrlContainer.getAllStoreClass(), "[{\"classId\":\"11\",\"className\":\"面\",\"parentId\":\"0\",\"classLevel\":1,"
                + "\"subList\":[{\"classId\":\"31\",\"className\":\"汤面\",\"parentId\":\"11\",\"classLevel\":2,\"leafNode\":1},"
                + "{\"classId\":\"32\",\"className\":\"拌面\",\"parentId\":\"11\",\"classLevel\":2,\"leafNode\":1}]},"
                + "{\"classId\":\"21\",\"className\":\"饮品\",\"parentId\":\"0\",\"classLevel\":1,\"subList\":[]}]");
        // The sort call gets an empty JSON object, so the request the drop sends is answered.
        server.answerBody(UrlContainer.sortCustomCategory(), "{}");
        server.answerBody(UrlContainer.getManagerStoreGoodsList(), "{\"list\":[],\"sale_count\":0,\"depot_count\":0}");
        // The manager screen is reached from a bare activity the way the app links to it;
        // AppRunner.start then opens the intent that call queued.
        ActivityJumpManager.toGoodsCategoryManager(Robolectric.buildActivity(Activity.class).setup().get());
        GoodsManageActivity manage = AppRunner.start(GoodsManageActivity.class, AppRunner.nextStarted());
        // Two reflective steps: the category fragment held by the screen, then its RecyclerView of
        // parent categories.
        RecyclerView parents = field(field(manage, "mGoodsCustomCategoryFragment"), "mRecyclerView");
        // Each poll lays the list out again, since parent 11's row gets a view holder only once
        // layout binds it.
        assertTrue(AppRunner.waitFor(() -> {
            layout(parents);
            return parents.findViewHolderForAdapterPosition(0) != null;
        }));
        DragSortListView children = parents.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.goodsCategoryListView);

        // the list lets go of 汤面 below 拌面
        DragSortListView.DropListener drop = field(children, DragSortListView.class, "mDropListener");
        // Moving position 0 to position 1 turns the child order 31, 32 into 32, 31.
        drop.drop(0, 1);

        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.sortCustomCategory()) != null));
        // classids is the new child order of parent 11, comma-joined.
        assertEquals("32,31", server.last(UrlContainer.sortCustomCategory()).param("classids"));
    }

    @Test
    public void aSubCategorysGoodsLinkListsThatChildsGoods() {
        RoyalApplication.getInstance().setStoreType(1); // a takeaway store
        server.answerBody(UrlContainer.getAllStoreClass(), "[{\"classId\":\"11\",\"className\":\"面\",\"parentId\":\"0\",\"classLevel\":1,"
                + "\"subList\":[{\"classId\":\"31\",\"className\":\"汤面\",\"parentId\":\"11\",\"classLevel\":2,\"leafNode\":1}]}]");
        // One goods row, so its name only shows if the goods list is loaded for this child.
        server.answerBody(UrlContainer.getManagerStoreGoodsList(), "{\"list\":[{\"gid\":\"601\",\"goodsname\":\"牛肉汤面\",\"min_price\":\"18.00\","
                + "\"inventory\":\"9\",\"sales\":\"4\",\"is_show\":\"1\",\"is_recommend\":\"0\"}],\"sale_count\":1,\"depot_count\":0}");
        ActivityJumpManager.toGoodsCategoryManager(Robolectric.buildActivity(Activity.class).setup().get());
        GoodsManageActivity manage = AppRunner.start(GoodsManageActivity.class, AppRunner.nextStarted());
        RecyclerView parents = field(field(manage, "mGoodsCustomCategoryFragment"), "mRecyclerView");
        assertTrue(AppRunner.waitFor(() -> {
            layout(parents);
            return parents.findViewHolderForAdapterPosition(0) != null;
        }));
        ViewGroup children = parents.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.goodsCategoryListView);
        // Lays out the child list so its first row, child 31, exists.
        layout(children);

        children.getChildAt(0).findViewById(R.id.tv_child_category_goods).performClick();

        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(manage.getWindow().getDecorView(), "牛肉汤面") != null));
        // class_id is the child's id 31, not the parent's 11.
        assertEquals("31", server.last(UrlContainer.getManagerStoreGoodsList()).param("class_id"));
    }

    @Test
    public void dishPageAddsASecondUnitWithPlusAfterTheFirstAdd() {
        // Store 501 with a single spec, so adding needs no spec choice.
        server.answerBody(UrlContainer.getTakeAwayGoodsDetail(), "{\"storeid\":501,\"goodsName\":\"Beef noodle\",\"minPrice\":\"18\","
                + "\"speciList\":[{\"goodsSpeciId\":770,\"speciName\":\"Large\",\"inventory\":20,\"unitPrice\":18,\"mealBoxFare\":\"1\"}]}");
        // as a dish row of the store page opens it
        TakeAwayFoodDetailActivity dish = AppRunner.start(TakeAwayFoodDetailActivity.class, new Intent()
                .putExtra("key_goods_id", "77").putExtra("isStoreClosed", false));
        View root = dish.getWindow().getDecorView();
        View add = root.findViewById(R.id.ll_buy);
        // Waits until the dish name is bound, which means the detail answer has been applied to
        // the page.
        assertTrue(AppRunner.waitFor(() -> "Beef noodle".contentEquals(((TextView) root.findViewById(R.id.tv_good_name)).getText())));

        tap(root, add);
        // The first add puts one unit of goods 77 into store 501's cart.
        assertEquals(1, TakeAwayShopCartCache.getCount("501", "77"));
        tap(root, root.findViewById(R.id.iv_buy_count_add));

        assertEquals(2, TakeAwayShopCartCache.getCount("501", "77"));
        // The page's count label matches the cart's count.
        assertEquals("2", ((TextView) root.findViewById(R.id.tv_buy_count)).getText().toString());
    }

    @Test
    public void remindingTheSellerToShipTellsTheBuyerAfterTheDetailCloses() {
        // Envelope code 200 carries an order in status 3 with one goods line.
        server.answer(ConstantsShopping.getOrderDetail, StubHttpServer.envelope(200, "ok",
                "{\"orderid\":\"9001\",\"storeid\":\"31\",\"storename\":\"Tea House\",\"osid\":3,\"order_total\":\"28.00\","
                        + "\"num_total\":\"2\",\"fare\":\"0.00\",\"address\":{\"consignee\":\"Li Lei\",\"tel\":\"13800000001\",\"addr\":\"1 Tea Road\"},"
                        + "\"goods\":[{\"gid\":\"501\",\"gname\":\"Green tea\",\"nums\":\"2\",\"service_status\":\"0\"}]}"));
        // The server's message is the text the toast is expected to show.
        server.answer(ConstantsShopping.remainSellerShip, StubHttpServer.envelope(200, "已提醒卖家发货", null));
        // as the buyer's order list opens a paid order
        OrderIntoOrderDetailActivity detail = AppRunner.start(OrderIntoOrderDetailActivity.class,
                new Intent().putExtra("type", 1).putExtra("orderId", "9001"));
        View root = detail.getWindow().getDecorView();
        List<TextView> remind = new ArrayList<>();
        // Polls until a visible 提醒发货 label exists; remind is filled by withText.
        assertTrue(AppRunner.waitFor(() -> !withText(root, "提醒发货", remind).isEmpty()));

        remind.get(0).performClick();

        // The toast is read only after the detail screen is finishing, so it has to outlive the
        // screen.
        assertTrue(AppRunner.waitFor(detail::isFinishing));
        assertEquals("9001", server.last(ConstantsShopping.remainSellerShip).param("orderid"));
        assertEquals("已提醒卖家发货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLocatedDistrictMissingFromTheLocalListTakesTheServersIds() {
        // Location names 前海区 in city 440300 with province and district ids set to 0, and the local
        // city lists emptied.
        Home.nowLocationName = "前海区";
        Home.provid = "0";
        Home.cityId = "440300";
        Home.areaid = "0";
        Home.selectCityList.clear();
        Home.whiteAreaMap.clear();
        server.answerBody(UrlContainer.getServerUrl() + "v2/index.php/Factory/Search/index", "{\"factory\":[]}");
        // The province list holds only city 440100, so nothing local matches the located district.
        server.answer(UrlContainer.getServerUrl() + "china.php", "{\"province\":[{\"provid\":\"19\",\"province\":\"广东省\","
                + "\"cityList\":[{\"cityid\":\"440100\",\"city\":\"广州市\"}]}]}");
        // oneCity.php answers with province 19, city 440300 and district 4403051.
        server.answer(UrlContainer.getServerUrl() + "oneCity.php", "{\"provid\":\"19\",\"cityid\":\"440300\",\"areaid\":\"4403051\",\"area\":\"南山区\"}");
        FactoryCategoryActivity_new factories = AppRunner.start(FactoryCategoryActivity_new.class, new Intent());
        factories.findViewById(R.id.tv_selectCity).performClick();
        CityListActivity cities = AppRunner.start(CityListActivity.class, AppRunner.nextStarted());

        ((TextView) field(cities, "tv_local_city")).performClick();

        assertTrue(AppRunner.waitFor(cities::isFinishing));
        // All three ids come from the oneCity answer, not from the values set at the start.
        assertEquals("19", Home.provid);
        assertEquals("440300", Home.cityId);
        assertEquals("4403051", Home.areaid);
    }

    @Test
    public void aClearedMallNameStopsAtTheToast() {
        // as the mall offer's 同意 opens it for store 88
        MerchantUpgradeActivity upgrade = AppRunner.start(MerchantUpgradeActivity.class, new Intent()
                .putExtra("store_name", "Tea House").putExtra("phone", "13900000088").putExtra("storeid", "88").putExtra("userid", "7001"));
        EditText name = upgrade.findViewById(R.id.et_mall_name);
        // Text is typed and then removed, so the field is empty after having held a name.
        name.setText("River Mall");
        name.setText("");

        upgrade.findViewById(R.id.tv_submit_blue).performClick();
        // Lets the toast posted by the submit click run before it is read.
        ShadowLooper.idleMainLooper();

        assertEquals("商场名字不能为空！", ShadowToast.getTextOfLatestToast());
        // No upgrade request was sent, no screen started, and the screen stays open.
        assertTrue(server.requests(UrlContainer.getUpgradeToIdentify()).isEmpty());
        assertNull(AppRunner.nextStarted());
        assertFalse(upgrade.isFinishing());
    }

    @Test
    public void aRejectedMallUpgradeStaysOnItsScreen() {
        // Envelope code 500 with a message; the toast must show that message.
        server.answer(UrlContainer.getUpgradeToIdentify(), StubHttpServer.envelope(500, "商场名称已存在", null));
        // as the mall offer's 同意 opens it for store 88
        MerchantUpgradeActivity upgrade = AppRunner.start(MerchantUpgradeActivity.class, new Intent()
                .putExtra("store_name", "Tea House").putExtra("phone", "13900000088").putExtra("storeid", "88").putExtra("userid", "7001"));
        ((EditText) upgrade.findViewById(R.id.et_mall_name)).setText("River Mall");

        upgrade.findViewById(R.id.tv_submit_blue).performClick();

        assertTrue(AppRunner.waitFor(() -> "商场名称已存在".equals(ShadowToast.getTextOfLatestToast())));
        // A rejection starts no screen and leaves the upgrade screen open.
        assertNull(AppRunner.nextStarted());
        assertFalse(upgrade.isFinishing());
    }

    @Test
    public void dishPicturesTurnBackToTheFirstAfterTheLast() {
        // mainPic plus one entry in moreImgList gives two pictures, positions 0 and 1.
        server.answerBody(UrlContainer.getTakeAwayGoodsDetail(), "{\"storeid\":501,\"goodsName\":\"Beef noodle\",\"minPrice\":\"18\","
                + "\"mainPic\":\"http://img.example/a.jpg\",\"moreImgList\":[\"http://img.example/b.jpg\"],"
                + "\"speciList\":[{\"goodsSpeciId\":770,\"speciName\":\"Large\",\"inventory\":20,\"unitPrice\":18,\"mealBoxFare\":\"1\"}]}");
        // as a dish row of the store page opens it
        TakeAwayFoodDetailActivity dish = AppRunner.start(TakeAwayFoodDetailActivity.class, new Intent()
                .putExtra("key_goods_id", "77").putExtra("isStoreClosed", false));
        GoodsReleaseBannerLayout pictures = dish.findViewById(R.id.goods_banner_img);
        assertTrue(AppRunner.waitFor(() -> "Beef noodle".contentEquals(((TextView) dish.findViewById(R.id.tv_good_name)).getText())));
        // Four seconds of main-looper time move the banner from the first picture to the second.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, pictures.getCurrentPosition());

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        // Another four seconds after the last picture bring it back to position 0.
        assertEquals(0, pictures.getCurrentPosition());
    }

    @Test
    public void aFlashSaleDishShowsItsLowestPriceWhenASpecWithoutDiscountFollows() {
        // Two specs, Large at 20 and Small at 18.
        server.answerBody(UrlContainer.getTakeAwayGoodsDetail(), "{\"storeid\":501,\"goodsName\":\"Beef noodle\",\"minPrice\":\"18\","
                + "\"speciList\":[{\"goodsSpeciId\":770,\"speciName\":\"Large\",\"inventory\":20,\"unitPrice\":20,\"mealBoxFare\":\"1\"},"
                + "{\"goodsSpeciId\":771,\"speciName\":\"Small\",\"inventory\":20,\"unitPrice\":18,\"mealBoxFare\":\"1\"}]}");
        // Rule 1 has price 20 and discount 15; rule 2 has price 18 and discountPrice 0, which is
        // no discount.
        server.answerBody(UrlContainer.getGoodsPromotionInfoUrl(), "[{\"promotionType\":3,\"status\":2,\"residueNum\":1,"
                + "\"limitnum\":1,\"promotionTagDesc\":\"限时秒杀\",\"priceRuleList\":["
                + "{\"ruleId\":\"1\",\"price\":20,\"discountPrice\":15,\"stock\":5},{\"ruleId\":\"2\",\"price\":18,\"discountPrice\":0,\"stock\":5}]}]");
        // as a dish row of the store page opens it
        TakeAwayFoodDetailActivity dish = AppRunner.start(TakeAwayFoodDetailActivity.class, new Intent()
                .putExtra("key_goods_id", "77").putExtra("isStoreClosed", false));
        TextView price = dish.findViewById(R.id.tv_discount_price);

        // Waits until the promotion answer has been requested and a price is shown.
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getGoodsPromotionInfoUrl()) != null && price.length() > 0));
        // The later zero-discount rule does not replace 15, and the original price shown, 20.0, is
        // that of the discounted rule.
        assertEquals("15", price.getText().toString());
        assertEquals("￥20.0", ((TextView) dish.findViewById(R.id.tv_original_price)).getText().toString());
    }

    @Test
    public void aHeadsetGoingAwayLeavesThePrinterConnected() {
        // Bluetooth on with one bonded device named as a printer, so the search list has exactly
        // that one entry.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt printer");
        shadowOf(bluetooth).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
        // as the merchant centre starts the print service
        ServiceController<WorkService> printService = Robolectric.buildService(WorkService.class).create();
        // workHandler being set shows the service's work thread is running before a printer is
        // chosen.
        assertTrue(AppRunner.waitFor(() -> WorkThread.workHandler != null));
        SearchBluetoothActivity search = AppRunner.start(SearchBluetoothActivity.class, new Intent());
        // the user allows Bluetooth
        String[] asked = shadowOf(search).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        search.onRequestPermissionsResult(1001, asked, new int[asked.length]);
        ListView printers = search.findViewById(R.id.lv_bluetooth_list);
        assertTrue(AppRunner.waitFor(() -> printers.getAdapter().getCount() == 1));
        // Choosing the printer connects it and closes the search screen.
        printers.performItemClick(null, 0, 0);
        assertTrue(AppRunner.waitFor(search::isFinishing));

        // An ACL-disconnected broadcast for a different device, not the printer.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, bluetooth.getRemoteDevice("AA:BB:CC:DD:EE:FF")));
        ShadowLooper.idleMainLooper();

        assertTrue(WorkThread.isConnected());
        // Clears the Bluetooth singleton and destroys the service so the connection and work
        // thread do not carry into other tests.
        BluetoothService.getInstance().clearBlueToothService();
        printService.destroy();
    }
}
