/*
 * Confirms that the takeaway-upgrade request was sent. The back arrow, the done button and the
 * system back key all go through done(), which calls OpenTakeawayUtil.resetState, posts the finish
 * event and closes the screen.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.os.Bundle;
import android.view.View;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.OpenTakeawayUtil;

import org.simple.eventbus.EventBus;

/**
 * Shown when a store's upgrade to a takeaway store has been sent: it is now reviewed. "Done"
 * (or back) closes the whole upgrade flow.
 */
public class UpgradeTakeAwayTipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_take_away_tip);
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("升级外卖店铺");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    /**
     * resetState runs before the event is posted, so screens closing on that event see the reset
     * already done.
     */
    private void done() {
        OpenTakeawayUtil.resetState();
        // The payload is an empty string; only the tag matters to subscribers.
        EventBus.getDefault().post("", "tags_takeaway_supply_info_finish");
        finish();
    }

    /**
     * Back is routed through done() so leaving this way also resets and closes the flow.
     */
    @Override
    public void onBackPressed() {
        done();
    }
}
