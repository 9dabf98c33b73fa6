/*
 * Lays out screens at a phone's size and checks that rows and bars hold their text and are
 * actually visible. It covers takeaway store info, the store list, store goods detail, takeaway
 * goods settings and member tags. Each test answers the stub server, opens the screen through a
 * helper that records its controller, and waits until the text is shown. It then taps a row and
 * checks the intent it starts. The shows check measures and lays out the whole window each time,
 * then walks the tree. Any view that is not visible or has zero height hides its whole subtree.
 * tearDown unregisters the opened activities from the event bus and resets the store id, user and
 * store bean.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.elsabex.store.vip.VipManageActivity;
import com.elsabex.store.vip.VipTagManageActivity;
import com.google.gson.Gson;
import com.alrevex.core.host.UrlContainer;
import com.elsabex.shoppingmall.CityWideStoreSearchActivity;
import com.elsabex.shoppingmall.StoreListActivity;
import com.elsabex.shoppingmall.Store_Goods_Detail_activity;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.shopdetail.personal.ShopDetailChangeAddrActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.royal.activity.goods.SelectSendRangeActivity;
import com.normelin.ui.activities.takeaways.TakeawayGoodsSettingActivity;
import com.normelin.ui.activities.takeaways.shopinfo.TakeawayShopInfoActivity;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Screens whose layouts hid their rows or drew another screen's bars: takeaway store info, store list and goods detail, goods settings, member tags. */
@RunWith(RobolectricTestRunner.class)
public class StoreInfoAndGoodsLayoutsTest {

    private StubHttpServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        Home.loginType = "user";
        Home.storid = "501";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            EventBus.getDefault().unregister(controller.get());
        }
        Home.storid = "";
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
        // The member-tags test installs a store bean; clearing it keeps that store out of later
        // tests.
        RoyalApplication.getInstance().setUserStoreBean(null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume so its layout exists before
        // any check.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Whether a visible view of the screen shows text, after a layout pass at a phone's size. */
    private static boolean shows(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        // Forces a measure and layout at exactly 720 × 1280 so heights are real. Without it, views
        // could keep a height of 0 and every check would report the text as hidden. Doing it on
        // each call also picks up rows added since the last check.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return shows(root, text);
    }

    private static boolean shows(View view, String text) {
        // Checking each view on the way down also covers its ancestors, since the walk starts at
        // the root: text inside a gone or collapsed parent is never reached.
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return false;
        }
        // A containment match, so a label inside longer text still counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void takeawayStoreInfoShowsAddressAndHoursAndTheAddressRowOpensItsEditor() {
        // Two service periods for store 501; the first must appear as 09:00-14:00.
        server.answerBody(UrlContainer.getStoreDetailInfo(), "{\"storename\":\"湖边面馆\",\"merchant_name\":\"湖边面馆有限公司\","
                + "\"logo\":\"\",\"contacter\":\"王明\",\"contacter_phone\":\"13800000001\",\"areaid\":\"330106\","
                + "\"pca\":\"浙江省-杭州市-西湖区\",\"detail_addr\":\"文三路88号\",\"storeClassJson\":\"\","
                + "\"storeServiceTimeList\":[{\"storeid\":501,\"service_time_start\":\"09:00\",\"service_time_end\":\"14:00\"},"
                + "{\"storeid\":501,\"service_time_start\":\"17:00\",\"service_time_end\":\"22:00\"}]}");
        // as the takeaway management tab's store info entry opens it (gotoTakeawayShopInfoActivity: no extras)
        TakeawayShopInfoActivity info = open(TakeawayShopInfoActivity.class, new Intent());

        assertTrue(AppRunner.waitFor(() -> shows(info, "文三路88号")));
        assertTrue(shows(info, "门店地址"));
        assertTrue(shows(info, "营业时间") && shows(info, "09:00-14:00"));
        // The detail request must carry the static store id 501 as storeid.
        assertEquals("501", server.last(UrlContainer.getStoreDetailInfo()).param("storeid"));

        // The address row must pass pca, detail_addr and areaid from the detail answer straight to
        // the editor.
        info.findViewById(R.id.layoutAdress).performClick();
        Intent editor = AppRunner.nextStarted();
        assertEquals(ShopDetailChangeAddrActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("浙江省-杭州市-西湖区", editor.getStringExtra("pca"));
        assertEquals("文三路88号", editor.getStringExtra("detail_addr"));
        assertEquals("330106", editor.getStringExtra("areaid"));
    }

    /**
     * JSON for one store with the given id and name and fixed star, collection and look values.
     */
    private static String store(int id, String name) {
        return "{\"storeid\":" + id + ",\"storename\":\"" + name + "\",\"logo\":\"\",\"star\":4,\"collCount\":12,\"look\":1}";
    }

    @Test
    public void storeListShowsItsStoresUnderItsSearchAndFloorBars() {
        server.answerBody(UrlContainer.searchStoreMarket(), "{\"isLastPage\":true,\"stores\":["
                + store(61, "一号鞋店") + "," + store(62, "二号茶铺") + "]}");
        // as the shopping mall index's "more" opens it
        StoreListActivity list = open(StoreListActivity.class, new Intent()
                .putExtra("store_id", "88").putExtra("floor_id", "3").putExtra("FLOOR_Name", "一楼"));

        assertTrue(AppRunner.waitFor(() -> shows(list, "一号鞋店") && shows(list, "二号茶铺")));
        assertTrue(shows(list, "一楼") && shows(list, "分类"));
        // The floor_id extra of 3 must be sent as floorid.
        assertEquals("3", server.last(UrlContainer.searchStoreMarket()).param("floorid"));

        // The search bar must forward both the store id 88 and the floor id 3 to the search
        // screen.
        list.findViewById(R.id.rv_searchStoreMaket).performClick();
        Intent search = AppRunner.nextStarted();
        assertEquals(CityWideStoreSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("88", search.getStringExtra("store_id"));
        assertEquals("3", search.getStringExtra("floor_id"));
    }

    @Test
    public void storeGoodsDetailShowsItsGoodsWithoutTheStoreListsBars() {
        server.answerBody(UrlContainer.getStoreClassSalesDetail(), "{\"total_num\":2,\"isLastPage\":true,\"list\":["
                + "{\"gid\":\"9001\",\"goodsname\":\"帆布鞋\",\"goods_thumb\":\"\",\"gdiscount\":\"99.00\",\"inventory\":\"8\",\"sales\":\"3\"},"
                + "{\"gid\":\"9002\",\"goodsname\":\"绿茶\",\"goods_thumb\":\"\",\"gdiscount\":\"19.00\",\"inventory\":\"40\",\"sales\":\"11\"}]}");
        // as a branch store's category opens it
        Store_Goods_Detail_activity detail = open(Store_Goods_Detail_activity.class, new Intent()
                .putExtra("store_id", "88").putExtra("StoreMarket_ClassId", "5").putExtra("Goods_DetailTitle", "鞋类"));

        assertTrue(AppRunner.waitFor(() -> shows(detail, "帆布鞋") && shows(detail, "绿茶")));
        // This screen must not draw the store list's search bar or floor bar.
        assertFalse(shows(detail, "搜索店铺"));
        assertFalse(shows(detail, "楼层"));
    }

    @Test
    public void goodsSettingsSendRangeRowShowsTheRangeAndOpensThePicker() {
        server.answerBody(UrlContainer.getTakeawayStoreConfigUrl(), "["
                + "{\"sendtypeid\":1002,\"sendTypeName\":\"商家配送\",\"minOrderPrice\":15.0,\"sendRange\":3000,"
                + "\"sendIsAllday\":0,\"sendHourStart\":\"08:15\",\"sendHourEnd\":\"21:45\"},"
                + "{\"sendtypeid\":1003,\"sendTypeName\":\"到店自取\",\"sendIsAllday\":1,\"sendHourStart\":\"00:00\",\"sendHourEnd\":\"23:59\"}]");
        // The settings screen also asks how orders are confirmed; this gives that request an
        // answer.
        server.answerBody(UrlContainer.getOrderConfirmWay(), "{\"check\":true}");
        // as ActivityJumpManager.toGoodsSettingActivity opens it for a takeaway store
        TakeawayGoodsSettingActivity settings = open(TakeawayGoodsSettingActivity.class, new Intent());

        assertTrue(AppRunner.waitFor(() -> shows(settings, "方圆3000米内")));
        // The names of both send types are joined with 、 in the send-type row.
        assertTrue(shows(settings, "配送范围") && shows(settings, "商家配送、到店自取"));

        settings.findViewById(R.id.ll_send_range).performClick();
        Intent picker = AppRunner.nextStarted();
        assertEquals(SelectSendRangeActivity.class.getName(), picker.getComponent().getClassName());
        // The sendRange of 3000 from the answer must reach the picker as 3; the default of -1
        // makes a missing extra fail.
        assertEquals(3, picker.getIntExtra("range", -1));
    }

    /**
     * JSON for one member with the given id and display name and empty photo and location.
     */
    private static String member(String id, String name) {
        return "{\"userid\":\"" + id + "\",\"display_name\":\"" + name + "\",\"photo\":\"\",\"latitude\":\"\",\"longitude\":\"\"}";
    }

    @Test
    public void memberTagsPageShowsEachTagAndOpensTagManagement() {
        // The tags request takes its store_id from this store bean, 501, rather than from the
        // static store id.
        RoyalApplication.getInstance().setUserStoreBean(new Gson().fromJson("{\"storeid\":\"501\"}", UserStoreBean.class));
        server.answerBody(com.elsabex.UrlContainer.URL_getLabelsAndMemberCount, "{\"member_count\":\"3\",\"labels\":["
                + "{\"label_id\":\"11\",\"label_name\":\"老顾客\",\"users\":[" + member("u1", "小王") + "," + member("u2", "小李") + "]},"
                + "{\"label_id\":\"12\",\"label_name\":\"新顾客\",\"users\":[" + member("u3", "小张") + "]}]}");
        // as the merchant centre's member management tile opens it, then its tags tab
        VipManageActivity vips = open(VipManageActivity.class, new Intent());
        ((androidx.viewpager.widget.ViewPager) vips.findViewById(R.id.viewpager)).setCurrentItem(1);

        // The pager has just been moved to index 1, the tags tab, so each label's tag name must
        // show there.
        assertTrue(AppRunner.waitFor(() -> shows(vips, "老顾客") && shows(vips, "新顾客")));
        assertEquals("501", server.last(com.elsabex.UrlContainer.URL_getLabelsAndMemberCount).param("store_id"));

        vips.findViewById(R.id.vipTag_manage_lay).performClick();
        Intent manage = AppRunner.nextStarted();
        assertEquals(VipTagManageActivity.class.getName(), manage.getComponent().getClassName());
        // The management entry must forward the store id 501 from the store bean.
        assertEquals("501", manage.getStringExtra("store_id"));
    }
}
