/*
 * Draws a circle, or a pie-shaped part of it, as two textured triangle fans that share one octagon
 * outline: a fill layer tinted by the sprite colour and a glow layer tinted by the add colour.
 * setArcAngle only marks the geometry dirty. The next onUpdate rebuilds the positions and UVs and
 * uploads them for both layers, then draws the glow under the fill.
 */
package com.pelsanix.redim;

import android.opengl.GLES20;
import lib.gl.gl.Renderer;
import lib.gl.gl.Texture2;
import lib.gl.glui.TexturedQuadRenderer;

final class CircleSprite extends Sprite {

	/**
	 * 1/cos(π/8) ≈ 1.082 pushes the octagon's corners outward so that the midpoint of each edge
	 * lies at radius 1, and the polygon then encloses the unit circle instead of cutting into it.
	 */
	private static final float OCTAGON_SCALE = 1.0f / (float) Math.cos((float) (Math.PI / 8.0));
	private final float[] scale = {1.0f, 1.0f, 1.0f};
	private final float[] scaledGlow = {1.0f, 1.0f, 1.0f};
	private final TexturedQuadRenderer fillLayer;
	private final TexturedQuadRenderer glowLayer;
	private float arcAngle = (float) (Math.PI * 2.0);
	private boolean dirty = true;
	/**
	 * Each array holds ten vertices of two floats: the fan centre at indices 0–1 and nine rim
	 * vertices at 2–19. On a full circle the ninth rim vertex repeats the first angle and closes
	 * the fan.
	 */
	private final float[] fillVertsA = new float[10 * 2], fillVertsB = new float[10 * 2];
	private final float[] fillUvA = new float[10 * 2], fillUvB = new float[10 * 2];

	CircleSprite(Texture2 quadFill, Texture2 quadGlow) {
		// The centre vertex and its UV (0.5, 0.5, the middle of the texture) are set only here,
		// because buildCircle writes from index 2 onward.
		fillVertsA[0] = 0;
		fillVertsA[1] = 0;
		fillVertsB[0] = 0;
		fillVertsB[1] = 0;
		fillUvA[0] = 0.5f;
		fillUvA[1] = 0.5f;
		fillUvB[0] = 0.5f;
		fillUvB[1] = 0.5f;
		fillLayer = new TexturedQuadRenderer(fillVertsA, null, fillUvA, quadFill, getColor());
		glowLayer = new TexturedQuadRenderer(fillVertsB, null, fillUvB, quadGlow, getAddColor());
		fillLayer.setBlendingMode(Renderer.BlendingMode.PremultipliedAlpha);
		glowLayer.setBlendingMode(Renderer.BlendingMode.PremultipliedAlpha);
		fillLayer.setDrawMode(GLES20.GL_TRIANGLE_FAN);
		glowLayer.setDrawMode(GLES20.GL_TRIANGLE_FAN);
	}

	/**
	 * Creates the vertex data for a fully-filled circle.
	 */
	private void buildCircle() {
		final int numSegments = 8;
		float angle;
		// The step is π/4 scaled by arcAngle/2π. The default arcAngle of 2π gives eight 45° steps
		// covering a full circle, and π gives a half fan.
		final float step = (float) ((float) (Math.PI / 4.0) * arcAngle / (Math.PI * 2.0));
		for (int i = 0; i <= numSegments; i++) {
			// Vertex i goes to indices 2(i+1) and 2(i+1)+1, so i = 0 fills 2–3 and i = 8 fills
			// 18–19, the last slots.
			final int j = (i + 1) << 1;
			angle = step * i;
			final float x = (float) Math.cos(angle) * OCTAGON_SCALE;
			final float y = (float) Math.sin(angle) * OCTAGON_SCALE;
			final float s = (x + 1.0f) * 0.5f;
			// t is flipped so that +y maps toward the top of the texture. The vertex at angle 0
			// gets (s, t) ≈ (1.04, 0.5).
			final float t = (-y + 1.0f) * 0.5f;
			fillVertsA[j + 0] = x;
			fillVertsA[j + 1] = y;
			fillVertsB[j + 0] = x;
			fillVertsB[j + 1] = y;
			fillUvA[j + 0] = s;
			fillUvA[j + 1] = t;
			fillUvB[j + 0] = s;
			fillUvB[j + 1] = t;
		}
	}

	void release() {
		fillLayer.getRenderer().release();
		glowLayer.getRenderer().release();
	}

	void setArcAngle(float value) {
		// Only a real change sets dirty, so passing the same angle every frame does not rebuild or
		// re-upload the fans.
		if (arcAngle != value) {
			arcAngle = value;
			dirty = true;
		}
	}

	void setSize(float value) {
		scale[0] = value;
		scale[1] = value;
		// The glow is 1.5 times the fill size, and the third scale entry stays 1.
		scaledGlow[0] = value * 1.5f;
		scaledGlow[1] = value * 1.5f;
		fillLayer.setScale( scale );
		glowLayer.setScale( scaledGlow );
	}

	@Override
	void onUpdate() {
		// If necessary, recalculate the vertex data for the circle.
		if (dirty) {
			dirty = false;
			buildCircle();
			fillLayer.uploadPositions();
			fillLayer.uploadUvs();
			glowLayer.uploadPositions();
			glowLayer.uploadUvs();
		}
		// Render.
		if (isVisible()) {
			// Only the glow follows the shared origin, multiplied by the size (scale[0] for both
			// axes, since setSize keeps them equal), so it shifts against the fill. When the
			// sprite is not visible, only the fill is drawn.
			glowLayer.getTranslation()[0] = getPosition()[0] + getOrigin()[0] * scale[0];
			glowLayer.getTranslation()[1] = getPosition()[1] + getOrigin()[1] * scale[0];
			glowLayer.render();
		}
		fillLayer.getTranslation()[0] = getPosition()[0];
		fillLayer.getTranslation()[1] = getPosition()[1];
		fillLayer.render();
	}

}
