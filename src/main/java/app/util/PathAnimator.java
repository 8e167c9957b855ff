/*
 * Animation contract that maps a time to a point and reports its play state.
 */
package app.util;

import android.graphics.PointF;

public interface PathAnimator {
    PointF pointAt(long now);

    boolean isPlaying();

    boolean isFinished();

    void reset();
}
