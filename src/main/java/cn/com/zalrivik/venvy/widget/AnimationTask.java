package cn.com.zalrivik.venvy.widget;

import java.util.TimerTask;

/**
 * On each run sends the breathing widget's handler the next fade: in (1), then out (2). It stops
 * once the widget is no longer showing.
 */
final class AnimationTask extends TimerTask {
    private final BreathingIconWidget widget;

    AnimationTask(BreathingIconWidget widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        if (!widget.showing) {
            cancel();
            return;
        }
        widget.index++;
        widget.handler.sendEmptyMessage(widget.index % 2 == 1 ? 1 : 2);
    }
}
