/*
 * Moves a single value toward a target at a constant speed in units per millisecond. Position is
 * advanced lazily: each read computes the elapsed wall-clock time since the last update and steps
 * the position by speed times that time.
 */
package com.elvefen.pokr.common.util.trajectory;

import com.elvefen.common.util.math.MathUtils;

/**
 * Moves position with specified speed.
 */
public class LinearMovement {
    private float speed;
    private float position;

    private float target;
    private long lastUpdateAt;

    public LinearMovement() {
        // empty
    }

    public LinearMovement(float position, float speed) {
        setPosition(position);
        setSpeed(speed);
    }

    public void setPosition(float position) {
        this.target = position;
        this.position = position;
    }

    public void setSpeed(float speed) {
        this.speed = Math.abs(speed);
    }

    /**
     * Resets the clock so time spent idle before this call is not counted as movement.
     */
    public void moveTo(float target) {
        this.target = target;
        this.lastUpdateAt = System.currentTimeMillis();
    }

    /**
     * Speed is the distance divided by the given milliseconds, measured from the up-to-date
     * position; moving from 0 to 100 over 500 gives 0.2, so position reads 50 after 250 ms.
     */
    public void moveTo(float target, long timeForMovement) {
        setSpeed((target - getPosition()) / timeForMovement);
        moveTo(target);
    }

    public boolean isInProgress() {
        return getPosition() != target;
    }

    /**
     * Freezes at the last computed position, without first applying the time elapsed since that
     * update.
     */
    public void stop() {
        target = position;
    }

    public float getPosition() {
        updatePosition();
        return position;
    }

    public int getPositionInt() {
        return MathUtils.round(getPosition());
    }

    private void updatePosition() {
        if (position != target) {
            long currentTime = System.currentTimeMillis();
            long timeFromLastUpdate = currentTime - lastUpdateAt;
            final float distance = Math.abs(target - position);
            final float delta = speed * timeFromLastUpdate;
            // Snaps to the target when this step would overshoot it.
            if (distance < delta) {
                position = target;
            } else {
                final float direction = MathUtils.sign(target - position);
                position += delta * direction;
            }
            lastUpdateAt = currentTime;
        }
    }
}
