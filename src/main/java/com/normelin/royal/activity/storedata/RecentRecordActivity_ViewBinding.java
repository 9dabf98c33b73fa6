/*
 * Connects RecentRecordActivity's view fields to the views in its layout and later detaches them.
 * A constructor looks up each id in a source view, checks its class and stores it in the matching
 * field of the activity; unbind nulls those same fields. Binding must happen after the activity's
 * content view is set, or the required lookups fail.
 */
package com.normelin.royal.activity.storedata;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.widget.roundedimageview.RoundedImageView;

public class RecentRecordActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, and null afterwards, which marks the bindings as already cleared.
     */
    private RecentRecordActivity target;

    public RecentRecordActivity_ViewBinding(RecentRecordActivity target) {
        // The decor view is the root of the activity's window, so ids anywhere in the content view
        // are found.
        this(target, target.getWindow().getDecorView());
    }

    public RecentRecordActivity_ViewBinding(RecentRecordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field through the
        // description string, when the id is absent from source or the view is not of the given
        // class.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopView.class);
        target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", ImageView.class);
        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
        target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
        target.tvReLoad = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReLoad'", TextView.class);
        target.layout_net_error = Utils.findRequiredViewAsType(source, R.id.layout_net_error, "field 'layout_net_error'", RelativeLayout.class);
        target.recentRecordHead = Utils.findRequiredViewAsType(source, R.id.recent_record_head, "field 'recentRecordHead'", RoundedImageView.class);
        target.recentRecordName = Utils.findRequiredViewAsType(source, R.id.recent_record_name, "field 'recentRecordName'", TextView.class);
        target.recentRecordIsassociator = Utils.findRequiredViewAsType(source, R.id.recent_record_isassociator, "field 'recentRecordIsassociator'", TextView.class);
        target.recentRecordNumber = Utils.findRequiredViewAsType(source, R.id.recent_record_number, "field 'recentRecordNumber'", TextView.class);
        target.recentRecordLocation = Utils.findRequiredViewAsType(source, R.id.recent_record_location, "field 'recentRecordLocation'", TextView.class);
        target.recentRecordChat = Utils.findRequiredViewAsType(source, R.id.recent_record_chat, "field 'recentRecordChat'", ImageView.class);
        target.recentRecordLasttime = Utils.findRequiredViewAsType(source, R.id.recent_record_lasttime, "field 'recentRecordLasttime'", TextView.class);
        target.recentRecordList = Utils.findRequiredViewAsType(source, R.id.recent_record_list, "field 'recentRecordList'", ListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_store, "field 'refreshLayout'", PullToRefreshView.class);
        // content comes from the com.alrevex resource set, unlike the other ids, matching its
        // @BindView.
        target.content = Utils.findRequiredViewAsType(source, com.alrevex.R.id.content, "field 'content'", LinearLayout.class);
        target.recent_record_locationpic = Utils.findRequiredViewAsType(source, R.id.recent_record_locationpic, "field 'recent_record_locationpic'", ImageView.class);
        target.recent_record_line = Utils.findRequiredViewAsType(source, R.id.recent_record_line, "field 'recent_record_line'", TextView.class);
        target.recent_record_userdetail = Utils.findRequiredViewAsType(source, R.id.recent_record_userdetail, "field 'recent_record_userdetail'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        RecentRecordActivity target = this.target;
        // A second unbind throws, because target was cleared on the first call before the fields
        // were nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field assigned in the constructor leaves the activity holding no references
        // to the views after unbind.
        target.topbar = null;
        target.imageview = null;
        target.tvTop = null;
        target.tvBottom = null;
        target.tvReLoad = null;
        target.layout_net_error = null;
        target.recentRecordHead = null;
        target.recentRecordName = null;
        target.recentRecordIsassociator = null;
        target.recentRecordNumber = null;
        target.recentRecordLocation = null;
        target.recentRecordChat = null;
        target.recentRecordLasttime = null;
        target.recentRecordList = null;
        target.refreshLayout = null;
        target.content = null;
        target.recent_record_locationpic = null;
        target.recent_record_line = null;
        target.recent_record_userdetail = null;
    }
}
