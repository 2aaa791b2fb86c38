package lib.gl.gl;

/**
 * Base object with counted enter and exit methods. Calls must come in enter/exit
 * pairs; onExit() runs only when the last exit brings the count back to zero.
 */
abstract class ReentrantGuard {

    // The level of recursion.
    private int depth = 0;

    /**
     * Runs on every enter, not only the first.
     */
    abstract void onEnter();
    abstract void onExit();

    /**
     * Enters a (locking) state, incrementing the depth. Will be paired by a call to
     * exit. {@link ReentrantGuard#onEnter()} is called on every enter.
     */
    public final void enter() {
        ++depth;
        onEnter();
    }

    /**
     * Leaves a (locking) state, decrementing the depth. Will be paired with a
     * call to enter. If the depth returns to 0 after this call, then
     * {@link ReentrantGuard#onExit()} will be called.
     */
    public final void exit() {
        // An exit without a matching enter drives the depth below zero, and onExit is then never
        // reached.
        if (--depth == 0) {
            onExit();
        }
    }

}
