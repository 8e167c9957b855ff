/*
 * Measures how long one image load takes: onSubmit records the start time, and onFinalImageSet
 * reports the elapsed milliseconds to the callback.
 */
package image.timing;

import android.graphics.drawable.Animatable;

import imageload.ImageLoadListener;

public class LoadTimingListener extends ImageLoadListener {

    private TimingCallback listener;
    private long submitTimeMs = -1;
    private long finalTimeMs = -1;

    public LoadTimingListener(TimingCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFinalImageSet(
            String id,
            Object imageInfo,
            Animatable anim) {
        finalTimeMs = System.currentTimeMillis();
        // A null callback is allowed; the end time is still recorded, but nothing is reported.
        if (listener != null) {
            listener.onTiming(finalTimeMs - submitTimeMs);
        }
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        submitTimeMs = System.currentTimeMillis();
    }
}
