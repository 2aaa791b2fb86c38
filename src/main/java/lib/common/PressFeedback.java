/*
 * Draws a drawable as a shadow that shrinks while a view is pressed and grows back on release.
 * onTouch starts a ValueAnimator whose PressFeedbackListener updates scale and invalidates the
 * view, and drawShadow, called when drawing, sizes the output from computeBounds and that scale.
 * The drawable is rendered into a cached bitmap that is redrawn only when the content size
 * changes.
 */
package lib.common;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class PressFeedback {
  private static final TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
  private final Rect clipRect   = new Rect();
  private final RectF contentRect = new RectF();
  private final Drawable drawable;

  /**
   * 1 is released with a full shadow, 0 is fully pressed; written by PressFeedbackListener.
   */
  float scale = 1.0f;
  private ValueAnimator animator = null;
  private Bitmap cachedBitmap = null;

  public PressFeedback(Drawable drawable) {
    this.drawable = drawable;
  }

  private static boolean isInside(MotionEvent event, View view) {
    boolean isInside = 0 <= event.getX() && event.getX() <= view.getWidth()
                    && 0 <= event.getY() && event.getY() <= view.getHeight();
    return isInside;
  }

  public void drawShadow(Canvas canvas, Rect bounds, float width, float height, float shadowSize, float deltaX, float deltaY, float offset) {
    // Saved before computeBounds overwrites bounds.
    int left = bounds.left;
    int top = bounds.top;
    computeBounds(bounds, width, height, shadowSize, deltaX, deltaY, offset);
    int right = (int)(contentRect.left + scale * contentRect.width() + 0.5f);
    int bottom = (int)(contentRect.top + scale * contentRect.height() + 0.5f);
    int inset = (int)(shadowSize * scale + 0.5f);

    // Example: bounds (10,20,110,120), width 60, height 40 and shadowSize 5 give contentRect
    // (35,55,95,95) and a clip of (15,25,110,120) at scale 1, or (10,20,45,75) at scale 0.
    clipRect.set(0, 0, right, bottom);
    clipRect.offset(left + inset, top + inset);
    // Rebuilt only when the truncated content size changes, recycling the old bitmap first.
    if (null == cachedBitmap || cachedBitmap.getWidth() != (int)contentRect.right || cachedBitmap.getHeight() != (int)contentRect.bottom) {
      if (null != cachedBitmap) {
        cachedBitmap.recycle();
      }
      cachedBitmap = Bitmap.createBitmap((int)contentRect.right, (int)contentRect.bottom, Bitmap.Config.ARGB_8888);

      Canvas rawCanvas = new Canvas(cachedBitmap);

      right = cachedBitmap.getWidth();
      bottom = cachedBitmap.getHeight();
      drawable.setBounds(0, 0, right, bottom);
      drawable.draw(rawCanvas);
    }
    canvas.drawBitmap(cachedBitmap, null, clipRect, null);
  }

  /**
   * Places contentRect inside bounds' size, inset by shadowSize from the bottom-right, then
   * overwrites bounds in place; with the example above plus deltaX 2, deltaY 3 and offset 1.4,
   * bounds becomes (11,21,44,73).
   */
  public void computeBounds(Rect bounds, float width, float height, float shadowSize, float deltaX, float deltaY, float offset) {
    contentRect.right = bounds.width() - shadowSize;
    contentRect.left = contentRect.right - width;
    contentRect.bottom = bounds.height() - shadowSize;
    contentRect.top = contentRect.bottom - height;

    int delta = (int)(offset + 0.5f);
    int left = bounds.left + delta;
    int top = bounds.top + delta;
    int right = left + (int)(contentRect.left - deltaX + 0.5f);
    int bottom = top + (int)(contentRect.top - deltaY + 0.5f);

    bounds.set(left, top, right, bottom);
  }

  /**
   * Non-clickable views get false so the event is not consumed; otherwise every event, moves
   * included, is consumed.
   */
  public boolean onTouch(MotionEvent event, View view) {
    if (!view.isClickable()) {
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        if (MotionEvent.ACTION_UP == event.getActionMasked() && isInside(event, view)) {
          view.performClick();
        }
        if (null != animator) {
          animator.cancel();
        }

        final float scale = MotionEvent.ACTION_DOWN == event.getActionMasked() ? 0.0f : 1.0f;

        // Keyframes go from the current scale through 0 to the target, so a release dips to 0
        // before rising to 1.
        animator = ValueAnimator.ofFloat(this.scale, 0.0f, scale);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new PressFeedbackListener(this, view));
        animator.start();
        break;
    }
    return true;
  }
}
