/*
 * Shows the device's local videos grouped by date and hands a chosen video path back to the
 * caller. onCreate binds the views, shows a loading dialog and starts a worker thread that builds
 * a VideoProvider around this activity and the handler. The handler acts only on messages with
 * what 0, reading obj as a List<VideoBean>: it dismisses the dialog, then either groups the list
 * through setView or shows a toast. setView fills videoBeanListChild, which is the list the
 * adapter was built on, so the adapter only needs a notify call. An event bus event with the
 * local-video tag ends the screen with result code 100.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.goods.ReleaseGoodsVideoListAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ReleaseGoodsVideoListActivity extends BaseActivity implements View.OnClickListener {
     @BindView(R.id.topbar)
     TopView topbar;
     @BindView(R.id.video_lv)
     ListView          videoLv;
     private String TAG = "ReleaseGoodsVideoListActivity";

     private LoadingDialog loadingDialog;

     /**
      * Date of the group currently being filled in setView, compared with each video's date to
      * find where a new group starts.
      */
     private String                     date_marker    = "";
     private List<VideoBean>            videoBeanList;//视频列表
     private List<List<VideoBean>>      videoBeanListChild;//按日期分类的视频列表
     private ReleaseGoodsVideoListAdapter adapter;
     public static int Update;

     /**
      * Created on the main thread, so handleMessage runs there and may touch views, while the
      * worker thread in loadVideoData only posts to it.
      */
     Handler handler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
               super.handleMessage(msg);
               if (msg.what == 0) {
                    if (loadingDialog != null) {
                         loadingDialog.dismiss();
                    }
                    List<VideoBean> dataBeen = (List<VideoBean>) msg.obj;
                    if (dataBeen != null && dataBeen.size() > 0) {
                         setView(dataBeen);
                    } else {
                         AppTools.showToast(ReleaseGoodsVideoListActivity.this,"暂无更多视频");
                    }
               }
          }
     };

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.releasegood_videolist);
          ButterKnife.bind(this);
          initView();
          loadVideoData();
     }

     private void initView() {
          topbar.setLeftImgVListener(this);
          topbar.setRightTxtVListener(this);
          topbar.getTv_right().setText("上传帮助");
          topbar.setTv_rightVisibility(View.VISIBLE);
          setTitle("本地视频");

          // Stays visible until the first message with what 0 reaches the handler, whether or not
          // that message carries videos.
          loadingDialog = new LoadingDialog(this, null);
          loadingDialog.show();

     }

     @Override
     public void onClick(View v) {
          switch (v.getId()) {
               case R.id.iv_left:
                    back();
                    break;
               case R.id.tv_right:
                    Intent intent = new Intent(this, ReleaseGoodsVideoHelp.class);
                    startActivity(intent);
                    break;
               default:
                    break;
          }
     }

     public void back() {
          AnimationUtil.finishActivityAnimation(this);
     }

     private void loadVideoData() {
          // The adapter keeps this same list object, so setView can add groups to it and call
          // notifyDataSetChanged without handing the adapter a new list.
          videoBeanListChild=new ArrayList<>();
          adapter = new ReleaseGoodsVideoListAdapter(this,videoBeanListChild);
          videoLv.setAdapter(adapter);
          videoLv.setDivider(new ColorDrawable(Color.GRAY));
          videoLv.setDividerHeight(1);

          // The video scan runs off the main thread, and its results come back only through
          // handler.
          Thread t = new Thread(new Runnable() {
               @Override
               public void run() {
                    VideoProvider videoProvider = new VideoProvider(ReleaseGoodsVideoListActivity.this,handler);
                    videoProvider.getList();
               }
          });
          t.start();
     }



     /**
      * Expects a non-empty list in which equal dates sit next to each other, because only
      * neighbours are compared; dates A,A,B,A become the groups [A,A], [B], [A].
      */
     private void setView(List<VideoBean> dataBeen) {
          int count = dataBeen.size();
          // Seeds date_marker with the first video's date so the first video opens the first group
          // instead of closing an empty one.
          VideoBean videoBean = dataBeen.get(0);
          videoBeanList=new ArrayList<>();
          date_marker=videoBean.getDate();
          for (int i=0;i<count;i++){
               VideoBean videoBean1 = dataBeen.get(i);
               String date =videoBean1.getDate();
               if (date.equals(date_marker)){
                    videoBeanList.add(videoBean1);
               }else {
                    videoBeanListChild.add(videoBeanList);
                    videoBeanList=new ArrayList<>();
                    videoBeanList.add(videoBean1);
                    date_marker=date;
               }
          }
          // Adds the last group here because the else branch only adds a group when a new date
          // begins.
          videoBeanListChild.add(videoBeanList);
          adapter.notifyDataSetChanged();

     }

     /**
      * Called by the event bus for events with this tag; a null or empty path still returns code
      * 100, but without a videoPath extra.
      */
     @Subscriber(tag = "tag_release_goods_local_video")
     public void uploadVideo(String videoPath){
          Intent data = new Intent();
          if(!TextUtils.isEmpty(videoPath)){
               data.putExtra("videoPath",videoPath);
          }
          this.setResult(100,data);
          finish();
     }
}
