/*
 * Sends the first three floats of data to a vec3 uniform.
 */
package lib.gl.gl;

import static android.opengl.GLES20.*;

final class UniformFloat3Setter implements UniformSetter {
    @Override
    public void upload(int location, float[] data) {
        glUniform3fv(location, 1, data, 0);
    }
}
