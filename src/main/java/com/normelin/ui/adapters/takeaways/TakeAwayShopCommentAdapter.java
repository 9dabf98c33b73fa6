/*
 * Binds store reviews into ListView rows, replacing, appending to or clearing the backing list and
 * refreshing the view after each change. getView reuses a row and its ViewHolder where it can,
 * then ViewHolder.setData fills the avatar, name, comment, date and a comma-separated line of
 * clickable spans. mShowApply is read at bind time and decides whether the follow-up review and
 * shop reply lines appear, and hideApply turns it off for every row. getShowTime turns a second or
 * millisecond timestamp into a year.month.day string.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.body.GetStoreReviewBean;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TakeAwayShopCommentAdapter extends BaseAdapter {
    public static final int PAGE_SIZE = 20;
    /**
     * Stays null until setData or appendData runs, and getCount reports 0 while it is null.
     */
    private List<GetStoreReviewBean> mReviewList;
    private Context context;
    /**
     * Read only inside ViewHolder.setData, so a change takes effect only when rows are rebound.
     */
    private boolean mShowApply;

    public TakeAwayShopCommentAdapter(Context context, boolean showApply) {
        this.context = context;
        this.mShowApply = showApply;
    }

    public void hideApply() {
        mShowApply = false;
        // Rebinding visible rows is what makes the hidden lines disappear from rows already on
        // screen.
        notifyDataSetChanged();
    }


    public void setData(List<GetStoreReviewBean> datas) {
        // Keeps the caller's list object itself, so later appendData or clearData calls change
        // that same list.
        mReviewList = datas;
        notifyDataSetChanged();
    }


    public void appendData(List<GetStoreReviewBean> datas) {
        if (null == mReviewList) {
            // Lets appendData be called before setData, for example when the first page arrives
            // through append.
            mReviewList = new ArrayList<>();
        }
        if (null != datas) {
            // A null page leaves the list as it is and skips the refresh.
            mReviewList.addAll(datas);
            notifyDataSetChanged();
        }
    }


    public void clearData() {
        if (null != mReviewList) {
            mReviewList.clear();
        }
        // Refreshes even when the list was never set, so the view still reports an empty count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == mReviewList ? 0 : mReviewList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when nothing can be reused, and its holder is stored as the
        // tag so the view lookups run once per inflated row.
        if (null == convertView) {
            convertView = View.inflate(context,
                    R.layout.item_take_away_comment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every bind overwrites all fields, because a reused row still shows the previous review's
        // content.
        viewHolder.setData(mReviewList.get(position));
        return convertView;
    }

    class ViewHolder {
        ImageView logoImageView;
        TextView nameTextView;
        TextView commentTextView;
        TextView addCommentTextView;
        TextView storeReplyTextView;
        TextView timeTextView;
        TextView foodListTextView;

        public ViewHolder(View convertView) {
            logoImageView = (ImageView) convertView.findViewById(R.id.iv_logo);
            nameTextView = (TextView) convertView.findViewById(R.id.tv_user_name);
            commentTextView = (TextView) convertView.findViewById(R.id.tv_comment);
            addCommentTextView = (TextView) convertView.findViewById(R.id.tv_add_comment);
            storeReplyTextView = (TextView) convertView.findViewById(R.id.tv_shop_reply);
            timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
            foodListTextView = (TextView) convertView.findViewById(R.id.tv_food_list);
            // ClickableSpan only receives taps when the TextView has a link movement method.
            foodListTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }


        public void setData(GetStoreReviewBean bean) {
            ImageLoader.getInstance().displayImage(bean.getUser_photo(), logoImageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
            HtmlUtil.setTextWithHtml(nameTextView, bean.getUsername());
            HtmlUtil.setTextWithHtml(commentTextView, bean.getGood_content());
            GetStoreReviewBean.AdditionReview additionReview = bean.getAddition_review();
            // The follow-up line needs both a follow-up review and mShowApply; otherwise it is
            // removed from the layout.
            if (additionReview != null && mShowApply) {
                addCommentTextView.setVisibility(View.VISIBLE);
                HtmlUtil.setTextWithHtml(addCommentTextView, "[追加评论]" + bean.getAddition_review().getGood_content());
            } else {
                addCommentTextView.setVisibility(View.GONE);
            }

            // Same rule as the follow-up line: a reply is shown only when one exists and
            // mShowApply is true.
            if (bean.getReview_apply() != null && mShowApply) {
                storeReplyTextView.setVisibility(View.VISIBLE);
                HtmlUtil.setTextWithHtml(storeReplyTextView, "[店铺回复]" + bean.getReview_apply().getGood_content());
            } else {
                storeReplyTextView.setVisibility(View.GONE);
            }
            timeTextView.setText(getShowTime(bean.getCreate_time()));
            List<String> strings = new ArrayList<>();
            strings.add("11111");
            strings.add("22222");
            strings.add("333");
            strings.add("4444");
            StringBuilder builder = new StringBuilder();
            // Joins the entries with a comma between each pair and none after the last.
            for (int i = 0; i < strings.size(); i++) {
                builder.append(strings.get(i));
                if (i != strings.size() - 1) {
                    builder.append(",");
                }
            }

            SpannableStringBuilder sb = new SpannableStringBuilder(builder.toString());
            // Each span covers one entry, and startIndex then skips the comma; for lengths 5, 5, 3
            // and 4 the ranges are [0,5), [6,11), [12,15) and [16,20).
            int startIndex = 0;
            int endIndex;
            for (int i = 0; i < strings.size(); i++) {
                endIndex = strings.get(i).length() + startIndex;
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Sets the span's own color and removes the underline that ClickableSpan
                        // draws by default.
                        ds.setColor(0xff566C95);
                        ds.setUnderlineText(false);/*去下划线*/
                    }

                    @Override
                    public void onClick(View widget) {

                    }
                };

                // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of an entry is not
                // included in its span.
                sb.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                startIndex = endIndex + 1;
            }

            foodListTextView.setText(sb);
        }
    }

    /**
     * A value with exactly 10 digits is taken as seconds and scaled to milliseconds, for example
     * 1500000000 becomes 1500000000000; any other length is used as milliseconds unchanged.
     */
    public static String getShowTime(long dateTimeMillis) {
        String str;
        if (String.valueOf(dateTimeMillis).length() == 10) {
            dateTimeMillis *= 1000;
        }
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(dateTimeMillis);
        // Calendar.MONTH starts at 0, hence the +1, and no field is zero-padded. The date uses the
        // default time zone from Calendar.getInstance().
        str = mCalendar.get(Calendar.YEAR) + "." + (mCalendar.get(Calendar.MONTH) + 1) + "."
                + mCalendar.get(Calendar.DAY_OF_MONTH);
        return str;
    }

}
