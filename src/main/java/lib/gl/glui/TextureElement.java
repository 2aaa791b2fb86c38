/*
 * Draws one texture over the element's bounds, using the full UV range that UiElement sets up.
 */
package lib.gl.glui;

import lib.gl.gl.Texture2;

public final class TextureElement extends UiElement {
    public TextureElement(Texture2 texture) {
        super(new RectSprite(texture, null));
        RectSprite textureRenderer = (RectSprite)renderer;
        textureRenderer.init();
    }
}
