package lib.gl.gl;

import android.opengl.GLES20;

/**
 * A shader program uniform variable, holding a value that is constant for the
 * entire piece of geometry. A uniform holds a reference to the raw data, which is
 * uploaded on each draw. Only the raw data array may change.
 */
public final class Uniform {

    public enum Type {
        Float1,
        Float2,
        Float3,
        Float4,
        Matrix2,
        Matrix3,
        Matrix4
    }

    /**
     * A reference to the array containing the values for the uniform.
     */
    private float[] value;
    /**
     * The name of the uniform declared in the shader program. This is specified
     * when created with a call to @see addUniform.
     */
    private final String name;
    /**
     * A location for the uniform within the program. This must be queried after linking.
     */
    private int location;
    /**
     * The setter is chosen once from the Type, so upload() does no type dispatch on each draw.
     */
    private final UniformSetter uploader;

    /**
     * Constructs a new Uniform instance.
     *
     * @param program The handle of the program containing this uniform. The handle is
     *                used to query the location for this Uniform in the shader program.
     * @param name    The name of the uniform in the program.
     * @param value   A reference to the data array. Keep a reference if you need to
     *                modify the contents of the value. Matrix data should be stored in
     *                column-major order.
     * @param type    The kind of data, which selects the upload method.
     */
    Uniform(int program, String name, float[] value, Type type) {
        // The array is kept by reference, so writing to it changes what the next upload sends.
        this.name = name;
        this.value = value;
        queryLocation(program);
        switch (type) {
            case Float1:
                uploader = new UniformFloat1Setter();
                break;
            case Float2:
                uploader = new UniformFloat2Setter();
                break;
            case Float3:
                uploader = new UniformFloat3Setter();
                break;
            case Float4:
                uploader = new UniformFloat4Setter();
                break;
            case Matrix2:
                uploader = new UniformMatrix2Setter();
                break;
            case Matrix3:
                uploader = new UniformMatrix3Setter();
                break;
            // Matrix4 and any other type use the 4x4 matrix setter.
            default:
                uploader = new UniformMatrix4Setter();
                break;
        }
    }

    /**
     * Queries for the location of the uniform.
     *
     * @param program The id of the current program in the GPU.
     */
    private void queryLocation(int program) {
        // Returns -1 if the name is not an active uniform in the program.
        location = GLES20.glGetUniformLocation(program, name);
    }

    /**
     * Uploads the uniform information to the current GPU program.
     */
    void upload() {
        // Must run while this uniform's program is in use, since the location belongs to that
        // program.
        uploader.upload(location, value);
    }

}
