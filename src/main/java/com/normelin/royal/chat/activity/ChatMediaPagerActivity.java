/*
 * Shows a swipeable full-screen pager over a list of chat messages, where each page is an image
 * fragment or a video fragment chosen by message type and file extension. obtainIntent packs the
 * start index and the list. onCreate builds the adapter and the "n of total" indicator, restores
 * the page from saved state and prepares the upload helper and the send operation. The adapter
 * records each fragment it creates in frgs by position and drops it when the page is destroyed, so
 * onActivityResult can pass results to the fragment on screen. The volume keys adjust the music
 * stream.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.adapter.HackyViewPager;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.fragment.ChatImageDetailFragment;
import com.normelin.royal.chat.fragment.ChatUniversalVideoFragment;
import com.normelin.royal.chat.fragment.ChatVideoPlayerFragment;
import com.normelin.royal.chat.news.SendMessageOperationNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.AliyunUploadFileUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal_home.R;

import java.util.ArrayList;

/**
 * 图片预览
 */
public class ChatMediaPagerActivity extends ChatBaseActivity {

    /**
     * Bundle key for the current page, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_FILE_INDEX = "file_index";
    public static final String EXTRA_SENDMSGBEANNEWLIST = "sendMsgBeanNewList";
    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    private ImagePagerAdapter mAdapter;

    private ArrayList<SendMsgBeanNew> sendMsgBeanNewList;// 用于装载一组要展示的图片,传入值
    public SendMessageOperationNew sendMessageOperation;

    /**
     * Position of the last page the adapter created; because neighbours are preloaded, this can
     * differ from the visible page.
     */
    private int selectPosition = -1;
    /**
     * Live fragments by pager position: getItem adds them and destroyItem removes them, so lookups
     * only find pages that currently exist.
     */
    private SparseArray<Fragment> frgs = new SparseArray<>();

    public static Intent obtainIntent(Context context, int index, ArrayList<SendMsgBeanNew> sendMsgBeanNewList) {
        Intent intent = new Intent(context, ChatMediaPagerActivity.class);
        intent.putExtra(EXTRA_FILE_INDEX, index);
        intent.putParcelableArrayListExtra(EXTRA_SENDMSGBEANNEWLIST, sendMsgBeanNewList);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_detail_pager);
        pagerPosition = getIntent().getIntExtra(EXTRA_FILE_INDEX, 0);
        sendMsgBeanNewList = getIntent().getParcelableArrayListExtra(EXTRA_SENDMSGBEANNEWLIST);

        // A missing list becomes an empty one, so the adapter count is 0 and the size checks below
        // do not meet null.
        if (sendMsgBeanNewList == null) {
            sendMsgBeanNewList = new ArrayList<SendMsgBeanNew>();
        }

        mPager = (HackyViewPager) findViewById(com.alrevex.api.R.id.pager);
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), sendMsgBeanNewList);
        mPager.setAdapter(mAdapter);

        indicator = (TextView) findViewById(R.id.indicator);

        // Starts the indicator at page 1; the page-change listener rewrites it when another page
        // is selected.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Keeps up to five pages alive on each side, e.g. 3 messages give 3 and 12 messages give
        // 5.
        mPager.setOffscreenPageLimit(sendMsgBeanNewList.size() <= 5 ? sendMsgBeanNewList.size() : 5);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position != pagerPosition) {
                    pagerPosition = position;
                }
                // 更新下标
                CharSequence text = getString(
                        R.string.viewpager_indicator, position + 1,
                        mPager.getAdapter().getCount());
                indicator.setText(text);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A saved position overrides the intent index, so recreating the activity returns to the
        // page that was showing, not the page it first opened on.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        mPager.setCurrentItem(pagerPosition);
        AliyunUploadFileUtil.getInstance().initOssHangzhou(AppTools.getLoginId());
        sendMessageOperation = new SendMessageOperationNew(this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page actually on screen, which may differ from the starting index after
        // swiping.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    //-----------------------------------声音---------------------------------------

    private AudioManager mAudioManager = null;

    /**
     * Volume keys are consumed here and change the music stream with the volume UI and a sound;
     * returning true keeps the system from handling them too. Every other key goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * As a FragmentStatePagerAdapter it destroys pages outside the offscreen limit and keeps only
     * their saved state, which is why frgs has to be trimmed in destroyItem.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<SendMsgBeanNew> sendMsgBeanNewList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<SendMsgBeanNew> sendMsgBeanNewList) {

            super(fm);
            // Keeps the same list reference the activity holds, so both see the same messages.
            this.sendMsgBeanNewList = sendMsgBeanNewList;

        }

        @Override
        public int getCount() {
            return sendMsgBeanNewList == null ? 0 : sendMsgBeanNewList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Records the most recently created position.
            selectPosition = position;
            Fragment fragment = null;
            SendMsgBeanNew msgBeanNew = sendMsgBeanNewList.get(position);
            // "movie" messages whose extension from FileUtils.getFileType is exactly ".3gp" or
            // ".mp4" use the universal video fragment, other movie extensions use the video player
            // fragment, and every other message type is shown as an image.
            if ("movie".equals(msgBeanNew.getMsgtype())) {
                String type = FileUtils.getFileType(msgBeanNew.getFilepath());
                if (type.equals(".3gp") || type.equals(".mp4")) {
                    fragment = ChatUniversalVideoFragment.newInstance(msgBeanNew);
                } else {
                    fragment = ChatVideoPlayerFragment.newInstance(msgBeanNew);
                }
            } else {
                fragment = ChatImageDetailFragment.newInstance(msgBeanNew);
            }
            // Registers the new page so onActivityResult can reach it.
            frgs.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            return super.instantiateItem(container, position);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            frgs.remove(position);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the fragment on the visible page, and only if it is still tracked in
        // frgs.
        if (frgs.get(mPager.getCurrentItem())!=null) {
            frgs.get(mPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

}
