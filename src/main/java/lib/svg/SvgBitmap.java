/*
 * Renders an SVG resource into a cached ARGB bitmap of a chosen size, surrounded by a padding
 * margin. loadSvg and setSize only record their input. getBitmap and draw rebuild the bitmap
 * lazily and reuse it until the total size or the padding changes.
 */
package lib.svg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public final class SvgBitmap {
    private SVG svg = null;
    private Bitmap bitmap = null;
    private int width = 0;
    private int height = 0;
    private int padding = 0;
    /**
     * Padding used for the current bitmap, compared against padding when deciding whether to
     * rebuild.
     */
    private int cachedPadding = 0;

    public SvgBitmap() {
    }

    public SvgBitmap(Context context, int id) {
        loadSvg(context, id);
    }

    // Renders the SVG into a new bitmap when size or padding changed since the last render.
    private void rebuildBitmap() {
        if(svg == null) {
            if(bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            return;
        }

        // For example, a 100x50 size with padding 4 gives a 108x58 bitmap, with the drawing
        // shifted by 4 on both axes.
        final int w = width + padding * 2;
        final int h = height + padding * 2;

        // The padding check catches changes that keep the total size. For example, width 100 with
        // padding 4 and width 102 with padding 3 both give 108.
        if(bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h ||
         cachedPadding != padding) {
            if(bitmap != null)
                bitmap.recycle();

            cachedPadding = padding;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            final Canvas canvas = new Canvas(bitmap);
            canvas.translate(padding, padding);
            svg.setDocumentWidth(width);
            svg.setDocumentHeight(height);
            svg.renderToCanvas(canvas);
        }
    }

    /**
     * Returns null when no SVG is loaded.
     */
    public Bitmap getBitmap() {
        rebuildBitmap();
        return bitmap;
    }

    /**
     * Takes effect at the next getBitmap or draw call.
     */
    public void setSize(int width, int height, int padding) {
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    public void loadSvg(Context context, int id) {
        // An id of -1 clears the SVG. A parse failure leaves the previous SVG in place.
        if(id != -1) {
            try {
                svg = SVG.getFromResource(context, id);
            } catch (SVGParseException error) {
                error.printStackTrace();
            }
        } else
            svg = null;

        // Dropping the cached bitmap makes the next access render the current SVG.
        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void draw(Canvas canvas, float x, float y) {
        rebuildBitmap();
        canvas.drawBitmap(bitmap, x, y, null);
    }

    public boolean isEmpty() { return svg == null; }
}
