/*
 * Opens screens for settings, the takeaway centre, goods release and order confirmation. It taps
 * their rows by label and checks the intents, dialogs, requests and totals that follow. Activities
 * are built and set up through an open helper that records each controller. tearDown then
 * unregisters each one from the default EventBus and resets the static store id and the user.
 * Server answers are put in place before a screen opens, because the screens request them while
 * starting. The last test builds the home top bar view on its own and checks its background colour
 * at full opacity.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.elsabex.cityexpress.CityExpressListOfStoreActivity;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GoodsCategoryActivity;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.Mine_activity_SystemSetActivity;
import com.normelin.royal.activity.Mine_activity_UpdateActivity;
import com.normelin.royal.activity.OrderConfirmationActivity;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.activities.takeaways.TakeawayMerchantCenterActivity;
import com.normelin.ui.activities.takeaways.takeselfmanage.NumberAssetsActivity;
import com.normelin.ui.widgets.StoreTopView;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rows of settings, release goods, the takeaway centre and order detail hold their labels and take the tap. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTakeawayCheckoutRowsTest {

    private StubHttpServer server;
    /**
     * Controllers of every activity opened in the current test; tearDown unregisters each from the
     * event bus.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        Home.loginType = "user";
        // Store id 501, which the takeaway centre must send as requestRoleid.
        Home.storid = "501";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Keeps activities from earlier tests from receiving events posted by later ones on
            // the shared default bus.
            EventBus.getDefault().unregister(controller.get());
        }
        Home.storid = "";
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before its rows are
        // searched.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Runs posted startup work so rows added after creation are on screen.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void settingsAboutUsRowOpensAboutUs() {
        Mine_activity_SystemSetActivity settings = open(Mine_activity_SystemSetActivity.class, new Intent());
        AppRunner.tapRow(settings, "关于我们");
        Intent next = AppRunner.nextStarted();
        assertEquals(LoadHtmlActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isAboutus", false));
    }

    @Test
    public void takeawayStoreManagementRowOpensDigitalAssets() {
        // The centre is started with clear-top and single-top flags.
        TakeawayMerchantCenterActivity center = open(TakeawayMerchantCenterActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // Switches to the management tab, then idles so that tab's content is laid out before its
        // row is tapped.
        center.findViewById(R.id.rb_management).performClick();
        ShadowLooper.idleMainLooper();
        AppRunner.tapRow(center, "数字资产");
        assertEquals(NumberAssetsActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    @Test
    public void takeawaySettingsRowOpensUpdateCheck() {
        TakeawayMerchantCenterActivity center = open(TakeawayMerchantCenterActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // The settings tab must be selected and laid out first, or the update-check row is not on
        // screen.
        center.findViewById(R.id.rb_setting).performClick();
        ShadowLooper.idleMainLooper();
        AppRunner.tapRow(center, "检查更新");
        assertEquals(Mine_activity_UpdateActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    @Test
    public void releaseGoodsCategoryRowOpensTheCategoryPicker() {
        // as ActivityJumpManager.toReleaseGoodsActivity opens it from goods management
        ReleaseGoodsActivity release = open(ReleaseGoodsActivity.class, new Intent());
        AppRunner.tapRow(release, "商品类目");
        assertEquals(GoodsCategoryActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    @Test
    public void checkoutCouponPickerPicksACouponAndTheLastRowPicksNone() {
        // One goods line at 12.5 × 2 with a shipping fare of 0, so the price with no coupon is
        // 25.00.
        server.answerBody(ConstantsShopping.confirmOrder, "{\"userPoints\":0,"
                + "\"address\":{\"sid\":\"s2\",\"consignee\":\"Li Lei\",\"tel\":\"13800000001\",\"addr\":\"1 Tea Road\"},"
                + "\"storeInfoList\":[{\"storeName\":\"Tea House\",\"customList\":[],\"shippingExplain\":\"快递 ¥0\","
                + "\"goodsList\":[{\"goodsName\":\"Green tea\",\"unitPrice\":12.5,\"number\":2,"
                + "\"shippingList\":[{\"smid\":\"1\",\"shippingName\":\"快递\",\"fare\":0}]}]}]}");
        // Two coupons: usercouponid 901 takes 5 off from a reach of 20, and 902 takes 3 off from a
        // reach of 10.
        server.answerBody(UrlContainer.listUserCoupons(), "["
                + "{\"couponid\":11,\"usercouponid\":901,\"faceamount\":5,\"reachamount\":20,\"type\":\"代金券\"},"
                + "{\"couponid\":12,\"usercouponid\":902,\"faceamount\":3,\"reachamount\":10,\"type\":\"代金券\"}]");
        // as the goods detail's 立即购买 opens it
        OrderConfirmationActivity checkout = open(OrderConfirmationActivity.class, new Intent()
                .putExtra("goodsid", "501").putExtra("storeid", "31").putExtra("buyNumber", 2)
                .putExtra("com_specivalue_id", "7"));
        TextView coupon = checkout.findViewById(R.id.tv_storeCoupon);
        TextView pay = checkout.findViewById(R.id.tv_needToPayMoney);
        // Waits until the order answer has been shown, with the coupon row still at its unpicked
        // prompt.
        assertTrue(AppRunner.waitFor(() -> "请选择店铺优惠".contentEquals(coupon.getText())));

        AppRunner.tapRow(checkout, "请选择店铺优惠");
        // Picking the 10-reach coupon gives 25.00 − 3 = 22.00, and the row shows reach and face
        // amounts as decimals.
        AppRunner.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "单笔满10元使用");
        assertEquals("满10.0元减3.0元", coupon.getText().toString());
        assertEquals("¥22.00", pay.getText().toString());
        AppRunner.tapRow(checkout, "满10.0元减3.0元");
        Dialog picker = ShadowDialog.getLatestDialog();
        // Reopening the picker must mark the coupon in use, then switching to the 20-reach coupon
        // gives 25.00 − 5 = 20.00.
        assertTrue(AppRunner.shown(picker.getWindow().getDecorView(), "使用中") != null);
        AppRunner.tapRow(picker.getWindow().getDecorView(), "单笔满20元使用");
        assertEquals("¥20.00", pay.getText().toString());
        AppRunner.tapRow(checkout, "提交订单");
        assertTrue(AppRunner.waitFor(() -> server.last(ConstantsShopping.addOrder) != null));
        // The submitted order must name the picked coupon by its usercouponid, 901, not its
        // couponid of 11.
        assertEquals("901", server.last(ConstantsShopping.addOrder).param("CashCouponRelationID"));

        AppRunner.tapRow(checkout, "满20.0元减5.0元");
        // The picker's last row removes the coupon: the row returns to its prompt and the price to
        // the full 25.00.
        AppRunner.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不使用优惠券");
        assertEquals("请选择店铺优惠", coupon.getText().toString());
        assertEquals("¥25.00", pay.getText().toString());
        AppRunner.tapRow(checkout, "提交订单");
        // Counting requests rather than reading the last one tells this second submission apart
        // from the first.
        assertTrue(AppRunner.waitFor(() -> server.requests(ConstantsShopping.addOrder).size() == 2));
        // With no coupon, neither the coupon id nor the discount type may be sent at all.
        assertNull(server.last(ConstantsShopping.addOrder).param("CashCouponRelationID"));
        assertNull(server.last(ConstantsShopping.addOrder).param("discount_type"));

        // a coupon picked, then its radio switched off: the sum without it, and no coupon sent
        AppRunner.tapRow(checkout, "请选择店铺优惠");
        AppRunner.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "单笔满10元使用");
        assertEquals("¥22.00", pay.getText().toString());
        // Tapping the coupon switch row turns the picked coupon off again, so the price returns
        // from 22.00 to 25.00.
        AppRunner.tapRow(checkout, "使用优惠券");
        assertEquals("¥25.00", pay.getText().toString());
        AppRunner.tapRow(checkout, "提交订单");
        assertTrue(AppRunner.waitFor(() -> server.requests(ConstantsShopping.addOrder).size() == 3));
        assertNull(server.last(ConstantsShopping.addOrder).param("discount_type"));
    }

    @Test
    public void takeawayNewOrderShowsItsFailedDeliveryAndTheMarkLeadsToTheCityExpressList() {
        // Two live orders from store 501, one with deliverSendStatus true and one false.
        server.answerBody(UrlContainer.searchWmOrderDetailList(), "{\"list\":["
                + "{\"orderid\":\"T9101\",\"storeid\":\"501\",\"smid\":1001,\"osid\":3,\"subtotal\":\"36.50\",\"deliverSendStatus\":true,"
                + "\"goods\":[{\"gname\":\"Beef noodle\",\"nums\":2,\"price\":18}]},"
                + "{\"orderid\":\"T9102\",\"storeid\":\"501\",\"smid\":1001,\"osid\":3,\"subtotal\":\"22.00\",\"deliverSendStatus\":false,"
                + "\"goods\":[{\"gname\":\"Fish noodle\",\"nums\":1,\"price\":22}]}]}");
        // the takeaway centre opens on its live orders
        TakeawayMerchantCenterActivity center = open(TakeawayMerchantCenterActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(center.getWindow().getDecorView(), "单号：T9101") != null));
        // The centre's first screen must ask for order detail type 1.
        assertEquals("1", server.last(UrlContainer.searchWmOrderDetailList()).param("requestOrderDetailType"));

        AppRunner.tapRow(center, "发布失败");
        // The failed-delivery mark opens a dialog whose decor view is searched for the explanation
        // and its view button.
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRunner.shown(tip, "为何快递单发布失败？") != null);
        AppRunner.tapRow(tip, "查看");
        assertEquals(CityExpressListOfStoreActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    @Test
    public void takeawayCentreAsksForTheLiveOrdersOfItsOwnStore() {
        server.answerBody(UrlContainer.searchWmOrderDetailList(), "{\"list\":[]}");
        // the takeaway centre opens on its live orders
        open(TakeawayMerchantCenterActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.searchWmOrderDetailList()) != null));
        // The role id sent must equal the static store id 501 set in setUp.
        assertEquals("501", server.last(UrlContainer.searchWmOrderDetailList()).param("requestRoleid"));
    }

    @Test
    public void homeTopBarTurnsWhiteAsTheHomePageScrolls() {
        // as IndexFragment's scroll listener calls it with the scrolled ratio
        StoreTopView top = new StoreTopView(RoyalApplication.getInstance());
        // Alpha 1 stands for a fully scrolled page, where the bar behind the top view must be
        // opaque white.
        top.setAlpha(1f);
        // The cast requires the container's background to be a plain colour drawable.
        ColorDrawable bar = (ColorDrawable) top.findViewById(R.id.mContainer).getBackground();
        assertEquals(0xFFFFFFFF, bar.getColor());
    }
}
