/*
 * Models a falling round object whose Type sets its size. Each instance spawns above the top at a
 * random horizontal offset and gets a random downward velocity scaled by the given speed.
 * checkCollision advances the motion one step through update() and then classifies the new
 * position against a circle.
 */
package com.pelsanix.redim;

import java.util.Random;

import lib.gl.motion.Kinematics;

final class Enemy extends Kinematics {
    private static final Random RANDOM = new Random();
    private final Type type;
    private final float radius;

    public enum State {
        Idle,
        Gone,
        Collided
    }

    public enum Type {
        GoodRegular,
        GoodCollector,
        GoodProtector,
        GoodSlowdown,
        GoodScoreX2,
        GoodScoreP10p,
        GoodHealer,
        GoodLevelUp,
        BadRegular,
        BadMadness,
        BadParalyze,
        BadSpeedup,
        BadScoreX05p,
        BadScoreM10p,
        BadKiller,
        BadLevelDown
    }

    Enemy(Type type, float spawnRangeX, float speed) {
        this.type = type;
        // Regular types get radius 0.04; every other type gets 0.06.
        this.radius = type == Type.GoodRegular || type == Type.BadRegular ? 0.04f : 0.06f;
        getScale()[0] = this.radius;
        getScale()[1] = this.radius;
        // random side, kept clear of the center and the edge
        this.getPosition()[0] =
        		(RANDOM.nextBoolean() ? 1 : -1) *
        		((spawnRangeX - 0.1f - 2 * this.radius) * RANDOM.nextFloat()
        				+ (0.1f + 2 * this.radius));
        		
        // Spawn height falls in [1, 2), staggering entry. For spawnRangeX 1 and radius 0.04, the
        // offset magnitude is 0.82·f + 0.18, which lies in [0.18, 1.0).
        this.getPosition()[1] = 1 + RANDOM.nextFloat();
        // The downward speed is between 0.25 and 0.8 times speed.
        this.getVelocity()[1] = -(0.25f + RANDOM.nextFloat() * 0.55f) * speed;
    }

    float getRadius() {
        return this.radius;
    }

    Type getType() {
        return this.type;
    }
    
    Enemy.State checkCollision(float[] pos, float r) {
        // Motion is advanced before testing, so every call moves the object one step and the test
        // sees the new position.
        update();
        float distance = this.radius + r;
        float dx = this.getPosition()[0] - pos[0];
        float dy = this.getPosition()[1] - pos[1];
        // Squared distances are compared, so no square root is needed.
        if (dx * dx + dy * dy < distance * distance) {
        	return Enemy.State.Collided;
        } else {
        	// Gone is returned only once the whole circle, top edge included, is below -1.
        	if (getPosition()[1] + radius < -1)
        		return Enemy.State.Gone;
        	else
        		return Enemy.State.Idle;
        }
    }
}
