/*
 * Callback interface for crop touch gestures, with start, move to x and y, scale, fling and end
 * hooks.
 */
package com.daltanor.cortex.widget.cropper;

public interface CropTouchListener {
    void onStart();
    void onMove(float x, float y);
    void onScale(float f);
    void onEnd();
    void onFling(float x, float y);
}
