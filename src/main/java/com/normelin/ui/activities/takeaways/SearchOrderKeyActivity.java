/*
 * Search screen for orders that hosts one result fragment and forwards the typed key to it. The
 * launcher packs an order type and a takeaway flag into the intent. On create, those extras pick
 * the hint text and decide whether a takeaway fragment or an order fragment fills the content
 * area. A search, from the icon or the keyboard action, is checked for emptiness and passed to
 * whichever fragment was created, and then the keyboard is closed.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.activity.mine.neworder.NewOrderFragment;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.TakeawayPersonOrderFragment;
import com.elsabex.MBaseActivity;
import com.alrevex.utils.KeyBoardUtil;
import com.alrevex.utils.StringUtil;

public class SearchOrderKeyActivity extends MBaseActivity implements View.OnClickListener {
	
	private static final String orderTypeKey = "orderTypeKey";
	private static final String isTakeawaySearchKey = "isTakeawaySearchKey";
	
	private final String ShopOrderTip = "商品名称 / 买家昵称 / 订单号";
	private final String PersonOrderTip = "商品名称 / 订单号";

	/**
	 * A null context makes this return without starting anything.
	 */
	public static void gotoSearchOrderActivity(Context context, int orderType, boolean isTakeawaySearch) {
		
		if (context == null) {
			return;
		}
		
		Intent intent = new Intent(context, SearchOrderKeyActivity.class);
		intent.putExtra(orderTypeKey, orderType);
		intent.putExtra(isTakeawaySearchKey, isTakeawaySearch);
		context.startActivity(intent);
	}
	
	@Override protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.search_order_key_activity);
		
		if (getIntent() != null) {
			// A missing extra gives order type 1 and a non-takeaway search.
			orderType = getIntent().getIntExtra(orderTypeKey, 1);
			isTakeawaySearch = getIntent().getBooleanExtra(isTakeawaySearchKey, false);
		}
		
		editSearch = (EditText) findViewById(R.id.editSearch);
		
		// Only type 2 gets the three-field hint; any other value, including the default 1, gets
		// the two-field hint.
		if (orderType == 2) {
			editSearch.setHint(ShopOrderTip);
			
		} else {
			editSearch.setHint(PersonOrderTip);
		}
		
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A hardware enter key fires this for both down and up events, so only the down
				// event, or a null event from a soft-keyboard action, starts a search, and a press
				// never searches twice.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
				// Routes through the search icon's click handler so the empty check and the
				// dispatch live in one place.
				findViewById(R.id.ivSearch).performClick();
				return false;
			}
		});
		
		try {
			// Only one of the two fragment fields is assigned, and onClick checks the same flag,
			// so it reaches the fragment that was created.
			if (isTakeawaySearch) {
				takeawayPersonOrderFragment = TakeawayPersonOrderFragment.newInstance(0, true);
				getSupportFragmentManager().beginTransaction().replace(R.id.layoutContent, takeawayPersonOrderFragment).commitAllowingStateLoss();
			} else {
				orderFragment = NewOrderFragment.newInstanceSearch(orderType);
				getSupportFragmentManager().beginTransaction().replace(R.id.layoutContent, orderFragment).commitAllowingStateLoss();
			}
		} catch (Exception e) {
		}
		
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.ivSearch).setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
			
		case R.id.ivSearch:
			String key = editSearch.getText().toString();
			
			// Empty input shows a toast and leaves the keyboard open.
			if (StringUtil.isEmpty(key)) {
				showToast("请输入搜索信息");
				return;
			}
			
			if (isTakeawaySearch) {
				if (takeawayPersonOrderFragment != null) {
					takeawayPersonOrderFragment.searchOrder(key);
				}
			} else {
				if (orderFragment != null) {
					orderFragment.searchOrder(key);
				}
			}
			
			KeyBoardUtil.closeKeybord(editSearch, this);
			
			break;

		default:
			break;
		}
	}
	
	EditText editSearch;
	NewOrderFragment orderFragment;
	boolean isTakeawaySearch;
	int orderType;
	TakeawayPersonOrderFragment takeawayPersonOrderFragment;
}
