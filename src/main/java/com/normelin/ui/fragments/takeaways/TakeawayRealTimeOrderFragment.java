/*
 * Shows a two-page real-time takeaway order screen: a ViewPager whose page 0 is a new-order list
 * and page 1 a tip page, switched by two header tabs whose selected state is kept in step with the
 * shown page. Pages are created lazily by an adapter on the child fragment manager, and the list
 * page is remembered so a tab click can ask it to refresh its confirm mode. The header also offers
 * a close icon, a chat icon and an unread-message badge that event-bus posts keep current.
 */
package com.normelin.ui.fragments.takeaways;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.pageslide.FragmentListPageAdapter;
import com.zalvalin.activity.Home;

import org.simple.eventbus.Subscriber;

public class TakeawayRealTimeOrderFragment extends MBaseFragment implements View.OnClickListener {

	private TextView tvTakaawayTip;
	private TextView tvNewTakaaway;
	/**
	 * Set only when the adapter builds page 0, so it stays null until then and every use must
	 * check it.
	 */
	private TakeawayNewOrderListFragment takeawayNewOrderListFragment;
	ViewPager viewpagerRealTime;


	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.takeaway_real_time_order_fragment_layout);

		tvNewTakaaway = (TextView) findViewById(R.id.tvNewTakaaway);
		tvTakaawayTip = (TextView) findViewById(R.id.tvTakaawayTip);
		viewpagerRealTime = (ViewPager) findViewById(R.id.viewpagerRealTime);
		tvMessageNumber = (TextView) findViewById(R.id.tv_message_number);

		// The child manager ties the pages' lifecycle to this fragment rather than to the host
		// activity.
		FragmentManager manager = getChildFragmentManager();

		removeOldFragment(manager);
		FragmentListPageAdapter adapter = new FragmentListPageAdapter(manager)
		{
			@Override
			public int getCount()
			{
				return  2;
			}

			@Override
			public Fragment getItem(int position)
			{
				// Page 0 is built with arguments 1 and true, and the reference is kept for the tab
				// handler; any other position, in practice 1, is the tip page.
				if(position == 0)
				{
					takeawayNewOrderListFragment = TakeawayNewOrderListFragment
							.Instance(1,true);
					return takeawayNewOrderListFragment;
				}
				return  TakeawayNewOrderTipFragment.Instance();
			}
		};

		// With two pages and a limit of 2, both pages stay attached once created, so switching
		// tabs does not rebuild them.
		viewpagerRealTime.setOffscreenPageLimit(2);
		viewpagerRealTime.setAdapter(adapter);
		// The starting tab state matches the adapter's first page, 0.
		tvNewTakaaway.setSelected(true);
		tvTakaawayTip.setSelected(false);
		tvNewTakaaway.setOnClickListener(this);
		tvTakaawayTip.setOnClickListener(this);

		if (Home.loginType.equals("custom"))
		{
			findViewById(R.id.ivPerson).setVisibility(View.INVISIBLE);
		}

		findViewById(R.id.ivPerson).setOnClickListener(this);
		findViewById(R.id.ivMychat).setOnClickListener(this);

		changeMsg(-1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvNewTakaaway:

				// Passing false jumps straight to the page with no scroll animation.
				viewpagerRealTime.setCurrentItem(0, false);
				tvNewTakaaway.setSelected(true);
				tvTakaawayTip.setSelected(false);
				// The list page may not exist yet if the adapter has not asked for position 0.
				if(takeawayNewOrderListFragment!=null)
				{
					takeawayNewOrderListFragment.getOrderConfirmWay();
				}
				break;
			case R.id.tvTakaawayTip:
				viewpagerRealTime.setCurrentItem(1, false);
				tvNewTakaaway.setSelected(false);
				tvTakaawayTip.setSelected(true);
				break;

			case R.id.ivPerson:
				finish();
				break;
			case R.id.ivMychat:
				IntentUtil.startChatService(getActivity());
				ActivityJumpManager.toMine_fragment_chat_main(getActivity());
				break;
			default:
				break;
		}
	}
	private TextView tvMessageNumber;

	/**
	 * Writes the unread count for the given badge into tv_message_number; at startup it is called
	 * with -1.
	 */
	private void changeMsg(int whichBadge) {
		ChatUnReadNumManager.setMessageNum(tvMessageNumber, whichBadge);
	}

	/**
	 * Runs whenever an event with this tag reaches the bus, and passes its int on to refresh the
	 * badge.
	 */
	@Subscriber(tag = "tag_index_change_msg_number")
	public void updateUnreadMsgNum(int whichBadge) {
		changeMsg(whichBadge);
	}

}
