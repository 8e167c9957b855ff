/*
 * Stand-in for the CanHub image cropper (com.github.CanHub:Android-Image-Cropper 3.x, JitPack
 * only; the served com.vanniktech:android-image-cropper:4.5.0 needs AndroidX newer than this
 * build links and lacks the builder calls the app makes): the image to crop (none: the user picks one) and the crop options, set
 * builder-style.
 */
package com.canhub.cropper;

import android.net.Uri;

public class CropImageContractOptions {
    private final Uri uri;
    private final CropImageOptions options;

    public CropImageContractOptions(Uri uri, CropImageOptions cropImageOptions) {
        this.uri = uri;
        this.options = cropImageOptions;
    }

    public Uri getUri() {
        return uri;
    }

    public CropImageOptions getOptions() {
        return options;
    }

    public CropImageContractOptions setGuidelines(CropImageView.Guidelines guidelines) {
        options.guidelines = guidelines;
        return this;
    }

    public CropImageContractOptions setAspectRatio(int aspectRatioX, int aspectRatioY) {
        options.aspectRatioX = aspectRatioX;
        options.aspectRatioY = aspectRatioY;
        options.fixAspectRatio = true;
        return this;
    }
}
