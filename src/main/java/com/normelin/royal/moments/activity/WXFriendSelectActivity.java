/*
 * Builds the list of chat friends to choose from and lets the user toggle any of them, keeping the
 * picks in one ordered map that is also handed to FriendAdapter. onCreate first loads the previous
 * picks from the intent. loadFriends then reads the database and fills the side bar, and only
 * after that are the adapter and list set up. The done button returns the map's values.
 */
package com.normelin.royal.moments.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.moments.adapter.FriendAdapter;
import com.normelin.royal.tools.PinyinComparator;
import com.normelin.royal.view.SideBar;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import city_list.lib.copy.CharacterParser;

/**
 * Picks several of the login's chat friends (from the chat database, letter-sorted, black list
 * left out) for who may or may not see a moments post. The friends passed in start picked.
 * "完成" returns RESULT_OK with the picked ones as the parcelable list extra "friends".
 */
public class WXFriendSelectActivity extends ChatBaseActivity {

    private static final String FRIENDS = "friends";

    /**
     * The extra is always a new ArrayList, and a null list becomes an empty one, so onCreate finds
     * a list whenever the screen is opened through here.
     */
    public static Intent obtainIntent(Context context, List<FriendsModel> selectList) {
        Intent intent = new Intent(context, WXFriendSelectActivity.class);
        intent.putParcelableArrayListExtra(FRIENDS,
                selectList == null ? new ArrayList<FriendsModel>() : new ArrayList<FriendsModel>(selectList));
        return intent;
    }

    private ChatTopView mChatTopView;
    private ListView mListView;
    private SideBar mSideBar;
    private TextView mDialogTV;
    private TextView mEmptyTV;
    private FriendAdapter mAdapter;
    private final List<FriendsModel> mFriendList = new ArrayList<>();
    /** The picked friends by other_userid, in the order they were picked. */
    private final Map<String, FriendsModel> mSelectMap = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_select_friends_layout);
        ArrayList<FriendsModel> selectList = getIntent().getParcelableArrayListExtra(FRIENDS);
        if (selectList != null) {
            for (FriendsModel model : selectList) {
                // Friends are keyed by other_userid; two passed-in entries with the same id
                // collapse into the last one.
                mSelectMap.put(model.getOther_userid(), model);
            }
        }

        mChatTopView = (ChatTopView) findViewById(R.id.topbar);
        mChatTopView.setTitle("选择朋友");
        mChatTopView.setRightTextVisibility(View.VISIBLE);
        mChatTopView.setRightTextColor(Color.parseColor("#04bc0e"));
        mChatTopView.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The result keeps map order: the passed-in picks first, then new ones in tap
                // order; a friend who is unpicked and picked again moves to the end.
                data.putParcelableArrayListExtra(FRIENDS, new ArrayList<FriendsModel>(mSelectMap.values()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.lv_friends);
        mSideBar = (SideBar) findViewById(R.id.sidebar);
        mDialogTV = (TextView) findViewById(R.id.tv_dialog);
        mEmptyTV = (TextView) findViewById(R.id.tv_empty);
        mSideBar.setTextView(mDialogTV);

        // Must run after mSideBar is found, since it sets the side bar's letters, and before the
        // adapter is built over mFriendList.
        loadFriends();
        mAdapter = new FriendAdapter(this, mFriendList, mSelectMap);
        mListView.setAdapter(mAdapter);
        // Set only once, since the friend list does not change after loading.
        mEmptyTV.setVisibility(mFriendList.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FriendsModel model = mAdapter.getItem(position);
                // A tap toggles the pick by id; the list then redraws its marks, and the button
                // shows the new count.
                if (mSelectMap.containsKey(model.getOther_userid())) {
                    mSelectMap.remove(model.getOther_userid());
                } else {
                    mSelectMap.put(model.getOther_userid(), model);
                }
                mAdapter.notifyDataSetChanged();
                showSelectCount();
            }
        });
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first friend under the touched letter; -1 means no friend has that
                // letter, and the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        showSelectCount();
    }

    /** The friends of the chat database, each with its index letter, sorted by it. */
    private void loadFriends() {
        HashSet<String> blackList = ChatCacheUtil.getInstance().getBlackList();
        CharacterParser characterParser = CharacterParser.getInstance();
        List<String> letters = new ArrayList<>();
        for (ChatFriendBean friend : ChatDBUtils.getInstance().queryAllChatFriends()) {
            // Black-listed user ids are left out entirely, so they cannot be picked.
            if (blackList.contains(friend.getUserid())) {
                continue;
            }
            FriendsModel model = new FriendsModel();
            model.setOther_userid(friend.getUserid());
            model.setName(ChatUtil.getDisplayName(friend));
            model.setPhone(friend.getPhone());
            model.setImgSrc(friend.getPhoto());
            model.setWheatherCanSelect(true);
            String selling = characterParser.getSelling(model.getName());
            // Index letter: the first character of the parser's getSelling output, upper-cased, or
            // '#' when that output is empty or its first character is not A–Z. Example: output
            // starting with 'w' gives 'W', and output starting with '3' gives '#'.
            String sortString = selling.length() > 0 ? selling.substring(0, 1).toUpperCase() : "#";
            model.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
            mFriendList.add(model);
        }
        Collections.sort(mFriendList, new PinyinComparator());
        // Letters are gathered after sorting, each only once, so the side bar lists just the
        // letters present, in list order.
        for (FriendsModel model : mFriendList) {
            if (!letters.contains(model.getSortLetters())) {
                letters.add(model.getSortLetters());
            }
        }
        mSideBar.setShowString(letters);
    }

    private void showSelectCount() {
        int count = mSelectMap.size();
        // Example: three picks show 完成(3), and none shows 完成 alone.
        mChatTopView.setRightText(count > 0 ? "完成(" + count + ")" : "完成");
    }
}
