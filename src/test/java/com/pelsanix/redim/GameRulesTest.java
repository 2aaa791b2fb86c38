/*
 * Tests the round's rules on a running game in which random enemies are stopped. It covers ring
 * collision, level ups and the score they give, the shown score catching up, and power-up timers
 * cancelling each other. It also covers the collector sweep and the removal of finished effects.
 * Before each test the game is calmed and started, so only the enemies a test places or drops
 * arrive.
 */
package com.pelsanix.redim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import lib.gl.timer.Timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    private Host host;
    private GameView game;

    /**
     * calm() runs before startGame(), so no random enemy spawns even during the start.
     */
    @Before
    public void playing() {
        host = new Host();
        host.open();
        host.calm();
        host.startGame();
        game = host.activity.gameView;
    }

    @Test
    public void enemyCollidesInsideTheRingAndIsGoneOnlyBelowTheScreen() {
        // The ring sits at (0, -0.5) with radius 0.2.
        float[] ring = {0, -0.5f};
        Enemy enemy = new Enemy(Enemy.Type.GoodRegular, 0.5f, 0);
        // The collision distance is the ring's 0.2 plus the enemy's 0.04, so 0.001 inside collides
        // and 0.001 outside stays idle.
        enemy.getPosition()[0] = 0.2f + 0.04f - 0.001f;
        enemy.getPosition()[1] = -0.5f;
        assertEquals(Enemy.State.Collided, enemy.checkCollision(ring, 0.2f));
        enemy.getPosition()[0] = 0.2f + 0.04f + 0.001f;
        assertEquals(Enemy.State.Idle, enemy.checkCollision(ring, 0.2f));
        // At y -1.04 the enemy is still idle and at -1.05 it is gone.
        enemy.getPosition()[1] = -1.04f;
        assertEquals(Enemy.State.Idle, enemy.checkCollision(ring, 0.2f));
        enemy.getPosition()[1] = -1.05f;
        assertEquals(Enemy.State.Gone, enemy.checkCollision(ring, 0.2f));
        // A killer's radius is 0.06, against 0.04 for a regular one.
        assertEquals(0.06f, new Enemy(Enemy.Type.BadKiller, 0.5f, 0).getRadius(), 0);
    }

    @Test
    public void levelUpsComeAfterThreeFourSixCatchesAndRaiseTheStartLevel() {
        host.drop(Enemy.Type.GoodRegular, Enemy.Type.GoodRegular);
        assertEquals(1, level());
        host.drop(Enemy.Type.GoodRegular);
        assertEquals(2, level());
        // The catch that levels up already scores at the new level.
        assertEquals(100 + 100 + 200, game.getScore());
        host.drop(Enemy.Type.GoodRegular, Enemy.Type.GoodRegular, Enemy.Type.GoodRegular);
        assertEquals(2, level());
        host.drop(Enemy.Type.GoodRegular);
        assertEquals(3, level());
        // Reaching level 3 raises the activity's start level to 2.
        assertEquals(2, host.activity.startLevel);
        host.drop(Enemy.Type.GoodRegular, Enemy.Type.GoodRegular, Enemy.Type.GoodRegular,
                Enemy.Type.GoodRegular, Enemy.Type.GoodRegular, Enemy.Type.GoodRegular);
        assertEquals(4, level());
        // The next level up needs 9 catches.
        assertEquals(9L, (long) Host.field(game, "catchesPerLevel"));
        // A level-down catch takes the level back by one.
        host.drop(Enemy.Type.BadLevelDown);
        assertEquals(3, level());
    }

    @Test
    public void shownScoreCatchesUpWithTheScoreWithoutPassingIt() {
        host.drop(Enemy.Type.GoodRegular, Enemy.Type.GoodRegular);
        // Right after two catches the shown score is still counting up, between 0 and 200.
        long shown = Host.field(game, "shownScore");
        assertTrue(shown > 0 && shown < 200);
        // About two seconds of frames bring it to exactly 200, and the rate drops to 0 so it stops
        // there.
        host.frames(120);
        assertEquals(200L, (long) Host.field(game, "shownScore"));
        assertEquals(0f, Host.<Float>field(game, "scoreRate"), 0);
    }

    @Test
    public void powerUpsRunTimersAndTheNextOneCancelsThem() {
        host.drop(Enemy.Type.GoodScoreX2);
        // Score x2 doubles the multiplier and starts its timer.
        assertEquals(2f, game.scoreMultiplier, 0);
        Timer scoreX2 = Host.field(game, "scoreMultiplierTimer");
        assertTrue(scoreX2.isRunning());
        // A speedup ends the x2 early, sets the multiplier back to 1 and doubles the time-step
        // ratio.
        host.drop(Enemy.Type.BadSpeedup);
        assertFalse(scoreX2.isRunning());
        assertEquals(1f, game.scoreMultiplier, 0);
        assertEquals(2f, game.getDeltaTimeRatio(), 0);
        Timer speed = Host.field(game, "speedTimer");
        // Half a second before its power-down duration ends the timer still runs; at the full
        // duration it stops and the ratio returns to 1.
        speed.update(game.getFrameTime() + game.getPowerDownDuration() - 0.5f);
        assertTrue(speed.isRunning());
        speed.update(game.getFrameTime() + game.getPowerDownDuration());
        assertFalse(speed.isRunning());
        assertEquals(1f, game.getDeltaTimeRatio(), 0);

        host.drop(Enemy.Type.BadMadness);
        // Madness lifts the enemy cap to 30; the protector then ends it, and the cap goes to 10
        // rather than the calm 0.
        assertEquals(30, game.maxEnemies);
        host.drop(Enemy.Type.GoodProtector);
        assertEquals(10, game.maxEnemies);
        // Protected: a bad one is destroyed without harm.
        float health = Host.field(game, "health");
        host.drop(Enemy.Type.BadKiller);
        assertEquals(health, Host.<Float>field(game, "health"), 0);

        // Stopping the game-over timer does not end the round.
        Timer gameOver = Host.field(game, "gameOverTimer");
        // The timer is started far past the frame time and stopped before it can fire.
        gameOver.start(game.getFrameTime() + 100);
        gameOver.stop();
        host.frames(30);
        assertEquals(android.view.View.VISIBLE, game.getVisibility());
    }

    @Test
    public void collectorSweepsTheRegularGoodOnesAndFinishedEffectsAreDropped() {
        List<Enemy> enemies = Host.field(game, "enemies");
        // The collector is placed on the ring so it is caught in the next frame.
        float[] ring = Host.field(game, "pointerPosition");
        Enemy collector = new Enemy(Enemy.Type.GoodCollector, 0.5f, 0);
        collector.getPosition()[0] = ring[0];
        collector.getPosition()[1] = ring[1];
        Enemy far = new Enemy(Enemy.Type.GoodRegular, 0.5f, 0);
        Enemy bad = new Enemy(Enemy.Type.BadRegular, 0.5f, 0);
        // Both other enemies sit high at y 0.9, far from the ring.
        far.getPosition()[1] = bad.getPosition()[1] = 0.9f;
        enemies.addAll(Arrays.asList(collector, far, bad));
        host.frames(1);
        // The collector takes the far regular enemy with it but leaves the bad one, so the score
        // is 100 each for the collector and the swept enemy.
        assertEquals(Arrays.asList(bad), enemies);
        assertEquals(100 + 100, game.getScore());

        List<FinishableSprite> effects = game.enemyManager.effects;
        // The catch's own effects are cleared so only the four rings are counted.
        effects.clear();
        RingEffect[] rings = new RingEffect[4];
        for (int i = 0; i < rings.length; ++i) {
            rings[i] = new RingEffect(game.enemyManager.catchRing);
            effects.add(rings[i]);
        }
        // Finishing rings 0, 2 and 3, two of them neighbours, checks that adjacent finished
        // effects are all removed.
        rings[0].onFinished();
        rings[2].onFinished();
        rings[3].onFinished();
        // One manager update drops every finished effect, leaving only ring 1.
        game.enemyManager.update();
        assertEquals(Arrays.asList(rings[1]), effects);
    }

    private int level() {
        return Host.field(game, "level");
    }
}
