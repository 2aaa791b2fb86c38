/*
 * Callback that ButtonView runs when a touch on it ends with Up.
 */
package lib.gl.glui;

public interface ClickAction {
    void perform();
}
