/*
 * Draws a string into an ARGB bitmap with an anti-aliased Paint and uploads it as a GL texture
 * whose size follows the text's measured bounds. The text setters change the paint or text and
 * then call updateBounds, so the size is current before upload runs. upload makes a new bitmap
 * only when that size changes, then clears it to the background color and redraws the text. Color
 * changes take effect at the next upload.
 */
package lib.gl.gl;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import lib.gl.GlView;

public final class TextTexture extends Texture2 {
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();
    private Bitmap bitmap = null;
    private Canvas canvas = null;
    private String text = null;
    private int backgroundColor;

    public TextTexture() {
        // Starts as a 1x1 blank texture; its real size comes from setText and later uploads.
        super(1, 1, true);

        // Paint defaults and the background color come from the current GlView.
        GlView g = GlView.current();
        final int textColor = g.getTextColor();
        final int textSize = g.getTextSize();
        final int textStyle = g.getTextStyle();

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setSubpixelText(true);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, textStyle));

        backgroundColor = g.getBackgroundColor();
    }

    private void updateBounds() {
        if (text != null) {
            final int length = text.length();
            // The bounds are measured relative to the text origin on the baseline, so left and top
            // are usually not zero.
            paint.getTextBounds(text, 0, length, bounds);
            // An empty or blank text gives a zero size, which upload then skips.
            setSize(bounds.width(), bounds.height());
        } else {
            // A null text is drawn as no text.
            bounds.setEmpty();
            setSize(0, 0);
        }
    }

    public float getTextWidth() {
        return bounds.width();
    }

    public void setTextStyle(int style) {
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, style));
        updateBounds();
    }

    public void setText(String text) {
        this.text = text;
        updateBounds();
    }

    public float getTextHeight() {
        return bounds.height();
    }

    /**
     * Size and typeface change the measured bounds, so both setters measure again.
     */
    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
        updateBounds();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    @Override
    public void upload() {
        final int width = bounds.width();
        final int height = bounds.height();
        final int textureId = getTextureId();

        // Only compute bitmap if we have valid data.
        if (width != 0 && height != 0) {
            // If the bitmap doesn't exist or has another size, create it and the canvas and set them to the texture.
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                // The old bitmap is recycled before it is replaced, which frees its pixel memory
                // at once.
                if (bitmap != null)
                    bitmap.recycle();

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // The new bitmap is handed to the underlying source, so it matches what is drawn
                // here.
                setBitmap(bitmap);
                canvas = new Canvas(bitmap);
                setSize(width, height);
            }

            // Draw the text on texture
            bitmap.eraseColor(backgroundColor);
            // Shifting by -left and -top moves the measured box to the bitmap corner; for example,
            // a top of -20 puts the baseline at y=20.
            canvas.drawText(text, -bounds.left, -bounds.top, paint);

            // Update the texture
            glBindTexture(GL_TEXTURE_2D, textureId);
            glPixelStorei(GL_PACK_ALIGNMENT, 1);
            // Level 0 is defined again from the bitmap on each call, so the GL texture always
            // takes the bitmap's current size.
            GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
        }
    }
}
