package lib.gl.gl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;

import lib.common.BitmapCache;
import lib.gl.GlView;
import lib.svg.SvgBitmap;

/**
 * An instance of a texture, housing the features of the image and the GPU reference.
 */
final class Texture {

    private final int width, height;
    private final ByteBuffer pixels;
    private final boolean mipmapped;
    private Bitmap bitmap = null;

    /**
     * @param bitmap The image of the texture.
     */
    private Texture(Bitmap bitmap) {
        // Bitmap textures are always mip-mapped.
        this.bitmap = bitmap;
        this.pixels = null;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.mipmapped = true;
    }

    private Texture(byte[] pixels, int width, int height, boolean mipmapped) {
        this.bitmap = null;
        // A null pixel array leaves the buffer null, so glTexImage2D allocates the texture without
        // setting its contents.
        this.pixels = (pixels != null) ? ByteBuffer.wrap(pixels) : null;
        this.width = width;
        this.height = height;
        this.mipmapped = mipmapped;
    }

    /**
     * Utility method to get an instance of Texture from a resource.
     *
     * @param resource The resource of the image.
     */
    static Texture fromResource(int resource) {
        Resources resources = GlView.current().getContext().getResources();
        // The bitmap comes from a shared cache, so it may be used by other textures.
        Bitmap bitmap = BitmapCache.loadBitmap(resource, resources);
        return new Texture(bitmap);
    }

    static Texture fromSvg(int resource, int width, int height, int scale) {
        SvgBitmap loader = new SvgBitmap();
        loader.loadSvg(GlView.current().getContext(), resource);
        loader.setSize(width, height, scale);
        return new Texture(loader.getBitmap());
    }

    /**
     * Creates a texture of the given size without pixel data.
     *
     * @param width     The width of the texture.
     * @param height    The height of the texture.
     * @param mipmapped Whether or not this texture should be mip-mapped.
     */
    static Texture blank(int width, int height, boolean mipmapped) {
        return new Texture(null, width, height, mipmapped);
    }

    static Texture fromPainter(CanvasPainter painter) {
        // ARGB_8888 gives 4 bytes per pixel at the painter's size.
        Bitmap bitmap = Bitmap.createBitmap(
                painter.getWidth(), painter.getHeight(), Bitmap.Config.ARGB_8888);
        painter.draw(new Canvas(bitmap));
        return new Texture(bitmap);
    }

    int getHeight() {
        return height;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // Uploads the image to the bound texture; true replaces the existing image data in place.
    void upload(boolean upload) {
        if (bitmap != null) {
            // Updating in place needs an existing image of the same size already bound; false
            // allocates and uploads a new image.
            if (upload) GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            else GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            // Raw pixel data is read as RGBA with one unsigned byte per channel, so it needs width
            // times height times 4 bytes.
            final int glFormat = GLES20.GL_RGBA;
            if (upload)
                GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, glFormat, GLES20.GL_UNSIGNED_BYTE, pixels);
            else
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, glFormat, width, height, 0, glFormat, GLES20.GL_UNSIGNED_BYTE, pixels);
        }
    }

    int getWidth() {
        return width;
    }
}
