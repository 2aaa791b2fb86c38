package lib.gl.motion;

import lib.gl.GlView;

/**
 * Steps the position, angle and scale of a transform each frame from their
 * velocities and accelerations.
 */
public class Kinematics {

    /**
     * The linear velocity and acceleration, and the angle with its velocity and acceleration.
     */
    private final float[] velocity = {0f, 0f, 0f};
    /**
     * The linear acceleration per axis, in units per second squared if delta time is in seconds.
     */
    private final float[] acceleration = {0f, 0f, 0f};
    private final float[] angle = {0f, 0f, 0f};
    private final float[] angularVelocity = {0f, 0f, 0f};
    private final float[] angularAcceleration = {0f, 0f, 0f};
    /**
     * The 3D scale.
     */
    private final float[] scale = {1f, 1f, 1f};
    /**
     * Scale velocity and acceleration per axis, stepped like position.
     */
    private final float[] scaleVelocity = {0f, 0f, 0f};
    private final float[] scaleAcceleration = {0f, 0f, 0f};
    private final Transform transform;
    private final GlView glView;
    private float timeScale = 1f;

    /**
     * Constructs a new Kinematics instance.
     */
    public Kinematics() {
        // The transform has no renderer, so only its translation array is used here; calling its
        // update() or render() would fail on the null renderer.
        transform = new Transform(null);
        glView = GlView.current();
    }

    /**
     * Steps the physics.
     */
    public final void update() {
        // The delta time from the current view, read once so all three axes step by the same
        // amount.
        final float dt = glView.getDeltaTime();
        int i;
        final float[] position = transform.getTranslation();
        for (i = 0; i < 3; ++i) {
            // Velocity is updated before position (semi-implicit Euler); for example acceleration
            // 2, dt 0.5 and starting velocity 0 gives velocity 1 and a position change of 0.5.
            velocity[i] += acceleration[i] * dt;
            position[i] += velocity[i] * dt;
            angularVelocity[i] += angularAcceleration[i] * dt;
            angle[i] += angularVelocity[i] * dt;
            scaleVelocity[i] += scaleAcceleration[i] * dt;
            scale[i] += scaleVelocity[i] * dt;
        }
    }

    /**
     * @return The reference to the internal array storing position. Copy if needed.
     */
    public final float[] getPosition() {
        // This is the transform's live translation array, so writing to it moves the object
        // directly.
        return transform.getTranslation();
    }

    /**
     * The reference to the internal velocity array. Copy if needed.
     */
    public final float[] getVelocity() {
        return velocity;
    }

    /**
     * The reference to the internal scale array. Copy if needed.
     */
    public final float[] getScale() {
        return scale;
    }

}
