/*
 * Taps rows that must be visible and sized on the return-goods screen and the wallet screen, then
 * checks what each tap does. The tap helper starts at the view showing a label and climbs to the
 * nearest ancestor with a click listener. It fails if that ancestor has no width or height,
 * because a finger could not hit it. Each test answers the stub server first, starts the screen,
 * waits for the request or the text, and only then taps.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.SPUtils;
import com.elsabex.llpay.LLPayWalletActivity;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GetLogisticsListActivity;
import com.normelin.royal.activity.mine.ReturnGoodsActivity;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Tap rows and groups whose layouts held nothing: the return-goods tip and carrier row, the wallet's first-visit mask. */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsAndWalletMaskTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    /** Taps the label as a finger would: the nearest clicking view that holds it, which must have a size. */
    private static View tap(Activity activity, String label) {
        View view = AppRunner.shown(activity.getWindow().getDecorView(), label);
        assertNotNull(label + " is not on screen", view);
        // Walks up parent by parent until a view has a click listener; the label itself may not be
        // the clickable view.
        while (!view.hasOnClickListeners()) {
            // Above the decor view the parent is no longer a View, so this stops the climb with a
            // message once the tree runs out.
            assertTrue(label + " is in no tap row", view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        // performClick works even on a zero-size view, so this size check is what makes the tap
        // fail when the row is collapsed.
        assertTrue(label + "'s row has no size", view.getHeight() > 0 && view.getWidth() > 0);
        view.performClick();
        return view;
    }

    @Test
    public void returnGoodsTipClosesOnTapAndTheCarrierRowOpensThePickerWithTheCarriers() {
        server.answerBody(UrlContainer.getLogisticsListUrl(), "{\"all_list\":[{\"list\":["
                + "{\"shipping\":\"顺丰速运\",\"ship_name\":\"sf\",\"default_use\":\"1\"},"
                + "{\"shipping\":\"中通快递\",\"ship_name\":\"zto\",\"default_use\":\"0\"}]}]}");
        // The sale order number and detail type are the extras the screen is started with.
        Intent intent = new Intent().putExtra("sale_order_number", "S100").putExtra("detailtype", 2);
        ReturnGoodsActivity activity = AppRunner.start(ReturnGoodsActivity.class, intent);
        // Waits only until the carrier list has been requested.
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getLogisticsListUrl()) != null));
        // Then lets about half a second of wall time pass, with waitFor's result ignored, so the
        // answer can be handled before any tap.
        long answered = System.currentTimeMillis() + 500;
        AppRunner.waitFor(() -> System.currentTimeMillis() > answered);

        tap(activity, "请选择物流公司并填写物流单号，点击关闭");
        // After the tap the tip text must no longer be shown anywhere in the window.
        assertNull(AppRunner.shown(activity.getWindow().getDecorView(), "请选择物流公司并填写物流单号，点击关闭"));

        tap(activity, "物流公司");
        Intent next = AppRunner.nextStarted();
        assertEquals(GetLogisticsListActivity.class.getName(), next.getComponent().getClassName());
        // Both carriers from the answer must reach the picker as one serializable list, so the
        // count is 2.
        List<?> carriers = (List<?>) next.getSerializableExtra("ExpressCompanyBean");
        assertEquals(2, carriers.size());
    }

    @Test
    public void walletFirstVisitMaskShowsItsTipOverThePageAndClosesForGoodOnTap() {
        server.answer(UrlContainer.appgetBalanceUrl(), "{\"code\":\"0000\",\"totalremain\":\"1200\",\"isshow\":\"0\"}");
        Intent intent = new Intent().putExtra("llpay_key_wallet_url", "http://pay.example/wallet/7001");
        LLPayWalletActivity activity = AppRunner.start(LLPayWalletActivity.class, intent);
        String tip = "钱包余额可在这里查看和提现，点击关闭";
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(activity.getWindow().getDecorView(), tip) != null));
        // The balance request must carry the user id set in setUp.
        assertEquals("7001", server.last(UrlContainer.appgetBalanceUrl()).param("userid"));

        tap(activity, tip);
        assertNull(AppRunner.shown(activity.getWindow().getDecorView(), tip));
        // The default passed here is true, so the check only passes if the tap stored false under
        // the first-visit key.
        assertFalse(SPUtils.getInstance().getBoolean("llpay_wallet_first_tag", true));
    }
}
