/*
 * Static helpers for UI code: reading theme values, formatting elapsed seconds, delayed work on
 * the UI thread and message dialogs. runOnUiThreadDelayed hands the delay to DelayedUiTask, which
 * waits through sleep, and checkNetwork reports being offline through showMessageDialog.
 */
package lib.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class UiUtils {
  public static int getThemeBackgroundColor(Context context) {
    Resources.Theme theme = context.getTheme();
    TypedArray typedArray = theme.obtainStyledAttributes(new int[]{android.R.attr.background});
    // Falls back to opaque white when the theme has no background color.
    int backgroundColor = typedArray.getColor(0, 0xffffffff);
    typedArray.recycle();
    return backgroundColor;
  }

  public static String formatTime(float elapsed) {
    // Seconds to h:m:s.ms with no zero padding; 3725.5 gives "1:2:5.500".
    return "" + (int)(elapsed / 3600) + ':' + (int)(elapsed % 3600 / 60) + ':' + (int)(elapsed % 60) + '.' + ((int) (1000.0f * (elapsed - (int) elapsed)));
  }

  public static void sleep(long milliseconds) {
    try {
      Thread.sleep(milliseconds);
    } catch (InterruptedException e) {
      // Interruption is printed and swallowed, so the sleep ends early and the caller continues.
      e.printStackTrace();
    }
  }

  public static void runOnUiThreadDelayed(Activity activity, Runnable task, long delayMillis) {
    // Each call starts a new thread.
    new DelayedUiTask(delayMillis, activity, task).start();
  }

  public static void showMessageDialog(Context context, CharSequence message, DialogInterface.OnClickListener closeListener) {
    AlertDialog.Builder messageBoxBuilder = new AlertDialog.Builder(context);

    // Not cancelable, so the dialog closes only through the OK button, which calls closeListener.
    messageBoxBuilder
        .setMessage(message)
        .setNeutralButton(android.R.string.ok, closeListener)
        .setCancelable(false);
    messageBoxBuilder.show();
  }

  public static boolean checkNetwork(Context context, boolean isSilent, DialogInterface.OnClickListener closeListener) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    // A network that is still connecting counts as connected.
    boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

    // The dialog appears only when offline and isSilent is false.
    if (!isConnected && !isSilent) {
      String packageName = context.getPackageName();
      // The title string is looked up by name at run time in the app's own package.
      int resource = context.getResources().getIdentifier("common_google_play_services_network_error_title", "string", packageName);
      UiUtils.showMessageDialog(context, context.getString(resource), closeListener);
    }
    return isConnected;
  }
}
