/*
 * Robolectric tests that open the goods detail and own-store profile screens. They check that each
 * expected label is shown with a real size inside a phone-sized 1280 px window, then that one row
 * opens its picker dialog or next screen. shows lays the decor view out at 720x1280, and visible
 * walks the tree adding each view's top minus its parent's scroll offset, so text below the screen
 * or inside a zero-height or non-VISIBLE view does not count. setUp sets user 7001, which the
 * detail request must carry.
 */
package com.normelin.royal.layouts;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.Mine_activity_ShopDynamicActivity;
import com.normelin.royal.shopdetail.personal.ShopDetailPersonalActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Goods detail, registration, store-detail screens and dialogs whose layouts held empty rows. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailAndProfileRowsTest {

    @Before
    public void setUp() {
        StubServers.http().reset();
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @After
    public void tearDown() {
        // An empty bean replaces user 7001 so later tests in the same process do not start logged
        // in as that user.
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
    }

    /** Whether a visible view under root shows text, after a layout pass at a phone's size. */
    private static boolean shows(View root, String text) {
        // The layout pass runs on every call because content arrives after start, and waitFor
        // calls this repeatedly.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return visible(root, text, 0);
    }

    /** Visible, with a height, and (taking scrolled parents into account) inside the 1280 px screen. */
    private static boolean visible(View view, String text, int top) {
        // A zero-height view is rejected even when VISIBLE, and the rejection prunes its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return false;
        }
        // Example: a view at top 1500 whose parent is scrolled by 400, under a parent at 0, gives
        // y = 0 + 1500 - 400 = 1100, which is inside the screen.
        int y = top + view.getTop() - (view.getParent() instanceof View ? ((View) view.getParent()).getScrollY() : 0);
        // Only the bottom edge is checked; a view scrolled above the top, with negative y, still
        // counts as shown.
        if (y >= 1280) {
            return false;
        }
        // Matches the full text exactly, not a substring.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each child is measured from its parent's y, so offsets accumulate down the tree.
                if (visible(((ViewGroup) view).getChildAt(i), text, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void goodsDetailShowsNameAndPriceWithItsBuyButtonsAndTheSpecRowOpensThePicker() {
        String url = UrlContainer.getGoodsDetail();
        // The labels below expect the discount range 99 to 109 and the door price 120, each with
        // two decimals, plus the store name from s_name.
        StubServers.http().answerBody(url, "{\"info\":{\"gid\":\"501\",\"goodsname\":\"羊毛围巾\",\"price\":120,"
                + "\"sales\":\"36\",\"inventory\":\"20\",\"storeid\":\"88\",\"unit\":\"条\",\"disc_type\":0,"
                + "\"disc_min_price\":99,\"disc_max_price\":109,\"g_status\":\"1\",\"collect_id\":\"-1\","
                + "\"s_name\":\"湖畔小店\",\"s_userid\":\"9001\",\"s_area\":\"杭州\",\"s_score\":9,\"goods_type\":\"0\"},"
                + "\"spec_list\":[{\"speci_id\":\"1\",\"speci_name\":\"颜色\",\"speci_value_list\":["
                + "{\"speci_id\":\"1\",\"speci_value_id\":\"11\",\"speci_value_name\":\"红\"},"
                + "{\"speci_id\":\"1\",\"speci_value_id\":\"12\",\"speci_value_name\":\"灰\"}]}],"
                + "\"comb_list\":[{\"com_specivalue_id\":\"11\",\"com_specivalue_name\":\"红\",\"price\":\"99\",\"inventory\":\"10\"},"
                + "{\"com_specivalue_id\":\"12\",\"com_specivalue_name\":\"灰\",\"price\":\"109\",\"inventory\":\"10\"}]}");
        // as a browsed-goods row (BrowseGoodsActivity) opens it
        GoodsDetailsActivity page = AppRunner.start(GoodsDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("GoodsId", "501"));
        View root = page.getWindow().getDecorView();
        // Waiting for the goods name means the stubbed response has been applied before the
        // request parameters and the other labels are checked.
        assertTrue(AppRunner.waitFor(() -> shows(root, "羊毛围巾")));
        assertEquals("501", StubServers.http().last(url).param("goodsid"));
        assertEquals("7001", StubServers.http().last(url).param("userid"));
        for (String label : new String[]{"¥99.00-109.00", "门市价：¥120.00", "湖畔小店", "进入店铺", "请选择商品规格",
                "客服", "电话", "店铺", "加入购物车", "立即购买"}) {
            // On failure the message adds AppRunner.describe(root) after the label.
            assertTrue(label + "\n" + AppRunner.describe(root), shows(root, label));
        }

        // Clicking the spec row must show a dialog that holds the lv_goodattribute list.
        page.findViewById(R.id.tv_chooseattribute).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        assertTrue(picker.isShowing());
        assertNotNull(picker.findViewById(R.id.lv_goodattribute));
    }

    @Test
    public void ownStoreProfileMenuShowsItsRowsAndTheDynamicRowOpensDynamics() {
        // as ActivityJumpManager.toShopDetailPersonalActivity opens it
        ShopDetailPersonalActivity page = AppRunner.start(ShopDetailPersonalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailPersonalActivity.class).putExtra("storeid", "88"));
        View root = page.getWindow().getDecorView();
        for (String label : new String[]{"店铺资料", "基本信息", "我的认证", "我的动态", "店铺公告"}) {
            assertTrue(label, shows(root, label));
        }
        // Clicking the dynamic row must start an activity; nextStarted gives its intent, which
        // must target Mine_activity_ShopDynamicActivity.
        page.findViewById(R.id.frm_sd_wo_lyt_dynamic).performClick();
        Intent next = AppRunner.nextStarted();
        assertNotNull(next);
        assertEquals(Mine_activity_ShopDynamicActivity.class.getName(), next.getComponent().getClassName());
    }
}
