/*
 * A one-line notice ticker that cycles promotion texts through a TextSwitcher every three seconds.
 * It reports taps on the current notice, or on the "more" link, through a Callback. startNotice
 * hands the list to the Handler in a CHANGE_NOTICE_TEXT message. Each such message advances stId,
 * shows that item, and reschedules itself while the list has more than one entry. stId is shared
 * by the rotation and the tap listeners, so a tap refers to the item most recently advanced to.
 * detachView stops the rotation by dropping pending messages.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.home.PromotionFysNewResponse;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayHomeNoticeView extends FrameLayout implements ViewSwitcher.ViewFactory {

    private static final int CHANGE_NOTICE_TEXT = 0;

    private TextSwitcher textSwitcher;

    private List<PromotionFysNewResponse.DatasBean> noticeList;

    /**
     * Index of the notice currently shown; next() wraps it to 0 past the end.
     */
    private int stId = 0;

    private Callback callback;

    /**
     * Passed unchanged to clickMore; it stays empty unless setMoreUrl is called.
     */
    private String moreUrl = "";

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public TakeAwayHomeNoticeView(Context context) {
        super(context);
        initView();
    }

    public TakeAwayHomeNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TakeAwayHomeNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.layout_takeaway_home_notice_view, null);
        textSwitcher = (TextSwitcher) view.findViewById(com.alrevex.api.R.id.textSwitcher);
        // Setting the factory makes the switcher call makeView for its two child TextViews right
        // away, before any list exists.
        textSwitcher.setFactory(this);
        textSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), com.alrevex.api.R.anim.switch_in));
        textSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.alrevex.api.R.anim.switch_out));

        TextView textMore = (TextView) view.findViewById(R.id.textMore);

        textMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.clickMore(moreUrl);
                }


            }
        });
        addView(view);
    }


    public void startNotice(List<PromotionFysNewResponse.DatasBean> obj) {
        // Resetting stId and removing queued messages first means a second call restarts the cycle
        // instead of running two timers.
        stId = 0;
        mHandler.removeCallbacksAndMessages(null);
        Message message = mHandler.obtainMessage(CHANGE_NOTICE_TEXT);
        message.obj = obj;
        message.sendToTarget();

    }

    public void detachView() {
        stId = 0;
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Replaces the list read by later rotation steps without restarting them. A null list makes
     * the next step show the placeholder and stop.
     */
    public void setNoticeList(List<PromotionFysNewResponse.DatasBean> list) {
        if (null == this.noticeList) {
            this.noticeList = new ArrayList<>();
        }

        this.noticeList = list;
    }

    public List<PromotionFysNewResponse.DatasBean> getNoticeList() {
        if (null == noticeList) {
            noticeList = new ArrayList<>();
        }
        return noticeList;
    }

    /**
     * Created in a field initializer with the no-argument constructor, so it runs on the looper of
     * the thread that builds the view.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_NOTICE_TEXT:
                    // Only startNotice attaches a list. The delayed follow-up messages carry none
                    // and keep the current list.
                    if (null != msg.obj) {
                        noticeList = (List<PromotionFysNewResponse.DatasBean>) msg.obj;
                    }

                    changeText();
                    if (null != noticeList
                            && noticeList.size() > 1) {
                        // A single-item or empty list is shown once and not rescheduled.
                        sendEmptyMessageDelayed(CHANGE_NOTICE_TEXT,3000);

                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private void changeText() {

      if (null != noticeList
              && noticeList.size() > 0) {
          // stId advances before display, so after startNotice the first text shown is index 1
          // when there are several items. With 3 items the order is 1, 2, 0, 1; a one-item list
          // gives index 0.
          stId = next();
          if (stId < noticeList.size()) {


              // An empty promotion leaves the previous text showing.
              if (!TextUtils.isEmpty(noticeList.get(stId).getPromotion())) {

                  textSwitcher.setText(noticeList.get(stId).getPromotion());
              }


          }


      } else {
           textSwitcher.setText("暂无公告");
      }







    }

    /**
     * Returns stId + 1, wrapping to 0 at the end or when the list is null or empty.
     */
    private int next() {
        if (null != noticeList
                && noticeList.size() != 0) {
            int position = stId;
            position++;
            if (position > noticeList.size() - 1) {
                return 0;
            } else {
                return position;
            }
        }
        return 0;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        t.setTextColor(Color.parseColor("#333333"));

        t.setGravity(Gravity.CENTER_VERTICAL);

        t.setSingleLine();

        t.setEllipsize(TextUtils.TruncateAt.END);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        lp.gravity = Gravity.CENTER_VERTICAL;

        t.setLayoutParams(lp);
        // Text is only filled here if a list already exists when the switcher requests views;
        // otherwise it arrives through changeText.
        if (null != noticeList
                && noticeList.size() > 0
                && !TextUtils.isEmpty(noticeList.get(stId).getPromotion())) {
            t.setText(noticeList.get(stId).getPromotion());
        }


        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reads stId at tap time and forwards the item only when it has a non-empty URL
                // and a callback is set.
                if (null != noticeList
                        && stId < noticeList.size()
                        && !TextUtils.isEmpty(noticeList.get(stId).getUrl())) {

                    if (null != callback) {
                        callback.clickNotice(noticeList.get(stId));
                    }


                }
            }
        });
        return t;
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void clickNotice(PromotionFysNewResponse.DatasBean datasBean);

        void clickMore(String moreUrl);
    }
}
