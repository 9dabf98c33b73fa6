package cn.com.zalrivik.venvy.widget;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Fades the owner's breathImage. A what of 1 fades in from 0.1 to 1.0 and a what of 2 fades out;
 * other values are ignored.
 */
final class AnimationHandler extends Handler {
    final BreathingIconWidget owner;

    AnimationHandler(BreathingIconWidget widget) {
        
        this.owner = widget;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // It is cleared first so a new fade replaces one still running.
                this.owner.breathImage.clearAnimation();
                ImageView imageView = this.owner.breathImage;
                AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
                animation.setDuration(1500);
                // Fill after holds the end alpha until the next message arrives.
                animation.setFillAfter(true);
                animation.setFillEnabled(true);
                imageView.startAnimation(animation);
                break;
            case 2:
                this.owner.breathImage.clearAnimation();
                ImageView imageView2 = this.owner.breathImage;
                AlphaAnimation animation2 = new AlphaAnimation(1.0f, 0.1f);
                animation2.setDuration(1500);
                animation2.setFillAfter(true);
                animation2.setFillEnabled(true);
                imageView2.startAnimation(animation2);
                break;
        }
        super.handleMessage(message);
    }
}
