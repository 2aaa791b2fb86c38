/*
 * Int constants; shadow, set in a static block, is not a compile-time constant.
 */
package lib.common;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
  public static final int rgb = 2130837553;
  public static final int shadow;

  static {
    shadow = 2130837554;
  }
}
