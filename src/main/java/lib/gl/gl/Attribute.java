package lib.gl.gl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * The vertex attribute, which holds data for a program vertex.
 */
public final class Attribute {

    /**
     * The name used in the shader to declare this attribute.
     */
    private final String name;
    /**
     * The vertex data, componentSize values per vertex.
     */
    private final FloatBuffer data;
    /**
     * This is used to indicate how many dimensions there are in each element of the
     * dataArray.
     */
    private final int componentSize;
    /**
     * The handle on the OpenGL buffer that holds the uploaded data.
     * Starts out at -1 to indicate no buffer is available.
     */
    private final int[] bufferHandle = {-1};
    /**
     * A location for the attribute within the program. This must be queried after
     * linking.
     */
    private int location = -1;

    /**
     * Constructs an instance of a vertex attribute.
     *
     * @param program       The handle of the program containing this attribute. The
     *                      handle is used to query the location for this Attribute in
     *                      the shader program.
     * @param name          The name of the attribute declared in the program.
     * @param dataArray     The data to use for the attribute.
     * @param componentSize The number of components (scalar) per vertex slot (i.e. 1 or 3).
     */
    Attribute(int program, String name, float[] dataArray, int componentSize) {
        this.name = name;
        // Wraps the caller's array without copying, so edits to it go to the GPU on the next
        // uploadData().
        this.data = FloatBuffer.wrap(dataArray);
        this.componentSize = componentSize;
        this.attach(program);
    }

    /**
     * @return The number of source vertices to be rendered in this Attribute's array. This
     * is a function of the number of elements in the data and the dimensionality.
     */
    int getVertexCount() {
        // Integer division, for example 10 floats with 3 components gives 3 vertices and the last
        // float is ignored.
        return data.capacity() / componentSize;
    }

    /**
     * Uploads the data to the vertex buffer on the GPU.
     */
    public void uploadData() {
        // Bind to the reusable vertex buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferHandle[0]);
        // Upload buffer data from client memory to the vertex buffer.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data.capacity() * 4, data, GLES20.GL_STATIC_DRAW);
    }

    /**
     * Attaches this attribute to a GPU program: if the program uses it, enables the
     * attribute array, creates a vertex buffer, uploads the data and binds it.
     *
     * @param program The id of the current program in the GPU.
     */
    void attach(int program) {
        // Query the location for the specified attribute.
        location = GLES20.glGetAttribLocation(program, name);
        // A location of -1 means the program does not use the attribute, so no buffer is created
        // and bufferHandle stays -1.
        if (location != -1) {
            // Set the buffer to be used when its location is accessed.
            GLES20.glEnableVertexAttribArray(location);
            // Allocate a VBO to hold vertex data.
            GLES20.glGenBuffers(1, bufferHandle, 0);
            // Upload the data to the VBO.
            uploadData();
            // Bind the data to the proper index in the shader.
            bind();
        }
    }

    boolean matchesName(String name) {
        return this.name.equals(name);
    }

    /**
     * @return A reference to the internal data for this attribute. To change the contents,
     * update the array and call {@link Attribute#uploadData()}
     */
    public float[] getData() {
        return this.data.array();
    }

    /**
     * Binds the vertex buffer to the attribute location.
     */
    void bind() {
        // Now bind to the vertex buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferHandle[0]);
        // Set data to be used when "location" is accessed in the shader.
        GLES20.glVertexAttribPointer(location, componentSize, GLES20.GL_FLOAT, false, 0, 0);
    }

    void delete() {
        // Also runs when no buffer was created, with the handle still -1.
        GLES20.glDeleteBuffers(1, bufferHandle, 0);
    }
}
