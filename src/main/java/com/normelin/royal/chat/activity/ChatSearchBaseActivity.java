/*
 * Base for list screens built on chat_common_list_activity. onCreate binds the title bar, search
 * field, empty text and a ContactRowAdapter list, so subclasses can use these fields once
 * super.onCreate returns. The search button and the keyboard's search action both pass the trimmed
 * field text to search. A row tap passes the adapter's row to onRowClick. Subclasses load their
 * own rows and publish them through show.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * The screens that list people or groups under a search box (chat_common_list_activity):
 * subclasses give the title and what a search finds and a tap does.
 */
abstract class ChatSearchBaseActivity extends ChatBaseActivity {

    protected ChatTopView topbar;
    protected EditText etSearch;
    protected ContactRowAdapter adapter;
    protected TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_common_list_activity);
        topbar = (ChatTopView) findViewById(R.id.topbar);
        // showSearch is called here, during onCreate, so an override must not depend on subclass
        // fields set later.
        findViewById(R.id.layout_search).setVisibility(showSearch() ? View.VISIBLE : View.GONE);
        etSearch = (EditText) findViewById(R.id.et_search);
        empty = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_list);
        adapter = new ContactRowAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(adapter.getItem(position));
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is trimmed but may be empty; each subclass decides what an empty search
                // does.
                search(etSearch.getText().toString().trim());
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());
                    // Returning true consumes the search action; other editor actions fall through
                    // to the default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Subclasses without a search box override this to return false.
     */
    protected boolean showSearch() {
        return true;
    }

    /**
     * Shows the rows, or the empty text when there are none.
     */
    protected void show(List<ContactRowAdapter.Row> rows, String emptyText) {
        adapter.setRows(rows);
        empty.setText(emptyText);
        // A null list counts as empty. setRows copies the rows into the adapter's own list, so the
        // caller's list is not held.
        empty.setVisibility(rows == null || rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected abstract void search(String key);

    protected abstract void onRowClick(ContactRowAdapter.Row row);
}
