package com.normelin.royal;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the program under Robolectric from the manifest (the application, then the
 * launcher and the screens it leads to) against the server stand-ins, and prints the screen
 * that it comes to rest on. Run by the README's start command.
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
            System.out.println("Screen: " + screen.getClass().getName());
            System.out.print(AppRunner.describe(screen.getWindow().getDecorView()));
        }
    }
}
