package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.alrevex.bean.login.UserInfoBean;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GoodsCategoryActivity;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.Mine_activity_SystemSetActivity;
import com.normelin.royal.activity.Mine_activity_UpdateActivity;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rows of settings, release goods, the takeaway centre and order detail (layouts layout_city… to z) hold their labels and take the tap. */
@RunWith(RobolectricTestRunner.class)
public class RowsThreeTest {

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
        TakeawayMerchantCenterActivity center = open(TakeawayMerchantCenterActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        center.findViewById(R.id.rb_management).performClick();
        ShadowLooper.idleMainLooper();
        AppRunner.tapRow(center, "数字资产");
        assertEquals(NumberAssetsActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    @Test
    public void takeawaySettingsRowOpensUpdateCheck() {
        TakeawayMerchantCenterActivity center = open(TakeawayMerchantCenterActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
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
    public void homeTopBarTurnsWhiteAsTheHomePageScrolls() {
        // as IndexFragment's scroll listener calls it with the scrolled ratio
        StoreTopView top = new StoreTopView(RoyalApplication.getInstance());
        top.setAlpha(1f);
        ColorDrawable bar = (ColorDrawable) top.findViewById(R.id.mContainer).getBackground();
        assertEquals(0xFFFFFFFF, bar.getColor());
    }
}
