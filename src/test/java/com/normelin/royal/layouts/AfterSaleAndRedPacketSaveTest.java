/*
 * Robolectric tests that open two editing screens with the extras their callers pass, tap the save
 * word on a laid-out screen, and check the result code and extra each screen hands back.
 * Activities start through open, which records each controller so tearDown can unregister every
 * opened activity from the default EventBus. tap measures the decor view at a fixed phone size
 * before searching, so a zero height means the layout itself gave the tapped view no size.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elsabex.shareredpacket.PopularDescActivity;
import com.normelin.royal.activity.goods.ReleaseGoodsSaleServiceActivity;
import com.normelin.royal.AppRunner;
import com.normelin.royal_home.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Save buttons that had no word (and so no size) on the goods after-sale and red packet description screens. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleAndRedPacketSaveTest {

    /**
     * Every controller built by open, kept so tearDown can still reach each activity after the
     * test ends.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // The default bus is one process-wide instance, so each opened activity is
            // unregistered here and stays out of the next test's events.
            EventBus.getDefault().unregister(controller.get());
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through its start-up lifecycle; the looper is then idled so
        // work posted during start-up has run before the test reads the screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Lays the screen out, finds the visible word and taps the view around it, which must have a height. */
    private static void tap(Activity activity, String word) {
        View root = activity.getWindow().getDecorView();
        // Without an exact measure and layout pass every view would report height 0, and the
        // height assertion below would fail for every word.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View view = AppRunner.shown(root, word);
        assertNotNull("no visible " + word, view);
        // Climbs from the matched text to the nearest clickable ancestor and stops at the root,
        // whose parent is not a View; a label inside a clickable row therefore taps the row.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // The height is checked on the view that is actually clicked, not on the text that was
        // matched.
        assertTrue(word + " has no height", view.getHeight() > 0);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void afterSaleServiceSaveReturnsTheInvoicePromise() {
        // as ReleaseGoodsActivity starts it for result 14
        ReleaseGoodsSaleServiceActivity service = open(ReleaseGoodsSaleServiceActivity.class,
                new Intent().putExtra("promise", "0"));
        // Starting from promise "0", choosing the invoice option and saving must return "1" under
        // return_promise.
        tap(service, "提供发票");
        tap(service, "保存");
        ShadowActivity shadow = shadowOf(service);
        assertEquals(14, shadow.getResultCode());
        assertEquals("1", shadow.getResultIntent().getStringExtra("return_promise"));
    }

    @Test
    public void redPacketDescriptionSaveReturnsTheTypedText() {
        // as ActivePopularAtivity starts it with the current description
        PopularDescActivity desc = open(PopularDescActivity.class, new Intent().putExtra("txtiduc", "旧描述"));
        ((EditText) desc.findViewById(R.id.et_iduc)).setText("满100送红包");
        tap(desc, "保存");
        ShadowActivity shadow = shadowOf(desc);
        assertEquals(29, shadow.getResultCode());
        assertEquals("满100送红包", shadow.getResultIntent().getStringExtra("txtiduc"));
    }
}
