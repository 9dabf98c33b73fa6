package cn.com.zalrivik.venvy.widget;

import java.util.TimerTask;

/**
 * On each run sends the icon widget's handler the next swing: right (1), then left (2). It stops
 * once the widget is disabled.
 */
final class RotateTask extends TimerTask {
    private final IvaIconWidget widget;

    RotateTask(IvaIconWidget widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        if (!widget.enabled) {
            cancel();
            return;
        }
        widget.index++;
        widget.handler.sendEmptyMessage(widget.index % 2 == 1 ? 1 : 2);
    }
}
