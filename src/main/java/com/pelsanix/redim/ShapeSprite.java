/*
 * Sprite that draws through a CircleSprite, copying its own arc angle, size, position, colours and
 * visibility into that shape before each render.
 */
package com.pelsanix.redim;

class ShapeSprite extends FinishableSprite {

  private final CircleSprite shape;

  ShapeSprite(CircleSprite shape) {
    this.shape = shape;
  }

  /**
   * Arc angle and scale are one-element arrays so tweens can animate them by index, as EnemySprite
   * does with getScale.
   */
  private final float[] arcAngle = new float[] {
    (float) (2d * Math.PI)
  };
  
  final void setArcAngle(float angle) {
    arcAngle[0] = angle;
  }

  private final float[] scale = new float[] {
    1f
  };
  
  final float[] getScale() {
    return scale;
  }

  final float[] getArcAngle() {
    return arcAngle;
  }

  void onUpdate() {
    shape.setArcAngle(arcAngle[0]);
    shape.setSize(scale[0]);
    shape.getPosition()[0] = this.getPosition()[0];
    shape.getPosition()[1] = this.getPosition()[1];
    shape.setColor(this.getColor());
    shape.setAddColor(this.getAddColor());
    shape.setVisible(isVisible());
    shape.render();
  }
}
