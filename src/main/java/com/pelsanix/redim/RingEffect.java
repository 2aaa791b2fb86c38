/*
 * Turns a shared CircleRing into a finishable effect. Each onUpdate copies this effect's arc,
 * scales, position, colour and visibility onto the ring and renders it. The width scale drives the
 * ring's outer scale and the height scale its inner scale.
 */
package com.pelsanix.redim;

final class RingEffect extends FinishableSprite {

	/**
	 * These are one-element arrays so that tweens can animate index 0 in place.
	 */
	private final float[] widthScale = {1};
	private final float[] heightScale = {1};
	private final float[] spinRange = {(float) (Math.PI * 2)};
	private final CircleRing transform;

	RingEffect(CircleRing transform) {
		this.transform = transform;
	}

	public float[] getSpin(){
		return spinRange;
	}

	float[] getWidthScale() {
		return widthScale;
	}

	float[] getHeightScale() {
		return heightScale;
	}

	@Override
	void onUpdate() {
		transform.setArcAngle(spinRange[0]);
		transform.setOuterScale(widthScale[0]);
		transform.setInnerScale(heightScale[0]);
		transform.getPosition()[0] = getPosition()[0];
		transform.getPosition()[1] = getPosition()[1];
		transform.setColor(getColor());
		transform.setVisible(isVisible());
		transform.render();
	}

}
