/*
 * Callback interface for a crop zoom gesture, with a start hook and a zoom callback that takes one
 * float.
 */
package com.daltanor.cortex.widget.cropper;

public interface CropZoomListener {
    void onStart();
    void onZoom(float degrees);
}
