package com.daltanor.cortex.widget.cropper;

import android.net.Uri;

/**
 * A picture on the device, with how far it must be turned to show upright.
 */
public class Photo {
    private final Uri photoUri;
    private final int orientationDegrees;

    public Photo(Uri photoUri, int orientationDegrees) {
        this.photoUri = photoUri;
        this.orientationDegrees = orientationDegrees;
    }

    public Photo(Uri photoUri) {
        this(photoUri, 0);
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public int getOrientationDegrees() {
        return orientationDegrees;
    }
}
