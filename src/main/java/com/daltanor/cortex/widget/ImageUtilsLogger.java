/*
 * Fresco controller listener that logs each image load's stages with elapsed time and reports the
 * final outcome to an optional, weakly held CortexImageListener. The clock starts at construction
 * and restarts in onSubmit, while intermediate callbacks only log. A failure is wrapped as an
 * Exception, recorded, and passed to the listener, and a final image arriving after a recorded
 * error is logged but not reported. After either outcome the reference is cleared, so the listener
 * hears from this instance at most once.
 */
package com.daltanor.cortex.widget;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.daltanor.cortex.utils.DateUtilsKt;

import java.lang.ref.WeakReference;

import timber.log.Timber;

final class ImageUtilsLogger extends BaseControllerListener<ImageInfo> {
    private static final String TAG = "CortexImageUtilsLogger";

    private final String tag;

    private ImageInfo imageInfo;
    private Throwable error;
    private final boolean hadListener;
    private final String imageUrl;
    private final String intermediateUrl;
    private final WeakReference<CortexImageListener> ref;
    private long startTime;

    public ImageUtilsLogger(String imageUrl, String intermediateUrl, CortexImageListener listener) {
        this.imageUrl = imageUrl;
        this.intermediateUrl = intermediateUrl;
        ref = new WeakReference<>(listener);
        startTime = DateUtilsKt.now();
        // The suffix is the hash's last three digits, so hashCode 123456 gives
        // "CortexImageUtilsLogger(456)" and log lines from separate loads can be told apart,
        // though two instances can share a suffix.
        tag = TAG + "(" + Math.abs(hashCode()) % 1000 + ")";
        // Kept so that a cleared or collected reference can be told apart from never having had a
        // listener.
        hadListener = listener != null;
        // imageInfo is still null here, so the size part of this line is empty.
        Timber.v(tag + ": " + getInfoString() + " - " + imageUrl);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Non-Exception throwables such as Errors are wrapped so that onError always receives an
        // Exception.
        onError(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
        if (error == null) {
            this.imageInfo = imageInfo;
            onSuccess();
        } else {
            Timber.w(tag + ": onFinalImageSet [" + getCurrentDurationText() + "] Final image set after error - " + imageUrl);
        }
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        Timber.w(tag + ": IntermediateImageFailed [" + getCurrentDurationText() + "] " + throwable.getMessage() + " - "
                + intermediateUrl);
    }

    @Override
    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        Timber.v(tag + ": IntermediateImageSet [" + getCurrentDurationText() + "] " + intermediateUrl);
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        startTime = DateUtilsKt.now();
    }

    private String getInfoString() {
        ImageInfo info = this.imageInfo;
        if (info != null) {
            return "size=" + info.getWidth() + "x" + info.getHeight();
        }
        return "";
    }

    private String getCurrentDurationText() {
        long duration = System.currentTimeMillis() - startTime;
        return String.format("%s ms", duration);
    }

    private void onError(Exception error) {
        Exception err = error != null ? error : new Exception("Unknown error");
        err.printStackTrace();
        this.error = err;
        Timber.e(tag + ": onError [" + getCurrentDurationText() + "] " + err.getMessage() + " - " + imageUrl);
        CortexImageListener listener = ref.get();
        if (listener != null) listener.onError(err);
        else if (hadListener) Timber.e(tag + ": onError listener not found anymore");
        // Once cleared, a later success or error only logs and does not call the listener again.
        ref.clear();
    }

    private void onSuccess() {
        Timber.v(tag + ": onSuccess [" + getCurrentDurationText() + "] " + getInfoString() + " - " + imageUrl);
        CortexImageListener listener = ref.get();
        if (listener != null) listener.onSuccess();
        else if (hadListener) Timber.e(tag + ": onSuccess listener not found anymore");
        ref.clear();
    }
}
