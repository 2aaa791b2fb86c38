package com.pelsanix.redim;

/**
 * Draws the shared pointer circle at the pointer, dimming each channel by this sprite's colour.
 */
final class PointerSprite extends FinishableSprite {
  final EnemyManager game;

  PointerSprite(EnemyManager game) {
    this.game = game;
  }

  @Override
  final void onUpdate() {
    game.pointerCircle.setVisible(true);
    // Copied by value each frame, so the circle follows the pointer.
    game.pointerCircle.getPosition()[0] = game.pointer.getPosition()[0];
    game.pointerCircle.getPosition()[1] = game.pointer.getPosition()[1];
    // Reset to indigo each frame so the dimming below never compounds across frames.
    game.pointerCircle.setColor(EnemyManager.colorIndigo);
    // Each channel is scaled by the matching one of this colour, which EnemyManager pulses.
    game.pointerCircle.getColor()[0] *= this.getColor()[0];
    game.pointerCircle.getColor()[1] *= this.getColor()[1];
    game.pointerCircle.getColor()[2] *= this.getColor()[2];
    // Size follows the pointer's x scale.
    game.pointerCircle.setSize(game.pointer.getScale()[0]);
    // Rendered only after position, colour and size are all set for this frame.
    game.pointerCircle.render();
  }
}
