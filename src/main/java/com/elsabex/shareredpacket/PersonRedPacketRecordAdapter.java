/*
 * RecyclerView adapter for PersonRedPacketRecordBean rows, each showing a time, an amount and an
 * avatar. It holds the caller's list by reference, so the caller must notify it after changing
 * that list. The avatar in every row is the logged-in user's photo from RoyalApplication, not a
 * per-record image.
 */
package com.elsabex.shareredpacket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.shareredpacket.PersonRedPacketRecordBean;

import java.util.List;

/**
 * @Description 个人封面红包领取数据记录
 */

public class PersonRedPacketRecordAdapter extends RecyclerView.Adapter<PersonRedPacketRecordAdapter.ViewHolder>{

    private List<PersonRedPacketRecordBean> mList;

    public PersonRedPacketRecordAdapter(List<PersonRedPacketRecordBean> list) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_person_red_packet_record, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_robMoney;
        private TextView tv_time;
        private ImageView iv_personPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_personPhoto = (ImageView) itemView.findViewById(R.id.iv_personPhoto);
            tv_robMoney = (TextView) itemView.findViewById(R.id.tv_robMoney);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }

        public void setData(int pos){
            PersonRedPacketRecordBean bean = mList.get(pos);
            // Concatenating with an empty string turns the value into text whatever type
            // getRobTime returns.
            tv_time.setText(""+bean.getRobTime());
            
            tv_robMoney.setText("我抢了"+bean.getRobMoney()+"元");

            UserInfoBean user = RoyalApplication.getInstance().getUserInfoBean();
            // With no logged-in user the avatar view is left as it was.
            if (user != null) {
                ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(user.getPhoto()), iv_personPhoto,
                        ImageLoaderConfig.initDisplayOptions(7));
            }

        }
    }
}
