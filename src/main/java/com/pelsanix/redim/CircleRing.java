/*
 * Builds and draws a ring, or a partial arc of one, as 64 quad segments between an inner and an
 * outer edge. unitVertices holds the edge points on a unit circle, with the first half for the
 * inner edge and the second for the outer; vertices holds those points scaled by innerScale and
 * outerScale. The setters only raise dirty flags. onUpdate recomputes just the affected halves,
 * uploads once, then moves and renders the mesh.
 */
package com.pelsanix.redim;

import lib.gl.gl.Renderer.BlendingMode;
import lib.gl.glui.TexturedQuadRenderer;

final class CircleRing extends Sprite {
  /**
   * Pushing the points out by 1/cos(π/64) makes each flat edge of the 64-gon touch the unit circle
   * at its midpoint instead of cutting inside it.
   */
  private static final float radiusCorrection = 1f / (float) Math.cos((float) Math.PI / 64f);
  private final TexturedQuadRenderer mesh;
  private final int segmentCount = 64;

  private final float[] unitVertices;
  private final float[] vertices;

  private float innerScale = 1f;
  private float outerScale = 1f;
  private float arcAngle = (float) (Math.PI * 2d);

  private boolean outerDirty = false;
  private boolean innerDirty = false;
  private boolean arcDirty = false;
  
  CircleRing() {
    // There are 65 points per edge, the last repeating the first on a full circle; two edges give
    // 130 vertices, or 260 floats.
    int vertexCount = (segmentCount + 1) * 2;
    unitVertices = new float[vertexCount * 2];
    vertices = new float[vertexCount * 2];
    
    final int indexCount = segmentCount * 2 * 3;
    final short[] indices = new short[indexCount];

    final int edgePointCount = vertexCount / 2;
    final float angleIncrement = (float) (2.0d * Math.PI / (float) (edgePointCount - 1));
    double angle;
    float x;
    float y;

    for (int i = 0; i < edgePointCount; ++i) {
      angle = i * angleIncrement;
      x = radiusCorrection * (float) Math.cos(angle);
      y = radiusCorrection * (float) Math.sin(angle);
      unitVertices[i * 2] = x;
      unitVertices[i * 2 + 1] = y;
    }
    // Copying the first half into the second gives the outer edge the same unit points; only the
    // later scaling tells the edges apart.
    System.arraycopy(unitVertices, 0, unitVertices, unitVertices.length / 2, unitVertices.length / 2);

    // Each segment i joins inner points i and i+1 with outer points i+65 and i+66 as two
    // triangles, six indices each, 384 in all.
    for (int i = 0, j = 0; i < segmentCount; ++i) {
      short k = (short) (i);
      short k1 = (short) (k + edgePointCount);

      indices[j++] = k1;
      indices[j++] = k;
      indices[j++] = (short) (k1 + 1);

      indices[j++] = (short) (k1 + 1);
      indices[j++] = k;
      indices[j++] = (short) (k + 1);
    }

    System.arraycopy(unitVertices, 0, vertices, 0, unitVertices.length);
    mesh = new TexturedQuadRenderer(vertices, indices, null, null, this.getColor());
    mesh.setBlendingMode(BlendingMode.PremultipliedAlpha);
  }

  final void release() {
    mesh.getRenderer().release();
  }

  final void setOuterScale(float scale) {
    if (this.outerScale == scale) return;
    this.outerScale = scale;
    this.outerDirty = true;
  }

  final void setInnerScale(float scale) {
    if (this.innerScale == scale) return;
    this.innerScale = scale;
    this.innerDirty = true;
  }

  final void setArcAngle(float radians) {
    if (this.arcAngle == radians) return;
    this.arcAngle = radians;
    this.arcDirty = true;
    // A new arc rewrites unitVertices, so both scaled halves must be rebuilt as well.
    outerDirty = true;
    innerDirty = true;
  }

  @Override
  final void onUpdate() {
    boolean update = false;

    // The arc is rebuilt first so the inner and outer passes below scale the new unit points.
    if (arcDirty) {
      arcDirty = false;
      update = true;

      // All 65 points are spread over arcAngle, so a smaller arc gets finer steps; for example, π
      // gives steps of π/64 ending at π.
      final float angleIncrement = this.arcAngle / (float) segmentCount;
      double angle;
      float x;
      float y;

      int edgePointCount = segmentCount + 1;
      for (int i = 0; i < edgePointCount; ++i) {
        int j = i * 2;
        angle = i * angleIncrement;
        x = radiusCorrection * (float) Math.cos(angle);
        y = radiusCorrection * (float) Math.sin(angle);
        unitVertices[j] = x;
        unitVertices[j + 1] = y;
      }
      System.arraycopy(unitVertices, 0, unitVertices, unitVertices.length / 2, unitVertices.length / 2);
    }

    if (innerDirty) {
      innerDirty = false;
      update = true;

      // Only the first half, floats 0 to 129, belongs to the inner edge.
      final int innerCount = vertices.length / 2;
      for (int i = 0; i < innerCount; ++i) {
        vertices[i] = unitVertices[i] * innerScale;
      }
    }

    if (outerDirty) {
      outerDirty = false;
      update = true;

      final int outerCount = vertices.length;
      for (int i = vertices.length / 2; i < outerCount; ++i) {
        vertices[i] = unitVertices[i] * outerScale;
      }
    }

    if (update) {
      mesh.uploadPositions();
      mesh.uploadUvs();
    }

    // Position is applied as the mesh's translation every frame, so moving the ring never
    // rebuilds its vertices.
    mesh.getTranslation()[0] = getPosition()[0];
    mesh.getTranslation()[1] = getPosition()[1];
    mesh.render();
  }
  
  
}
