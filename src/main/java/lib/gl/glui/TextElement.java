/*
 * A UI element that shows text. Its width and height come from the rendered text rather than the
 * stored size. Setters that change the text's extent re-run the layout so that translation and
 * scale follow the new size.
 */
package lib.gl.glui;

public final class TextElement extends UiElement {
    private final TextRenderer textRenderer;

    public TextElement() {
        super(new TextRenderer());
        textRenderer = (TextRenderer)renderer;
        textRenderer.init();
    }

    @Override
    public float getWidth() {
        return textRenderer.getWidth();
    }

    public void setTextColor(int value) {
        // A colour change leaves the extent unchanged, so no layout pass follows.
        textRenderer.setTextColor(value);
    }

    public void setText(String text) {
        textRenderer.setText(text);
        updateLayout();
    }

    @Override
    public float getHeight() {
        return textRenderer.getHeight();
    }

    public void setTextSize(int value) {
        textRenderer.setTextSize(value);
        updateLayout();
    }

    public void setTextStyle(int value) {
        textRenderer.setTextStyle(value);
        updateLayout();
    }

    public void setBackgroundColor(int value) {
        textRenderer.setBackgroundColor(value);
    }
}
