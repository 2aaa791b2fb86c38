package lib.gl.motion;

import android.opengl.Matrix;

import lib.gl.gl.RenderComponent;
import lib.gl.gl.Renderer;

/**
 * A render component that builds the renderer's model matrix from a translation,
 * a rotation matrix and a scale matrix.
 */
public class Transform extends RenderComponent {

    /**
     * The translation vector.
     */
    private final float[] translation = {0f, 0f, 0f};
    /**
     * Column-major 4x4 matrix, as used by android.opengl.Matrix; only the diagonal entries 0, 5
     * and 10 are written by the setters, so it stays an identity rotation unless changed
     * elsewhere.
     */
    private final float[] rotation = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f,
    };
    /**
     * Column-major 4x4 scale matrix; the x, y and z factors live at indices 0, 5 and 10.
     */
    private final float[] scale = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f,
    };

    protected Transform(Renderer renderer) {
        super(renderer);
    }

    /**
     * Sets the scale matrix.
     *
     * @param scale A float[] containing the scale x, y and z values.
     */
    public final void setScale(float[] scale) {
        // Only the diagonal is written, so entries 12 to 14 stay zero and the scale adds nothing
        // to the translation in update().
        this.scale[0] = scale[0];
        this.scale[5] = scale[1];
        this.scale[10] = scale[2];
    }

    /**
     * @return A reference to the raw float array, beginning with the translation
     * x, y and z. NOTE: the array is modified internally; copy if you want to use as a
     * snapshot!
     */
    public final float[] getTranslation() {
        return translation;
    }

    @Override
    protected void update() {
        // The result is written straight into the renderer's array, which the renderer hands to
        // the shader as uModelMatrix.
        float[] mat = renderer.getModelMatrix();

        // Overwrite the renderer's model matrix with rotation * scale, then add the translation.
        Matrix.multiplyMM(mat, 0, rotation, 0, scale, 0);

        // With a diagonal scale, multiplyMM leaves entries 12 to 14 as zero, so these lines set
        // the translation column; with scale entries 12 to 14 left at zero the extra product terms
        // are zero too.
        mat[12] += translation[0] + scale[12] * scale[0];
        mat[13] += translation[1] + scale[13] * scale[5];
        mat[14] += translation[2] + scale[14] * scale[10];
    }

    /**
     * Sets the x and y translation and the x and y scale.
     */
    public final void setTranslationAndScale(float x, float y, float scaleX, float scaleY) {
        // The z translation and z scale are left as they were.
        translation[0] = x;
        translation[1] = y;
        scale[0] = scaleX;
        scale[5] = scaleY;
    }

    /**
     * Stores the x, y and z scale in the given array.
     */
    public final void getScale(float[] scale) {
        scale[0] = this.scale[0];
        scale[1] = this.scale[5];
        scale[2] = this.scale[10];
    }

    /**
     * @return The model matrix.
     */
    public final float[] getModelMatrix() {
        return renderer.getModelMatrix();
    }

}
