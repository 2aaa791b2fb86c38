package lib.gl.gl;

import static android.opengl.GLES20.*;

import lib.gl.GlView;

/**
 * Represents a basic OpenGL shader program.
 */
public final class ShaderProgram extends ReentrantGuard {
    /**
     * Handle of the corresponding shader program, or -1 if it has been destroyed or forgotten.
     */
    private int program = 0;

    /**
     * Resource ids of the GLSL sources; the text is read from resources only when the program is
     * built in onEnter.
     */
    private final int vertexResId;
    private final int fragmentResId;
    private final boolean highPrecision;

    /**
     * Initializes and marks it as non-linked.
     */
    public ShaderProgram(int vertexResId, int fragmentResId, boolean highPrecision) {
        this.vertexResId = vertexResId;
        this.fragmentResId = fragmentResId;
        this.highPrecision = highPrecision;
    }

    /**
     * Compiles a shader and return it's handle, failing if there's an error.
     */
    private static int compileShader(boolean isVertex, String source) {
        // A zero handle means the GL context could not create a shader object.
        int shader = glCreateShader((isVertex) ? GL_VERTEX_SHADER : GL_FRAGMENT_SHADER);

        if (shader == 0)
            throw new AssertionError();

        glShaderSource(shader, source);
        glCompileShader(shader);

        final int[] compiled = {0};
        glGetShaderiv(shader, GL_COMPILE_STATUS, compiled, 0);

        // A zero status means compilation failed; the shader is deleted first so the failure does
        // not leave a stray object behind.
        if (compiled[0] == 0) {
            // Retrieve info log and throw an exception.
            String infolog = glGetShaderInfoLog(shader);
            glDeleteShader(shader);

            throw new IllegalStateException(infolog);
        }

        return shader;
    }

    /**
     * @return True if the corresponding program object exists.
     */
    private boolean isLinked() {
        // -1 marks a destroyed or forgotten handle; glIsProgram also returns false for the initial
        // 0 and for handles lost with the context.
        return (program != -1) && glIsProgram(program);
    }

    /**
     * @return The OpenGL shader program handle corresponding to this instance.
     */
    int getProgram() {
        return program;
    }

    /**
     * Creates, compiles and links shader program object. Throws an exception if any of the previous fails.
     */
    @Override
    void onEnter() {
        if (!isLinked()) {
            // Needs a current GlView, so onEnter must run on the GL thread with a view set.
            String vertexSource = GlView.current().getContext().getResources().getString(vertexResId);
            String fragmentSource = GlView.current().getContext().getResources().getString(fragmentResId);

            // The precision line is prepended so the resource sources must not declare their own
            // float precision before it.
            if (highPrecision) {
                vertexSource = "precision highp float;\n" + vertexSource;
                fragmentSource = "precision highp float;\n" + fragmentSource;
            } else {
                vertexSource = "precision mediump float;\n" + vertexSource;
                fragmentSource = "precision mediump float;\n" + fragmentSource;
            }

            // Compile both shaders
            int vertexShader = compileShader(true, vertexSource);
            int fragmentShader = compileShader(false, fragmentSource);

            // A zero handle means the GL context could not create a program object.
            program = glCreateProgram();

            if (program == 0)
                throw new AssertionError();

            // Attach shaders to program object.
            glAttachShader(program, vertexShader);
            glAttachShader(program, fragmentShader);

            // Link program and release shader objects.
            glLinkProgram(program);
            // Detaching and deleting right after linking is allowed because the linked program
            // keeps its own copy of the code.
            glDetachShader(program, vertexShader);
            glDetachShader(program, fragmentShader);
            glDeleteShader(vertexShader);
            glDeleteShader(fragmentShader);

            // Check for possible fails
            final int[] linked = {0};
            glGetProgramiv(program, GL_LINK_STATUS, linked, 0);

            // On link failure the program is deleted and its handle forgotten; isLinked then sees
            // no live program and a later enter retries the build.
            if (linked[0] == 0) {
                // Retrieve info log and throw an exception.
                String infolog = glGetProgramInfoLog(program);
                glDeleteProgram(program);
                program = -1;

                throw new IllegalStateException(infolog);
            }
        }
    }

    /**
     * Checks if this shader program was built from the given parameters.
     *
     * @param vertexResId   Vertex shader source resource id.
     * @param fragmentResId Fragment shader source resource id.
     * @param highPrecision Use high precision.
     * @return Whether this shader program corresponds to the given parameters.
     */
    public boolean matches(int vertexResId, int fragmentResId, boolean highPrecision) {
        return this.vertexResId == vertexResId && this.fragmentResId == fragmentResId &&
                this.highPrecision == highPrecision;
    }

    /**
     * Destroys the corresponding GL shader program, if any.
     */
    @Override
    void onExit() {
        // Unuse and delete the program, if created.
        if (isLinked()) {
            // Unbinds first in case this program is the one currently in use.
            glUseProgram(0);
            glDeleteProgram(program);

            program = -1;
        }
    }

    /**
     * Marks this shader program as non-created.
     */
    void forgetHandle() {
        // Used when the GL context was lost: the old handle is dropped without calling GL, so the
        // next enter rebuilds the program.
        program = -1;
    }
}
