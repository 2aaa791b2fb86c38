package lib.gl.gl.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import lib.gl.gl.CanvasPainter;

final public class CircleShape extends CanvasPainter {
    private final float strokeRatio;

    /**
     * Constructs a filled Circle.
     *
     * @param maxWidth  The maximum possible width of the circle, to calculate the necessary size
     * @param maxHeight The maximum possible height of the circle, to calculate the necessary size
     */
    public CircleShape(int maxWidth, int maxHeight) {
        super(maxWidth, maxHeight);
        strokeRatio = 0;
    }

    /**
     * Constructs an empty circle. Width ratio is relative to the radius.
     *
     * @param maxWidth    The maximum possible width of the circle, to calculate the necessary size
     * @param maxHeight   The maximum possible height of the circle, to calculate the necessary size
     * @param strokeRatio The width of the circle's border, in relative units
     */
    public CircleShape(int maxWidth, int maxHeight, float strokeRatio) {
        super(maxWidth, maxHeight);
        this.strokeRatio = strokeRatio;
    }

    @Override
    protected void paint(Canvas canvas) {
        Rect bounds = new Rect();
        canvas.getClipBounds(bounds);
        // One pixel of margin keeps the anti-aliased edge inside the bitmap; a 64x64 clip gives
        // radius 31 centred at 32.
        final int radius = (Math.min(bounds.width(), bounds.height()) / 2) - 1;

        // Define the paint according to the circle properties.
        Paint paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // A ratio of 0 means filled; any other value draws a ring.
        if (strokeRatio != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius * strokeRatio);
        }

        // SRC mode replaces the old pixels with transparent ones, clearing them rather than
        // blending over them.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
        // The stroke is centred on the path, so shrinking the radius by half the stroke width
        // keeps the outer edge at the radius; with radius 31 and ratio 0.2 the path radius is 27.9
        // and the stroke is 6.2 wide.
        canvas.drawCircle(radius + 1, radius + 1, radius * (1.0f - strokeRatio * 0.5f), paint);
    }
}
