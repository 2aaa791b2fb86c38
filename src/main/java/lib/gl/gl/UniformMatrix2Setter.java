/*
 * Sends one 2x2 matrix from data to the uniform, with no transpose.
 */
package lib.gl.gl;

import static android.opengl.GLES20.*;

final class UniformMatrix2Setter implements UniformSetter {
    @Override
    public void upload(int location, float[] data) {
        glUniformMatrix2fv(location, 1, false, data, 0);
    }
}
