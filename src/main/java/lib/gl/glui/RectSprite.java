/*
 * A textured quad whose visible part of the texture is chosen by a UV rectangle. init must run
 * after a renderer is attached and before setRect, which writes into the buffer that init fetches.
 */
package lib.gl.glui;

import lib.gl.gl.Attribute;
import lib.gl.gl.Renderer;
import lib.gl.gl.Texture2;
import lib.gl.motion.Transform;

public final class RectSprite extends Transform {
    private final static float[] quadVertices = new float[]{ -1, -1, -1, 1, 1, -1, 1, 1 };
    private final Texture2 texture;
    /**
     * Null until init looks up the attribute.
     */
    private Attribute buffer;

    public RectSprite(Texture2 texture, Renderer renderer) {
        super(renderer);
        this.texture = texture;
        buffer = null;
    }

    // Writes the given texture rectangle into the quad's UV buffer.
    public void setRect(float x, float y, float w, float h) {
        float uvs[] = buffer.getData();
        // Each vertex gets one UV pair. The first vertex takes y+h, so v runs against the quad's
        // vertical order. For example, setRect(0.5, 0, 0.5, 1) samples u from 0.5 to 1.
        uvs[0] =x; uvs[1] =y+h;
        uvs[2] =x; uvs[3] =y;
        uvs[4] =x+w; uvs[5] =y+h;
        uvs[6] =x+w; uvs[7] =y;
        buffer.uploadData();
    }

    public void init() {
        renderer.addTexture("uTexture", texture);
        buffer = renderer.findAttribute("aUv");
    }

}
