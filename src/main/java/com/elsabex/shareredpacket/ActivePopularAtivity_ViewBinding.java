/*
 * Connects ActivePopularAtivity's view fields to the views of its layout and forwards taps to it.
 * The constructor looks up each view by id under the given root, casts it to the field's type and
 * stores it in the target. The eight clickable views also get a debouncing listener that calls
 * target.onClick, and the binder keeps its own reference to each of them. unbind uses those
 * references to remove the listeners after nulling every target field, and it may run only once.
 */
package com.elsabex.shareredpacket;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * Finds the screen's bound views and sends taps on the eight clickable ones to onClick. unbind
 * undoes this.
 */
public class ActivePopularAtivity_ViewBinding implements Unbinder {
    /**
     * The screen being filled; set to null by unbind, which is how a second unbind call is
     * detected.
     */
    private ActivePopularAtivity target;
    /**
     * The binder's own references to the clickable views, kept only so unbind can detach their
     * listeners after the target's fields are gone.
     */
    private View popularSaveView;
    private View popularPushObjectView;
    private View popularPushDetailDescView;
    private View popularDetailPicView;
    private View flVideoView;
    private View popularAddVideoTvView;
    private View ibtnDeleteView;
    private View ivPopularAddVideoView;

    public ActivePopularAtivity_ViewBinding(ActivePopularAtivity target) {
        // With no root given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: a missing id or a view of the wrong type throws, and the message
     * names the quoted field, so the layout must contain all of these ids.
     */
    public ActivePopularAtivity_ViewBinding(final ActivePopularAtivity target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view, which needs both a cast field and an
        // untyped listener target.
        View view;
        target.popularActiveSeaPaper = Utils.findRequiredViewAsType(source, R.id.popular_active_sea_paper, "field 'popularActiveSeaPaper'", RelativeLayout.class);
        target.popularAddVideo = Utils.findRequiredViewAsType(source, R.id.popular_add_video, "field 'popularAddVideo'", RelativeLayout.class);
        target.activePopularSl = Utils.findRequiredViewAsType(source, R.id.active_popular_sl, "field 'activePopularSl'", ScrollView.class);
        // findRequiredView plus castView is used here, instead of the one-step typed lookup,
        // because the untyped View is also saved and given a listener.
        view = Utils.findRequiredView(source, R.id.popular_push_object, "field 'popularPushObject' and method 'onClick'");
        target.popularPushObject = Utils.castView(view, R.id.popular_push_object, "field 'popularPushObject'", RelativeLayout.class);
        popularPushObjectView = view;
        // ButterKnife's debouncing listener filters quick repeated taps, so a double tap does not
        // run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eight views share this one handler, so onClick must tell them apart by the
                // view passed in.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.popular_push_detail_desc, "field 'popularPushDetailDesc' and method 'onClick'");
        target.popularPushDetailDesc = Utils.castView(view, R.id.popular_push_detail_desc, "field 'popularPushDetailDesc'", RelativeLayout.class);
        popularPushDetailDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.popular_detail_pic, "field 'popularDetailPic' and method 'onClick'");
        target.popularDetailPic = Utils.castView(view, R.id.popular_detail_pic, "field 'popularDetailPic'", RelativeLayout.class);
        popularDetailPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The delete button is wired the same way as the rows above.
        view = Utils.findRequiredView(source, R.id.ibtn_delete, "field 'ibtnDelete' and method 'onClick'");
        target.ibtnDelete = Utils.castView(view, R.id.ibtn_delete, "field 'ibtnDelete'", ImageButton.class);
        ibtnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ivVideo gets a field only, with no listener.
        target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_popular_add_video, "field 'ivPopularAddVideo' and method 'onClick'");
        target.ivPopularAddVideo = Utils.castView(view, R.id.iv_popular_add_video, "field 'ivPopularAddVideo'", ImageView.class);
        ivPopularAddVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The frame around the video is clickable in its own right.
        view = Utils.findRequiredView(source, R.id.fl_video, "field 'flVideo' and method 'onClick'");
        target.flVideo = Utils.castView(view, R.id.fl_video, "field 'flVideo'", FrameLayout.class);
        flVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.popular_save, "field 'popularSave' and method 'onClick'");
        target.popularSave = Utils.castView(view, R.id.popular_save, "field 'popularSave'", Button.class);
        popularSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The text views, top bar and progress bar from here on are plain typed lookups with no
        // listeners.
        target.popularActiveSeaPaperTv = Utils.findRequiredViewAsType(source, R.id.popular_active_sea_paper_tv, "field 'popularActiveSeaPaperTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.popular_add_video_tv, "field 'popularAddVideoTv' and method 'onClick'");
        target.popularAddVideoTv = Utils.castView(view, R.id.popular_add_video_tv, "field 'popularAddVideoTv'", TextView.class);
        popularAddVideoTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.popularPushObjectTv = Utils.findRequiredViewAsType(source, R.id.popular_push_object_tv, "field 'popularPushObjectTv'", TextView.class);
        target.popularPushDetailDescTv = Utils.findRequiredViewAsType(source, R.id.popular_push_detail_desc_tv, "field 'popularPushDetailDescTv'", TextView.class);
        target.popularDetailPicTv = Utils.findRequiredViewAsType(source, R.id.popular_detail_pic_tv, "field 'popularDetailPicTv'", TextView.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopView.class);
        target.uploadBar = Utils.findRequiredViewAsType(source, R.id.pb_upload, "field 'uploadBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // Copying to a local and clearing the field first makes any later call throw instead of
        // repeating the work.
        ActivePopularAtivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding the views after unbinding.
        target.popularActiveSeaPaper = null;
        target.popularAddVideo = null;
        target.activePopularSl = null;
        target.popularPushObject = null;
        target.popularPushDetailDesc = null;
        target.popularDetailPic = null;
        target.ibtnDelete = null;
        target.ivVideo = null;
        target.ivPopularAddVideo = null;
        target.flVideo = null;
        target.popularSave = null;
        target.popularActiveSeaPaperTv = null;
        target.popularAddVideoTv = null;
        target.popularPushObjectTv = null;
        target.popularPushDetailDescTv = null;
        target.popularDetailPicTv = null;
        target.topbar = null;
        target.uploadBar = null;

        // Listeners are removed through the binder's saved references, because the target's fields
        // are already null at this point.
        popularSaveView.setOnClickListener(null);
        popularSaveView = null;
        popularPushObjectView.setOnClickListener(null);
        popularPushObjectView = null;
        popularPushDetailDescView.setOnClickListener(null);
        popularPushDetailDescView = null;
        popularDetailPicView.setOnClickListener(null);
        popularDetailPicView = null;
        flVideoView.setOnClickListener(null);
        flVideoView = null;
        popularAddVideoTvView.setOnClickListener(null);
        popularAddVideoTvView = null;
        ibtnDeleteView.setOnClickListener(null);
        ibtnDeleteView = null;
        ivPopularAddVideoView.setOnClickListener(null);
        ivPopularAddVideoView = null;
    }
}
