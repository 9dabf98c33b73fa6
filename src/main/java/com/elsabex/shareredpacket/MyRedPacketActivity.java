/*
 * Shows the user's red packets in four fragments, one for each pairing of direction (sent or
 * received) with kind (personal or activity), all hosted in one container. A radio group toggles
 * the direction. Each direction remembers its last kind in mCurrentSendTag or mCurrentReceiveTag,
 * so flipping back returns to the same list. switchRedPacketType hides every tagged fragment,
 * creates the requested one on first use and shows it, all in one transaction.
 */
package com.elsabex.shareredpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 我的红包
 */
public class MyRedPacketActivity extends MBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private FragmentManager mFragmentManager;

    /**
     * These references are refilled from the manager by tag on creation, so fragments the system
     * restored after recreation are reused rather than added a second time.
     */
    private MyRedPacketFragment mSendPersonalRedPacketFragment;
    private MyRedPacketFragment mReceivePersonalRedPacketFragment;
    private MyRedPacketFragment mSendActivityRedPacketFragment;
    private MyRedPacketFragment mReceiveActivityRedPacketFragment;

    public static final String FRAGMENT_SEND_PERSONAL_RED_PACKET_TAG = "fragment_send_personal_red_packet_tag";
    public static final String FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG = "fragment_receive_personal_red_packet_tag";
    public static final String FRAGMENT_SEND_ACTIVITY_RED_PACKET_TAG = "fragment_send_activity_red_packet_tag";
    public static final String FRAGMENT_RECEIVE_ACTIVITY_RED_PACKET_TAG = "fragment_receive_activity_red_packet_tag";

    /**
     * Every tag that hideAllFragment checks. A fragment whose tag is not listed here would stay
     * visible when switching.
     */
    private String[] fragmentTags = {FRAGMENT_SEND_PERSONAL_RED_PACKET_TAG, FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG,
            FRAGMENT_SEND_ACTIVITY_RED_PACKET_TAG, FRAGMENT_RECEIVE_ACTIVITY_RED_PACKET_TAG};

    /**
     * Set by switchRedPacketType whenever a receive kind is shown, and read when the receive tab
     * is chosen.
     */
    private String mCurrentReceiveTag = FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG; // 当前显示的收发的红包类型(默认接收个人红包)
    private String mCurrentSendTag = FRAGMENT_SEND_PERSONAL_RED_PACKET_TAG; // 当前显示的收发的红包类型(默认发送个人红包)

    private RadioGroup mRedPacketSwitch;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_packet);

        mFragmentManager = getSupportFragmentManager();
        mSendPersonalRedPacketFragment = (MyRedPacketFragment) mFragmentManager.findFragmentByTag(FRAGMENT_SEND_PERSONAL_RED_PACKET_TAG);
        mReceivePersonalRedPacketFragment = (MyRedPacketFragment) mFragmentManager.findFragmentByTag(FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG);
        mSendActivityRedPacketFragment = (MyRedPacketFragment) mFragmentManager.findFragmentByTag(FRAGMENT_SEND_ACTIVITY_RED_PACKET_TAG);
        mReceiveActivityRedPacketFragment = (MyRedPacketFragment) mFragmentManager.findFragmentByTag(FRAGMENT_RECEIVE_ACTIVITY_RED_PACKET_TAG);

        mRedPacketSwitch = (RadioGroup) findViewById(R.id.rg_red_packet_switch);
        // The direct call below shows received personal packets at start, whichever radio button
        // is checked.
        mRedPacketSwitch.setOnCheckedChangeListener(this);

        // 选中第一个个人红包类型
        switchRedPacketType(FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG);
    }

    /**
     * Closes the screen; the View argument is not used.
     */
    public void onBackArrowClick(View view) {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two tabs are ignored. Each tab restores the kind last shown for its
        // direction: after switchRedPacketType with the send-activity tag, for example, the send
        // tab reopens that list.
        switch (checkedId) {
            case R.id.rb_receive_red_packet:
                switchRedPacketType(mCurrentReceiveTag);
                break;
            case R.id.rb_send_red_packet:
                switchRedPacketType(mCurrentSendTag);
                break;
        }
    }

    /**
     * 切换红包类型
     *
     * @param redPacketType
     */
    public void switchRedPacketType(String redPacketType) {

        // 开启事务
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        // 首先隐藏所有的Fragment
        hideAllFragment(transaction);

        // Each case first records its tag as current for its direction. An unknown tag matches no
        // case, so the transaction only hides everything and the container shows nothing.
        switch (redPacketType) {

            // 发送的个人红包
            case FRAGMENT_SEND_PERSONAL_RED_PACKET_TAG:
                mCurrentSendTag = FRAGMENT_SEND_PERSONAL_RED_PACKET_TAG;

                // The fragment is created and added with its tag only once; later switches just
                // show it again, keeping its state.
                if (null == mSendPersonalRedPacketFragment) {
                    mSendPersonalRedPacketFragment = MyRedPacketFragment.getInstance(MyRedPacketFragment
                            .RED_PACKET_TYPE_SEND, MyRedPacketFragment.RED_PACKET_TYPE_PERSONAL);
                    transaction.add(R.id.fl_my_red_packet_container, mSendPersonalRedPacketFragment, FRAGMENT_SEND_PERSONAL_RED_PACKET_TAG);
                }

                transaction.show(mSendPersonalRedPacketFragment);
                break;
            // 接收的个人红包
            case FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG:
                mCurrentReceiveTag = FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG;

                if (null == mReceivePersonalRedPacketFragment) {
                    mReceivePersonalRedPacketFragment = MyRedPacketFragment.getInstance(MyRedPacketFragment
                            .RED_PACKET_TYPE_RECEIVE, MyRedPacketFragment.RED_PACKET_TYPE_PERSONAL);
                    transaction.add(R.id.fl_my_red_packet_container, mReceivePersonalRedPacketFragment, FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG);
                }

                transaction.show(mReceivePersonalRedPacketFragment);
                break;
            // 发送的活繁红包
            case FRAGMENT_SEND_ACTIVITY_RED_PACKET_TAG:
                mCurrentSendTag = FRAGMENT_SEND_ACTIVITY_RED_PACKET_TAG;

                if (null == mSendActivityRedPacketFragment) {
                    mSendActivityRedPacketFragment = MyRedPacketFragment.getInstance(MyRedPacketFragment
                            .RED_PACKET_TYPE_SEND, MyRedPacketFragment.RED_PACKET_TYPE_ACTIVITY);
                    transaction.add(R.id.fl_my_red_packet_container, mSendActivityRedPacketFragment, FRAGMENT_SEND_ACTIVITY_RED_PACKET_TAG);
                }

                transaction.show(mSendActivityRedPacketFragment);
                break;
            // 接收的活繁红包
            case FRAGMENT_RECEIVE_ACTIVITY_RED_PACKET_TAG:
                mCurrentReceiveTag = FRAGMENT_RECEIVE_ACTIVITY_RED_PACKET_TAG;

                if (null == mReceiveActivityRedPacketFragment) {
                    mReceiveActivityRedPacketFragment = MyRedPacketFragment.getInstance(MyRedPacketFragment
                            .RED_PACKET_TYPE_RECEIVE, MyRedPacketFragment.RED_PACKET_TYPE_ACTIVITY);
                    transaction.add(R.id.fl_my_red_packet_container, mReceiveActivityRedPacketFragment, FRAGMENT_RECEIVE_ACTIVITY_RED_PACKET_TAG);
                }

                transaction.show(mReceiveActivityRedPacketFragment);
                break;
        }

        // 提交事务
        transaction.commitAllowingStateLoss();
    }

    // 隐藏所有的Fragment
    private void hideAllFragment(FragmentTransaction transaction) {
        Fragment fragment;
        for (int i = 0; i < fragmentTags.length; i++) {
            // Fragments are looked up by tag rather than through the fields, so any fragment the
            // manager holds is hidden even if its field was never set.
            fragment = mFragmentManager.findFragmentByTag(fragmentTags[i]);
            // Fragments that are absent or already hidden are skipped.
            if (null != fragment && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
    }
}
