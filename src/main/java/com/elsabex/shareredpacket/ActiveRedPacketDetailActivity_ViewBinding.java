/*
 * Binds the fields of ActiveRedPacketDetailActivity to views in its layout and later releases
 * them. The constructor looks up each view by resource id under a root view, checks its type, and
 * stores it in the matching activity field. unbind clears the stored target and then nulls every
 * field the constructor set, so each binding can be released only once.
 */
package com.elsabex.shareredpacket;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.alrevex.widget.roundedimageview.RoundedImageView;

public class ActiveRedPacketDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks the binding as already released.
     */
    private ActiveRedPacketDetailActivity target;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's content can
     * be found. The content view must already be set, otherwise the first required lookup fails.
     */
    public ActiveRedPacketDetailActivity_ViewBinding(ActiveRedPacketDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActiveRedPacketDetailActivity_ViewBinding(ActiveRedPacketDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, and the quoted
        // field name appears in that error. ivBack is bound as a TextView, so the iv_back element
        // in the layout must be one.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", TextView.class);
        target.circleHead = Utils.findRequiredViewAsType(source, R.id.circle_head, "field 'circleHead'", RoundedImageView.class);
        target.tvRedPaperName = Utils.findRequiredViewAsType(source, R.id.tv_redPaperName, "field 'tvRedPaperName'", TextView.class);
        target.activeContent = Utils.findRequiredViewAsType(source, R.id.active_content, "field 'activeContent'", TextView.class);
        target.activityTypeOne = Utils.findRequiredViewAsType(source, R.id.activity_type_one, "field 'activityTypeOne'", TextView.class);
        target.activityTypeTwo = Utils.findRequiredViewAsType(source, R.id.activity_type_two, "field 'activityTypeTwo'", TextView.class);
        target.activityTypeThree = Utils.findRequiredViewAsType(source, R.id.activity_type_three, "field 'activityTypeThree'", TextView.class);
        target.activingShare = Utils.findRequiredViewAsType(source, R.id.activing_share, "field 'activingShare'", Button.class);
        target.active_detail_poster = Utils.findRequiredViewAsType(source, R.id.active_detail_poster, "field 'active_detail_poster'", ImageView.class);
        target.activingLl = Utils.findRequiredViewAsType(source, R.id.activing_ll, "field 'activingLl'", LinearLayout.class);
        target.activeEndLl = Utils.findRequiredViewAsType(source, R.id.active_end_ll, "field 'activeEndLl'", LinearLayout.class);
        target.activeSeekMoney = Utils.findRequiredViewAsType(source, R.id.active_seek_money, "field 'activeSeekMoney'", Button.class);
        target.activeShare = Utils.findRequiredViewAsType(source, R.id.active_share, "field 'activeShare'", Button.class);
        target.activeDetailLl = Utils.findRequiredViewAsType(source, R.id.active_detail_ll, "field 'activeDetailLl'", LinearLayout.class);
        target.activeIsrobedLl = Utils.findRequiredViewAsType(source, R.id.active_isrobed_ll, "field 'activeIsrobedLl'", LinearLayout.class);
        target.redPacketMoneyAndNum = Utils.findRequiredViewAsType(source, R.id.red_packet_money_and_num, "field 'redPacketMoneyAndNum'", TextView.class);
        // RedPacketListView sits in this same package, which is why it needs no import.
        target.lvGrabPeople = Utils.findRequiredViewAsType(source, R.id.lv_grabPeople, "field 'lvGrabPeople'", RedPacketListView.class);
        target.pullRefersh = Utils.findRequiredViewAsType(source, R.id.pull_refersh, "field 'pullRefersh'", PullToRefreshView.class);
        target.activeTypeNumOne = Utils.findRequiredViewAsType(source, R.id.active_type_num_one, "field 'activeTypeNumOne'", FrameLayout.class);
        target.activeTypeNumTwo = Utils.findRequiredViewAsType(source, R.id.active_type_num_two, "field 'activeTypeNumTwo'", FrameLayout.class);
        target.activeTypeNumThree = Utils.findRequiredViewAsType(source, R.id.active_type_num_three, "field 'activeTypeNumThree'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ActiveRedPacketDetailActivity target = this.target;
        // A second call throws instead of doing nothing, so callers must unbind exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields are, so the binding is marked released even
        // while the nulling below runs.
        this.target = null;

        // After this block the activity holds no view references, and any later use of these
        // fields sees null.
        target.ivBack = null;
        target.circleHead = null;
        target.tvRedPaperName = null;
        target.activeContent = null;
        target.activityTypeOne = null;
        target.activityTypeTwo = null;
        target.activityTypeThree = null;
        target.activingShare = null;
        target.active_detail_poster = null;
        target.activingLl = null;
        target.activeEndLl = null;
        target.activeSeekMoney = null;
        target.activeShare = null;
        target.activeDetailLl = null;
        target.activeIsrobedLl = null;
        target.redPacketMoneyAndNum = null;
        target.lvGrabPeople = null;
        target.pullRefersh = null;
        target.activeTypeNumOne = null;
        target.activeTypeNumTwo = null;
        target.activeTypeNumThree = null;
    }
}
