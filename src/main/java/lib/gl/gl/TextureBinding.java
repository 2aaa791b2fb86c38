/*
 * Links one Texture2 to a sampler location for Renderer: bind attaches it to the given texture
 * unit each draw, prepare re-creates its GPU handle, and release calls exit to balance Renderer's
 * enter.
 */
package lib.gl.gl;

public final class TextureBinding {

    private final int location;
    private Texture2 texture;
    private final Uniform sizeUniform;
    private final Uniform texelSizeUniform;

    TextureBinding(Texture2 texture, int sampler, Uniform sizeUniform, Uniform texelSizeUniform) {
        this.texture = texture;
        this.location = sampler;
        this.sizeUniform = sizeUniform;
        this.texelSizeUniform = texelSizeUniform;
    }

    void prepare() {
        this.texture.forgetHandle();
        this.texture.onEnter();
    }

    void bind(int textureUnit) {
        this.texture.bindToSampler(location, textureUnit);
    }

    void release() {
        this.texture.exit();
    }

}
