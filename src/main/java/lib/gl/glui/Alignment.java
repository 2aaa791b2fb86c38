/*
 * Chooses which edge or the midpoint of an element sits at its position.
 */
package lib.gl.glui;

public enum Alignment {
    Start,
    Center,
    End
}
