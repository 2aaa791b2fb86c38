/*
 * Sends the first float of data to the uniform at location.
 */
package lib.gl.gl;

import static android.opengl.GLES20.*;

final class UniformFloat1Setter implements UniformSetter {
    @Override
    public void upload(int location, float[] data) {
        glUniform1fv(location, 1, data, 0);
    }
}
