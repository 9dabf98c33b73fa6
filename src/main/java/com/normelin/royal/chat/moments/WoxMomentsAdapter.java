/*
 * Feeds a list with moments-style rows whose content is simulated from the row position and
 * imageList rather than taken from the bean list. The row count comes from imageList, while
 * getItem reads adapterList. getItemViewType reports TYPE_IMAGE for every position, so getView
 * inflates and binds only the image layout, and caches its views in an ImageViewHolder stored as
 * the row's tag. Each row's nine-image grid calls back into this adapter, which loads each cell
 * through the shared ImageLoader with the placeholder options built in the constructor.
 */
package com.normelin.royal.chat.moments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.widget.NineImageGridView;
import com.alrevex.widget.TouchDarkImageView;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class WoxMomentsAdapter extends BaseAdapter implements View.OnClickListener, NineImageGridView.OnNineGridViewItemAction<String> {


    /**
     * View type ids returned by getItemViewType; the list requires them to stay in the range 0 to
     * getViewTypeCount() - 1.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_LINK = 1;
    public static final int TYPE_MOVIE = 2;

    /**
     * Created empty in initImageOptions and read by getCount and getView for the row count, the
     * avatar URL and the simulated grid images.
     */
    ArrayList<String> imageList;
    private Context context;
    private ArrayList<ChatMessageCollectionBean> adapterList;
    private DisplayImageOptions options_avatar = null;


    public WoxMomentsAdapter(Context context) {
        this.context = context;
        this.adapterList = new ArrayList<ChatMessageCollectionBean>();

        initImageOptions();
    }

    public ArrayList<ChatMessageCollectionBean> getAdapterList() {
        return adapterList;
    }

    /**
     * Replaces the list reference rather than copying it; notifyDataSetChanged is not called here.
     */
    public void setAdapterList(ArrayList<ChatMessageCollectionBean> adapterList) {
        this.adapterList = adapterList;
    }

    @Override
    public int getCount() {
        // The row count follows imageList; with the list as the constructor creates it, the count
        // is 0.
        return imageList.size();
    }

    @Override
    public ChatMessageCollectionBean getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Three types, matching TYPE_IMAGE, TYPE_LINK and TYPE_MOVIE, so the list keeps a separate
     * recycle pool for each.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        //模拟多类型数据
        return TYPE_IMAGE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder imageHolder = null;
        LinkViewHolder linkHolder;

        View mConvertView = convertView;

        // The type decides which holder class a recycled view's tag is cast to; the list only
        // passes in a convertView from the pool of the same type, so the cast matches.
        int itemType = getItemViewType(position);
        if (itemType == TYPE_IMAGE) {
            if (convertView == null) {
                mConvertView = LayoutInflater.from(this.context).inflate(R.layout.woxmoments_item_image_layout, parent, false);
                imageHolder = new ImageViewHolder();
                imageHolder.item_icon = mConvertView.findViewById(com.alrevex.api.R.id.item_icon);
                imageHolder.item_icon.setOnClickListener(this);
                imageHolder.item_name = (TextView) mConvertView.findViewById(R.id.item_name);
                imageHolder.item_name.setOnClickListener(this);
                imageHolder.item_content = (TextView) mConvertView.findViewById(R.id.item_content);
                imageHolder.item_content.setOnClickListener(this);

                imageHolder.nineImageView = mConvertView.findViewById(R.id.nineImageView);
                imageHolder.nineImageView.setOnNineGridViewItemAction(this);

                imageHolder.item_location = mConvertView.findViewById(R.id.item_location);
                imageHolder.item_location.setOnClickListener(this);

                imageHolder.item_time = mConvertView.findViewById(R.id.item_time);
                imageHolder.item_delete = mConvertView.findViewById(R.id.item_delete);
                imageHolder.item_delete.setOnClickListener(this);

                imageHolder.item_comment = mConvertView.findViewById(R.id.item_comment);
                imageHolder.item_comment.setOnClickListener(this);

                // The holder is stored on the row so that a recycled convertView skips the
                // findViewById calls and listener setup above.
                mConvertView.setTag(imageHolder);
            } else {
                imageHolder = (ImageViewHolder) convertView.getTag();
            }
        } else if (itemType == TYPE_LINK) {
            if (convertView == null) {
                mConvertView = LayoutInflater.from(this.context).inflate(R.layout.chatcollect_single_image_item_layout, parent, false);
                linkHolder = new LinkViewHolder();
                linkHolder.item_icon = mConvertView.findViewById(com.alrevex.api.R.id.item_icon);
                linkHolder.item_time = (TextView) mConvertView.findViewById(R.id.item_time);
                linkHolder.item_name = (TextView) mConvertView.findViewById(R.id.item_name);

                mConvertView.setTag(linkHolder);
            } else {
                linkHolder = (LinkViewHolder) convertView.getTag();
            }
        }

        if (itemType == TYPE_IMAGE) {
            //模拟图片数据
            ArrayList<String> tt = new ArrayList<>();
            // Simulated grid data: row N gets the first N URLs of imageList. For example, row 0
            // shows an empty grid, and row 3 shows imageList entries 0 to 2.
            for (int i = 0; i < position; i++) {
                tt.add(imageList.get(i));
            }
            // The position is stored on the grid so that nineGridViewItemOnClick can read the row
            // back from root's tag.
            imageHolder.nineImageView.setTag(position);
            ImageLoader.getInstance().displayImage(imageList.get(position),imageHolder.item_icon,options_avatar );
            // The text fields show placeholders derived from the position; for example, row 2
            // shows name "2", time "2小时前" and content " 2".
            imageHolder.item_name.setText(position + "");
            imageHolder.nineImageView.setImageDataList(tt);
            imageHolder.item_time.setText(position + "小时前");
            imageHolder.item_location.setText("深圳·工勘大厦");
            imageHolder.item_content.setText(" " + position);
        }
        return mConvertView;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void nineGridViewItemOnClick(ViewGroup root, ImageView clickedImageView, int clickedIndex, List<String> urlList) {
        // The cast unboxes the Integer tag set in getView; a root without that tag would throw
        // here on unboxing.
        int rootIndex = (int) root.getTag();
    }

    @Override
    public void nineGridViewDisplayImageView(ViewGroup root, ImageView clickedImageView,
                                             int clickedIndex, List<String> urlList) {
        // Called for each grid cell. Here clickedIndex is the cell being filled, so each cell
        // loads its own URL with the avatar placeholders and with memory and disk caching.
        String imageUrl = urlList.get(clickedIndex);
        ImageLoader.getInstance().displayImage(imageUrl, clickedImageView, options_avatar);
    }

    /**
     * Also creates imageList, so it has to run in the constructor before getCount or getView are
     * called.
     */
    private void initImageOptions() {
        imageList = new ArrayList<String>();

        options_avatar = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head_rect) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.head_rect)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.head_rect)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();//构建完成
    }

    /**
     * Views of the image row, looked up once per inflated row; item_time is the only one that gets
     * no click listener or grid callback.
     */
    public static class ImageViewHolder {
        TextView item_name;
        TouchDarkImageView item_icon;
        NineImageGridView<String> nineImageView;
        TextView item_delete;

        TextView item_content;
        TextView item_time;
        TextView item_location;
        ImageView item_comment;
    }

    /**
     * Holder for the link row layout; getView creates or reuses it only for TYPE_LINK and binds no
     * data into it.
     */
    public static class LinkViewHolder {
        com.alrevex.widget.roundedimageview.RoundedImageView item_icon;
        TextView item_name;
        TextView item_time;
    }

    public static class MovieViewHolder {

    }

}
