package lib.gl.glui;

/**
 * UI element whose size follows the laid-out text rather than a set size.
 */
public final class TextElement extends UiElement {
    private final TextRenderer renderer2;

    public TextElement() {
        super(new TextRenderer());
        renderer2 = (TextRenderer)renderer;
        renderer2.init();
    }

    @Override
    public float getWidth() {
        return renderer2.getWidth();
    }

    /**
     * Unlike the other text setters, this does not re-run layout.
     */
    public void setSpacing(int value) {
        renderer2.setSpacing(value);
    }

    public void setText(String text) {
        renderer2.setText(text);
        // Layout depends on the text's measured size, so it must be recomputed after each change.
        updateLayout();
    }

    @Override
    public float getHeight() {
        return renderer2.getHeight();
    }

    public void setTextSize(int value) {
        renderer2.setTextSize(value);
        updateLayout();
    }

    public void setFontSize(int value) {
        renderer2.setFontSize(value);
        updateLayout();
    }

    /**
     * Colour does not change size, so no layout pass is needed.
     */
    public void setColor(int value) {
        renderer2.setColor(value);
    }
}
