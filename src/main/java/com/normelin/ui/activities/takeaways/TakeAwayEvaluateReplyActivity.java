/*
 * Shows one customer review of a takeaway order and lets the merchant send a reply to it. The
 * static launcher puts the store and order ids into the intent. onCreate reads them, finds the
 * views, and sets up the tag adapters and the reply-length watcher. getInfo then fetches the
 * review, and initData fills the screen and keeps commentId. Tapping submit checks the reply text,
 * and submintComment sends it with storeid, commentId and orderid. On success it posts a refresh
 * event and closes the screen.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.TakeAwayEvaluateBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateGoodsBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateReplyResponse;
import com.alrevex.bean.takeaway.TakeAwayEvaluateTagBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.FilterEmojiEditText;
import com.alrevex.widget.MyRatingBar;
import com.alrevex.widget.NineImageGridView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class TakeAwayEvaluateReplyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack,ivLogo;
    private TextView tvName,tvComment,tv_riderComment,tvSendTime;
    private MyRatingBar rbStore,rbMark;
    private TagFlowLayout tagFlowLayoutFood,tagFlowLayoutMark,tagFlowLayoutFoodName;
    private LinearLayout llMarkEvaluate;
    private TagAdapter<TakeAwayEvaluateTagBean> mFoodEvaluateAdapter,mMarkEvaluateAdapter;
    private List<TakeAwayEvaluateTagBean> mFoodEvaluateList,mMarkEvaluateList;
    /**
     * Review returned by getInfo. It stays null until that request succeeds, and initData returns
     * early while it is null.
     */
    private TakeAwayEvaluateBean bean;
    /**九宫格**/
    private NineImageGridView nineImageView;
    private FilterEmojiEditText et_iduc;//回复内容
    private TextView et_iduc_count,tvSubmit;//字数统计...
    /**
     * Maximum reply length in characters. afterTextChanged trims anything longer than this, and
     * setCount shows progress against it.
     */
    private int total = 250;
    /**
     * Length of the reply text as last seen by the watcher.
     */
    private int count = 0;
    private String commentStr = null;
    private String storeid = "";//商户id
    /**
     * Taken from bean in initData. It stays an empty string until the review has loaded.
     */
    private String commentId = "";//评论id
    private String orderid="";//订单id
    /**
     * Does nothing when mContext is null. The extra keys "store_id" and "orderId" must match the
     * keys read in onCreate.
     */
    public static void goToTakeAwayEvaluateReplyActivity(Context mContext,String storeid,String orderid) {
        if(mContext==null)
            return;
        Intent intent = new Intent(mContext,TakeAwayEvaluateReplyActivity.class);
        intent.putExtra("store_id", storeid);
        intent.putExtra("orderId",orderid);
        mContext.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeaway_evaluate_replay_activty);
        // Order matters here. The ids must be read before getInfo sends them. initView must run
        // before initAdapter attaches adapters to the views. Both must run before initData fills
        // those views.
        storeid = getIntent().getStringExtra("store_id");
        orderid = getIntent().getStringExtra("orderId");
        initView();
        initAdapter();
        getInfo();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivLogo = findViewById(R.id.iv_logo);
        tvName = findViewById(R.id.tv_name);
        rbStore = findViewById(R.id.rb_store);
        tvComment = findViewById(R.id.tv_comment);
        /**九宫格**/
        nineImageView = (NineImageGridView) findViewById(R.id.nineImageView);
        /**食物评价**/
        tagFlowLayoutFood = findViewById(R.id.tagFlowLayout_food);
        llMarkEvaluate = findViewById(R.id.ll_mark_evaluate);
        rbMark = findViewById(R.id.rb_mark);
        tvSendTime = findViewById(R.id.tv_sendTime);
        tagFlowLayoutMark = findViewById(R.id.tagFlowLayout_mark);
        /**骑手评论**/
        tv_riderComment = findViewById(R.id.tv_riderComment);
        /**点赞**/
        tagFlowLayoutFoodName = findViewById(R.id.tagFlowLayoutFoodName);
        /**回复**/
        et_iduc = findViewById(R.id.et_iduc);
        et_iduc_count = findViewById(R.id.et_iduc_count);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The adapters keep these list objects. initData adds tags into them and calls
        // notifyDataChanged, so the lists must not be replaced by new ones.
        mFoodEvaluateList = new ArrayList<>();
        mFoodEvaluateAdapter = new TagAdapter<TakeAwayEvaluateTagBean>(mFoodEvaluateList) {

            @Override
            public View getView(FlowLayout parent, int position, TakeAwayEvaluateTagBean takeAwayEvaluateTagBean) {
                TextView tv = (TextView) TakeAwayEvaluateReplyActivity.this.getLayoutInflater().inflate(R.layout.takeaway_tag_textview_layout, parent, false);
                tv.setText(takeAwayEvaluateTagBean.getTagName());
                return tv;
            }
        };
        tagFlowLayoutFood.setAdapter(mFoodEvaluateAdapter);
        mMarkEvaluateList = new ArrayList<>();
        mMarkEvaluateAdapter = new TagAdapter<TakeAwayEvaluateTagBean>(mMarkEvaluateList) {

            @Override
            public View getView(FlowLayout parent, int position, TakeAwayEvaluateTagBean takeAwayEvaluateTagBean) {
                TextView tv = (TextView) TakeAwayEvaluateReplyActivity.this.getLayoutInflater().inflate(R.layout.takeaway_tag_textview_layout, parent, false);
                tv.setText(takeAwayEvaluateTagBean.getTagName());
                return tv;
            }
        };
        tagFlowLayoutMark.setAdapter(mMarkEvaluateAdapter);
        et_iduc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // setText on the edit text fires this watcher again. Example: pasting 260
                // characters gives count 260 > 250, so the text is cut to 250 and a toast is
                // shown. The second call then sees 250, takes the else branch and shows "250/250".
                String str = editable.toString();
                count = str.length();
                if (count > total) {
                    et_iduc.setText(str.substring(0, total));
                    showToast("最多只能输入" + total + "个字符");
                } else
                    setCount(count);
            }
        });
    }
    private void initData(){
        if(bean==null)
            return;
        commentId = bean.getCommentId();
        ImageLoader.getInstance().displayImage(bean.getUserPhoto(),ivLogo,ImageLoaderConfig.initDisplayOptions(7));
        tvName.setText(bean.getUserNickName());
        // Scores are halved before they go to the rating bars. For example, a store score of 9
        // shows as 4.5.
        rbStore.setRating(bean.getStoreScore()/2.0F);
        tvComment.setText(bean.getStoreComment());
        // The rider section is hidden only when the ship method is "1003" and is shown for any
        // other value. The ship method must not be null here, because equals is called on it.
        llMarkEvaluate.setVisibility(bean.getShipMethod().equals("1003")?View.GONE:View.VISIBLE);
        nineImageView.setImageDataList(bean.getPicList());
        nineImageView.setOnNineGridViewItemAction(new NineImageGridView.OnNineGridViewItemAction<String>() {

            @Override
            public void nineGridViewItemOnClick(ViewGroup gridview, final ImageView imageView, int index, List<String> imgUrls) {
                // The cast assumes the grid passes an ArrayList. That lets putExtra store the URLs
                // as a Serializable, together with the tapped index for the pager.
                ArrayList<String> imagesData = (ArrayList<String>) imgUrls;
                Intent intent = new Intent(TakeAwayEvaluateReplyActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", imagesData);
                intent.putExtra("image_index", index);
                startActivity(intent);
            }
            @Override
            public void nineGridViewDisplayImageView(ViewGroup gridview, ImageView convertView, int index, List<String> imgUrls) {
                // Loads each grid cell from its own URL, using display options 15. The avatar
                // above uses options 7.
                String imgUrl  = imgUrls.get(index);
                ImageLoader.getInstance().displayImage(imgUrl, convertView, ImageLoaderConfig.initDisplayOptions(15));
            }
        });
        List<TakeAwayEvaluateTagBean> orderTagList = bean.getOrderTagList();
        if(orderTagList!=null){
            // Tags of type 1 go to the food list. Every other type goes to the rider (mark) list.
            for (TakeAwayEvaluateTagBean tag:orderTagList) {
                if(tag.getTagType()==1)
                    mFoodEvaluateList.add(tag);
                else
                    mMarkEvaluateList.add(tag);
            }
            mFoodEvaluateAdapter.notifyDataChanged();
            mMarkEvaluateAdapter.notifyDataChanged();
        }
        rbMark.setRating(bean.getRiderScore()/2.0F);
        tvSendTime.setText(bean.getSendCostTtime()+"分钟送达");
        tv_riderComment.setText(bean.getRiderComment());
        final List<TakeAwayEvaluateGoodsBean> goodsBeanList = bean.getGoodsLikeTagVOList();
        // The goods row is set up only when at least one goods entry exists. Otherwise
        // tagFlowLayoutFoodName gets no adapter and no click listener.
        if(goodsBeanList!=null&&goodsBeanList.size()>0){
            tagFlowLayoutFoodName.setAdapter(new EvaluateGoodsTagAdapters(goodsBeanList,tagFlowLayoutFoodName));
            tagFlowLayoutFoodName.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // This local bean hides the field. position indexes the same goodsBeanList
                    // that the adapter was built from, and its gid opens the food detail screen.
                    TakeAwayEvaluateGoodsBean bean = goodsBeanList.get(position);
                    Intent intent=new Intent();
                    intent.setClass(TakeAwayEvaluateReplyActivity.this, TakeAwayFoodDetailActivity.class);
                    intent.putExtra("key_goods_id", bean.getGid());
                    startActivity(intent);
                    return false;
                }
            });
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Only emptiness is checked here. Length is already capped by the text watcher, so
                // the text can go straight to submintComment.
                commentStr = et_iduc.getText().toString();
                if(StringUtil.isEmpty(commentStr))
                    showToast("回复评价内容不能为空");
                else submintComment(commentStr);
                break;
        }
    }
    /**
     * Formats the counter as count/total. For example, 12 typed characters show "12/250".
     */
    public void setCount(int count) {
        String c = count + "/" + total;
        et_iduc_count.setText(c);
    }
    //获取评价详情
    private void getInfo(){
        // The loading dialog is shown in onBefore and hidden in onAfter, whatever the outcome. The
        // screen is filled only when the response reports success. An unsuccessful response
        // changes nothing, and an error shows its message as a toast.
        TakeawayApi.getCommentOnTKOrders(storeid, orderid, new BaseMetaCallBack<TakeAwayEvaluateReplyResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(TakeAwayEvaluateReplyResponse response, int id) {
                if(response.isSuccess()){
                    bean = response.getBody();
                    initData();
                }

            }

            @Override
            public void onError(int httpCode, String message, int id) {
                showToast(message);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                showLoadingDialog(false);
            }
        });
    }
    /**确认回复评论**/
    private void submintComment(String message) {
        // Sends the reply with the commentId that initData stored. On success it posts an
        // EventBusBean under "tag_takeaway_order_status_refresh" so subscribers can refresh order
        // status, then closes the screen. An unsuccessful response leaves the screen open.
        TakeawayApi.getMerchantReply(storeid, commentId, message,orderid, new BaseMetaCallBack<BaseMetaResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                if (response.isSuccess()) {
                    showToast("评论成功");
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),"tag_takeaway_order_status_refresh");
                    finish();
                }

            }

            @Override
            public void onError(int httpCode, String message, int id) {
                showToast(message);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                showLoadingDialog(false);
            }
        });
    }

    /**
     * Builds one tag per liked or disliked goods entry: a name label plus a praise icon.
     */
    private class EvaluateGoodsTagAdapters extends TagAdapter<TakeAwayEvaluateGoodsBean>{

        private TagFlowLayout tagFlowLayout;

        public EvaluateGoodsTagAdapters(List<TakeAwayEvaluateGoodsBean> datas,TagFlowLayout tagFlowLayout) {
            super(datas);
            this.tagFlowLayout = tagFlowLayout;
        }

        @Override
        public View getView(FlowLayout parent, int position, TakeAwayEvaluateGoodsBean takeAwayEvaluateGoodsBean) {
            // Inflating with tagFlowLayout as the parent and attachToRoot false gives the view
            // layout params without adding it to the layout. TagFlowLayout adds it itself.
            View view = LayoutInflater.from(TakeAwayEvaluateReplyActivity.this).inflate(R.layout.takeaway_food_tag_textview_layout, tagFlowLayout, false);
            TextView tvGoodsName = view.findViewById(R.id.tv_goodName);
            ImageView ivPraise = view.findViewById(R.id.iv_praise);
            // Uses the goods name alone when the spec name is empty. Otherwise it shows
            // "name(spec)", for example gname "Rice" with spec "Large" gives "Rice(Large)".
            tvGoodsName.setText(StringUtil.isEmpty(takeAwayEvaluateGoodsBean.getSpecivalueName())?takeAwayEvaluateGoodsBean.getGname(): String.format("%s(%s)",takeAwayEvaluateGoodsBean.getGname(),takeAwayEvaluateGoodsBean.getSpecivalueName()));
            // A likeTag of 2 shows icon_teasing. Any other value shows icon_no_praise.
            if(2==takeAwayEvaluateGoodsBean.getLikeTag())
                ivPraise.setImageResource(R.drawable.icon_teasing);
            else
                ivPraise.setImageResource(R.drawable.icon_no_praise);
            return view;
        }
    }
}
