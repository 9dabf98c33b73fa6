/*
 * Shows a large preview of one image and a horizontal strip of thumbnails, built from a URL list
 * passed in the intent, and lets the user pick one. The selected URL is the only shared state: it
 * starts as the optional second extra or the first URL, and each thumbnail tap replaces it,
 * reloads the preview and rebinds the strip. The select button posts that URL on EventBus under a
 * fixed tag and closes the screen. The back arrow closes without posting.
 */
package com.normelin.ui.activities.takeaways;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class TakeAwayOldGoodsLogoSelectActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Backs the thumbnail adapter; it is filled once in onMBaseCreate, and the adapter is given
     * this same list.
     */
    private ArrayList<String> mImgUrlList=new ArrayList<>();

    private RecyclerView mRvImgList;
    /**
     * Currently selected URL. It is read by refreshBigImg, compared case-insensitively in convert
     * and posted when the user confirms.
     */
    private String mDefaultUrl;
    private ImageView mIvImgLargeShow;
    /**
     * Screen width in pixels, used to size each thumbnail to a third of it.
     */
    private int mScreentWidth;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        ArrayList<String> imgList= (ArrayList<String>) getIntent().getSerializableExtra("key_bundle_data_1");
        // A missing or empty list closes the screen before any layout is set, so the get(0)
        // fallback below always has an element.
        if (imgList==null||imgList.size()<1) {
            finish();
            return;
        }

        mImgUrlList.clear();
        mImgUrlList.addAll(imgList);
        String tag=getIntent().getStringExtra("key_bundle_data_2");
        setContentView(R.layout.activity_take_away_old_goods_logo_select);
        mScreentWidth=getResources().getDisplayMetrics().widthPixels;
        // For example, an empty or null tag selects the first URL. A tag that matches no URL still
        // loads in the preview, but no thumbnail is darkened.
        mDefaultUrl=StringUtil.isEmpty(tag)?mImgUrlList.get(0):tag;
        initView();
    }

    private void initView() {
        mIvImgLargeShow = ((ImageView) findViewById(R.id.iv_img_large_show));
        // mDefaultUrl must already be set here, which is why initView runs last in onMBaseCreate.
        refreshBigImg();
        findViewById(R.id.iv_back_arrow).setOnClickListener(this);
        findViewById(R.id.btn_img_select).setOnClickListener(this);
        mRvImgList = ((RecyclerView) findViewById(R.id.rv_img_list));
        mRvImgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));



        mRvImgList.setAdapter(new CommonAdapter<String>(this,R.layout.item_take_away_old_goods_logo_selecte_layout,mImgUrlList) {
            @Override
            protected void convert(ViewHolder holder, final String url,final int position) {
                RelativeLayout relativeLayout= (RelativeLayout) holder.getView(R.id.rl_item_layout);

                // Integer division, so a 1080 px wide screen gives 360 px square cells and about
                // three visible thumbnails.
                int wihth=mScreentWidth/3;
                relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(wihth,wihth));
                ImageView imageView = ((ImageView) holder.getView(R.id.iv_img_item));

                ImageLoader.getInstance().displayImage(url,imageView,
                        ImageLoaderConfigFactory.getImageOptions(com.alrevex.api.R.drawable.app_rect_image_load_def));

                // Darken the currently selected image
                if (url.equalsIgnoreCase(mDefaultUrl)) {
                    imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }else{
                    // Rows are recycled, so the gray filter left from a previously selected URL
                    // has to be cleared explicitly.
                    imageView.clearColorFilter();
                }

                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mDefaultUrl=url;

                        refreshBigImg();

                        // Rebinding every row is what removes the darkening from the old
                        // selection; updating only the tapped row would leave two rows darkened.
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void refreshBigImg() {
        ImageLoader.getInstance().displayImage(mDefaultUrl,mIvImgLargeShow,
                ImageLoaderConfigFactory.getImageOptions(com.alrevex.api.R.drawable.app_rect_image_load_def));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                finish();
                break;
            case R.id.btn_img_select:

                // If no thumbnail was tapped, this posts the initial default URL.
                EventBus.getDefault().post(new MBaseEvent(mDefaultUrl),"tag_take_away_old_goods_logo_select");

                finish();

                break;
            default:
                break;
        }
    }
}
