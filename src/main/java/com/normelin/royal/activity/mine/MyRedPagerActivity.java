/*
 * Switches between two MyRedPagerFragment pages that differ only in their "type" argument, 0 or 1,
 * and shows one at a time in ll_container. The radio group removes the page at lastIndex and adds
 * the chosen one, and lastIndex records which index of getFragments is on screen. After
 * recreation, the fragment the system restored is reused and its type becomes lastIndex, so no
 * duplicate page is added.
 */
package com.normelin.royal.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

public class MyRedPagerActivity extends FragmentActivity{
	private int lastIndex = 0;
	private MyRedPagerFragment getRedPagerFragment;
	private MyRedPagerFragment outRedPagerFragment;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myredpaper);
		initView();
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.ll_container);
		// On recreation, the restored page's type tells which slot it fills; getFragments creates
		// the other page later, when it is first needed.
		if (savedInstanceState != null && restored instanceof MyRedPagerFragment && restored.getArguments() != null) {
			lastIndex = restored.getArguments().getInt("type");
			if (lastIndex == 1) {
				outRedPagerFragment = (MyRedPagerFragment) restored;
			} else {
				getRedPagerFragment = (MyRedPagerFragment) restored;
			}
			return;
		}
		// Created here so that getFragments reuses this instance as index 0; lastIndex is still 0,
		// so this page is the one added.
		getRedPagerFragment = new MyRedPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		getRedPagerFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.ll_container, getFragments().get(lastIndex)).commit();

	}

	private void initView() {
		((RadioGroup) findViewById(R.id.rg_sc)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every id other than rb_out selects the first fragment
				int index = 0;
				if (checkedId != R.id.rb_get && checkedId == R.id.rb_out) {
					index = 1;
				}
				if (index == lastIndex) {
					return;
				}
				// Removal and addition run as two separate commits, in that order.
				getSupportFragmentManager().beginTransaction().remove(getFragments().get(lastIndex)).commit();
				getSupportFragmentManager().beginTransaction().add(R.id.ll_container, getFragments().get(index)).commit();
				lastIndex = index;
			}
		});
		findViewById(R.id.iv_fh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	/**
	 * Built once, on the first call: index 0 is the type 0 page and index 1 the type 1 page,
	 * reusing any instance already held and creating the rest with their type argument.
	 */
	public List<Fragment> getFragments() {
		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
			if (getRedPagerFragment == null) {
				getRedPagerFragment = new MyRedPagerFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				getRedPagerFragment.setArguments(bundle);
			}

			if (outRedPagerFragment == null) {
				outRedPagerFragment = new MyRedPagerFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				outRedPagerFragment.setArguments(bundle);
			}
			fragments.add(getRedPagerFragment);
			fragments.add(outRedPagerFragment);
		}
		return fragments;
	}

}
