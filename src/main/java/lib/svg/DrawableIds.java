/*
 * Integer resource ids for three drawables, exposed as constants.
 */
package lib.svg;

public final class DrawableIds {
    public static final int circle_shadow = 2130837504;
    public static final int rgb = 2130837553;
    public static final int shadow = 2130837554;
}
