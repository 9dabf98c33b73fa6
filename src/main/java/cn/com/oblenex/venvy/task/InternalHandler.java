/*
 * Handles task messages on this handler's looper. Code 1 finishes the task with the single result
 * in data[0], and code 2 passes the whole data array to onProgressUpdate. Other codes are ignored;
 * msg.obj must be a TaskMessage.
 */
package cn.com.oblenex.venvy.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class InternalHandler extends Handler {

  public InternalHandler() {
    super();
  }

  public InternalHandler(Looper looper) {
    super(looper);
  }

  @Override
  public final void handleMessage(Message msg) {
    TaskMessage taskMessage = (TaskMessage)msg.obj;
    switch (msg.what) {
    case 1:
      // There is only one result
      taskMessage.task.finish(taskMessage.data[0]);
      break;
    case 2:
      BackgroundTask task = taskMessage.task;
      Object[] data = taskMessage.data;
      task.onProgressUpdate(data);
      break;
    }
  }
}
