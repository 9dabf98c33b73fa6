/*
 * Offers a choice between opening a common store and a takeaway store, plus a "more" link for each
 * that opens an introduction screen. The KEY_TYPE intent extra sets the mode: with
 * VALUE_REGISTER_STORE the screen acts as a picker that returns a "takeaway" boolean to its
 * caller, either directly or after the introduction screen reports back through onActivityResult.
 * In any other mode the buttons jump straight to the store registration, login or takeaway flow.
 * Opening the screen resets the state held by OpenTakeawayUtil, and an event posted under a tag
 * closes it.
 */
package com.normelin.ui.activities.personals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenStoreIntroductionActivity;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenTakeawayStoreOneActivity;
import com.normelin.ui.widgets.OpenStoreBackView;
import com.normelin.utils.OpenTakeawayUtil;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.NavigationBarUtil;

import org.simple.eventbus.Subscriber;

public class OpenStoreTypeSelectActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Extra key the caller sets; the value VALUE_REGISTER_STORE switches on picker mode.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String VALUE_REGISTER_STORE = "value_register_store";

    private String mType;

    /**
     * Request code for the introduction screen, checked again in onActivityResult.
     */
    public static final int REQUESTCODE_NEXT = 110;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Transparency is decided before super.onCreate, but the top view is only resized after
        // setContentView, because the view does not exist until the layout is set.
        boolean isSupportTranparent = NavigationBarUtil.supportTranparent();
        if (isSupportTranparent)
        {
            NavigationBarUtil.setStatusBarTranparent(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_store_type_select);
        if (isSupportTranparent)
        {
            NavigationBarUtil.setTopHeight(this.findViewById(R.id.view_top));
        }
        
        mType = getIntent().getStringExtra(KEY_TYPE);
        getViews();
        setViews();

        // 清除状态对象
        OpenTakeawayUtil.resetState();

    }

    private void getViews()
    {

    }

    private void setViews()
    {
        ((OpenStoreBackView) findViewById(R.id.openStoreBackView_common)).setColor(0xFFFF7568);
        ((OpenStoreBackView) findViewById(R.id.openStoreBackView_takeaway)).setColor(0xFFFFAC5C);

        findViewById(R.id.rl_back).setOnClickListener(this);
        
        findViewById(R.id.rl_common_shop_more).setOnClickListener(this);
        findViewById(R.id.rl_take_away_shop_more).setOnClickListener(this);

        findViewById(R.id.btn_open_common_store).setOnClickListener(this);
        findViewById(R.id.btn_open_take_away_store).setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // In picker mode this button returns takeaway=false to the caller and skips the
        // registration jump.
        case R.id.btn_open_common_store:
            if (StringUtil.equals(mType, VALUE_REGISTER_STORE))
            {
                sendResult(false);
                return;
            }
            // Outside picker mode this opens the store registration screen and closes this one.
            ActivityJumpManager.toMine_activity_Register_StoreActivity(this, 1);
            finish();
            break;
        case R.id.btn_open_take_away_store:
            if (StringUtil.equals(mType, VALUE_REGISTER_STORE))
            {
                sendResult(true);
                return;
            }
            // A user who is not logged in is sent to login instead of the first takeaway-store
            // step; in both cases this screen finishes.
            if (!AppTools.isLogin()) {
                ActivityJumpManager.toMine_activity_LoginActivity(this);
            }
            else {
                startActivity(new Intent(this, OpenTakeawayStoreOneActivity.class));
            }
            finish();
            break;
            
        case R.id.rl_back :
            finish();
            break;
            
        // key_type 0 selects the common-store introduction and 1 the takeaway one. In picker mode
        // it is started for a result, with key_need_back set, so that a choice made there can flow
        // back through onActivityResult.
        case R.id.rl_common_shop_more :
        {
            Intent intent = new Intent(this, OpenStoreIntroductionActivity.class);
            intent.putExtra("key_type", 0);
            if (StringUtil.equals(mType, VALUE_REGISTER_STORE)) {
                intent.putExtra("key_need_back", true);
                startActivityForResult(intent, REQUESTCODE_NEXT);
            }
            else {
                startActivity(intent);
            }
        }    
            break;
            
        case R.id.rl_take_away_shop_more :
        {
            Intent intent = new Intent(this, OpenStoreIntroductionActivity.class);
            intent.putExtra("key_type", 1);
            if (StringUtil.equals(mType, VALUE_REGISTER_STORE)) {
                intent.putExtra("key_need_back", true);
                startActivityForResult(intent, REQUESTCODE_NEXT);
            }
            else {
                startActivity(intent);
            }
        }
            break;
            

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The introduction screen's takeaway flag is passed on unchanged, and a missing extra
            // counts as false. A cancelled or data-less result leaves this screen open.
            if (requestCode == REQUESTCODE_NEXT && data != null) {
                boolean isTakeAway = data.getBooleanExtra("takeaway", false);
                sendResult(isTakeAway);
            }
        }
    }
    
    /**
     * Ends picker mode: it hands the choice back under the same "takeaway" key that
     * onActivityResult reads, then closes.
     */
    private void sendResult(boolean isTakeAway) {
        Intent intent = new Intent();
        intent.putExtra("takeaway", isTakeAway);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    /**
     * Closes this screen whenever an event is posted under this tag, whatever the boolean payload.
     */
    @Subscriber(tag = "tags_register_selected_store_to_next")
    public void finishSelectActivity(boolean bol)
    {
        finish();
    }

}
