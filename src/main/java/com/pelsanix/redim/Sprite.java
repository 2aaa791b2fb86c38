/*
 * Base for drawn objects. It holds a position, a multiplying RGBA colour, an additive RGBA colour
 * and a visibility flag as mutable arrays that callers and tweens edit in place. render
 * premultiplies both colours by their own alpha, calls the subclass's onUpdate, then restores the
 * RGB values.
 */
package com.pelsanix.redim;

abstract class Sprite {
  private final float[] addColor = new float[] {
      0.0f, 0.0f, 0.0f, 1.0f };

  private final float[] position = new float[] {
      0f, 0f };

  private final float[] color = new float[] {
      1.0f, 1.0f, 1.0f, 1.0f };

  private boolean visible = true;

  Sprite() {
  }

  public static float[] getOrigin() { return origin; }
  private static final float[] origin = new float[] {
      0f, 0f };

  final void setVisible(boolean visibility) { this.visible = visibility; }

  void render() {
    float r = this.color[0];
    float g = this.color[1];
    float b = this.color[2];
    float a = this.color[3];

    float ar = this.addColor[0];
    float ag = this.addColor[1];
    float ab = this.addColor[2];
    float aa = this.addColor[3];

    // The premultiply lasts only for onUpdate. For example, colour (1, 0.5, 0, 0.5) draws as (0.5,
    // 0.25, 0, 0.5) and returns to (1, 0.5, 0, 0.5); alpha itself is never changed.
    this.color[0] *= a;
    this.color[1] *= a;
    this.color[2] *= a;
    this.addColor[0] *= aa;
    this.addColor[1] *= aa;
    this.addColor[2] *= aa;

    onUpdate();

    this.color[0] = r;
    this.color[1] = g;
    this.color[2] = b;
    this.addColor[0] = ar;
    this.addColor[1] = ag;
    this.addColor[2] = ab;
  }

  /**
   * Copies the values in, so later changes to the caller's array don't reach this sprite.
   */
  final void setColor(float[] color) { System.arraycopy(color, 0, this.color, 0, this.color.length); }

  final void setAddColor(float[] addColor) { System.arraycopy(addColor, 0, this.addColor, 0, this.addColor.length); }

  abstract void onUpdate();

  final float[] getPosition() { return position; }

  final float[] getColor() { return color; }

  final float[] getAddColor() { return addColor; }

  final boolean isVisible() { return visible; }
}
