package lib.gl.gl;

/**
 * Holds a Renderer and runs update() before every draw; the renderer may be swapped with
 * setRenderer.
 */
public class RenderComponent {

    protected Renderer renderer;

    public RenderComponent(Renderer renderer) {
        this.renderer = renderer;
    }

    public final Renderer getRenderer() {
        return renderer;
    }

    /**
     * Updates, then draws with the renderer.
     */
    public final void render() {
        // update() runs first, so changes to the model matrix reach this draw.
        update();
        renderer.draw();
    }

    /**
     * Sets the draw mode for vertex array or element array. The acceptable values are
     * GL_POINTS, GL_LINE_STRIP, GL_LINE_LOOP, GL_LINES, GL_TRIANGLE_STRIP,
     * GL_TRIANGLE_FAN and GL_TRIANGLES.
     */
    public final void setDrawMode(int drawMode) {
        renderer.setDrawMode(drawMode);
    }

    /**
     * Updates, runs the given action, then draws with the renderer.
     *
     * @param draw The action run before drawing.
     */
    public final void renderWith(Runnable draw) {
        update();
        // The action runs after update() and before the matrices are computed in draw(), so
        // changes it makes to the model matrix are also drawn.
        draw.run();
        renderer.draw();
    }

    public final void setBlendingMode(Renderer.BlendingMode blendingMode) {
        renderer.setBlendingMode(blendingMode);
    }

    public final void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    protected void update() {
        // Override if needed.
    }

}
