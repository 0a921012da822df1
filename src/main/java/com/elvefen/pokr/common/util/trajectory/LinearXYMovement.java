/*
 * Animates x, y and rotation together as three independent linear movements. moveTo gives all
 * three the same duration, so they arrive together, and the getters return rounded current values.
 */
package com.elvefen.pokr.common.util.trajectory;

public class LinearXYMovement {
    private final LinearMovement xTrajectory = new LinearMovement();
    private final LinearMovement yTrajectory = new LinearMovement();
    private final LinearMovement angleTrajectory = new LinearMovement();

    /**
     * True while any one of the three values has not reached its target.
     */
    public boolean isAnimationInProgress() {
        return xTrajectory.isInProgress() || yTrajectory.isInProgress() || angleTrajectory.isInProgress();
    }

    public void setPosition(float x, float y, float rotation) {
        xTrajectory.setPosition(x);
        yTrajectory.setPosition(y);
        angleTrajectory.setPosition(rotation);
    }

    /**
     * Each axis gets its own speed from its own distance, so a longer path moves faster.
     */
    public void moveTo(float toX, float toY, float toRotation, long duration) {
        xTrajectory.moveTo(toX, duration);
        yTrajectory.moveTo(toY, duration);
        angleTrajectory.moveTo(toRotation, duration);
    }

    public int getX() {
        return xTrajectory.getPositionInt();
    }

    public int getY() {
        return yTrajectory.getPositionInt();
    }

    public int getRotation() {
        return angleTrajectory.getPositionInt();
    }

    public void stop() {
        xTrajectory.stop();
        yTrajectory.stop();
        angleTrajectory.stop();
    }
}
