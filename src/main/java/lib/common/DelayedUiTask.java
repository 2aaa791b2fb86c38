/*
 * Runs a task on an activity's UI thread after a delay, by sleeping on its own background thread
 * and then posting the task.
 */
package lib.common;

import android.app.Activity;

final class DelayedUiTask extends Thread {
  private final long delayMillis;
  private final Activity activity;
  private final Runnable task;

  DelayedUiTask(long delayMillis, Activity activity, Runnable task) {
    this.delayMillis = delayMillis;
    this.activity = activity;
    this.task = task;
  }

  @Override
  public void run() {
    UiUtils.sleep(delayMillis);
    activity.runOnUiThread(task);
  }
}
