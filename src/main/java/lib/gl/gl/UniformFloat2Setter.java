/*
 * Sends the first two floats of data to a vec2 uniform.
 */
package lib.gl.gl;

import static android.opengl.GLES20.*;

final class UniformFloat2Setter implements UniformSetter {
    @Override
    public void upload(int location, float[] data) {
        glUniform2fv(location, 1, data, 0);
    }
}
