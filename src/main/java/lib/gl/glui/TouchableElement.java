/*
 * Base for UI elements that take touches. Each one adds itself to the current GlView's UI elements
 * on construction. contains tests a point against the renderer's translated and scaled rectangle.
 */
package lib.gl.glui;

import lib.gl.GlView;
import lib.gl.motion.Transform;

public abstract class TouchableElement extends UiElement {
    protected TouchableElement(Transform renderer) {
        super(renderer);
        GlView.current().addUiElement(this);
    }

    public abstract void onTouch(float xNorm, float yNorm, GlView.TouchEvent event);

    public final boolean contains(float x, float y) {
        boolean isInBounds;
        final float[] offset = renderer.getTranslation();
        float[] scale = new float[] {0,0,0};
        renderer.getScale(scale);

        // The comparisons are strict, so points on an edge fall outside. For example, offset 0.2
        // with scale 0.3 accepts x only strictly between 0.2 and 0.5.
        isInBounds = offset[0] < x && offset[0]+scale[0]>x;
        isInBounds = isInBounds && offset[1] < y && offset[1]+scale[1]>y;
        return isInBounds;
    }
}
