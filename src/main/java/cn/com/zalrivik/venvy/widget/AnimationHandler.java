/*
 * Fades a BreathingIconWidget's breathImage on the handler's thread: message 1 raises its alpha
 * from 0.1 to 1.0, message 2 lowers it from 1.0 to 0.1, and any other message code only reaches
 * the base Handler.
 */
package cn.com.zalrivik.venvy.widget;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

final class AnimationHandler extends Handler {
    final BreathingIconWidget owner;

    AnimationHandler(BreathingIconWidget widget) {
        
        this.owner = widget;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // clearAnimation drops a fade still in progress, so a new message always starts
                // from its own begin alpha instead of stacking. setFillAfter with setFillEnabled
                // keeps the end alpha after the 1500 ms run, so the image stays dim or bright
                // until the next message.
                this.owner.breathImage.clearAnimation();
                ImageView fadeInImage = this.owner.breathImage;
                AlphaAnimation fadeInAnimation = new AlphaAnimation(0.1f, 1.0f);
                fadeInAnimation.setDuration(1500);
                fadeInAnimation.setFillAfter(true);
                fadeInAnimation.setFillEnabled(true);
                fadeInImage.startAnimation(fadeInAnimation);
                break;
            case 2:
                this.owner.breathImage.clearAnimation();
                ImageView fadeOutImage = this.owner.breathImage;
                AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.1f);
                fadeOutAnimation.setDuration(1500);
                fadeOutAnimation.setFillAfter(true);
                fadeOutAnimation.setFillEnabled(true);
                fadeOutImage.startAnimation(fadeOutAnimation);
                break;
        }
        super.handleMessage(message);
    }
}
