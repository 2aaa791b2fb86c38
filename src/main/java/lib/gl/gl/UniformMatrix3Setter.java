/*
 * Sends one 3x3 matrix from data to the uniform, with no transpose.
 */
package lib.gl.gl;

import static android.opengl.GLES20.*;

final class UniformMatrix3Setter implements UniformSetter {
    @Override
    public void upload(int location, float[] data) {
        glUniformMatrix3fv(location, 1, false, data, 0);
    }
}
