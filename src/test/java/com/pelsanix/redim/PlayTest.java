/*
 * Drives a started game through its core loop and checks each effect in turn. The first enemy's y
 * falls over time, and a horizontal slide shrinks the pointer ring. A bad drop costs health,
 * vibrates, tints the glow red and shakes the camera. A good drop scores and places the catch ring
 * at the pointer. Tilting moves the sprite origin.
 */
package com.pelsanix.redim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import java.util.List;

import lib.gl.glui.TexturedQuadRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    @Test
    public void slidingResizesTheRingCatchesScoreAndBadOnesHurt() {
        Host host = new Host();
        MainActivity activity = host.open();
        host.startGame();
        GameView game = activity.gameView;
        // The enemy list is private and is read by reflection; after ten frames the first enemy's
        // y must be lower than where it started.
        List<Enemy> enemies = Host.field(game, "enemies");
        Enemy first = enemies.get(0);
        float height = first.getPosition()[1];
        host.frames(10);
        assertTrue(first.getPosition()[1] < height);
        float ringBefore = game.enemyManager.pointer.getScale()[0];

        // Pressing at x 360 and moving left to x 200 on the same row must make the ring's x scale
        // smaller after a single frame.
        host.touch(MotionEvent.ACTION_DOWN, 360, 640);
        host.touch(MotionEvent.ACTION_MOVE, 200, 640);
        host.frames(1);
        float ring = game.enemyManager.pointer.getScale()[0];
        assertTrue(ring < ringBefore);

        host.calm();
        host.drop(Enemy.Type.BadRegular);
        // One bad regular drop takes health from 1 to 0.9.
        assertEquals(0.9f, Host.<Float>field(game, "health"), 1e-6);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The damage pulses the red channel of the glow alone, and the camera shakes.
        host.frames(5);
        // Only red rises above indigo, and blue stays equal. Element 12 of the view matrix is the
        // x translation in column-major GL layout, so a non-zero value there shows the camera
        // shake.
        assertTrue(game.enemyManager.pointerCircle.getColor()[0] > EnemyManager.colorIndigo[0]);
        assertEquals(EnemyManager.colorIndigo[2], game.enemyManager.pointerCircle.getColor()[2], 1e-6);
        assertNotEquals(0f, game.getViewMatrix()[12]);

        host.drop(Enemy.Type.GoodRegular);
        // One good regular catch is worth 100 here, where no upgrades were made owned.
        assertEquals(100, game.getScore());
        // The catch ring is drawn where the player's ring is.
        TexturedQuadRenderer mesh = Host.field(game.enemyManager.catchRing, "mesh");
        assertEquals(game.enemyManager.pointer.getPosition()[1], mesh.getTranslation()[1], 1e-6);

        // Tilting the phone shifts the glow.
        host.tilt(4, 0, 0);
        host.frames(10);
        // A tilt of 4 on the first axis must move the origin's x to 0.1 within ten frames.
        assertEquals(0.1f, Sprite.getOrigin()[0], 1e-3);
    }
}
