/*
 * Drives three form screens as a user would: each input is found by the exact hint it shows and
 * filled in, then a clickable 保存 text is tapped. After that the test checks, param by param, the
 * request that the HTTP stub server recorded, or for bad input a toast and the absence of any
 * request. The helpers walk the decor view tree depth first. setUp gives every test a reset server
 * and signed-in user 7001, and tearDown clears the static store id that two of the tests set on
 * Home.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.elsabex.store.vip.manager.VoucherTemplateCreateActivity;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_AddCustomer;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Forms of several look-alike inputs: the user finds each box by the hint it shows and types into it. */
@RunWith(RobolectricTestRunner.class)
public class InputLabelsTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        // Puts a signed-in user with id 7001 on the application singleton before any test starts a
        // screen.
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @After
    public void tearDown() {
        // Home.storid is static and outlives the test instance, so a store id set by one test
        // would otherwise carry into the next; it is put back to the empty string.
        Home.storid = "";
    }

    /** Types into the visible, sized input that shows this hint. */
    private static void type(Activity activity, String hint, String text) {
        // Fails with the hint in the message when no visible box matches, and also when the box is
        // found but laid out with zero height, so typing into a collapsed field cannot pass
        // silently.
        EditText box = input(activity.getWindow().getDecorView(), hint);
        assertNotNull("no input shows " + hint, box);
        assertTrue(hint + " has no height", box.getHeight() > 0);
        box.setText(text);
    }

    private static EditText input(View root, String hint) {
        // An invisible or gone view hides its whole subtree, so the search stops here rather than
        // matching a hidden box below it.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // String.valueOf turns a null hint into "null", so a box without a hint never matches a
        // real hint; the match is exact, so a hint with extra characters is not found.
        if (root instanceof EditText && hint.equals(String.valueOf(((EditText) root).getHint()))) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            // Children are tried in order and the first match wins, so when two boxes show the
            // same hint the earlier one in the tree is used.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = input(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown, tappable text with this word. */
    private static void tap(Activity activity, String word) {
        TextView view = word(activity.getWindow().getDecorView(), word);
        assertNotNull(word + " is not on screen", view);
        view.performClick();
    }

    private static TextView word(View root, String word) {
        // isShown covers this view and all its ancestors, so no pruning is needed on the way down;
        // only a view with a click listener and exactly this text matches, so a plain label with
        // the same word is passed over.
        if (root instanceof TextView && root.isShown() && root.hasOnClickListeners()
                && word.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = word(((ViewGroup) root).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void voucherTemplateSendsNameFaceValueAndOrderLimitFromTheBoxesTheirHintsName() {
        Home.storid = "501";
        // The template endpoint is answered with an empty JSON object so the save call gets a
        // reply.
        server.answerBody(UrlContainer.createCashcouponTemplate(), "{}");
        // as VipPrecisionMarketingActivity starts it
        VoucherTemplateCreateActivity activity = AppRunner.start(VoucherTemplateCreateActivity.class, new Intent());
        type(activity, "请输入代金券名称", "午餐券");
        type(activity, "请输入代金券面值", "20");
        type(activity, "请输入单笔可用代金券限额", "100");
        tap(activity, "保存");

        // The save request need not be recorded when the tap returns, so the test waits for it
        // before reading its params.
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.createCashcouponTemplate()) != null));
        StubHttpServer.Request sent = server.last(UrlContainer.createCashcouponTemplate());
        // storeid comes from Home.storid set above, not from the intent; the typed 20 and 100
        // arrive as 20.0 and 100.0, so both amounts are sent in decimal form rather than as typed.
        assertEquals("501", sent.param("storeid"));
        assertEquals("午餐券", sent.param("templateName"));
        assertEquals("20.0", sent.param("value"));
        assertEquals("100.0", sent.param("limitValue"));
    }

    @Test
    public void voucherTemplateWithADotAsOrderLimitAsksForTheLimitAndSendsNothing() {
        Home.storid = "501";
        VoucherTemplateCreateActivity activity = AppRunner.start(VoucherTemplateCreateActivity.class, new Intent());
        type(activity, "请输入代金券名称", "午餐券");
        type(activity, "请输入代金券面值", "20");
        type(activity, "请输入单笔可用代金券限额", ".");
        tap(activity, "保存");

        // A limit made of only a dot is refused before sending: the toast repeats the limit box's
        // hint and no template request is recorded.
        assertEquals("请输入单笔可用代金券限额", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(UrlContainer.createCashcouponTemplate()));
    }

    @Test
    public void addCustomerServiceSendsTheAccountAndTheContactPhoneFromTheirBoxes() {
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        server.answer(url, "{\"message\":\"添加成功\"}");
        // as the customer-service list's 添加客服 starts it
        Mine_activity_AddCustomer activity = AppRunner.start(Mine_activity_AddCustomer.class,
                new Intent().putExtra("storeid", "501"));
        type(activity, "请输入账号", "kefu01");
        type(activity, "请输入联系电话", "13800000001");
        tap(activity, "保存");

        assertTrue(AppRunner.waitFor(() -> server.last(url) != null));
        // The text of the account box goes out as the phone param and the contact phone as
        // telphone, alongside action shopcustomadd.
        assertEquals("shopcustomadd", server.last(url).param("action"));
        assertEquals("kefu01", server.last(url).param("phone"));
        assertEquals("13800000001", server.last(url).param("telphone"));
    }
}
