package com.normelin.royal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintWriter;
import java.io.StringWriter;

@RunWith(RobolectricTestRunner.class)
public class ScreensSmoke {
    @Test
    public void all() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
        StringBuilder out = new StringBuilder();
        int ok = 0, bad = 0;
        String only = System.getProperty("smoke.only");
        for (ActivityInfo a : info.activities) {
            if (only != null && !a.name.contains(only)) continue;
            try {
                Class<? extends Activity> c = Class.forName(a.name).asSubclass(Activity.class);
                Robolectric.buildActivity(c, new Intent()).setup();
                ShadowLooper.idleMainLooper();
                ok++;
            } catch (Throwable t) {
                bad++;
                Throwable root = t;
                while (root.getCause() != null && root.getCause() != root) root = root.getCause();
                StackTraceElement where = null;
                for (StackTraceElement e : root.getStackTrace()) {
                    if (e.getClassName().startsWith("com.normelin") || e.getClassName().startsWith("com.elsabex") || e.getClassName().startsWith("com.alrevex") || e.getClassName().startsWith("com.zalvalin")) { where = e; break; }
                }
                out.append(a.name).append(" | ").append(root.getClass().getSimpleName()).append(": ")
                   .append(String.valueOf(root.getMessage()).replace('\n', ' ')).append(" | at ").append(where).append('\n');
            }
        }
        java.nio.file.Files.write(java.nio.file.Paths.get(System.getProperty("smoke.out", "/tmp/smoke/result.txt")), (ok + " ok, " + bad + " failed\n" + out).getBytes("UTF-8"));
    }
}
