package com.tallavik.android.ui.custom;

/**
 * Plays frames at the speed they were recorded: before each frame it waits until the frame's
 * presentation time, measured from the first frame (and again after each loop).
 */
public class SpeedControlCallback implements MoviePlayer.FrameCallback {
    /**
     * Longest wait for one frame, so a broken timestamp cannot stall playback.
     */
    private static final long MAX_WAIT_US = 500000;

    private long mStartPresentationUs = -1;
    private long mStartNanos;

    @Override
    public void preRender(long presentationTimeUsec) {
        if (mStartPresentationUs < 0) {
            mStartPresentationUs = presentationTimeUsec;
            mStartNanos = System.nanoTime();
            return;
        }
        long dueUs = presentationTimeUsec - mStartPresentationUs;
        long elapsedUs = (System.nanoTime() - mStartNanos) / 1000;
        long waitUs = Math.min(dueUs - elapsedUs, MAX_WAIT_US);
        if (waitUs > 0) {
            try {
                Thread.sleep(waitUs / 1000, (int) (waitUs % 1000) * 1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void postRender() {
    }

    @Override
    public void loopReset() {
        mStartPresentationUs = -1;
    }
}
