/*
 * Checks three screens whose rows must be tappable. On each one a label is found on screen and its
 * nearest ancestor with a click listener is clicked. The test then asserts which row took the
 * click and what followed: a checked box and a saved config, or the next screen's intent and
 * extras. tap requires the clicking view to have height, and setUp resets the shared stub server
 * and signs in user 7001.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.elsabex.cityexpress.TakeAwaySelfSettingActivity;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.ui.activities.personals.DeliveryAddress.AddNewDeliveryAddressActivity;
import com.normelin.royal.activity.TakeDeliveryManageAddressActivity;
import com.normelin.royal.activity.yingyong.App_activity_ShakeResultActivity;
import com.normelin.royal.activity.yingyong.App_activity_ShakeSettingActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Tap rows and groups whose layouts held nothing: self-pickup settings, shake history, a new address. */
@RunWith(RobolectricTestRunner.class)
public class PickupShakeAddressRowsTest {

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
        // Walks up to the first view with a click listener; reaching the view root, which is not a
        // View, fails with the label in the message instead of a cast error.
        while (!view.hasOnClickListeners()) {
            assertTrue(label + " is in no tap row", view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        // The height check is on the row that takes the click, not on the label, so a row of zero
        // height fails even when its text shows.
        assertTrue(label + "'s row has no height", view.getHeight() > 0);
        view.performClick();
        // Returns the clicking view so a test can check by id which row took the tap.
        return view;
    }

    @Test
    public void selfPickupSettingsSaveThePeriodTappedOnItsRow() {
        // The loaded config has a period of 3, which checks the three-day box; waiting for that
        // box makes sure the config is applied before the tap.
        server.answerBody(UrlContainer.getSendWayConfigUrl(), "{\"is_def\":\"0\",\"order_expired_auto_payback\":1,"
                + "\"order_period_validity\":3,\"phone_num\":\"13800000000\",\"take_address\":\"中山路1号\"}");
        server.answerBody(UrlContainer.saveShippingConfigUrl(), "{}");
        Intent intent = new Intent().putExtra("key_sendway_id", "12");
        TakeAwaySelfSettingActivity activity = AppRunner.start(TakeAwaySelfSettingActivity.class, intent);
        assertTrue(AppRunner.waitFor(() -> ((CheckBox) activity.findViewById(R.id.rbt_thressDay)).isChecked()));

        // The clicking ancestor of the 30天 label must be rl_thirtyDay, the whole row, and the
        // click checks that row's own box.
        assertEquals(R.id.rl_thirtyDay, tap(activity, "30天").getId());
        assertTrue(((CheckBox) activity.findViewById(R.id.rbt_thirtyDay)).isChecked());
        tap(activity, "保存");
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.saveShippingConfigUrl()) != null));
        String sent = server.last(UrlContainer.saveShippingConfigUrl()).param("shipping_config");
        // The saved config goes out as JSON in shipping_config: the new period 30 travels with the
        // pickup address kept from the loaded config.
        assertTrue(sent, sent.contains("\"order_period_validity\":30") && sent.contains("中山路1号"));
    }

    @Test
    public void shakeSettingsHistoryRowOpensTheHistory() {
        App_activity_ShakeSettingActivity activity = AppRunner.start(App_activity_ShakeSettingActivity.class, new Intent());
        tap(activity, "摇到的历史");
        Intent next = AppRunner.nextStarted();
        assertEquals(App_activity_ShakeResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("历史", next.getStringExtra("type"));
    }

    @Test
    public void manageAddressesAddRowOpensTheNewAddressForm() {
        Intent intent = new Intent().putExtra("tag", 1).putExtra("isdefault", true);
        TakeDeliveryManageAddressActivity activity = AppRunner.start(TakeDeliveryManageAddressActivity.class, intent);
        // The clicking ancestor of the add label must be llNoAddressAdd.
        assertEquals(R.id.llNoAddressAdd, tap(activity, "添加收货地址").getId());
        Intent next = AppRunner.nextStarted();
        assertEquals(AddNewDeliveryAddressActivity.class.getName(), next.getComponent().getClassName());
        // The isdefault true passed in must be carried into the new-address form's intent.
        assertTrue(next.getBooleanExtra("isdefault", false));
    }
}
