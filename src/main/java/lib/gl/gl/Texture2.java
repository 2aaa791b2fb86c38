package lib.gl.gl;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;

/**
 * Holds the data to a OpenGL texture.
 */
public class Texture2 extends ReentrantGuard {
    /**
     * Source of the pixel data; it is uploaded again whenever the GL texture has to be recreated.
     */
    private Texture source;

    /**
     * Filter of the texture
     */
    private int filter;

    /**
     * Width and height of the texture
     */
    private final float[] size = {0, 0};

    /**
     * Inverse width and height of the texture
     */
    private final float[] invSize = {0, 0};

    /**
     * Handle for the texture object, or -1 if disposed.
     */
    private final int[] textureId = {-1};

    /**
     * Control variable used to avoid creating a texture on upload that was already defined.
     */
    private boolean uploaded = false;

    /**
     * The way this texture is wrapped.
     */
    private int wrapMode = GL_CLAMP_TO_EDGE;

    public Texture2(int resId) {
        setSource(Texture.fromResource(resId));
    }

    public Texture2(int resId, int screenWidth, int screenHeight, int preferencesDpi) {
        setSource(Texture.fromSvg(resId, screenWidth, screenHeight, preferencesDpi));
    }

    Texture2(int width, int height, boolean add) {
        setSource(Texture.blank(width, height, add));
    }

    public Texture2(CanvasPainter painter) {
        painter.setTarget(this);
        setSource(Texture.fromPainter(painter));
    }

    private void setSource(Texture source) {
        this.source = source;
        size[0] = this.source.getWidth();
        size[1] = this.source.getHeight();

        // Inverse sizes are kept so that shaders can multiply instead of divide; a 256 wide
        // texture gives 1/256 = 0.00390625.
        invSize[0] = 1 / size[0];
        invSize[1] = 1 / size[1];

        setWrapMode(wrapMode);
        setLinearFilter(true);
    }

    public final int getWidth() {
        return (int) size[0];
    }

    /**
     * Creates the corresponding GL texture. Constructor may be run outside of GL context. To ensure
     * this texture has been created, just bind it again.
     *
     * @see #onExit
     */
    @Override
    void onEnter() {
        // Rebuilds only after disposal or context loss; uploaded is reset so the data is defined
        // anew instead of overwritten.
        if (!isCreated()) {
            glGenTextures(1, textureId, 0);
            uploaded = false;
            upload();

            // Configure all fields.
            setWrapMode(wrapMode);
            setLinearFilter(filter == GL_LINEAR);
        }
    }

    /**
     * Binds this texture to the given texture unit and passes the unit to the sampler uniform
     * at the given location.
     *
     * @param location Location of the sampler uniform
     * @param id       The texture unit index
     */
    final void bindToSampler(int location, int id) {
        glActiveTexture(GL_TEXTURE0 + id);
        glBindTexture(GL_TEXTURE_2D, textureId[0]);
        glUniform1i(location, id);
    }

    final void setBitmap(Bitmap bitmap) {
        source.setBitmap(bitmap);
    }

    /**
     * Sets the filter of the texture.
     *
     * @param linear Whether it does linear filtering.
     */
    public final void setLinearFilter(boolean linear) {
        final int param = (linear) ? GL_LINEAR : GL_NEAREST;
        filter = param;

        // Bind and set parameters if it was added
        if (textureId[0] != -1) {
            glBindTexture(GL_TEXTURE_2D, textureId[0]);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, param);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, param);
        }
    }

    /**
     * @return true if this texture is uploaded to OpenGL and alive; false otherwise.
     */
    final boolean isCreated() {
        // glIsTexture also catches handles invalidated by a lost context.
        return (textureId[0] != -1) && glIsTexture(textureId[0]);
    }

    /**
     * @return width and height of the texture
     */
    public final float[] getSize() {
        // Returns the live array, so callers see later size changes and must not write to it.
        return size;
    }

    public final int getHeight() {
        return (int) size[1];
    }

    /**
     * Cleans the texture.
     *
     * @see #onEnter
     */
    @Override
    void onExit() {
        // Delete texture on OpenGL, if it's still in use.
        if (isCreated()) {
            glDeleteTextures(1, textureId, 0);
            textureId[0] = -1;
        }
    }

    final void setSize(int width, int height) {
        size[0] = width;
        size[1] = height;
        // A zero width or height makes the inverse infinite.
        invSize[0] = 1 / size[0];
        invSize[1] = 1 / size[1];
    }

    public final float[] getInvSize() {
        return invSize;
    }

    final int getTextureId() {
        return textureId[0];
    }

    /**
     * Uploads the data of {@link #source} to OpenGL, either by creating the texture,
     * or by overwriting the already existing texture.
     */
    public void upload() {
        glBindTexture(GL_TEXTURE_2D, textureId[0]);
        glPixelStorei(GL_PACK_ALIGNMENT, 1);
        // The flag tells the source whether to redefine the texture or overwrite the existing
        // storage.
        source.upload(uploaded);
        uploaded = true;
    }

    /**
     * Sets the texture as repeating.
     * The dimensions must be power of two.
     *
     * @param wrapMode The texture wrap mode
     */
    public final void setWrapMode(int wrapMode) {
        if (wrapMode != GL_CLAMP_TO_EDGE) {
            // Test if the dimensions are power of two: only then the shifting ends on the sign bit alone.
            int xt = getWidth();
            int yt = getHeight();

            while (xt > 0) xt = xt << 1;
            while (yt > 0) yt = yt << 1;

            if (xt != Integer.MIN_VALUE || yt != Integer.MIN_VALUE)
                throw new IllegalArgumentException("Used NPOT non CLAMP texture.");
        }

        this.wrapMode = wrapMode;

        // Bind and set parameters if it was added
        if (textureId[0] != -1) {
            glBindTexture(GL_TEXTURE_2D, textureId[0]);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, this.wrapMode);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, this.wrapMode);
        }
    }

    /**
     * Marks this texture as non-created.
     */
    final void forgetHandle() {
        // For context loss: no GL delete is issued, so the next onEnter creates a new texture.
        this.textureId[0] = -1;
    }
}
