/*
 * Renders store dynamic posts in a BaseQuickAdapter list: title, content, operation time, praise
 * and review counts, plus up to three goods thumbnails. The thumbnails load through the Universal
 * Image Loader singleton, with display options and a listener from ImageLoaderConfig. The
 * imageHeight given to the constructor sets the height of each row's thumbnail strip. A tap on the
 * heart icon is not handled here; it is registered as a child click for the owner's
 * BaseQuickAdapter child-click listener.
 */
package com.normelin.royal.adapter.home_index;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.bean.StoreDynamicBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndexStatusAdapter extends BaseQuickAdapter<StoreDynamicBean, BaseViewHolder> {
    /**
     * The strip gets a third of this value, using integer division: 600 gives 200, and 700 gives
     * 233.
     */
    private int imageHeight;
    public IndexStatusAdapter(int imageHeight, List<StoreDynamicBean> data) {
        super(R.layout.item_home_page_store_state,data);
        this.imageHeight = imageHeight;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreDynamicBean item) {
        helper.setText(R.id.tv_dynamicTiel,item.getTitle());
        helper.setText(R.id.tv_dynimaic_content,item.getContent());
        helper.setText(R.id.tv_data,item.getOperatime());
        // The counts are turned into strings first, because an int argument would select the
        // setText overload that takes a string resource id.
        helper.setText(R.id.tv_heart_num,String.valueOf(item.getPraisenum()));
        helper.setText(R.id.tv_comment_num,String.valueOf(item.getReivewnum()));

        LinearLayout layout = helper.getView(R.id.layout_showImg);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.height = imageHeight/3;

        // Only indexes 0 to 2 have an image view, so thumbnails past the third are looped over but
        // not shown.
        helper.setVisible(R.id.iv_one_img,false);
        helper.setVisible(R.id.iv_two_img,false);
        helper.setVisible(R.id.iv_three_img,false);
        // All three slots are hidden before this check, so a recycled row shows only as many slots
        // as this item has thumbnails; for example, two URLs turn on the first two slots and leave
        // the third hidden, and a null or empty list leaves all three hidden.
        if(item.getGoods_thumb() != null && item.getGoods_thumb().size() > 0){
            for(int i=0; i<item.getGoods_thumb().size(); i++){
                if(i==0) {
                    helper.setVisible(R.id.iv_one_img,true);
                    ImageView view = helper.getView(R.id.iv_one_img);
                    ImageLoader.getInstance().displayImage(
                            item.getGoods_thumb().get(i),
                            view,
                            ImageLoaderConfig.initDisplayOptions(2),
                            ImageLoaderConfig.getListner(2));
                }
                if(i==1) {
                    helper.setVisible(R.id.iv_two_img,true);
                    ImageView view = helper.getView(R.id.iv_two_img);
                    ImageLoader.getInstance().displayImage(
                            item.getGoods_thumb().get(i),
                            view,
                            ImageLoaderConfig.initDisplayOptions(2),
                            ImageLoaderConfig.getListner(2));
                }
                if(i==2) {
                    helper.setVisible(R.id.iv_three_img,true);
                    ImageView view = helper.getView(R.id.iv_three_img);
                    ImageLoader.getInstance().displayImage(
                            item.getGoods_thumb().get(i),
                            view,
                            ImageLoaderConfig.initDisplayOptions(2),
                            ImageLoaderConfig.getListner(2));
                }
            }
        }

        // Registers the heart icon for the BaseQuickAdapter child-click callback, so the owner
        // receives the tap together with the item position.
        helper.addOnClickListener(R.id.iv_heart);
    }
}
