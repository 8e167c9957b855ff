/*
 * Stand-in for the CanHub image cropper (com.github.CanHub:Android-Image-Cropper 3.x, JitPack
 * only; the served com.vanniktech:android-image-cropper:4.5.0 needs AndroidX newer than this
 * build links and lacks the builder calls the app makes): the activity-result contract that runs CropImageActivity.
 */
package com.canhub.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public class CropImageContract extends ActivityResultContract<CropImageContractOptions, CropImageView.CropResult> {
    @Override
    public Intent createIntent(Context context, CropImageContractOptions input) {
        return CropImage.intentFor(context, input.getUri(), input.getOptions());
    }

    @Override
    public CropImageView.CropResult parseResult(int resultCode, Intent intent) {
        CropImage.ActivityResult result = CropImage.getActivityResult(intent);
        if (result == null || resultCode == Activity.RESULT_CANCELED) {
            return new CropImageView.CropResult(null, null, new Exception("cropping has been cancelled by the user"));
        }
        return result;
    }
}
