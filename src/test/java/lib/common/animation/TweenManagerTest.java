/*
 * Tests TweenManager's timing and cleanup without Android. From the assertions, add takes the
 * tween, a float array, a slot, the from and to values, the duration, the delay and a finish
 * callback. Each tween leaves its slot untouched until its delay passes, eases across its
 * duration, then writes the exact end value and calls the callback once. Finished tweens are
 * removed while the others keep running, and removeFor drops tweens by array and slot.
 */
package lib.common.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TweenManagerTest {
    private final TweenManager manager = new TweenManager(new Stopwatch());
    private final float[] values = {0, 0, 0, 0};

    @Test
    public void easingsAtHalfwayAndExactEndValues() {
        Tween[] tweens = {new LinearTween(), new EaseOutSineTween(), new EaseInSineTween(), new EaseInOutSineTween(), new EaseOutQuadTween()};
        // Expected eased fractions at mid-duration: linear 0.5, out-sine sin 45°, in-sine 1 − cos
        // 45°, in-out-sine 0.5, out-quad 1 − 0.5² = 0.75.
        float[] halfway = {0.5f, (float) Math.sin(Math.PI / 4), 1 - (float) Math.cos(Math.PI / 4), 0.5f, 0.75f};
        for (int i = 0; i < tweens.length; ++i) {
            float[] value = {7};
            int[] finished = {0};
            // From 10 to 20 over 2 with a delay of 1, so at 2 the tween is halfway. For example,
            // out-quad gives 10 + 10 × 0.75 = 17.5; by 3.5 it has ended at 20.
            manager.add(tweens[i], value, 0, 10, 20, 2, 1, () -> ++finished[0]);
            manager.update(0.5f);
            assertEquals("untouched before its delay", 7, value[0], 0);
            manager.update(2);
            assertEquals(10 + 10 * halfway[i], value[0], 1e-4);
            assertEquals(0, finished[0]);
            manager.update(3.5f);
            assertEquals(20, value[0], 0);
            assertEquals(1, finished[0]);
            assertFalse(manager.hasTweens());
        }
    }

    @Test
    public void finishedTweensAreSweptAndTheOthersKeepRunning() {
        manager.add(new LinearTween(), values, 0, 0, 1, 1, 0, null);
        manager.add(new LinearTween(), values, 1, 0, 1, 2, 0, null);
        manager.add(new LinearTween(), values, 2, 0, 1, 4, 0, null);
        manager.add(new LinearTween(), values, 3, 5, 6, 0.5f, 0, null);

        // The first and the last finish in the same sweep.
        manager.update(1.5f);
        assertEquals(1, values[0], 0);
        assertEquals(6, values[3], 0);
        assertEquals(0.75f, values[1], 1e-6);
        assertEquals(0.375f, values[2], 1e-6);
        manager.update(3);
        assertEquals(1, values[1], 0);
        // At 3, the 4 duration tween is at 3 / 4 = 0.75 and is the only one still running.
        assertEquals(0.75f, values[2], 1e-6);
        assertTrue(manager.hasTweens());

        // Slot 1 has already ended, so removing it leaves the slot 2 tween; removing slot 2 then
        // empties the manager.
        manager.removeFor(values, 1);
        assertTrue(manager.hasTweens());
        manager.removeFor(values, 2);
        assertFalse(manager.hasTweens());
    }
}
