/*
 * Callback interface for a crop rotate gesture, with start, rotate, scale and end hooks.
 */
package com.daltanor.cortex.widget.cropper;

public interface CropRotateListener {
    void onStart();
    void onRotate(float degrees);
    void onScale(float f);
    void onEnd();
}
