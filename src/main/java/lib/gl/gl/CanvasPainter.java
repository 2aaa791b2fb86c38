/*
 * Base for code that paints a fixed-size bitmap: Texture.fromPainter creates an ARGB_8888 bitmap
 * of getWidth by getHeight pixels and passes its Canvas to draw.
 */
package lib.gl.gl;

import android.graphics.Canvas;

public abstract class CanvasPainter {

    private final int width, height;
    private Texture2 target = null;
    // Canvas used for the most recent operation.
    private Canvas canvas = null;

    protected CanvasPainter(int width, int height) {
        this.width = width;
        this.height = height;
    }

    final int getWidth() {
        return width;
    }

    protected abstract void paint(Canvas canvas);

    final void setTarget(Texture2 texture) {
        this.target = texture;
    }

    final int getHeight() {
        return height;
    }

    /**
     * Keeps the canvas before handing it to the subclass's paint.
     */
    final void draw(Canvas canvas) {
        this.canvas = canvas;
        this.paint(this.canvas);
    }

}
