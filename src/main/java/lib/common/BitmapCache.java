/*
 * Decodes each bitmap resource once and keeps it in a static map for the life of the process, with
 * no eviction; nine-patch drawables are built over those cached bitmaps.
 */
package lib.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.util.HashMap;
import java.util.Map;

public final class BitmapCache {
  private static final Map cache = new HashMap(100);

  public static Bitmap loadBitmap(int resId, Resources resources) {
    Bitmap bitmap;
    // Keys are boxed resource ids, so a second call with the same id returns the same Bitmap
    // instance, whatever Resources is passed.
    Object entry = cache.get(resId);
    if (entry == null) {
      entry = bitmap = BitmapFactory.decodeResource(resources, resId);
      cache.put(resId, entry);
    } else {
      bitmap = (Bitmap) entry;
    }
    return bitmap;
  }

  public static Drawable loadNinePatch(int resId, Resources resources) {
    Bitmap bitmap = loadBitmap(resId, resources);
    byte[] chunk = bitmap.getNinePatchChunk();
    return new NinePatchDrawable(resources, bitmap, chunk, null, null);
  }
}
