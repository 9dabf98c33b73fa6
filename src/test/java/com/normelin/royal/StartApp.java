package com.normelin.royal;

import android.app.Activity;

import com.normelin.royal.guide.GuideActivity;
import com.normelin.royal_home.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the program under Robolectric from the manifest (the application, then the
 * launcher and the screens it leads to) against the server stand-ins, and prints each screen
 * that it comes to rest on (past the first start's guide, Home). Run by the README's start command.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {

        @Test
        public void show() throws Exception {
            Activity screen = AppRunner.follow(AppRunner.launch());
            show(screen);
            if (screen instanceof GuideActivity) {
                // the first start's guide: its skip button goes on into the app
                screen.findViewById(R.id.guide_skip).performClick();
                show(AppRunner.follow(screen));
            }
        }

        private static void show(Activity screen) {
            System.out.println("Screen: " + screen.getClass().getName());
            System.out.print(AppRunner.describe(screen.getWindow().getDecorView()));
        }
    }
}
