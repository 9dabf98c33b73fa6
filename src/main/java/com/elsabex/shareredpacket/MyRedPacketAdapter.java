/*
 * Displays one red packet list, either sent or received and either personal or activity packets,
 * with both choices fixed in the constructor. Position 0 is always a header showing the year, the
 * avatar, totals, tab selection and an empty or error message. Positions 1 to n show list rows,
 * each mapped to list index position minus one. The host fills or appends rows with
 * refreshPersonalData or refreshActivityData, or reports a failed request with setDataStatusError,
 * and each of these calls notifyDataSetChanged. Clicks on header controls and on activity rows go
 * to the IRedPacketImpl set through setIRedPacketImpl; while none is set, they are dropped.
 */
package com.elsabex.shareredpacket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.R;
import com.alrevex.bean.shareredpacket.ActivityRedPacketsBean;
import com.alrevex.bean.shareredpacket.MyActivityRedPacketResponse;
import com.alrevex.bean.shareredpacket.PersonalRedPacketResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送/领取的红包列表
 */
public class MyRedPacketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type returned for position 0, the header; every other position gets ITEM_TYPE_TWO.
     */
    private final int ITEM_TYPE_ONE = 1;
    private final int ITEM_TYPE_TWO = 2;
    private IRedPacketImpl mIRedPacketListener;
    /**
     * Every check compares with 1, so any value other than 1 behaves as send.
     */
    private int mSendOrReceiveType; // 发送或领取类型：1领取、2发送
    /**
     * getItemCount and row binding compare with 1, so any other value selects the activity list
     * there.
     */
    private int mPersonalOrActivityType; // 个人或活动类型：1个人、2活动
    private List<PersonalRedPacketResponse.RedpagelistBean> mPersonalRedPacketList = new ArrayList<>(); // 个人领取/发送的红包列表
    private List<ActivityRedPacketsBean> mActivityRedPacketList = new ArrayList<>(); // 活动领取/发送的红包列表
    /**
     * Set only by a first-page refresh that returns no rows. Cleared only by a refresh that
     * returns rows.
     */
    private boolean isEmpty = false; // 数据是否为空
    /**
     * Cleared only by a refresh that returns rows, so an empty first-page refresh after an error
     * leaves it set.
     */
    private boolean isError = false; // 数据是否异常，网络请求失败
    private int mYear; // 请求数据的时间（年份）
    /**
     * The header totals and avatar are overwritten only by a first-page refresh, never by
     * load-more.
     */
    private double mTotalMoney; // 红包总金额
    private int mTotalCount; // 红包总数量
    private String mPhoto; // 头像

    /**
     * The default head drawable covers loading, an empty URI and a failure, and images are cached
     * in memory and on disk.
     */
    private DisplayImageOptions mOptionsAvatar; // 加载头像配置

    /**
     * A null listener is allowed, because every callback checks for it first.
     */
    public void setIRedPacketImpl(IRedPacketImpl listener) {
        this.mIRedPacketListener = listener;
    }

    public MyRedPacketAdapter(int sendOrReceiveType, int personalOrActivityType) {
        this.mSendOrReceiveType = sendOrReceiveType;
        this.mPersonalOrActivityType = personalOrActivityType;
        mOptionsAvatar = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.normelin.royal_home.R.drawable.default_head)
                .showImageForEmptyUri(com.normelin.royal_home.R.drawable.default_head)
                .showImageOnFail(com.normelin.royal_home.R.drawable.default_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * data must be non-null, since its list getter is always called. With isLoadMore false, the
     * totals, photo, year and list are replaced. With true, rows are only appended. For example, a
     * first page of 10 rows followed by a load-more page of 5 gives 15 rows, so getItemCount
     * returns 16. An empty load-more page changes nothing and sends no notification. An empty
     * first page sets isEmpty but keeps the earlier rows, which stay counted and are hidden by
     * ItemViewHolder.setData.
     */
    public void refreshPersonalData(PersonalRedPacketResponse data, int year, boolean isLoadMore) {
        if (!isLoadMore) {
            this.mTotalMoney = data.getAllmoney();
            this.mTotalCount = data.getTotal();
            this.mPhoto = data.getPhoto();
            this.mYear = year;
        }

        List<PersonalRedPacketResponse.RedpagelistBean> list;
        // Receive mode reads the received list and send mode reads the sent list from the same
        // response.
        if (mSendOrReceiveType == 1) {
            list = data.getRedpagelist();
        } else {
            list = data.getOutredpagelist();
        }

        if (list != null && list.size() > 0) {
            if (!isLoadMore) {
                mPersonalRedPacketList.clear();
            }
            mPersonalRedPacketList.addAll(list);
            isEmpty = false;
            isError = false;
            notifyDataSetChanged();
        } else if (!isLoadMore) {
            isEmpty = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Works like refreshPersonalData, but takes its header totals from totalAmount and totalNum
     * and its rows from the received or sent packets.
     */
    public void refreshActivityData(MyActivityRedPacketResponse.ActivityRedPacketBodyBean data, int year, boolean isLoadMore) {
        if (!isLoadMore) {
            this.mTotalMoney = data.getTotalAmount();
            this.mTotalCount = data.getTotalNum();
            this.mPhoto = data.getPhoto();
            this.mYear = year;
        }

        List<ActivityRedPacketsBean> list;
        if (mSendOrReceiveType == 1) {
            list = data.getReceivedPackets();
        } else {
            list = data.getSentPackets();
        }

        if (list != null && list.size() > 0) {
            if (!isLoadMore) {
                mActivityRedPacketList.clear();
            }
            mActivityRedPacketList.addAll(list);
            isEmpty = false;
            isError = false;
            notifyDataSetChanged();
        } else if (!isLoadMore) {
            isEmpty = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Leaves the lists and totals untouched. The header shows the placeholders "--.--" and "--"
     * with a retry button, and the rows are hidden, until a refresh that returns rows clears the
     * flag.
     */
    public void setDataStatusError(int year) {
        isError = true;
        mYear = year;
        notifyDataSetChanged();
    }

    /**
     * Inflating with a null parent means the layout_* attributes of each layout's root are not
     * applied against the RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_ONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.normelin.royal_home.R.layout.item_my_red_packet_top_info_layout, null);
            return new InfoViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.normelin.royal_home.R.layout.item_my_red_packet_list_layout, null);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is always the header, so every later position is shifted back by one to index
        // the list.
        if (position == 0) {
            InfoViewHolder viewHolder = (InfoViewHolder) holder;
            viewHolder.setData();
        } else {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.setData(position - 1);
        }
    }

    @Override
    public int getItemCount() {
        if (mPersonalOrActivityType == 1) {
            return mPersonalRedPacketList.size() + 1;
        }
        return mActivityRedPacketList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE_ONE;
        } else {
            return ITEM_TYPE_TWO;
        }
    }

    /**
     * 列表项
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTvRedPacketName;
        TextView mTvRedPacketMoney;
        TextView mTvRedPacketDate;
        TextView mTvRedPacketCount;

        /**
         * Caches the four row views once so that binding only sets their content.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvRedPacketName = itemView.findViewById(com.normelin.royal_home.R.id.tv_red_packet_name);
            mTvRedPacketMoney = itemView.findViewById(com.normelin.royal_home.R.id.tv_red_packet_money);
            mTvRedPacketDate = itemView.findViewById(com.normelin.royal_home.R.id.tv_red_packet_date);
            mTvRedPacketCount = itemView.findViewById(com.normelin.royal_home.R.id.tv_red_packet_send_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only activity rows react to clicks; personal rows do nothing.
                    if (mPersonalOrActivityType == 2) {
                        // getAdapterPosition gives -1 while the holder has no position, which
                        // becomes -2 after the header shift, so the range check below rejects it.
                        int position = getAdapterPosition();
                        position = position - 1;

                        if (position >= 0 && position < mActivityRedPacketList.size() && mIRedPacketListener != null) {
                            mIRedPacketListener.onActivityRedPacketItemClick(view, mActivityRedPacketList.get(position));
                        }
                    }
                }
            });
        }

        /**
         * position is a list index, not an adapter position. Rows are still bound when empty or
         * error is set, but they are hidden.
         */
        public void setData(int position) {
            itemView.setVisibility(isEmpty || isError ? View.GONE : View.VISIBLE);
            if (mPersonalOrActivityType == 1) {
                PersonalRedPacketResponse.RedpagelistBean item = mPersonalRedPacketList.get(position);

                String name;
                if (mSendOrReceiveType == 1) {
                    name = item.getName();
                } else {
                    // Sent rows show the logged-in user's own name instead of a name from the
                    // item.
                    name = RoyalApplication.getInstance().getUserInfoBean().getName();
                }
                HtmlUtil.setTextWithHtml(mTvRedPacketName, name);
                // Receive mode shows the amount received; send mode shows the packet's total
                // amount.
                mTvRedPacketMoney.setText(String.format("%s元",
                        mSendOrReceiveType == 1 ? item.getMoney() : item.getCountmoney()));
                mTvRedPacketDate.setText(item.getAddtime());
                // Personal rows never show the opened count.
                mTvRedPacketCount.setVisibility(View.GONE);
            } else {
                ActivityRedPacketsBean item = mActivityRedPacketList.get(position);

                String name;
                if (mSendOrReceiveType == 1) {
                    name = item.getName();
                } else {
                    name = RoyalApplication.getInstance().getUserInfoBean().getName();
                }
                HtmlUtil.setTextWithHtml(mTvRedPacketName, name);
                mTvRedPacketMoney.setText(String.format("%s元",
                        mSendOrReceiveType == 1 ? item.getReceivemoney() : item.getTotalmoney()));
                // The timestamp is in milliseconds: the receive time for received packets and the
                // send time for sent ones.
                long millis = mSendOrReceiveType == 1 ? item.getReceivetime() : item.getSendtime();
                mTvRedPacketDate.setText(DateTimeUtils.formatDateTime(millis, "yyyy-MM-dd HH:mm:ss"));
                mTvRedPacketCount.setVisibility(mSendOrReceiveType == 2 ? View.VISIBLE : View.GONE);
                if (mSendOrReceiveType == 2) {
                    // Shows opened count over total count. For example, 3 of 5 opened gives "3/5".
                    mTvRedPacketCount.setText(String.format("%s/%s", item.getOpenedNum(), item.getNum()));
                }
            }
        }
    }

    /**
     * 头部视图
     */
    public class InfoViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvSelectedYear;
        private RoundedImageView mIvHeadPhoto;
        private TextView mTvTotalRedPacketMoney;
        private TextView mTvSendOrReceiveMoneyPrompt;
        private TextView mTvTotalRedPacketCount;
        private TextView mTvSendOrReceiveCountPrompt;
        private TextView mTvPersonalOption;
        private TextView mTvActivityOption;
        private TextView mTvMsg;
        private TextView mTvBtn;
        private View mPersonalLine;
        private View mActivityLine;
        private TextView mTvUnclaimedRedPacket; // 待领取

        /**
         * Five header views share mOnClickListener, which tells them apart by view id.
         */
        public InfoViewHolder(View itemView) {
            super(itemView);
            mTvSelectedYear = itemView.findViewById(com.normelin.royal_home.R.id.tv_red_packet_select_year);
            mIvHeadPhoto = itemView.findViewById(com.normelin.royal_home.R.id.riv_personal_head_photo);
            mTvTotalRedPacketMoney = itemView.findViewById(com.normelin.royal_home.R.id.tv_total_red_packet_money);
            mTvSendOrReceiveMoneyPrompt = itemView.findViewById(com.normelin.royal_home.R.id.tv_money_send_or_receive);
            mTvTotalRedPacketCount = itemView.findViewById(com.normelin.royal_home.R.id.tv_total_red_packet_count);
            mTvSendOrReceiveCountPrompt = itemView.findViewById(com.normelin.royal_home.R.id.tv_count_send_or_receive);
            mTvPersonalOption = itemView.findViewById(com.normelin.royal_home.R.id.tv_personal_red_packet);
            mTvActivityOption = itemView.findViewById(com.normelin.royal_home.R.id.tv_activity_red_packet);
            mTvMsg = itemView.findViewById(R.id.mbaselayout_custom_msg);
            mTvBtn = itemView.findViewById(R.id.mbaselayout_custom_btn);
            mPersonalLine = itemView.findViewById(com.normelin.royal_home.R.id.view_personal_red_line);
            mActivityLine = itemView.findViewById(com.normelin.royal_home.R.id.view_activity_red_line);
            mTvUnclaimedRedPacket = itemView.findViewById(com.normelin.royal_home.R.id.tv_unclaimed_red_packet);

            mTvPersonalOption.setOnClickListener(mOnClickListener);
            mTvActivityOption.setOnClickListener(mOnClickListener);
            mTvUnclaimedRedPacket.setOnClickListener(mOnClickListener);
            mTvSelectedYear.setOnClickListener(mOnClickListener);
            mTvBtn.setOnClickListener(mOnClickListener);
        }

        /**
         * Rebuilds the whole header from adapter state on every bind. The message shows on empty
         * or error, and the retry button shows only on error.
         */
        public void setData() {
            mTvMsg.setVisibility(isEmpty || isError ? View.VISIBLE : View.GONE);
            mTvBtn.setVisibility(isError ? View.VISIBLE : View.GONE);
            // When isEmpty and isError are both set, the empty-data text wins.
            mTvMsg.setText(isEmpty ? "暂无数据" : "网络加载失败");
            mTvBtn.setText("重新加载");

            // The unclaimed-packets entry exists only in receive mode.
            mTvUnclaimedRedPacket.setVisibility(mSendOrReceiveType == 1 ? View.VISIBLE : View.GONE);

            mTvSelectedYear.setText(String.format("%s年",
                    String.valueOf(mYear)));
            String prompt = mSendOrReceiveType == 1 ? "收到" : "发出";
            mTvSendOrReceiveMoneyPrompt.setText(String.format("您共%s", prompt));
            mTvSendOrReceiveCountPrompt.setText(String.format("%s红包数量", prompt));

            changeOptionStatus();

            // An empty photo URL skips loading, so the view keeps whatever image it already shows.
            if (!StringUtil.isEmpty(mPhoto)) {
                ImageLoader.getInstance().displayImage(mPhoto, mIvHeadPhoto, mOptionsAvatar);
            }

            mTvTotalRedPacketMoney.setText(isError ? "--.--" : StringUtil.moneyFormat(mTotalMoney, 2));
            mTvTotalRedPacketCount.setText(isError ? "--" : String.valueOf(mTotalCount));
        }

        private void changeOptionStatus() {
            // Only the tab matching the fixed personal or activity type is highlighted. INVISIBLE,
            // unlike GONE, keeps the other underline's space, so the tabs do not shift.
            mTvPersonalOption.setSelected(mPersonalOrActivityType == 1);
            mPersonalLine.setVisibility(mPersonalOrActivityType == 1 ? View.VISIBLE : View.INVISIBLE);
            mTvActivityOption.setSelected(mPersonalOrActivityType == 2);
            mActivityLine.setVisibility(mPersonalOrActivityType == 2 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Turns header clicks into listener calls. Each tab click sends a fragment tag that combines
     * the current send or receive mode with the tapped tab. Tapping the tab that is already
     * selected still fires the callback.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case com.normelin.royal_home.R.id.tv_personal_red_packet: // 个人红包
                    if (mIRedPacketListener != null) {
                        mIRedPacketListener.changeRedType(
                                mSendOrReceiveType == 1 ? "fragment_receive_personal_red_packet_tag" : "fragment_send_personal_red_packet_tag");
                    }
                    break;
                case com.normelin.royal_home.R.id.tv_activity_red_packet: // 活动红包
                    if (mIRedPacketListener != null) {
                        mIRedPacketListener.changeRedType(
                                mSendOrReceiveType == 1 ? "fragment_receive_activity_red_packet_tag" : "fragment_send_activity_red_packet_tag");
                    }
                    break;
                case com.normelin.royal_home.R.id.tv_red_packet_select_year: // 选择年份
                    if (mIRedPacketListener != null) {
                        mIRedPacketListener.selectCheckYear(view);
                    }
                    break;
                case com.normelin.royal_home.R.id.tv_unclaimed_red_packet: // 待领取红包
                    if (mIRedPacketListener != null) {
                        mIRedPacketListener.unclaimedRedPacket(view);
                    }
                    break;
                case R.id.mbaselayout_custom_btn: // 重新加载
                    if (mIRedPacketListener != null) {
                        mIRedPacketListener.loadDataAgain(view);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Implemented by the host to handle retry, row clicks, year selection, unclaimed packets and
     * tab switches. The adapter only forwards the event and does no work itself.
     */
    public interface IRedPacketImpl {
        void loadDataAgain(View button);

        void onActivityRedPacketItemClick(View view, ActivityRedPacketsBean item);

        void selectCheckYear(View view);

        void unclaimedRedPacket(View button);

        void changeRedType(String fragmentTag);
    }
}
