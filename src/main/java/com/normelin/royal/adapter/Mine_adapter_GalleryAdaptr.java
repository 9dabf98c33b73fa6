/*
 * Shows photo albums with a title, picture count and cover, and supports a manage mode for marking
 * albums. isCheck maps each row position to whether its album is marked, and the marker view
 * iv_del mirrors that flag. The owner reads the marks through getCheckMap. Outside manage mode,
 * tapping a cover opens PhotoDetailsActivity with the album's ids, title and image URL.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.PhotoDetailsActivity;
import com.normelin.royal.bean.PhotoAlbumBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mine_adapter_GalleryAdaptr extends BaseAdapter {

    private List<PhotoAlbumBean> list;
    private LayoutInflater inflater;
    private Context context;

    public Mine_adapter_GalleryAdaptr(Context context, List<PhotoAlbumBean> list) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;

        // Starts out of manage mode with every position unmarked. The map is seeded from the list
        // size at construction, so positions added later have no key until getView or
        // configCheckMap writes one.
        setManage(false);
        for (int i = 0; i < list.size(); i++) {
            isCheck.put(i, false);
        }

    }

    @Override
    public int getCount() {
        // Equivalent to list.size(); a null list throws here.
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Keys are positions, not albums, so removing an album from the list shifts the meaning of
     * later keys until configCheckMap is called again.
     */
    private Map<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();

    private boolean manage;

    public boolean isManage() {
        return manage;
    }

    public void setManage(boolean manage) {
        this.manage = manage;
    }

    public Map<Integer, Boolean> getCheckMap() {
        return isCheck;
    }

    /**
     * Rebuilds the map with one false entry per current album, clearing every mark.
     */
    public void configCheckMap(boolean isCheckAll) {
        isCheck.clear();
        for (int i = 0; i < list.size(); i++) {
            isCheck.put(i, false);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Voder v = null;
        if (convertView == null) {
            v = new Voder();
            convertView = inflater.inflate(R.layout.mine_adapter_galleryadaptr, null);
            v.tv_title = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
            v.tv_pic_number = (TextView) convertView.findViewById(R.id.tv_pic_number);
            v.iv_photo = (ImageView) convertView.findViewById(R.id.iv_pic);
            v.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);

            convertView.setTag(v);
        } else {
            v = (Voder) convertView.getTag();
        }
        final Voder voder = v;
        // In manage mode the marker is restored from the map, so a recycled row shows this
        // position's state. A missing key is written back as false.
        if (!manage) {

            voder.iv_del.setVisibility(View.GONE);

        } else {
            if (isCheck.containsKey(position) && isCheck.get(position)) {
                voder.iv_del.setVisibility(View.VISIBLE);
                isCheck.put(position, true);

            } else {

                voder.iv_del.setVisibility(View.GONE);
                isCheck.put(position, false);
            }
        }

        v.tv_title.setText(list.get(position).getCategory_name());
        v.tv_pic_number.setText(list.get(position).getPnums());

        ImageLoader.getInstance()
            .displayImage(list.get(position).getPerson_thumb(), v.iv_photo, ImageLoaderConfig.initDisplayOptions(15));

        // The listener is reattached on each bind and captures the final holder and position, so
        // it toggles the marker of the row now showing this album.
        v.iv_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The marker's visibility serves as the current state; the new state is written
                // into isCheck without redrawing the list.
                if (manage) {
                    if (voder.iv_del.getVisibility() == View.GONE) {
                        voder.iv_del.setVisibility(View.VISIBLE);
                        isCheck.put(position, true);
                    } else {
                        voder.iv_del.setVisibility(View.GONE);
                        isCheck.put(position, false);
                    }

                } else {

                    Intent intent = new Intent();

                    intent.setClass(context, PhotoDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // Extras for the details screen: "picd" carries the album's pcid, alongside
                    // its title, full image URL and image id.
                    bundle.putString("picd", list.get(position).getPcid());
                    bundle.putString("title", list.get(position).getCategory_name());
                    bundle.putString("picurl", list.get(position).getPerson_img());
                    bundle.putString("pimgid", list.get(position).getPimgid());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class Voder {

        TextView tv_title;
        TextView tv_person_number;
        TextView tv_pic_number;
        ImageView iv_photo;
        ImageView iv_del;
    }

}
