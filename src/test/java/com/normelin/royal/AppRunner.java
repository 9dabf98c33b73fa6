package com.normelin.royal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevex.bean.medias.SystemSelectPhoto;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.stubs.StubHttpServer;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;
import com.zalvalin.activity.Home;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a device would: the launcher from the manifest, then each screen that the
 * running one starts, and shows a screen's visible views.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /** The manifest's launcher activity, started and resumed. */
    public static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        return start(Class.forName(name).asSubclass(Activity.class), main);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Starts the screens that the running one starts in turn, until one starts none. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Activity current = from;
        for (int hop = 0; hop < 10; hop++) {
            Intent next = shadowOf(current.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return current;
            }
            current = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        return current;
    }

    /**
     * Runs the main looper until the condition holds (answers from the server stand-in arrive on
     * other threads and are handed to the main thread), for at most ten seconds.
     */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Runs the main looper until the server stand-in has had the request this many times and neither of the app's
     * HTTP clients (OkHttpClientManager, OkHttpUtils) has a call running or queued, then once more: a call ends only
     * after posting its answer to the main thread, so every answer has then been handled. For a screen that asks in
     * onCreate and again in onResume, whose later answer would replace the rows a test reads or taps.
     */
    public static boolean waitForAnswers(StubHttpServer server, String url, int times) {
        Dispatcher manager;
        try {
            Field client = OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
            client.setAccessible(true);
            manager = ((OkHttpClient) client.get(OkHttpClientManager.getInstance())).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Dispatcher utils = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        boolean answered = waitFor(() -> server.requests(url).size() >= times && manager.runningCallsCount()
                + manager.queuedCallsCount() + utils.runningCallsCount() + utils.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        return answered;
    }

    /** The visible view showing the text, or null. */
    public static TextView shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the screen out, finds the visible label, and taps the row around it, which must have a height. */
    public static void tapRow(Activity activity, String label) {
        tapRow(activity.getWindow().getDecorView(), label);
    }

    /** The same in a window's root view, e.g. a dialog's decor view. */
    public static void tapRow(View root, String label) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View view = shown(root, label);
        assertNotNull("no visible " + label, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(label + " row has no height", view.getHeight() > 0);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Hands the upload slot one photo with these bytes, as PhotoChooseActivity's answer reaches the fragment. */
    public static void pickPhoto(AbstractUploadFragment upload, byte[] bytes) throws java.io.IOException {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), bytes);
        SystemSelectPhoto picked = new SystemSelectPhoto();
        picked.originalPath = photo.getPath();
        picked.compressPath = photo.getPath();
        ArrayList<SystemSelectPhoto> result = new ArrayList<>();
        result.add(picked);
        upload.onActivityResult(111, Activity.RESULT_OK, new Intent().putExtra("key_back_data", result));
    }

    /** Where the view's top edge is in its window. */
    public static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** Home, started as the launcher leads to it, with the screens it starts itself passed over. */
    public static Home home() {
        Home home = start(Home.class, new Intent());
        while (nextStarted() != null) {
            // screens started by Home itself
        }
        return home;
    }

    /** The next screen of this type that the app started, passing over the others, or null. */
    public static Intent nextStarted(Class<?> type) {
        Intent next = nextStarted();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted();
        }
        return next;
    }

    /** The next screen that the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** One line a visible view: its class, id and text, indented by depth. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
