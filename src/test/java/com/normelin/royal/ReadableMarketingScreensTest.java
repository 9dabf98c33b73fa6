package com.normelin.royal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.activity.Mine_activity_AddProductActivity;
import com.normelin.royal.activity.mine.DistributorsDetailActivity;
import com.normelin.royal.activity.mine.MyDistributorsActivity;
import com.normelin.royal.activity.promotion.PromotionActivitiesPrizeSetActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Marketing screens read and used as a new user would: prizes, distributors, marketing centre. */
@RunWith(RobolectricTestRunner.class)
public class ReadableMarketingScreensTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        Home.loginType = "user";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @After
    public void tearDown() {
        Home.storid = "";
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
    }

    /** Lays the screen out on a phone-sized window (lists make their rows in layout). */
    private static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /** The visible text view under root showing text, or null. */
    private static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the word, which must be on screen with a size. */
    private static void tap(View root, String word) {
        TextView view = text(root, word);
        assertNotNull(word + " is not on screen", view);
        assertTrue(word + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /** Taps a prize row's picture, then answers the goods picker with one goods and its picture. */
    private static void pickPrize(PromotionActivitiesPrizeSetActivity activity, View row, String gid, String picture) {
        View prizePicture = row.findViewById(R.id.iv_prize);
        assertTrue(prizePicture.getWidth() > 0 && prizePicture.getHeight() > 0);
        prizePicture.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Mine_activity_AddProductActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("1", picker.intent.getStringExtra("type"));
        Intent picked = new Intent().putExtra("gid", gid)
                .putStringArrayListExtra("tpurl", new ArrayList<>(Arrays.asList(picture)));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        layout(activity);
    }

    @Test
    public void prizeSetupAddsASecondPrizeAndHandsBothBack() {
        // as Mine_activity_ReleaseActivityMessage opens it for a new activity
        Intent intent = new Intent().putExtra("prizeName", (String) null).putExtra("prizePersonNum", (String) null)
                .putExtra("gids", "").putExtra("images", "");
        PromotionActivitiesPrizeSetActivity activity = AppRunner.start(PromotionActivitiesPrizeSetActivity.class, intent);
        View root = layout(activity);
        assertNotNull(text(root, "获奖人数设置"));
        ListView prizes = activity.findViewById(R.id.lv_prize);
        assertEquals(1, prizes.getChildCount());

        tap(root, "添加奖项");
        layout(activity);
        assertEquals(2, prizes.getChildCount());
        assertNotNull(text(prizes.getChildAt(1), "二等奖"));
        ((EditText) prizes.getChildAt(0).findViewById(R.id.et_person)).setText("3");
        ((EditText) prizes.getChildAt(1).findViewById(R.id.et_person)).setText("10");
        pickPrize(activity, prizes.getChildAt(0), "5", "http://img.test/a.jpg");
        pickPrize(activity, prizes.getChildAt(1), "9", "http://img.test/b.jpg");

        tap(root, "保存");
        assertTrue(activity.isFinishing());
        assertEquals(14, shadowOf(activity).getResultCode());
        Intent back = shadowOf(activity).getResultIntent();
        assertEquals("一等奖,二等奖", back.getStringExtra("prizeName"));
        assertEquals("3,10", back.getStringExtra("prizePersonNum"));
        assertEquals("5,9", back.getStringExtra("gids"));
        assertEquals("http://img.test/a.jpg,http://img.test/b.jpg", back.getStringExtra("images"));
    }

    @Test
    public void storeDistributorsListTwoAndShowDetailOpensTheirSales() {
        Home.storid = "501";
        String list = UrlContainer.getServerUrl() + "v2/index.php/Home/Rebate/getStoreShare";
        server.answerBody(list, "[{\"userid\":\"801\",\"name\":\"王小明\",\"success_count\":\"3\",\"success_income\":\"12.345\","
                + "\"latest_success_time\":\"0\",\"photo\":\"\"},{\"userid\":\"802\",\"name\":\"李华\",\"success_count\":\"1\","
                + "\"success_income\":\"5\",\"latest_success_time\":\"0\",\"photo\":\"\"}]");
        String detail = UrlContainer.getServerUrl() + "v2/index.php/Home/Rebate/getMyStoreShare";
        server.answerBody(detail, "[{\"goodsid\":\"g1\",\"goodsname\":\"红茶\",\"success_count\":\"2\",\"success_income\":\"8\"},"
                + "{\"goodsid\":\"g2\",\"goodsname\":\"绿茶\",\"success_count\":\"1\",\"success_income\":\"4\"}]");

        // as ShopkeeperActivity opens it through ActivityJumpManager.toMyDistributorsActivity(this, 0)
        MyDistributorsActivity activity = AppRunner.start(MyDistributorsActivity.class, new Intent().putExtra("type", 0));
        ListView rows = activity.findViewById(R.id.lv_myDistributors);
        assertTrue(AppRunner.waitFor(() -> layout(activity) != null && rows.getChildCount() == 2));
        View root = layout(activity);
        assertTrue(rows.getHeight() > 0);
        assertNotNull(text(root, "店铺的分享推广"));
        assertNotNull(text(rows.getChildAt(0), "王小明"));
        assertNotNull(text(rows.getChildAt(0), "¥12.35"));
        assertNotNull(text(rows.getChildAt(1), "李华"));
        assertEquals("501", server.last(list).param("storeid"));

        tap(rows.getChildAt(1), "查看明细");
        Intent next = AppRunner.nextStarted();
        assertEquals(DistributorsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("802", next.getStringExtra("targetid"));
        DistributorsDetailActivity sales = AppRunner.start(DistributorsDetailActivity.class, next);
        ListView goods = sales.findViewById(R.id.lv_myDistributors);
        assertTrue(AppRunner.waitFor(() -> layout(sales) != null && goods.getChildCount() == 2));
        assertEquals("802", server.last(detail).param("userid"));
        assertNotNull(text(goods.getChildAt(1), "绿茶"));
    }
}
