/*
 * Search screen for takeaway orders. It hosts a TakeawayOrderQueryListFragment in layoutContent,
 * created with an order state id read from the intent, and sends non-empty search text to the
 * fragment's searchQueryOrder. Both the search icon and the keyboard's editor action go through
 * the same click handler, which also hides the keyboard after a search.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.TakeawayOrderQueryListFragment;
import com.elsabex.MBaseActivity;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.KeyBoardUtil;

public class TakeAwayQueryOrderActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the order state id; gotoTakeAwayQueryOrderActivity never sets it, so
     * screens started through that helper use 0.
     */
    private final static String orderStateIdKey = "orderStateIdKey";
    TakeawayOrderQueryListFragment takeawayOrderQueryListFragment;
    EditText editSearch;
    private int orderStateId = 0;

    public static void gotoTakeAwayQueryOrderActivity(Context context) {
        // A null context starts nothing.
        if (context == null) return;
        Intent intent = new Intent(context, TakeAwayQueryOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        if (getIntent() != null) {
            orderStateId = getIntent().getIntExtra(orderStateIdKey, 0);
        }

        setContentView(R.layout.takeaway_shoporderquery_activity);

        editSearch= (EditText) findViewById(R.id.editSearch);

        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivSearch).setOnClickListener(this);

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Key-up events are ignored so that a hardware enter does not search twice; a null
                // event comes from a soft-keyboard action button and is let through.
                if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                //搜索功能(发送搜索请求等)
                findViewById(R.id.ivSearch).performClick();
                return false;
            }
        });

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            takeawayOrderQueryListFragment = TakeawayOrderQueryListFragment.newInstance(orderStateId, 0, true);
            // The transaction may commit after state is saved without throwing; any exception from
            // creating the fragment is swallowed.
            fragmentManager.beginTransaction().replace(R.id.layoutContent, takeawayOrderQueryListFragment).commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSearch:
                String editSearchString=editSearch.getText().toString();
                // Empty text shows a prompt and returns early, leaving the keyboard open and the
                // fragment untouched.
                if (StringUtil.isEmpty(editSearchString)) {
                    showToast("请输入搜索信息");
                    return;
                }
                takeawayOrderQueryListFragment.searchQueryOrder(editSearchString);

                KeyBoardUtil.closeKeybord(editSearch,this);

                break;
            default:

                break;
        }
    }
}
