/*
 * Converts dp to pixels with the system display density, e.g. 10 dp at density 2.0 gives 20 px.
 */
package lib.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DensityUtil {
  public static float dpToPx(float dp) {
    Resources resources = Resources.getSystem();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    return dp * metrics.density;
  }
}
