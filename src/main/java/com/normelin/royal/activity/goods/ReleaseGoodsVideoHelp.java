/*
 * Shows a static upload help page. ButterKnife binds topbar after setContentView, the title is
 * set, and the top-left icon closes the screen with AnimationUtil's finish animation.
 */
package com.normelin.royal.activity.goods;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class ReleaseGoodsVideoHelp extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.topbar)
    TopView topbar;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.releasegoods_videohelp);
        ButterKnife.bind(this);
        topbar.setTitle("上传帮助");
        topbar.setLeftImgVListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only a click on a view with id iv_left leaves; any other view sent to this listener does
        // nothing.
        if (v.getId() == R.id.iv_left) {
            back();
        }
    }

    public void back() {
        AnimationUtil.finishActivityAnimation(this);
    }

}
