package lib.gl.gl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lib.gl.GlView;

/**
 * Manages the OpenGL state for drawing a mesh with one shader program.
 */
public final class Renderer {

    public enum BlendingMode {
        None, Normal, Add, PremultipliedAlpha
    }

    /**
     * The attributes.
     */
    private final List attributes = new ArrayList(5);
    /**
     * A collection of Uniforms.
     */
    private final Collection uniforms = new ArrayList(5);
    /**
     * A collection of Textures.
     */
    private final Collection textures = new ArrayList(1);
    /**
     * The model matrix.
     */
    private final float[] modelMatrix = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f,
    };
    /**
     * The normal matrix for lighting.
     */
    private final float[] normalMatrix = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f,
    };
    /**
     * The inverse model-view matrix, on the way to the normal matrix.
     */
    private final float[] inverseMatrix = new float[16];
    /**
     * The model view projection matrix.
     */
    private final float[] modelViewProjectionMatrix = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f,
    };
    /**
     * The opacity level.
     */
    private final float[] opacity = {1f};
    private final GlView glView;
    /**
     * A program instance.
     */
    private ShaderProgram program;
    /**
     * A handle on the vertex index buffer.
     */
    private final int[] indexBuffer = {-1};
    /**
     * The draw mode, set to triangle_strip by default.
     */
    private int drawMode = GLES20.GL_TRIANGLE_STRIP;
    /**
     * The current state of blending.
     */
    private int blendSrc = -1, blendDst = -1;
    /**
     * A reference to the indices values.
     */
    private ShortBuffer indexData = null;

    /**
     * Must be called with a current GlView and, since uniform lookups run here, on a thread with a
     * GL context.
     */
    public Renderer(int vertexShader, int fragmentShader, boolean usePrecision) {
        glView = GlView.current();
        // Registers with the view so it can be found again, for example to call upload() after the
        // context is recreated.
        glView.getAllRenders().add(this);
        program = glView.obtainProgram(vertexShader, fragmentShader, usePrecision);
        registerUniforms();
    }

    /**
     * Adds the uniforms used by the engine.
     */
    private void registerUniforms() {
        // Uniforms the shader does not declare are skipped by addUniform, so shaders need only
        // declare the ones they use.
        addUniform("uModelMatrix", modelMatrix, Uniform.Type.Matrix4);
        // The view and projection matrices are shared arrays from the view, so changes made there
        // show up on the next draw without re-registering.
        addUniform("uViewMatrix", glView.getViewMatrix(), Uniform.Type.Matrix4);
        addUniform("uNormalMatrix", normalMatrix, Uniform.Type.Matrix4);
        addUniform("uProjectionMatrix", glView.getProjectionMatrix(), Uniform.Type.Matrix4);
        addUniform("uModelViewProjectionMatrix", modelViewProjectionMatrix, Uniform.Type.Matrix4);
        addUniform("uEyePosition", glView.getEyePosition(), Uniform.Type.Float3);
        addUniform("uOpacity", opacity, Uniform.Type.Float1);
    }

    /**
     * Calculates modelViewProjection and normal matrices.
     */
    private void updateMatrices() {
        // Prepare the modelView matrix.
        Matrix.multiplyMM(modelViewProjectionMatrix, 0, glView.getViewMatrix(), 0, modelMatrix, 0);
        // Prepare the MVP matrix.
        Matrix.multiplyMM(modelViewProjectionMatrix, 0, glView.getProjectionMatrix(), 0, modelViewProjectionMatrix, 0);

        // Create the normal matrix which is a inverse transposed matrix of the modelView matrix.
        Matrix.multiplyMM(normalMatrix, 0, glView.getViewMatrix(), 0, modelMatrix, 0);
        // The normal matrix is the inverse transpose of model-view; the inverse goes through
        // inverseMatrix, because transposeM can't work in place.
        Matrix.invertM(inverseMatrix, 0, normalMatrix, 0);
        Matrix.transposeM(normalMatrix, 0, inverseMatrix, 0);
    }

    public GlView getGlView() {
        return glView;
    }

    /**
     * Creates a new Uniform if the uniform is used in the shader, and registers it.
     *
     * @param name  The name of the uniform in the shader.
     * @param data  The value of the uniform.
     * @param type The type of data to upload, which really indicates an upload method.
     * @return A new Uniform instance if the uniform is used in the shader, otherwise
     * null.
     */
    public Uniform addUniform(String name, float[] data, Uniform.Type type) {
        Uniform uniform = null;
        // A location of -1 means the program does not use the name, so nothing is registered and
        // null is returned.
        if (GLES20.glGetUniformLocation(program.getProgram(), name) != -1) {
            uniform = new Uniform(program.getProgram(), name, data, type);
            uniforms.add(uniform);
        }
        return uniform;
    }

    public Attribute findAttribute(String name) {
        Attribute found = null;
        for (Object a : attributes) {
            Attribute attribute = (Attribute) a;
            if (attribute.matchesName(name)) {
                found = attribute;
                break;
            }
        }
        return found;
    }

    /**
     * Creates and adds a new vertex attribute buffer.
     *
     * @param name The name of the attribute in the shader program.
     * @param data The raw vertex data.
     * @param size The number of elements per vertex to be interpreted by OpenGL
     *             (i.e. vec2=2, vec3=3, vec4=4)
     * @return The new Attribute, or null if the shader has no such attribute.
     */
    public Attribute addAttribute(String name, float[] data, int size) {
        Attribute attribute = null;
        // Attributes the shader does not use are dropped and null is returned; draw() reads the
        // vertex count from the first registered attribute.
        if (GLES20.glGetAttribLocation(program.getProgram(), name) != -1) {
            attribute = new Attribute(program.getProgram(), name, data, size);
            attributes.add(attribute);
        }
        return attribute;
    }

    /**
     * Prepares and registers a new texture on this Renderer.
     *
     * @param name    The name of the texture sampler in the shader program.
     * @param texture The Texture instance to bind.
     * @return The new binding, or null if the shader has no such sampler.
     */
    public TextureBinding addTexture(String name, Texture2 texture) {
        TextureBinding binding = null;
        int sampler = GLES20.glGetUniformLocation(program.getProgram(), name);
        // The sampler location is kept in the binding; the texture is only acquired when the
        // shader uses the sampler.
        if (sampler != -1) {
            // Acquire the texture.
            texture.enter();
            // Optional companion uniforms named after the sampler, for example "uTex" gives
            // "uTexSize" and "uTexTexelSize"; either may be null.
            final Uniform sizeUniform = addUniform(name + "Size", texture.getSize(), Uniform.Type.Float2);
            final Uniform texelUniform = addUniform(name + "TexelSize", texture.getInvSize(), Uniform.Type.Float2);
            binding = new TextureBinding(texture, sampler, sizeUniform, texelUniform);
            textures.add(binding);
        }
        return binding;
    }

    /**
     * Removes this Renderer from the GlView.
     */
    public void release() {
        // Remove the renderer from the list.
        glView.getAllRenders().remove(this);
        // Release the program.
        program.exit();
        // The renderer cannot draw or upload after this.
        program = null;
        // glIsBuffer guards against deleting a handle that no longer names a buffer, such as after
        // the context was lost.
        if (indexBuffer[0] != -1 && GLES20.glIsBuffer(indexBuffer[0])) {
            GLES20.glDeleteBuffers(1, indexBuffer, 0);
            indexBuffer[0] = -1;
        }
        // Release the attributes.
        for (Object a : attributes) {
            // Each attribute deletes its own vertex buffer.
            Attribute binding = (Attribute) a;
            binding.delete();
        }
        // Release texture resources.
        for (Object t : textures) {
            TextureBinding binding = (TextureBinding) t;
            // Drops this renderer's hold on the texture; the texture is released only when its
            // last holder exits.
            binding.release();
        }
    }

    /**
     * Sets the draw mode for vertex array or element array. The acceptable values are
     * GL_POINTS, GL_LINE_STRIP, GL_LINE_LOOP, GL_LINES, GL_TRIANGLE_STRIP,
     * GL_TRIANGLE_FAN and GL_TRIANGLES.
     */
    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public void setBlendingMode(BlendingMode mode) {
        // Set the blending for alphas.
        switch (mode) {
            // Only blendSrc is cleared; draw() checks just that field to disable blending.
            case None:
                blendSrc = -1;
                break;
            case Normal:
                blendSrc = GLES20.GL_SRC_ALPHA;
                blendDst = GLES20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case Add:
                blendSrc = GLES20.GL_ONE;
                blendDst = GLES20.GL_ONE;
                break;
            // For colors already multiplied by alpha, so the source is taken at full weight.
            case PremultipliedAlpha:
                blendSrc = GLES20.GL_ONE;
                blendDst = GLES20.GL_ONE_MINUS_SRC_ALPHA;
                break;
        }
    }

    /**
     * Uploads index data to an element buffer; draw() then draws elements instead of arrays.
     *
     * @param indices The index data for GL_TRIANGLES or other buffer configurations.
     */
    public void setIndices(short[] indices) {
        // The buffer size in bytes is two per short index, for example 6 indices gives 12 bytes.
        final int capacity = indices.length;
        indexData = ShortBuffer.wrap(indices);
        // A buffer is generated only once; later calls refill the same buffer.
        if (indexBuffer[0] == -1) {
            GLES20.glGenBuffers(1, indexBuffer, 0);
        }
        // Bind to the buffer. Future commands will affect this buffer specifically.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer[0]);
        // Transfer data from client memory to the buffer.
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, capacity * 2, indexData, GLES20.GL_STATIC_DRAW);
    }

    public float[] getModelMatrix() {
        return modelMatrix;
    }

    /**
     * Re-creates the GPU state: reloads the program, re-uploads the indices and
     * attributes, and re-acquires the textures.
     */
    public void upload() {
        // The old program handle is dropped without deleting it, as after the GL context was lost,
        // and the program is built again.
        program.forgetHandle();
        program.onEnter();
        final int programId = program.getProgram();
        // Re-upload the indices if there are any.
        if (indexData != null) {
            // The old handle is not valid in the new context, so setIndices has to generate a new
            // buffer.
            indexBuffer[0] = -1;
            setIndices(indexData.array());
        }
        // Reattach the attributes to the program.
        for (Object a : attributes) {
            Attribute attribute = (Attribute) a;
            // attach() queries the location again and creates and fills a new vertex buffer.
            attribute.attach(programId);
        }
        // Prepare textures again.
        for (Object t : textures) {
            ((TextureBinding) t).prepare();
        }
    }

    /**
     * Renders the object using the current internal state.
     */
    public void draw() {
        // Update the matrices.
        updateMatrices();
        // Change the rendering state.
        {
            // blendSrc of -1 marks BlendingMode.None.
            if (blendSrc == -1) {
                GLES20.glDisable(GLES20.GL_BLEND);
            } else {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
                GLES20.glBlendFunc(blendSrc, blendDst);
            }
        }
        // Select the target program.
        GLES20.glUseProgram(program.getProgram());
        {
            // Bind all attributes.
            for (Object a : attributes) {
                Attribute attribute = (Attribute) a;
                attribute.bind();
            }
            // Bind uniforms and texture.
            {
                // Upload all uniforms to the program.
                for (Object u : uniforms) {
                    Uniform uniform = (Uniform) u;
                    uniform.upload();
                }
                // Bind all textures.
                int textureUnit = -1;
                // Textures take units 0, 1, 2 and so on in the order they were added.
                for (Object t : textures) {
                    textureUnit++;
                    TextureBinding binding = (TextureBinding) t;
                    binding.bind(textureUnit);
                }
            }
            // Draw.
            if (indexBuffer[0] == -1) {
                // Perform vertex-array-rendering if there are no indices to draw.
                int vertexStart = 0;
                // Without indices, the first attribute's vertex count sets how many vertices are
                // drawn; there must be at least one attribute.
                int vertexCount = ((Attribute) attributes.get(0)).getVertexCount();
                GLES20.glDrawArrays(drawMode, vertexStart, vertexCount);
            } else {
                // The index count equals the length of the last array passed to setIndices.
                int indexCount = indexData.capacity();
                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer[0]);
                GLES20.glDrawElements(drawMode, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
            }
        }
    }

}
