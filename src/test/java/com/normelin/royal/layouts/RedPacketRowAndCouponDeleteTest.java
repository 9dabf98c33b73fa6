/*
 * Robolectric tests for two tap targets that have to lay out with a height: the rows on the
 * unclaimed store red packet list and the delete control on coupon templates. Each test queues
 * list data on the stub server, waits for a label to show, and taps through the local helper or
 * the view itself. The red packet test then checks the extras of the started dialog activity. The
 * coupon test confirms a dialog and checks which template id and list type were posted for
 * deletion.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.elsabex.shareredpacket.UnclaimedStoreRedPacketActivity;
import com.elsabex.store.vip.manager.CouponsTemplateManagerActivity;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs whose tap target measured 0 px: unclaimed store red packet rows, coupon template 删除. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRowAndCouponDeleteTest {

    /**
     * Stub server, reset before each test and read for the last request sent to each URL.
     */
    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    /** Taps the label as a finger would: the nearest clicking view that holds it, which must have a height. */
    private static View tap(Activity activity, String label) {
        View view = AppRunner.shown(activity.getWindow().getDecorView(), label);
        assertNotNull(label + " is not on screen", view);
        while (!view.hasOnClickListeners()) {
            assertTrue(label + " is in no tap row", view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        // Only the height is required here; the width is not checked.
        assertTrue(label + "'s row has no height", view.getHeight() > 0);
        view.performClick();
        return view;
    }

    @Test
    public void unclaimedRedPacketRowOpensThatStoresPacket() {
        // Two packets; the test taps the second one, so extras taken from the first row would
        // fail.
        server.answerBody(UrlContainer.getUnclaimedRedPacketUrl(), "[{\"hbreceiveinfoid\":\"h1\",\"trdeno\":\"t1\","
                + "\"storename\":\"东门小店\",\"activitytypename\":\"进店红包\"},{\"hbreceiveinfoid\":\"h2\",\"trdeno\":\"t2\","
                + "\"storename\":\"西门小店\",\"activitytypename\":\"分享红包\"}]");
        Activity activity = AppRunner.start(UnclaimedStoreRedPacketActivity.class, new Intent());
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(activity.getWindow().getDecorView(), "西门小店") != null));

        // The tap must land on the row view ll_unclaimed_red_packet_item.
        assertEquals(R.id.ll_unclaimed_red_packet_item, tap(activity, "西门小店").getId());
        Intent next = AppRunner.nextStarted();
        assertEquals(OpenRedPacketDialogActivity.class.getName(), next.getComponent().getClassName());
        // Both ids have to come from the second packet: "h2" and "t2".
        assertEquals("h2", next.getStringExtra("open_red_packet_id"));
        assertEquals("t2", next.getStringExtra("open_red_packet_trdneo"));
    }

    @Test
    public void couponTemplateDeleteSendsThatTemplate() {
        // Home.storid is static, so this store id stays set after the test.
        Home.storid = "31";
        // List 1 holds two templates and list 2 is empty.
        server.answerBody(UrlContainer.getCouponVoucherTemplateList(1), "[{\"templateid\":11,\"faceAmount\":5,\"reachAmount\":50,"
                + "\"restrictNum\":1,\"type\":1},{\"templateid\":12,\"faceAmount\":10,\"reachAmount\":100,\"restrictNum\":1,\"type\":0}]");
        server.answerBody(UrlContainer.getCouponVoucherTemplateList(2), "[]");
        server.answerBody(UrlContainer.delCouponVoucherTemplate(), "{}");
        Activity activity = AppRunner.start(CouponsTemplateManagerActivity.class, new Intent());
        // The second template's text is built from reachAmount 100 and faceAmount 10, with the
        // amount shown as "10.0".
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(activity.getWindow().getDecorView(), "满100减10.0") != null));

        // The delete control only gets a height once edit mode is on.
        tap(activity, "编辑");
        ListView list = activity.findViewById(R.id.lv_discoupons_template);
        // Waits until both rows are laid out and the second row's delete control has a height.
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 2
                && list.getChildAt(1).findViewById(R.id.iv_coupon_template_del).getHeight() > 0));
        View delete = list.getChildAt(1).findViewById(R.id.iv_coupon_template_del);
        assertEquals("删除", ((TextView) delete).getText().toString());
        assertTrue(delete.getWidth() > 0);
        delete.performClick();
        // Deleting asks for confirmation, and the request goes out only after "确定" is tapped.
        AppRunner.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.delCouponVoucherTemplate()) != null));
        // The second row's template id, 12.
        assertEquals("12", server.last(UrlContainer.delCouponVoucherTemplate()).param("templateid"));
        // The type sent is "1", the list the rows were loaded from, even though this template's
        // own type field is 0.
        assertEquals("1", server.last(UrlContainer.delCouponVoucherTemplate()).param("type"));
    }
}
