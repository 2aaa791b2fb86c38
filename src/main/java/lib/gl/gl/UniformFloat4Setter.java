/*
 * Sends the first four floats of data to a vec4 uniform.
 */
package lib.gl.gl;

import static android.opengl.GLES20.*;

final class UniformFloat4Setter implements UniformSetter {
    @Override
    public void upload(int location, float[] data) {
        glUniform4fv(location, 1, data, 0);
    }
}
