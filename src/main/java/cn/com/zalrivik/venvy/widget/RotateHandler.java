/*
 * Swings the widget's icon about its center. Message 1 rotates it from -45 to 45 degrees and
 * message 2 rotates it back, each over 1000 ms and holding the end angle, so alternating codes
 * make a continuous sway. Other codes change nothing.
 */
package cn.com.zalrivik.venvy.widget;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

final class RotateHandler extends Handler {
    final IvaIconWidget widget;

    RotateHandler(IvaIconWidget widgets) {
        widget = widgets;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 1: {
                // Clearing first cuts off any swing in progress, so the new one starts from its
                // own start angle.
                widget.iconView.clearAnimation();
                RotateAnimation anim = new RotateAnimation(-45, 45, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                        0.5F);
                anim.setDuration(1000);
                // 设置保持动画最后的状态
                anim.setFillAfter(true);
                anim.setFillEnabled(true);
                widget.iconView.startAnimation(anim);
            }
            break;

            case 2: {
                widget.iconView.clearAnimation();
                RotateAnimation anim = new RotateAnimation(45, -45, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                        0.5F);
                anim.setDuration(1000);
                // 设置保持动画最后的状态
                anim.setFillAfter(true);
                anim.setFillEnabled(true);

                widget.iconView.startAnimation(anim);

            }
            break;

        }
        super.handleMessage(msg);

    }

}
