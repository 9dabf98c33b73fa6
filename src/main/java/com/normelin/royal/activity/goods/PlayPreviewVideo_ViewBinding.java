/*
 * Fills each of PlayPreviewVideo's eleven @BindView fields from a view tree and sets them back to
 * null in unbind. The one-argument constructor uses the window's decor view as the root, so the
 * layout must already be set, as onCreate does before ButterKnife.bind. Each lookup passes the
 * field's description to Utils.findRequiredViewAsType for its error when a view id is missing or
 * of the wrong type.
 */
package com.normelin.royal.activity.goods;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal_home.R;

public class PlayPreviewVideo_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and then serves as the guard against a second unbind.
   */
  private PlayPreviewVideo target;

  public PlayPreviewVideo_ViewBinding(PlayPreviewVideo target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayPreviewVideo_ViewBinding(PlayPreviewVideo target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.preview_video, "field 'videoView'", CustomVideoView.class);
    target.fl_videoView_parent = Utils.findRequiredViewAsType(source, R.id.fl_videoView_parent, "field 'fl_videoView_parent'", FrameLayout.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'ivPlay'", ImageView.class);
    target.mVideoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'mVideoTime'", TextView.class);
    target.reRecorder = Utils.findRequiredViewAsType(source, R.id.re_record, "field 'reRecorder'", TextView.class);
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.upload, "field 'tvUpload'", TextView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topView'", ChatTopView.class);
    target.videoNext = Utils.findRequiredViewAsType(source, R.id.video_next, "field 'videoNext'", Button.class);
    target.reRecorLy = Utils.findRequiredViewAsType(source, R.id.re_recor_ly, "field 'reRecorLy'", LinearLayout.class);
    target.uploadLy = Utils.findRequiredViewAsType(source, R.id.upload_ly, "field 'uploadLy'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlayPreviewVideo target = this.target;
    // unbind may run only once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.fl_videoView_parent = null;
    target.imgThumb = null;
    target.ivPlay = null;
    target.mVideoTime = null;
    target.reRecorder = null;
    target.tvUpload = null;
    target.topView = null;
    target.videoNext = null;
    target.reRecorLy = null;
    target.uploadLy = null;
  }
}
