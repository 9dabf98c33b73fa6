/*
 * Assigns the activity's twelve annotated view fields from views found by id, and clears them on
 * unbind. ButterKnife.bind(activity) constructs this class: the one-argument constructor searches
 * from the window's decor view, and the two-argument one does the lookups.
 */
package com.normelin.royal.activity.goods;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal_home.R;

public class VideoRecorderGoodsActivity_ViewBinding implements Unbinder {
    private VideoRecorderGoodsActivity target;

    public VideoRecorderGoodsActivity_ViewBinding(VideoRecorderGoodsActivity target) {
        // The whole window serves as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public VideoRecorderGoodsActivity_ViewBinding(VideoRecorderGoodsActivity target, View source) {
        this.target = target;

        // Each lookup fails when the view is missing or of another type, naming the field in its
        // message, so a changed layout id shows up at bind time.
        target.start = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'start'", ImageView.class);
        target.imgPause = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'imgPause'", ImageView.class);
        target.ivContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'ivContinue'", ImageView.class);
        target.ivFinish = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'ivFinish'", ImageView.class);
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.goodsRecorderView, "field 'mSurfaceView'", SurfaceView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.time_tv = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'time_tv'", TextView.class);
        target.rlStart = Utils.findRequiredViewAsType(source, R.id.rl_start, "field 'rlStart'", RelativeLayout.class);
        target.rlRecord = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'rlRecord'", RelativeLayout.class);
        target.llPause = Utils.findRequiredViewAsType(source, R.id.ll_pause, "field 'llPause'", LinearLayout.class);
        target.topView = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topView'", ChatTopView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        VideoRecorderGoodsActivity target = this.target;
        // Clearing target first makes a second unbind throw IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.start = null;
        target.imgPause = null;
        target.ivContinue = null;
        target.ivFinish = null;
        target.mSurfaceView = null;
        target.progressBar = null;
        target.time_tv = null;
        target.rlStart = null;
        target.rlRecord = null;
        target.llPause = null;
        target.topView = null;
        target.rlBottom = null;
    }
}
