package com.normelin.royal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.activity.store.AnswerCommentActivity;
import com.normelin.royal.activity.store.CommentManagementActivity;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the buyer's and seller's own screens found broken in a sweep and mended. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySweepTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        Home.loginType = "user";
        Home.storid = "31";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void sellerRepliesToAReviewFromTheReviewList() {
        server.answerBody(ConstantsShopping.storeReviewList, "{\"logo\":\"\",\"starlevel\":4.5,\"goodslist\":["
                + "{\"goodsid\":\"501\",\"userid\":\"7101\",\"good_review_id\":\"r1\",\"name\":\"Ann\",\"goodsname\":\"Green tea\","
                + "\"good_content\":\"Nice\",\"create_time\":\"2024-01-02\",\"review_type\":3},"
                + "{\"goodsid\":\"502\",\"userid\":\"7102\",\"good_review_id\":\"r2\",\"name\":\"Bob\",\"goodsname\":\"Cup\","
                + "\"good_content\":\"Small\",\"create_time\":\"2024-01-03\",\"review_type\":2}]}");
        server.answer(ConstantsShopping.answerReview, StubHttpServer.envelope(200, "ok", null));
        ActivityJumpManager.toCommentManagementActivity(caller());
        CommentManagementActivity reviews = AppRunner.start(CommentManagementActivity.class, AppRunner.nextStarted());
        ListView[] list = new ListView[1];
        assertTrue(AppRunner.waitFor(() -> {
            list[0] = reviews.findViewById(R.id.lv_goods);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 2;
        }));
        assertEquals("31", server.last(ConstantsShopping.storeReviewList).param("storeid"));
        TextView reply = list[0].getChildAt(0).findViewById(R.id.tv_answer_comment);
        assertEquals("回复", reply.getText().toString());

        reply.performClick();
        AnswerCommentActivity answer = AppRunner.start(AnswerCommentActivity.class, AppRunner.nextStarted());
        assertEquals("Nice", ((TextView) answer.findViewById(R.id.tv_answer_review)).getText().toString());
        ((EditText) answer.findViewById(R.id.et_answer_content)).setText("Thanks");
        answer.findViewById(R.id.tv_answer_submit).performClick();
        assertTrue(AppRunner.waitFor(answer::isFinishing));
        StubHttpServer.Request sent = server.last(ConstantsShopping.answerReview);
        assertEquals("r1", sent.param("good_review_id"));
        assertEquals("Thanks", sent.param("content"));
    }

    @SuppressWarnings("unchecked")
    private static <V> V field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (V) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Object screen, String name) {
        return ((TextView) field(screen, name)).getText().toString();
    }

    @Test
    public void editingGoodsOpensTheFormFilledWithThatGoods() {
        server.answerBody(UrlContainer.getEditGoodsInfoUrl(), "{\"goodsname\":\"Green tea\",\"price\":\"20\",\"gdiscount\":12.5,"
                + "\"inventory\":9,\"unit\":\"box\",\"category_name\":\"Tea\",\"gcryid\":\"7\",\"is_book\":\"0\","
                + "\"class_list\":[\"1\",\"2\"],\"charityFund\":0,\"povertyAlleviation\":1.5}");
        // as the goods list's edit button opens it
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ReleaseGoodsActivity.class);
        edit.putExtra("gid", "501");
        edit.putExtra("releaseType", 3);
        ReleaseGoodsActivity form = AppRunner.start(ReleaseGoodsActivity.class, edit);
        assertTrue(AppRunner.waitFor(() -> "Green tea".equals(text(form, "et_goodsName"))));
        assertEquals("501", server.last(UrlContainer.getEditGoodsInfoUrl()).param("goodsid"));
        assertEquals("9", text(form, "et_inventoryNumber"));
        assertEquals("20", text(form, "et_orginalPrice"));
        assertEquals("12.5", text(form, "et_nowPrice"));
        assertEquals("Tea", text(form, "tv_classificationName"));
    }

    @Test
    public void backAfterEditingGoodsAsksBeforeLeavingAndKeepsTheForm() {
        server.answerBody(UrlContainer.getEditGoodsInfoUrl(), "{\"goodsname\":\"Green tea\",\"price\":\"20\",\"gdiscount\":12.5,"
                + "\"inventory\":9,\"unit\":\"box\",\"category_name\":\"Tea\",\"gcryid\":\"7\",\"is_book\":\"0\","
                + "\"class_list\":[\"1\",\"2\"],\"charityFund\":0,\"povertyAlleviation\":1.5}");
        // as the goods list's edit button opens it
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ReleaseGoodsActivity.class);
        edit.putExtra("gid", "501");
        edit.putExtra("releaseType", 3);
        ReleaseGoodsActivity form = AppRunner.start(ReleaseGoodsActivity.class, edit);
        assertTrue(AppRunner.waitFor(() -> "Green tea".equals(text(form, "et_goodsName"))));
        ((EditText) field(form, "et_goodsName")).setText("Black tea");

        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked != null && asked.isShowing());
        assertFalse(form.isFinishing());
        assertEquals("Black tea", text(form, "et_goodsName"));
    }
}
