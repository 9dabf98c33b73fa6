/*
 * Edits a dish's description text and its attached video, and hands both back through an event bus
 * post instead of an activity result. onCreate copies four intent extras into fields and the text
 * box. showVideo then shows or hides the video frame from those fields. The delete button clears
 * the video fields and calls showVideo again. OK packs the current text and video fields into a
 * TakeawayIntroductionEventBean, posts it under "tag_take_away_introduction" and finishes. The
 * back arrow posts nothing, so the caller keeps its earlier values.
 */
package com.normelin.ui.activities.takeaways;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.eventbustag.TakeawayIntroductionEventBean;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.simple.eventbus.EventBus;

/**
 * The description of a takeaway dish: its text (at most 250 characters) and the dish's video,
 * which can be removed here. Extras: "richEditorText", "videoUrl", "goodsVideoUrlImg",
 * "localPath". "OK" sends them back on "tag_take_away_introduction".
 */
public class TakeAwayGoodsIntroductionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used here only as the denominator of the counter text, for example "12/250".
     */
    private static final int MAX_LENGTH = 250;

    private EditText mEtIntroduction;
    private TextView mTvWordCount;
    private View mVideoLayout;

    /**
     * The three video fields start from the intent extras, all become null together when the video
     * is deleted, and are posted as they stand on OK.
     */
    private String mLocalPath;
    private String mVideoUrl;
    private String mVideoThumbUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_goods_introduction);
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("商品描述");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtIntroduction = (EditText) findViewById(R.id.et_introduction);
        mTvWordCount = (TextView) findViewById(R.id.tv_word_count);
        mVideoLayout = findViewById(R.id.fl_video);
        findViewById(R.id.ibtn_delete_video).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        mLocalPath = getIntent().getStringExtra("localPath");
        mVideoUrl = getIntent().getStringExtra("videoUrl");
        mVideoThumbUrl = getIntent().getStringExtra("goodsVideoUrlImg");
        String text = getIntent().getStringExtra("richEditorText");

        // The watcher is added before the first setText, so that setText already fires
        // afterTextChanged and the counter starts at the given length; a missing extra becomes ""
        // and shows "0/250".
        mEtIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvWordCount.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        mEtIntroduction.setText(text == null ? "" : text);
        // Puts the cursor after the prefilled text.
        mEtIntroduction.setSelection(mEtIntroduction.getText().length());
        showVideo();
    }

    private void showVideo() {
        // Either a remote URL or a local path counts as a video; the thumbnail URL is not checked
        // and may be null.
        boolean hasVideo = !TextUtils.isEmpty(mVideoUrl) || !TextUtils.isEmpty(mLocalPath);
        mVideoLayout.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        if (hasVideo) {
            ImageLoader.getInstance().displayImage(mVideoThumbUrl, (ImageView) findViewById(R.id.iv_video),
                    ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibtn_delete_video) {
            // All three are cleared, so the bean posted on OK carries null for every video field.
            mLocalPath = null;
            mVideoUrl = null;
            mVideoThumbUrl = null;
            showVideo();
        } else if (id == R.id.btn_ok) {
            TakeawayIntroductionEventBean bean = new TakeawayIntroductionEventBean();
            // Leading and trailing whitespace is dropped before posting.
            bean.richEditorText = mEtIntroduction.getText().toString().trim();
            bean.videoLocalPath = mLocalPath;
            bean.videoUrl = mVideoUrl;
            bean.videoThumbUrl = mVideoThumbUrl;
            // The tag must match the subscriber's tag exactly, or the bean does not reach it.
            EventBus.getDefault().post(bean, "tag_take_away_introduction");
            finish();
        }
    }
}
