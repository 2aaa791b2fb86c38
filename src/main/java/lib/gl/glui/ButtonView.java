/*
 * A touchable button drawn from one texture. Touch events switch the visible half between the
 * released and pressed states, and an Up event also runs the callback.
 */
package lib.gl.glui;

import lib.gl.GlView.TouchEvent;
import lib.gl.gl.Texture2;

public final class ButtonView extends TouchableElement {
    private final RectSprite background;
    private final ClickAction callback;

    public ButtonView(Texture2 texture, ClickAction callback) {
        super(new RectSprite(texture, null));
        // The sprite is reached back through the inherited renderer field. init must run before
        // setPressed, because setRect writes into the UV buffer that init looks up.
        background = (RectSprite)renderer;
        background.init();
        this.callback = callback;
        setPressed(false);
    }

    // The texture holds both states side by side: released on the left half, pressed on the right half.
    private void setPressed(boolean value) {
        background.setRect(value ? 0.5f : 0.0f, 0.0f, 0.5f, 1.0f);
    }

    @Override
    public void onTouch(float x, float y, TouchEvent event) {
        switch (event){
            case Up:
                setPressed(false);
                // The pressed look is cleared before the callback runs.
                callback.perform();
                break;
            case Down:
                setPressed(true);
                break;

            case UnFocus:
            case Undefined:
                setPressed(false);
                break;
        }
    }
}
