/*
 * Shows a QR code full size, starting and ending at the place of the tapped thumbnail. onCreate
 * reads the thumbnail's screen rectangle and content and starts encoding the code. It then waits
 * for the first layout pass to run enter. thumbTransform turns the two rectangles into scale and
 * offset values, which enter animates away and close animates back to before finishing. Without a
 * thumbnail size, both steps skip the animation.
 */
package com.normelin.ui.activities.takeaways.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.common.EncoderTask;

/**
 * The pickup / voucher QR code shown large. It grows out of the small code the buyer tapped
 * (extras "left", "top", "width", "height": its place on screen; "url": the code's content) and
 * shrinks back into it when tapped.
 */
public class TakeAwayLookQRCodeActivity extends BaseActivity {

    /**
     * Length in milliseconds of both the grow and shrink animations.
     */
    private static final long ANIM_DURATION = 250;

    private ImageView mQrCodeImageView;
    private int mLeft;
    private int mTop;
    private int mWidth;
    private int mHeight;
    /**
     * Set on the first close so repeated taps or back presses start only one shrink.
     */
    private boolean mClosing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_look_qr_code);
        // A missing width or height stays 0, which turns off both animations.
        mLeft = getIntent().getIntExtra("left", 0);
        mTop = getIntent().getIntExtra("top", 0);
        mWidth = getIntent().getIntExtra("width", 0);
        mHeight = getIntent().getIntExtra("height", 0);
        String url = getIntent().getStringExtra("url");

        mQrCodeImageView = (ImageView) findViewById(R.id.iv_big_qr_code);
        if (!TextUtils.isEmpty(url)) {
            // Encodes the content into a QR bitmap at error-correction level H. An empty url
            // leaves the image empty.
            new EncoderTask(mQrCodeImageView, ErrorCorrectionLevel.H).execute(new String[]{url});
        }
        findViewById(R.id.layout_qr_code_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Size and screen location are only valid after layout, so enter waits for the first
        // pre-draw. The listener removes itself there so enter runs once.
        mQrCodeImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mQrCodeImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                enter();
                return true;
            }
        });
    }

    /** Scale and offset that put the big code exactly over the small one. */
    private float[] thumbTransform() {
        int[] location = new int[2];
        mQrCodeImageView.getLocationOnScreen(location);
        // The ratio of thumbnail size to full view size. A 100 px thumbnail over a 500 px view
        // gives 0.2. A zero size on either side gives 1, meaning no scaling.
        float scaleX = mQrCodeImageView.getWidth() > 0 && mWidth > 0 ? mWidth * 1f / mQrCodeImageView.getWidth() : 1f;
        float scaleY = mQrCodeImageView.getHeight() > 0 && mHeight > 0 ? mHeight * 1f / mQrCodeImageView.getHeight() : 1f;
        // The distance between the two centers. A thumbnail at left 40 and width 100 has center
        // 90; a view at 0 with width 500 has center 250, so dx is -160.
        float dx = (mLeft + mWidth / 2f) - (location[0] + mQrCodeImageView.getWidth() / 2f);
        float dy = (mTop + mHeight / 2f) - (location[1] + mQrCodeImageView.getHeight() / 2f);
        return new float[]{scaleX, scaleY, dx, dy};
    }

    private void enter() {
        // Without a thumbnail rectangle the code appears at full size with no animation.
        if (mWidth <= 0 || mHeight <= 0) {
            return;
        }
        float[] t = thumbTransform();
        mQrCodeImageView.setScaleX(t[0]);
        mQrCodeImageView.setScaleY(t[1]);
        mQrCodeImageView.setTranslationX(t[2]);
        mQrCodeImageView.setTranslationY(t[3]);
        mQrCodeImageView.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(ANIM_DURATION).start();
    }

    private void close() {
        if (mClosing) {
            return;
        }
        mClosing = true;
        if (mWidth <= 0 || mHeight <= 0) {
            finishWithoutAnimation();
            return;
        }
        // Stops any unfinished grow and returns to full size, so thumbTransform measures from the
        // same state enter started from.
        mQrCodeImageView.animate().cancel();
        mQrCodeImageView.setScaleX(1f);
        mQrCodeImageView.setScaleY(1f);
        mQrCodeImageView.setTranslationX(0);
        mQrCodeImageView.setTranslationY(0);
        float[] t = thumbTransform();
        mQrCodeImageView.animate().scaleX(t[0]).scaleY(t[1]).translationX(t[2]).translationY(t[3]).setDuration(ANIM_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        finishWithoutAnimation();
                    }
                }).start();
    }

    /**
     * Passing 0 to overridePendingTransition drops the window exit animation, so the shrink is the
     * only motion seen.
     */
    private void finishWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back runs the same shrink-and-close path as a tap.
        close();
    }
}
