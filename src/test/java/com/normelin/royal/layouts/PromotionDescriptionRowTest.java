/*
 * Robolectric test of the new-promotion form's description row. It sets a user login and store id
 * in static fields and opens the form with a full lifecycle. It then taps the row and checks that
 * the description editor starts for a result. When the editor returns a description, the row has
 * to read as edited. tearDown undoes the static login state and unregisters the activity from the
 * default EventBus.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.normelin.royal.AppRunner;
import com.normelin.royal_home.R;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_PromotionalMessagesNew;
import com.normelin.royal.activity.promotion.PromotionDescActivity;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The promotion form's description row holds its label and takes the tap. */
@RunWith(RobolectricTestRunner.class)
public class PromotionDescriptionRowTest {

    /**
     * Kept so that tearDown can reach the activity; it stays null if the test fails before the
     * form opens.
     */
    private ActivityController<?> opened;

    @Before
    public void setUp() {
        StubServers.http().reset();
        // Home.loginType and Home.storid are static, so they stay set across tests until they are
        // cleared.
        Home.loginType = "user";
        Home.storid = "501";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @After
    public void tearDown() {
        if (opened != null) {
            // Unregistering stops events posted by later tests from reaching this finished
            // activity.
            EventBus.getDefault().unregister(opened.get());
        }
        Home.storid = "";
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
    }

    @Test
    public void promotionDescriptionRowOpensTheEditorAndMarksItEdited() {
        // as PromotionActivity starts a new promotion
        ActivityController<Mine_activity_PromotionalMessagesNew> controller =
                Robolectric.buildActivity(Mine_activity_PromotionalMessagesNew.class, new Intent()).setup();
        opened = controller;
        // Runs the work posted to the main looper during setup before the form is inspected.
        ShadowLooper.idleMainLooper();
        Mine_activity_PromotionalMessagesNew promotion = controller.get();

        AppRunner.tapRow(promotion, "活动描述");
        ShadowActivity.IntentForResult next = shadowOf(promotion).getNextStartedActivityForResult();
        assertEquals(PromotionDescActivity.class.getName(), next.intent.getComponent().getClassName());
        // The editor is started for a result with request code 13, and receiveResult below answers
        // that request.
        assertEquals(13, next.requestCode);

        shadowOf(promotion).receiveResult(next.intent, Activity.RESULT_OK,
                new Intent().putExtra("desc", "满100减20"));
        // The row shows the mark "已编辑" rather than the returned description text.
        assertEquals("已编辑", ((TextView) promotion.findViewById(R.id.tv_desc)).getText().toString());
    }
}
