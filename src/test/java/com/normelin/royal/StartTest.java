/*
 * Checks where each way into the app lands, driving the launcher through AppRunner: a first start
 * passes the guide to Home on the personal tab, a later start goes straight to Home, a text share
 * goes to the share contact screen and does not stick, and a visitor's name tap opens login.
 * Started screens queue up, so each test drains nextStarted until it returns null before it checks
 * the next start.
 */
package com.normelin.royal;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.guide.GuideActivity;
import com.normelin.royal.home.HomeMinePersonalFragment;
import com.normelin.royal.shares.activity.ShareContactRecentActivity;
import com.zalvalin.activity.Home;
import com.zalvalin.activity.HomePanDuan;
import com.normelin.royal_home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartGoesThroughTheGuideToHome() throws Exception {
        Activity launcher = AppRunner.launch();
        // The launcher is HomePanDuan, and follow returns the screen it started, which on a first
        // start is the guide.
        assertTrue(launcher instanceof HomePanDuan);

        Activity guide = AppRunner.follow(launcher);
        assertTrue(guide instanceof GuideActivity);

        guide.findViewById(R.id.guide_skip).performClick();
        Activity home = AppRunner.follow(guide);
        assertTrue(home instanceof Home);
        // After the skip, Home must have btn_mine checked and the personal fragment in
        // home_container.
        assertTrue(((RadioButton) home.findViewById(R.id.btn_mine)).isChecked());
        assertTrue(((Home) home).getSupportFragmentManager().findFragmentById(R.id.home_container)
                instanceof HomeMinePersonalFragment);
    }

    @Test
    public void laterStartsGoStraightHome() throws Exception {
        AppRunner.launch();
        while (AppRunner.nextStarted() != null) {
            // the first start's guide
        }
        // Once the guide has been passed, a second launch must follow straight to Home.
        Activity second = AppRunner.follow(AppRunner.launch());
        assertTrue(second instanceof Home);
    }

    @Test
    public void aStartAfterAShareGoesHomeNotToTheOldShare() throws Exception {
        AppRunner.launch();
        while (AppRunner.nextStarted() != null) {
            // the first start's guide
        }
        // An ACTION_SEND text intent to the launcher must start ShareContactRecentActivity, yet a
        // later plain launch must reach Home.
        AppRunner.start(HomePanDuan.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "hello"));
        assertNotNull(AppRunner.nextStarted(ShareContactRecentActivity.class));
        while (AppRunner.nextStarted() != null) {
            // the share screen
        }
        assertTrue(AppRunner.follow(AppRunner.launch()) instanceof Home);
    }

    @Test
    public void visitorTapOnTheMineCentreOpensLogin() {
        Home home = AppRunner.start(Home.class, new Intent());
        HomeMinePersonalFragment mine = (HomeMinePersonalFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.home_container);
        assertNotNull(mine);
        mine.getView().findViewById(R.id.nameTv).performClick();

        Intent next = AppRunner.nextStarted();
        // Home may start other screens first, so intents are skipped until one names the login
        // activity. If none does, next ends as null and the assert fails.
        while (next != null && !Mine_activity_LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppRunner.nextStarted();
        }
        assertNotNull(next);
        assertEquals(Mine_activity_LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
