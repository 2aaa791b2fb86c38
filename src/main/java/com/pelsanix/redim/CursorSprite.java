package com.pelsanix.redim;

/**
 * Draws the shared background at the pointer, dimming each channel by this sprite's colour.
 */
final class CursorSprite extends FinishableSprite {
  final EnemyManager game;

  CursorSprite(EnemyManager game) {
    this.game = game;
  }

  @Override
  final void onUpdate() {
    game.background.setVisible(true);
    game.background.getPosition()[0] = game.pointer.getPosition()[0];
    game.background.getPosition()[1] = game.pointer.getPosition()[1];
    // Reset to indigo each frame so the dimming below never compounds across frames.
    game.background.setColor(EnemyManager.colorIndigo);
    // Each channel is scaled by the matching one of this colour, which EnemyManager pulses.
    game.background.getColor()[0] *= this.getColor()[0];
    game.background.getColor()[1] *= this.getColor()[1];
    game.background.getColor()[2] *= this.getColor()[2];
    game.background.setSize(game.pointer.getScale()[0]);
    game.background.render();
  }
}
