/*
 * Shows a fixed set of plain colors in a grid and returns the tapped one to the caller. The
 * adapter draws each cell as a bare View filled with its color. The click handler prefixes the hex
 * code with GetChattingUserInfoAndSetBgUtil's color prefix, returns it as "bg" with RESULT_OK and
 * finishes. Backing out returns no data.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.adapter.chatting.GetChattingUserInfoAndSetBgUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal_home.R;

/**
 * The built-in chat backgrounds (plain colors); the picked one returns as "bg"
 * ("color:#RRGGBB").
 */
public class ChatBgSelectGridActivity extends ChatBaseActivity {

    /**
     * Each entry must be a "#RRGGBB" string that Color.parseColor accepts, or getView throws. The
     * grid position indexes this array both for drawing and for the result.
     */
    private static final String[] COLORS = {
            "#FFFFFF", "#F2F2F2", "#FFF8E1", "#E8F5E9", "#E3F2FD", "#FCE4EC",
            "#EDE7F6", "#E0F7FA", "#FFF3E0", "#F1F8E9", "#ECEFF1", "#D7CCC8"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_bg_select_grid);
        ((ChatTopView) findViewById(R.id.topbar)).setTitle("选择背景图");
        GridView gridView = (GridView) findViewById(R.id.gv_bg);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return COLORS.length;
            }

            @Override
            public Object getItem(int position) {
                return COLORS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Cells have no layout to inflate; a recycled view is reused and only its size and
                // color are reset.
                View view = convertView != null ? convertView : new View(ChatBgSelectGridActivity.this);
                // 160 dp converted to pixels; on a screen with density 2.0 each cell is 320 px
                // tall.
                int height = (int) (160 * getResources().getDisplayMetrics().density);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                view.setBackgroundColor(Color.parseColor(COLORS[position]));
                return view;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // For example, tapping the second cell returns the prefix followed by "#F2F2F2".
                data.putExtra("bg", GetChattingUserInfoAndSetBgUtil.COLOR_PREFIX + COLORS[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
