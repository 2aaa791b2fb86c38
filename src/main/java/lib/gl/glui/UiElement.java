/*
 * Base of the UI layer. It wraps a Transform, gives it a shared quad shader, and exposes a
 * model-view-projection matrix as a uniform. Layout turns position, size and alignment into the
 * transform's translation and scale. attachMatrices stores the camera matrices and passes this
 * object to renderWith. run then combines those matrices with the model matrix into the uniform
 * array.
 */
package lib.gl.glui;

import android.opengl.Matrix;
import lib.gl.GlView;
import lib.gl.ShaderResources;
import lib.gl.gl.Renderer;
import lib.gl.gl.Uniform;
import lib.gl.motion.Transform;

public class UiElement implements Runnable {
    /**
     * Unit square from 0,0 to 1,1, so the scale equals the size and the translation is the
     * square's corner.
     */
    private static final float[] quadVertices = new float[] { 0, 0, 0, 1, 1, 0, 1, 1 };

    /**
     * Bound to the renderer as the matrix uniform. run overwrites it in place, so the array object
     * must stay the same.
     */
    private final float[] matrix = new float[] {
     1,0,0,0,
     0,1,0,0,
     0,0,1,0,
     0,0,0,1,
    };
    private final float[] position = new float[]{ 0, 0 };
    private final float[] size = new float[]{ 1, 1 };
    protected final Transform renderer;
    /**
     * Null until the first attachMatrices call on an enabled element, and run reads both matrices.
     */
    private float[] viewMatrix = null;
    private float[] projectionMatrix = null;
    private Alignment horizontalAlignment = Alignment.Start;
    private Alignment verticalAlignment = Alignment.Start;
    private boolean enabled = true;



    public UiElement(Transform renderer) {
        this.renderer = renderer;

        Renderer glRenderer;
        glRenderer = new Renderer(ShaderResources.shader_ui_element_vertex, ShaderResources.shader_ui_element_fragment, false);
        renderer.setRenderer(glRenderer);

        glRenderer.addAttribute("aPosition", quadVertices, 2);
        // These UVs map the quad's y=0 edge to v=1, which flips the texture vertically.
        glRenderer.addAttribute("aUv", new float[]{0,1,0,0,1,1,1,0}, 2);
        glRenderer.addUniform("uUiModelViewProjectionMatrix", matrix, Uniform.Type.Matrix4);
        // Registers with the GlView that is current at construction. detach removes the element
        // from that view's renderables.
        GlView.current().addRenderable(this);
    }

    public float getWidth() { return size[0]; }

    public final void detach() {
        GlView.current().removeRenderable(this);
    }

    public final void setPosition(float x, float y) {
        position[0] = x;
        position[1] = y;
        updateLayout();
    }

    public final void setBounds(float x, float y, float w, float h) {
        setPosition(x, y);
        setSize(w, h);
    }

    public final void setBlendingMode(Renderer.BlendingMode blendingMode) {
        renderer.setBlendingMode(blendingMode);
    }

    /**
     * The alignment setters do not re-run the layout. The new alignment shows only after the next
     * position or size change.
     */
    public final void setHorizontalAlignment(Alignment alignment) {
        horizontalAlignment = alignment;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void attachMatrices(float[] projectionMatrix, float[] viewMatrix) {
        // A disabled element skips rendering and keeps its last matrices.
        if(enabled) {
            this.viewMatrix = viewMatrix;
            this.projectionMatrix = projectionMatrix;
            renderer.renderWith(this);
        }
    }

    public final boolean isEnabled() { return enabled; }

    public float getHeight() { return size[1]; }

    protected final void updateLayout() {
        float xOffset = 0;
        float yOffset = 0;
        float width = getWidth();
        float height = getHeight();

        switch (horizontalAlignment)
        {
            case Start:
                break;
            case Center:
                // For example, Center with width 0.4 at x 0.5 gives an offset of -0.2, so the quad
                // spans 0.3 to 0.7.
                xOffset = -width * 0.5f;
                break;
            case End:
                xOffset = -width;
                break;
        }

        switch (verticalAlignment)
        {
            case Start:
                break;
            case Center:
                yOffset = -height * 0.5f;
                break;
            case End:
                yOffset = -height;
                break;
        }

        renderer.setTranslationAndScale(xOffset + position[0], yOffset + position[1], width, height);
    }

    public final void setSize(float width, float height) {
        size[0] = width;
        size[1] = height;
        updateLayout();
    }

    public final void setVerticalAlignment(Alignment alignment) {
        verticalAlignment = alignment;
    }

    @Override
    public final void run() {
        float[] localMatrix = renderer.getModelMatrix();
        // First computes view times model, then projection times that result, both written into
        // matrix. The final value is projection·view·model.
        Matrix.multiplyMM(matrix, 0, viewMatrix, 0, localMatrix, 0);
        Matrix.multiplyMM(matrix, 0, projectionMatrix, 0, matrix, 0);
    }
}
