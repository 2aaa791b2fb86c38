/*
 * Keeps a text texture as the draw source of a UI element and converts its pixel size into view
 * units. Every setter marks the texture dirty, and update uploads it once for any batch of
 * changes. init adds the texture to the renderer that UiElement attaches, so it runs only after
 * construction.
 */
package lib.gl.glui;

import android.graphics.Color;
import lib.gl.GlView;
import lib.gl.gl.Renderer;
import lib.gl.gl.TextTexture;
import lib.gl.motion.Transform;

public final class TextRenderer extends Transform {
    private boolean needsUpdate;
    private final TextTexture layout;

    TextRenderer() {
        super(null);
        // Starts dirty so the first update uploads the texture.
        needsUpdate = true;
        layout = new TextTexture();
    }

    public float getWidth() {
        GlView view = renderer.getGlView();
        // Text pixel width divided by screen width, times the view's horizontal ratio. For
        // example, 200 px on a 1000 px screen with ratio 2 gives 0.4.
        return layout.getTextWidth() / view.getScreenWidth() * GlView.current().getRatio()[0];
    }

    public void setText(String value) {
        layout.setText(value);
        needsUpdate = true;
    }

    public float getHeight() {
        GlView view = renderer.getGlView();
        return layout.getTextHeight() / view.getScreenHeight() * GlView.current().getRatio()[1];
    }

    @Override
    protected void update() {
        super.update();

        // Re-upload the text texture only after something changed.
        if(needsUpdate) {
            needsUpdate = false;
            layout.upload();
        }
    }

    public void setTextColor(int value) {
        layout.setTextColor(value);
        needsUpdate = true;
    }

    public void init() {
        renderer.addTexture("uTexture", layout);
        renderer.setBlendingMode(Renderer.BlendingMode.PremultipliedAlpha);
    }

    public void setTextSize(int value) {
        layout.setTextSize(value);
        needsUpdate = true;
    }

    public void setTextStyle(int value) {
        layout.setTextStyle(value);
        needsUpdate = true;
    }

    public void setBackgroundColor(int value) {
        layout.setBackgroundColor(value);
        // A fully opaque background needs no blending. Any other alpha keeps the premultiplied
        // mode that init sets.
        if(Color.alpha(value) == 255)
            renderer.setBlendingMode(Renderer.BlendingMode.None);
        else
            renderer.setBlendingMode(Renderer.BlendingMode.PremultipliedAlpha);
        needsUpdate = true;
    }
}
