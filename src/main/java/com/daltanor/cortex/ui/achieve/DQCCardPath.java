/*
 * Immutable value holding a centre point, a rotation and x and y scale factors, with getters and
 * no logic.
 */
package com.daltanor.cortex.ui.achieve;

public final class DQCCardPath {
    private final float centerX;
    private final float centerY;
    private final float rotateDeg;
    private final float scaleX;
    private final float scaleY;

    /**
     * centerY comes before centerX here, so new DQCCardPath(100f, 40f, 0f, 1f, 1f) yields
     * getCenterX() 40 and getCenterY() 100.
     */
    public DQCCardPath(float centerY, float centerX, float rotateDeg, float scaleX, float scaleY) {
        super();
        this.centerY = centerY;
        this.centerX = centerX;
        this.rotateDeg = rotateDeg;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public final float getCenterX() {
        return this.centerX;
    }

    public final float getCenterY() {
        return this.centerY;
    }

    public final float getRotateDeg() {
        return this.rotateDeg;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }
}
