/*
 * Hosts a moments-style feed screen. It inflates its layout, makes itself the click and long-click
 * listener of the camera area and the header avatar, and attaches a header row and a
 * WoxMomentsAdapter to the load-more list view. Clicks do nothing, and long presses are consumed.
 */
package com.normelin.royal.chat.moments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal_home.R;
import com.elsabex.view.refresh.DefaultRefreshView;
import com.elsabex.view.refresh.MBaseLoadMoreListView;
import com.alrevex.widget.TouchDarkImageView;

/**
 * 仿微信朋友圈信息流
 */
public class WoxMomentsActivity extends ChatBaseActivity implements View.OnLongClickListener, View.OnClickListener {
    private FrameLayout camera_lay;
    private TextView title;
    private WoxMomentsAdapter adapter;

    private DefaultRefreshView mbaseRefreshView;
    private MBaseLoadMoreListView mListView;

    private TouchDarkImageView user_icon;
    private View headView;
    private TextView user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.woxmoments_act_layout);
        initView();
    }


    private void initView() {
        camera_lay = findViewById(R.id.camera_lay);
        title = (TextView) findViewById(butterknife.R.id.title);
        camera_lay.setOnClickListener(this);
        camera_lay.setOnLongClickListener(this);

        mbaseRefreshView = findViewById(R.id.mbaseRefreshView);
        mListView = findViewById(R.id.mListView);
        adapter = new WoxMomentsAdapter(this);

        // Inflated without a parent container, so the view gets no layout params from one and can
        // be handed to the list as a header row.
        headView = LayoutInflater.from(this).inflate(R.layout.woxmoments_act_listview_head_layout,null);
        user_icon = headView.findViewById(R.id.user_icon);
        user_icon.setOnClickListener(this);
        user_name = headView.findViewById(R.id.user_name);

        mListView.addHeaderView(headView);
        mListView.setAdapter(adapter);

    }



    /**
     * The View parameter matches the click-handler signature; the method only finishes the
     * activity.
     */
    public void backOnClick(View view) {
        this.finish();
    }


    /**
     * Returning true marks the long press on the camera area as handled, so no normal click is
     * delivered after it.
     */
    @Override
    public boolean onLongClick(View view) {
        return true;
    }

    @Override
    public void onClick(View view) {

    }
}
