/*
 * Shows an order evaluation screen where the user rates the store, each ordered item and, unless
 * the delivery way is 2, the rider, then submits all of it in one request. onMBaseCreate reads
 * order and store data from the intent, finds the views, binds adapters to empty backing lists,
 * and only then requests the page info, whose callback fills the tag lists, the pay and arrived
 * times and the goods list. Moving a rating bar swaps the bad-tag or good-tag set into that
 * section's tag layout. Submitting reads the goods verdicts, selected tag ids, scores, comments
 * and uploaded image keys, and on success posts a refresh event and closes the activity.
 */
package com.normelin.ui.activities.takeaways.aftersales;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.takeaway.TakeawayEvaluateUploadFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.util.ListUtils;
import com.elsabex.util.SimpleTextWatcher;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.takeaway.GetEntranceCommentsPageInfoResponse;
import com.alrevex.bean.takeaway.beans.EvaluateTagBean;
import com.alrevex.bean.takeaway.beans.TakeawayEvaluateGoodBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.TimeUtil;
import com.alrevex.utils.ToastUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 订单评价
 */
public class TakeawayOrderEvaluateActivity extends MBaseActivity implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RoundedImageView mIvStoreIcon;
    private TextView mTvStoreName;
    private RatingBar mRbStoreRating;
    private EditText mEtStoreRating;
    private TextView mTvStoreRatingNumber;
    private ScrollListView mLvGoodsRating;
    private RatingBar mRbSenderRating;
    private TextView mTvSendEndTime;
    private TextView mTvChangeSendTime;
    private EditText mEtSenderRating;
    private TextView mTvSenderRatingNumber;
    private TakeawayEvaluateUploadFragment mFragmentUploadBanner;
    private ScrollView mScrollView;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private TextView mBtnSubmitEvaluate;
    private TextView mTvStoreRatingText;

    /**
     * Order id from the "order_id" extra; it is sent both when fetching page info and when
     * submitting.
     */
    private String mOrderId;
    /**
     * Delivery way from the intent, 1 when the extra is missing; 2 hides the rider section, and
     * the value is also sent on submit.
     */
    private int mSendwayType;
    private String mStoreLogo;
    private String mStoreName;
    /**
     * Pay time from page info; given to the time dialog along with mArrivedTime, stays 0 until
     * page info succeeds.
     */
    private long mPayTime;
    private long mArrivedTime;    // 用户选中的送达时间，是个时间戳，精确到毫秒
    private TagFlowLayout mFlStoreLabel;
    private TextView mTvSenderRatingText;
    private TagFlowLayout mFlSenderLabel;
    /**
     * Backing list shared with mGoodsRatingAdapter; the checkboxes write each item's evaluate
     * field in place, and submit serializes this same list.
     */
    private List<TakeawayEvaluateGoodBean> mTakeawayGoodBeanList;
    private QuickAdapter<TakeawayEvaluateGoodBean> mGoodsRatingAdapter;
    private TagAdapter<EvaluateTagBean> mStoreEvaluateAdapter;
    /**
     * Store tags currently on screen; its contents are replaced on each store rating change, and
     * selected positions from mFlStoreLabel index into this list at submit.
     */
    private List<EvaluateTagBean> mStoreEvaluateList;
    private TagAdapter<EvaluateTagBean> mSenderEvaluateAdapter;
    /**
     * Rider tags currently on screen, replaced on each rider rating change and indexed by
     * mFlSenderLabel's selected positions at submit.
     */
    private List<EvaluateTagBean> mSenderEvaluateList;
    /**
     * This and the next three lists are unset until the page-info request succeeds with a body;
     * onRatingChanged copies one of them into the visible list.
     */
    private List<EvaluateTagBean> mSenderBadTagList;    // 骑手差评标签列表
    private List<EvaluateTagBean> mSenderGoodTagList;    // 骑手好评标签列表
    private List<EvaluateTagBean> mStoreBadTagList;     // 门店差评标签列表
    private List<EvaluateTagBean> mStoreGoodTagList;    // 门店好评标签列表

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        // The layout must be set before initView looks up its views.
        setContentView(R.layout.takeaway_order_evaluate_activity);
        mOrderId = getIntent().getStringExtra("order_id");
        mStoreLogo = getIntent().getStringExtra("key_bundle_data_1");
        mStoreName = getIntent().getStringExtra("store_name");
        mSendwayType = getIntent().getIntExtra("key_send_way_type", 1);

        // Order matters: initAdapter attaches adapters to views found in initView, and the
        // page-info callback fills lists those adapters already hold.
        initView();
        initAdapter();
        getEntranceCommentsPageInfo();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        mIvStoreIcon = (RoundedImageView) findViewById(R.id.iv_store_icon);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mRbStoreRating = (RatingBar) findViewById(R.id.rb_store_rating);
        mEtStoreRating = (EditText) findViewById(R.id.et_store_rating);
        mTvStoreRatingNumber = (TextView) findViewById(R.id.tv_store_rating_number);
        mLvGoodsRating = (ScrollListView) findViewById(R.id.lv_goods_rating);
        mRbSenderRating = (RatingBar) findViewById(R.id.rb_sender_rating);
        mTvSendEndTime = (TextView) findViewById(R.id.tv_send_end_time);
        mTvChangeSendTime = (TextView) findViewById(R.id.tv_change_send_time);
        mEtSenderRating = (EditText) findViewById(R.id.et_sender_rating);
        mTvSenderRatingNumber = (TextView) findViewById(R.id.tv_sender_rating_number);
        // The upload fragment is checked for finished uploads and supplies the uploaded object
        // keys when submitting.
        mFragmentUploadBanner = (TakeawayEvaluateUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);
        mTvStoreRatingText = (TextView) findViewById(R.id.tv_store_rating_text);
        mFlStoreLabel = (TagFlowLayout) findViewById(R.id.fl_store_label);
        mTvSenderRatingText = (TextView) findViewById(R.id.tv_sender_rating_text);
        mFlSenderLabel = (TagFlowLayout) findViewById(R.id.fl_sender_label);
        mScrollView = (ScrollView) findViewById(com.alrevex.R.id.scrollView);
        // Wraps the scroll view so it can switch between loading, error and content states while
        // page info loads.
        mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);
        mBtnSubmitEvaluate = (TextView) findViewById(R.id.btn_submit_evaluate);

        mEtStoreRating.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // This watcher only updates the counter, e.g. 12 typed characters show "12/250".
                mTvStoreRatingNumber.setText(s.length() + "/250");
            }
        });

        mEtSenderRating.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mTvSenderRatingNumber.setText(s.length() + "/250");
            }
        });

        // 设置评分监听
        mRbStoreRating.setOnRatingBarChangeListener(this);
        // The activity handles both bars in onRatingChanged and tells them apart by view id.
        mRbSenderRating.setOnRatingBarChangeListener(this);

        // 设置点击监听
        mBtnSubmitEvaluate.setOnClickListener(this);
        // All three clickable views are routed through onClick by id.
        mIvBack.setOnClickListener(this);
        mTvChangeSendTime.setOnClickListener(this);

        // 设置是否显示骑手评价框
        findViewById(R.id.ll_sender_evaluate_container).setVisibility(mSendwayType == 2 ? View.GONE : View.VISIBLE);

        // 初始化显示店铺标题和logo
        HtmlUtil.setTextWithHtml(mTvStoreName, mStoreName);
        // The store logo URL from the intent is loaded with default_store as the placeholder
        // image.
        ImageLoader.getInstance().displayImage(mStoreLogo, mIvStoreIcon,
                ImageLoaderConfigFactory.getImageOptions(R.drawable.default_store));
    }

    private void initAdapter() {
        // 初始化商品评价列表适配器
        mTakeawayGoodBeanList = new ArrayList<>();
        mGoodsRatingAdapter = new QuickAdapter<TakeawayEvaluateGoodBean>(this, R.layout.takeaway_order_evaluate_goods_item,
                mTakeawayGoodBeanList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TakeawayEvaluateGoodBean item, int position) {
                // A non-empty spec name is appended in brackets, e.g. goodsName "Tea" with spec
                // "Large" shows "Tea(Large)".
                helper.setText(R.id.tv_goods_name,
                        StringUtil.isEmpty(item.specivalueName) ? item.goodsName : String.format("%s(%s)", item.goodsName, item.specivalueName));
                CheckBox praiseCB = (CheckBox) helper.getView(R.id.cb_praise);
                CheckBox teasingCB = (CheckBox) helper.getView(R.id.cb_teasing);
                // Rows are reused, so listeners are cleared before setChecked; otherwise the old
                // row's listener would fire and write the verdict onto a different item.
                praiseCB.setOnCheckedChangeListener(null);
                teasingCB.setOnCheckedChangeListener(null);
                // evaluate uses 1 for praise, 2 for teasing and 0 for no verdict.
                praiseCB.setChecked(item.evaluate == 1);
                teasingCB.setChecked(item.evaluate == 2);

                praiseCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            item.evaluate = 1;
                            // Keeps the two boxes exclusive; unchecking teasing calls its listener
                            // with false, which sees praise checked and leaves evaluate at 1.
                            teasingCB.setChecked(false);
                        } else {
                            // A box turning off resets the verdict to 0 only if the other box is
                            // also off, so switching from one box to the other keeps the new
                            // value.
                            if (!teasingCB.isChecked()) {
                                item.evaluate = 0;
                            }
                        }
                    }
                });
                teasingCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            item.evaluate = 2;
                            praiseCB.setChecked(false);
                        } else {
                            if (!praiseCB.isChecked()) {
                                item.evaluate = 0;
                            }
                        }
                    }
                });
            }
        };
        mLvGoodsRating.setAdapter(mGoodsRatingAdapter);

        // 初始化店铺评价标签适配器
        mStoreEvaluateList = new ArrayList<>();

        // Each store tag is inflated as its own TextView that shows the tag name; selection state
        // is kept by the TagFlowLayout.
        mStoreEvaluateAdapter = new TagAdapter<EvaluateTagBean>(mStoreEvaluateList) {
            @Override
            public View getView(FlowLayout parent, int position, EvaluateTagBean tagBean) {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.takeaway_order_evaluate_store_label_item,
                        parent, false);
                textView.setText(tagBean.tagName);
                return textView;
            }
        };
        mFlStoreLabel.setAdapter(mStoreEvaluateAdapter);

        // 初始化骑手评价标签适配器
        mSenderEvaluateList = new ArrayList<>();

        // Rider tags reuse the store tag item layout.
        mSenderEvaluateAdapter = new TagAdapter<EvaluateTagBean>(mSenderEvaluateList) {
            @Override
            public View getView(FlowLayout parent, int position, EvaluateTagBean tagBean) {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.takeaway_order_evaluate_store_label_item,
                        parent, false);
                textView.setText(tagBean.tagName);
                return textView;
            }
        };
        mFlSenderLabel.setAdapter(mSenderEvaluateAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_change_send_time:
                // The dialog starts from the pay time and the current arrived time; the chosen
                // time replaces mArrivedTime, which is what gets submitted.
                final TakeawayOrderEvaluateTimeSelecteDialog dialog = new TakeawayOrderEvaluateTimeSelecteDialog(this,
                        mPayTime, mArrivedTime, new TakeawayOrderEvaluateTimeSelecteDialog.OnArrivedTimeSelectListener() {
                    @Override
                    public void onArrivedTimeSelected(long arrivedTime) {
                        mArrivedTime = arrivedTime;
                        // The label shows the chosen time formatted as hours and minutes.
                        HtmlUtil.setTextWithHtml(mTvSendEndTime, TimeUtil.getDateFromMillisecondHM(arrivedTime));
                    }
                });
                dialog.show();
                break;
            // Submit does nothing until every upload in the fragment has finished; see
            // buyerEvaluateOrder.
            case R.id.btn_submit_evaluate:
                buyerEvaluateOrder();
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ratings below 3 load the bad tags and 3 or more load the good tags, e.g. 2.5 shows bad
        // tags and 3.0 shows good tags.
        switch (ratingBar.getId()) {
            case R.id.rb_store_rating:    // 店铺评分监听
                if (rating < 3.0f) {
                    if (ListUtils.isEmpty(mStoreBadTagList)) {
                        // The list is cleared even when no bad tags exist, so good tags from a
                        // higher earlier rating do not stay visible or selectable.
                        mStoreEvaluateList.clear();
                        mStoreEvaluateAdapter.notifyDataChanged();
                        mFlStoreLabel.setVisibility(View.GONE);
                    } else {
                        mStoreEvaluateList.clear();
                        mStoreEvaluateList.addAll(mStoreBadTagList);
                        mStoreEvaluateAdapter.notifyDataChanged();
                        mFlStoreLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ListUtils.isEmpty(mStoreGoodTagList)) {
                        mStoreEvaluateList.clear();
                        mStoreEvaluateAdapter.notifyDataChanged();
                        mFlStoreLabel.setVisibility(View.GONE);
                    } else {
                        mStoreEvaluateList.clear();
                        mStoreEvaluateList.addAll(mStoreGoodTagList);
                        mStoreEvaluateAdapter.notifyDataChanged();
                        mFlStoreLabel.setVisibility(View.VISIBLE);
                    }
                }
                // The store label text is refreshed after the tag set changes.
                setEvaluateText(mTvStoreRatingText, rating);
                break;
            case R.id.rb_sender_rating:
                // Same threshold of 3 for the rider, using the rider tag lists.
                if (rating < 3.0f) {
                    if (ListUtils.isEmpty(mSenderBadTagList)) {
                        mSenderEvaluateList.clear();
                        mSenderEvaluateAdapter.notifyDataChanged();
                        mFlSenderLabel.setVisibility(View.GONE);
                    } else {
                        mSenderEvaluateList.clear();
                        mSenderEvaluateList.addAll(mSenderBadTagList);
                        mSenderEvaluateAdapter.notifyDataChanged();
                        mFlSenderLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ListUtils.isEmpty(mSenderGoodTagList)) {
                        mSenderEvaluateList.clear();
                        mSenderEvaluateAdapter.notifyDataChanged();
                        mFlSenderLabel.setVisibility(View.GONE);
                    } else {
                        mSenderEvaluateList.clear();
                        mSenderEvaluateList.addAll(mSenderGoodTagList);
                        mSenderEvaluateAdapter.notifyDataChanged();
                        mFlSenderLabel.setVisibility(View.VISIBLE);
                    }
                }

                // The rider label text uses the same wording as the store.
                setEvaluateText(mTvSenderRatingText, rating);
                break;
        }
    }

    private void setEvaluateText(TextView tvEvaluateText, float rating) {
        tvEvaluateText.setVisibility(View.VISIBLE);
        // Exact matches only, so half values such as 3.5, and 0, give empty text while the label
        // stays visible.
        if (rating == 1.0f) {
            tvEvaluateText.setText("非常差");
        } else if (rating == 2.0f) {
            tvEvaluateText.setText("很差");
        } else if (rating == 3.0f) {
            tvEvaluateText.setText("一般");
        } else if (rating == 4.0f) {
            tvEvaluateText.setText("很好");
        } else if (rating == 5.0f) {
            tvEvaluateText.setText("非常好");
        } else {
            tvEvaluateText.setText("");
        }
    }

    /**
     * 提交订单评价
     */
    private void buyerEvaluateOrder() {
        // Returns silently while uploads are incomplete; any notice to the user would come from
        // the fragment.
        if (!mFragmentUploadBanner.isAllUploaded()) {
            return;
        }
        // 这里评价商品
        String evalueGoodList = new Gson().toJson(mTakeawayGoodBeanList);
        // S之后组装骑手标签列表
        String senderGeneralEvaluate = mEtSenderRating.getText().toString();
        // Stars are doubled into an integer score, e.g. 4.5 stars gives 9 and 3 stars gives 6.
        int senderScore = (int) (mRbSenderRating.getRating() * 2);
        // Selected positions are turned into tag ids from the list on screen, e.g. positions 0 and
        // 2 give a JSON array of those two tagIds; with nothing selected the field is sent as "".
        Set<Integer> senderSelectedList = mFlSenderLabel.getSelectedList();
        String senderTagIds = "";
        if (senderSelectedList.size() != 0) {
            List<Integer> list = new ArrayList<>();
            for (int position : senderSelectedList) {
                list.add(mSenderEvaluateList.get(position).tagId);
            }
            senderTagIds = new Gson().toJson(list);
        }
        // E之后组装骑手标签列表
        // S之后组装店铺标签列表
        String storeGeneralEvaluate = mEtStoreRating.getText().toString();
        // Store score uses the same doubling, e.g. 2.5 stars gives 5.
        int storeScore = (int) (mRbStoreRating.getRating() * 2);
        Set<Integer> storeSelectedList = mFlStoreLabel.getSelectedList();
        String storeTagIds = "";
        if (storeSelectedList.size() != 0) {
            List<Integer> list = new ArrayList<>();
            for (int position : storeSelectedList) {
                list.add(mStoreEvaluateList.get(position).tagId);
            }
            storeTagIds = new Gson().toJson(list);
        }
        // E之后组装店铺标签列表
        int errorCode = ApiManager.buyerEvaluateOrder(mSendwayType, mArrivedTime, evalueGoodList, mOrderId,
                mFragmentUploadBanner.getObjectKeys(","), senderGeneralEvaluate, senderScore, senderTagIds,
                storeGeneralEvaluate, storeScore, storeTagIds, new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onBefore(Request request, int requestCode) {
                        super.onBefore(request, requestCode);
                        showLoadingDialog(true);
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse response, int requestCode) {
                        ToastUtil.showShort(TakeawayOrderEvaluateActivity.this, "评价成功！");
                        // A refresh event is posted under a tag so subscribers on that tag can
                        // reload order status before this screen closes.
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),
                                "tag_takeaway_order_status_refresh");
                        showLoadingDialog(false);
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String msg, int requestCode) {
                        // On a server error the message is shown and the screen stays open, so the
                        // user can submit again.
                        showToast(msg);
                        showLoadingDialog(false);
                    }
                }, this);
        // A return of -1 means the request went out; any other code is a parameter check failure
        // whose message is shown and no callback follows.
        if (errorCode != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(errorCode));
        }
    }

    /**
     * 获得外卖订单评价页面信息
     */
    private void getEntranceCommentsPageInfo() {
        // Fills the tag lists, times and goods list that the rest of the screen depends on.
        ApiManager.getEntranceCommentsPageInfo(mOrderId, new BaseMetaCallBack<GetEntranceCommentsPageInfoResponse>() {
            @Override
            public void onBefore(Request request, int requestCode) {
                super.onBefore(request, requestCode);
                // The loading view covers the content until the request finishes.
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetEntranceCommentsPageInfoResponse responseBean, int requestCode) {
                // With a null body nothing is filled in, but the content view is still shown
                // below.
                if (responseBean.body != null) {
                    //  骑手标签列表
                    mSenderGoodTagList = responseBean.body.riderGoodTagList;    // 骑手好评标签列表
                    mSenderBadTagList = responseBean.body.riderBadTagList;      // 骑手差评标签列表
                    mStoreBadTagList = responseBean.body.storeBadTagList;       // 门店差评标签列表
                    mStoreGoodTagList = responseBean.body.storeGoodTagList;     // 门店好评标签列表
                    // 用户选择的送达时间
                    mArrivedTime = responseBean.body.arrivedTime;
                    // 下单时间
                    mPayTime = responseBean.body.payTime;
                    // The arrived time from the server is shown at once and becomes the starting
                    // value for the time dialog.
                    HtmlUtil.setTextWithHtml(mTvSendEndTime, TimeUtil.getDateFromMillisecondHM(mArrivedTime));
                    // 商品好评标签列表
                    if (!ListUtils.isEmpty(responseBean.body.tkotGoodsLikeTagList)) {
                        // Items are added into the adapter's own backing list rather than
                        // replacing it, so the adapter sees them after notifyDataSetChanged.
                        mTakeawayGoodBeanList.addAll(responseBean.body.tkotGoodsLikeTagList);
                        mGoodsRatingAdapter.notifyDataSetChanged();
                    }
                }

                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int errorCode, String msg, int requestCode) {
                // The error view shows the server message in place of the content.
                mBaseLayoutContainer.showOtherExceptionView(msg);
                // Tapping the error view sends the page-info request again, which shows the
                // loading view again.
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View parent, View view, IMBaseLayout mBaseLayout) {
                        getEntranceCommentsPageInfo();
                    }
                });
            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests pass this activity as their tag, and this cancels the requests registered
        // under it when the screen is destroyed.
        ApiManager.cancel(this);
    }
}
