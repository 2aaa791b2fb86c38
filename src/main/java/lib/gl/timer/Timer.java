package lib.gl.timer;

import lib.gl.GlView;

/**
 * A one-shot countdown that registers itself with the current view on construction.
 */
public class Timer {

    private float delay = 0f;
    private boolean running = false;

    /**
     * Creates a new Timer, and adds it as an updatable to the @see GlView.
     */
    public Timer() {
        // Needs a current GlView at construction time.
        GlView.current().addUpdatable(this);
    }

    protected void onStart() {
    }

    /**
     * Starts (or restarts) the timer.
     *
     * @param delay The value that update must reach for the timer to complete.
     */
    public final void start(float delay) {
        // Calling start again while running replaces the delay and calls onStart again.
        this.delay = delay;
        running = true;
        onStart();
    }

    /**
     * @return True if the timer is currently running.
     */
    public final boolean isRunning() {
        return running;
    }

    protected void onFinish() {
    }

    /**
     * Updates the timers if started.
     *
     * @param dt The value compared against the delay.
     */
    public final void update(float dt) {
        // dt is compared directly with the delay and not accumulated, so the timer finishes on the
        // first update whose dt reaches the delay; a delay of zero or less finishes on the next
        // update.
        if (running && dt >= delay) {
            running = false;
            onFinish();
        }
    }

    protected void forceFinish() {
        onFinish();
    }

    /**
     * Stops the timer prematurely. The completion methods will be called!
     *
     * @see Timer#start(float)
     */
    public final void stop() {
        // onFinish runs even when the timer was not running, so stopping twice calls it twice.
        running = false;
        forceFinish();
    }

}
