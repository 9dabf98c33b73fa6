/*
 * Hosts a NewPortalFragment filtered by the "provinceId", "cityId" and "areaId" extras. The title
 * shows "selectName" before "·本地之窗", or "本地之窗" alone when no name is given.
 */
package com.normelin.royal.home.index.star;

import android.os.Bundle;
import android.text.TextUtils;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 本地之窗：按 "provinceId"、"cityId"、"areaId" 所指地区列出本地之窗（NewPortalFragment），
 * 标题带上地区名 "selectName"。
 */
public class LocalWindowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_window);
        String selectName = getIntent().getStringExtra("selectName");
        TopView topbar = (TopView) findViewById(R.id.topbar);
        topbar.setTitle(TextUtils.isEmpty(selectName) ? "本地之窗" : selectName + "·本地之窗");
        // The fragment is added only on first creation; after recreation the FragmentManager
        // restores the existing one instead of adding another.
        if (savedInstanceState == null) {
            NewPortalFragment fragment = new NewPortalFragment();
            // Missing extras reach the fragment as "" rather than null.
            fragment.setSelectedProvId(valueOf(getIntent().getStringExtra("provinceId")));
            fragment.setSelectedCityId(valueOf(getIntent().getStringExtra("cityId")));
            fragment.setSelectedAreaId(valueOf(getIntent().getStringExtra("areaId")));
            // Adding the current time makes the tag differ on every launch.
            fragment.setSingleTag(NewPortalFragment.TAG + System.currentTimeMillis());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.local_window_container, fragment)
                    .commit();
        }
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
