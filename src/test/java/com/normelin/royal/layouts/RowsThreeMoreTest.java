package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.elsabex.shoppingmall.AddStoreMarketConfirmActivity;
import com.elsabex.shoppingmall.ShopMallSelectTypeActivity;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.Mine_activity_ParameterConfiguration;
import com.normelin.royal.activity.store.StoreCategoryActivity;
import com.normelin.royal.activity.custom.WoLianCustomActivity;
import com.normelin.royal.chat.activity.PhoneContactsActivity;
import com.normelin.royal.chat.activity.WXNewFriendsActivity;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Rows of customer service, store parameters, new friends and the mall settlement type hold their labels and take the tap. */
@RunWith(RobolectricTestRunner.class)
public class RowsThreeMoreTest {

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
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Lays the screen out, finds the visible label, and taps the row around it, which must have a height. */
    private static void tapRow(Activity activity, String label) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View view = find(root, label);
        assertNotNull("no visible " + label, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(label + " row has no height", view.getHeight() > 0);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void customerServiceFeedbackRowOpensTheFeedbackPage() {
        // as ProgressCenterActivity opens it
        WoLianCustomActivity custom = open(WoLianCustomActivity.class, new Intent());
        tapRow(custom, "用户问题");
        Intent next = AppRunner.nextStarted();
        assertEquals(LoadHtmlActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFeedback", false));
        assertTrue(next.getStringExtra("url").endsWith("7001"));
    }

    @Test
    public void storeParametersCategoryRowOpensTheCategoryPicker() {
        // as goods management opens it
        Mine_activity_ParameterConfiguration parameters = open(Mine_activity_ParameterConfiguration.class, new Intent());
        tapRow(parameters, "店铺分类");
        Intent next = AppRunner.nextStarted();
        assertEquals(StoreCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("tag", 0));
    }

    @Test
    public void newFriendsAddContactRowOpensPhoneContacts() {
        // as WXNewFriendsActivity.intentInto starts it
        WXNewFriendsActivity friends = open(WXNewFriendsActivity.class,
                new Intent().putExtra("isUpdateNoReadNum", false));
        tapRow(friends, "添加手机联系人");
        assertEquals(PhoneContactsActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    @Test
    public void mallSettlementLeaseChoiceLeadsToTheConfirmation() {
        // as AddStoreMarketActivity hands over the store id
        ShopMallSelectTypeActivity select = open(ShopMallSelectTypeActivity.class,
                new Intent().putExtra("store_id", "501"));
        tapRow(select, "租赁经营");
        tapRow(select, "下一步");
        Intent next = AppRunner.nextStarted();
        assertEquals(AddStoreMarketConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("store_id"));
        assertTrue(!next.getBooleanExtra("IsLianyingFlag", true));
    }
}
