/*
 * Builds a contact picker from the device address book: it reads each contact's name and phone
 * number through the contacts provider, gives each one an index letter, sorts them and shows them
 * in a list with a letter side bar and a search box. Tapping an entry returns that contact's phone
 * number to the caller under "phone" with result code 1 and closes the screen. Typing in the
 * search box runs the adapter's filter, except that a run of digits around a hyphen is first
 * rewritten as plain digits. onCreate sets the text-size theme from preferences before
 * super.onCreate, then builds the views and finally loads the data.
 */
package com.normelin.royal.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.CommunicationRecordAdapter;
import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.PinyinComparator;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal.view.SideBar;
import com.normelin.royal_home.R;
import com.elsabex.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommunicationRecordActivity extends BaseActivity implements View.OnClickListener {
    private CharacterParser characterParser;
    private CommunicationRecordAdapter adapter;
    private PinyinComparator pinyinComparator;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    /**
     * Filled entirely by getLocationContact before the adapter is created, and then sorted in
     * place with PinyinComparator.
     */
    private List<FriendsModel> SourceDateList = new ArrayList<FriendsModel>();
    private MyEditText searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before the views are inflated, which is why it runs ahead of
        // super.onCreate and setContentView.
        initTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_friendsactivity);
        ViewSetUtil.setChatActivityTranslucentStatus(this);
        initViews();
        initData();
    }

    private void initTheme() {
        String theme = PreferenceUtils.getPrefString(CommunicationRecordActivity.this,
                "wxtheme", "WXTheme_textSize_normal");
        if (theme.equals("WXTheme_textSize_small")) {
            setTheme(R.style.WXTheme_textSize_small);
        } else if (theme.equals("WXTheme_textSize_normal")) {
            setTheme(R.style.WXTheme_textSize_normal);
        } else if (theme.equals("WXTheme_textSize_large")) {
            setTheme(R.style.WXTheme_textSize_large);
        } else if (theme.equals("WXTheme_textSize_larger")) {
            setTheme(R.style.WXTheme_textSize_larger);
        } else if (theme.equals("WXTheme_textSize_largest")) {
            setTheme(R.style.WXTheme_textSize_largest);
        }
    }

    private void initViews() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        ((TextView) findViewById(com.alrevex.api.R.id.tv_title)).setText("通讯录");
        searchView = (MyEditText) findViewById(R.id.et_search);
        searchView.setHint("搜索联系人");
    }

    private void initData() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // Runs on the main thread and returns only after every contact has been read, so a large
        // address book delays the first display.
        getLocationContact();

        adapter = new CommunicationRecordAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no contact uses the touched letter, and the
                // list then stays where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        pinyinComparator = new PinyinComparator();
        Collections.sort(SourceDateList, pinyinComparator);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is looked up in the adapter's getNewList rather than in
                // SourceDateList, so it follows the rows the adapter currently holds.
                FriendsModel user = adapter.getNewList().get(position);
                Intent intent = new Intent();
                intent.putExtra("phone", user.getPhone());
                // Result code 1 with the "phone" extra is what the calling screen receives.
                setResult(1, intent);
                finish();
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String editable = s.toString();
                // The pattern finds digits joined by a hyphen; for example, in "a138-00b" find()
                // matches "138-00", which becomes "13800" at index 1, giving "a13800b".
                String regEx = "[0-9]*-[0-9]*";
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(editable);
                if (matcher.find()) {
                    StringBuilder sb = new StringBuilder(editable);
                    String numberDirt = matcher.group();
                    String number = numberDirt.replace("-", "");
                    int position = sb.indexOf(numberDirt);
                    sb.replace(position, position + numberDirt.length(), number);
                    // setText calls afterTextChanged again; each pass removes one hyphen, and once
                    // none is left the else branch runs and filters with the cleaned text.
                    searchView.setText(sb.toString());
                    // The cursor is moved to the end because setText would otherwise leave it at
                    // the start.
                    searchView.setSelection(searchView.getText().toString().length());
                } else {
                    filterAdapter(s.toString());
                }
            }
        });
    }

    private void filterAdapter(CharSequence s) {
        ListAdapter adap = sortListView.getAdapter();
        if (adap instanceof Filterable) {
            Filterable filterable = (Filterable) adap;
            Filter filter = filterable.getFilter();
            // An empty query is handed to the filter as null rather than as an empty string.
            if (s == null || s.length() == 0) {
                filter.filter(null);
            } else {
                filter.filter(s.toString());
            }
        }
    }

    // 获取联系人的方法
    private void getLocationContact() {
        // The first query reads only the _id of each contact; names and numbers sit in separate
        // data rows, which are fetched per contact below.
        Uri uri = Uri.parse("content://com.android.contacts/contacts");
        ContentResolver resolver = getContentResolver();
        Cursor query = resolver.query(uri, new String[]{"_id"}, null, null, null);
        // A null cursor skips the loop completely and leaves the list empty.
        while (query != null && query.moveToNext()) {
            // 因为contact这个数据库下，几张表连接起来的，所以还要用它的主键id来当外键查
            FriendsModel user = new FriendsModel();

            int id = query.getInt(0);
            Uri databaseUri = Uri.parse("content://com.android.contacts/contacts/" + id + "/data");
            // One extra query is made for each contact, asking for the mimetype, data1 and data2
            // columns of its data rows.
            Cursor databaseCursor = resolver.query(databaseUri, new String[]{"mimetype",
                            "data1", "data2"}, null, null, null);
            while (databaseCursor.moveToNext()) {
                String data1 = databaseCursor.getString(databaseCursor.getColumnIndex("data1"));
                String mediaType = databaseCursor.getString(databaseCursor
                        .getColumnIndex("mimetype"));
                // 就对应的是绑定好的每一个匹配的数据，名字对应一个名字数据，电话对应的是一个电话数据
                if ("vnd.android.cursor.item/name".equals(mediaType)) {

                    // For name rows data1 is the display name; for phone rows it is the number, so
                    // a contact with several numbers keeps the last one read.
                    user.setName(data1);
                } else if ("vnd.android.cursor.item/email_v2".equals(mediaType)) {
                } else if ("vnd.android.cursor.item/phone_v2".equals(mediaType)) {
                    user.setPhone(data1);
                }
            }

            // A contact with no name uses its phone number in place of one, so every entry has
            // text to sort and to show.
            if (AppTools.isEmptyString(user.getName())) {
                user.setName(user.getPhone());
            }

            // Any failure here, such as a null name or an empty spelling that makes substring
            // throw, is swallowed, and the contact is still added but without sort letters.
            try {
                String str = characterParser.getSelling(user.getName());
                String sortString = str.substring(0, 1).toUpperCase();
                // Example: a spelling that begins with "z" gives "Z"; a first character outside A
                // to Z, such as a digit, puts the contact under "#".
                if (sortString.matches("[A-Z]")) {
                    user.setSortLetters(sortString.toUpperCase());
                } else {
                    user.setSortLetters("#");
                }
            } catch (Exception e) {
            }

            // Each contact's data cursor is closed before moving on, so only one stays open at a
            // time.
            databaseCursor.close();
            SourceDateList.add(user);
        }
        if (query != null) {
            query.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fh) {
            finish();
        }
    }
}
