package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promotion form's description row holds its label and takes the tap. */
@RunWith(RobolectricTestRunner.class)
public class RowsThreeLastTest {

    private ActivityController<?> opened;

    @Before
    public void setUp() {
        StubServers.http().reset();
        Home.loginType = "user";
        Home.storid = "501";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @After
    public void tearDown() {
        if (opened != null) {
            EventBus.getDefault().unregister(opened.get());
        }
        Home.storid = "";
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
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
    public void promotionDescriptionRowOpensTheEditorAndMarksItEdited() {
        // as PromotionActivity starts a new promotion
        ActivityController<Mine_activity_PromotionalMessagesNew> controller =
                Robolectric.buildActivity(Mine_activity_PromotionalMessagesNew.class, new Intent()).setup();
        opened = controller;
        ShadowLooper.idleMainLooper();
        Mine_activity_PromotionalMessagesNew promotion = controller.get();

        tapRow(promotion, "活动描述");
        ShadowActivity.IntentForResult next = shadowOf(promotion).getNextStartedActivityForResult();
        assertEquals(PromotionDescActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(13, next.requestCode);

        shadowOf(promotion).receiveResult(next.intent, Activity.RESULT_OK,
                new Intent().putExtra("desc", "满100减20"));
        assertEquals("已编辑", ((TextView) promotion.findViewById(R.id.tv_desc)).getText().toString());
    }
}
