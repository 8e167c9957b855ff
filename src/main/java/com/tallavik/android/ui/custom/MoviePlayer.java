/*
 * Plays the video track of a file onto a Surface through MediaCodec, without audio. The
 * constructor opens the file once only to read the track's width and height. play opens it again,
 * configures a decoder that renders to the Surface, and runs decode: that loop feeds samples in,
 * drains frames out, calls FrameCallback around each rendered frame and, in loop mode, restarts by
 * seeking to 0. PlayTask calls play on a new thread; when it ends, it marks itself stopped under a
 * lock, wakes the threads in waitForStop and posts playbackStopped to the main thread. requestStop
 * sets a volatile flag that the decode loop checks on every pass.
 */
package com.tallavik.android.ui.custom;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;

/**
 * Decodes the video track of an MP4 file onto a Surface (no audio), paced by a FrameCallback.
 * Playback runs on the thread of a PlayTask and can loop.
 */
public class MoviePlayer {
    private static final String TAG = "MoviePlayer";
    /**
     * The dequeue calls wait at most 10 ms each, so the loop checks the stop flag again within
     * about 20 ms, plus any time spent in preRender.
     */
    private static final long TIMEOUT_US = 10000;

    /**
     * Timing hooks around each decoded frame.
     */
    public interface FrameCallback {
        /**
         * Called before a frame is released to the surface; may wait until its time.
         */
        void preRender(long presentationTimeUsec);

        void postRender();

        /**
         * Playback restarted from the beginning.
         */
        void loopReset();
    }

    /**
     * Told on the main thread when playback has stopped.
     */
    public interface PlayerFeedback {
        void playbackStopped();
    }

    private final File mSource;
    private final Surface mSurface;
    private final FrameCallback mFrameCallback;
    private final boolean mFirstFrameOnly;
    private final int mVideoWidth;
    private final int mVideoHeight;
    /**
     * This flag is set from another thread and read by the decode loop, hence volatile.
     */
    private volatile boolean mStopRequested;
    private boolean mLoop;

    /**
     * Reads the video size; throws IOException when the file has no video track.
     *
     * @param firstFrameOnly show the first frame and stop (playback paused by the user)
     */
    public MoviePlayer(File source, Surface surface, FrameCallback frameCallback, boolean firstFrameOnly) throws IOException {
        mSource = source;
        mSurface = surface;
        mFrameCallback = frameCallback;
        mFirstFrameOnly = firstFrameOnly;
        // The extractor is released in finally, also when no video track is found and the
        // constructor throws.
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(source.toString());
            int track = selectVideoTrack(extractor);
            if (track < 0) {
                throw new IOException("No video track in " + source);
            }
            MediaFormat format = extractor.getTrackFormat(track);
            mVideoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
            mVideoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        } finally {
            extractor.release();
        }
    }

    private static int selectVideoTrack(MediaExtractor extractor) {
        // The first track whose MIME type starts with "video/" is used; -1 when there is none.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                return i;
            }
        }
        return -1;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setLoopMode(boolean loop) {
        mLoop = loop;
    }

    public void requestStop() {
        mStopRequested = true;
    }

    /**
     * Decodes until the end (or forever in loop mode) or until requestStop. Blocks.
     */
    public void play() throws IOException {
        // play uses its own extractor, apart from the one in the constructor, so each call starts
        // from the beginning of the file.
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        try {
            extractor.setDataSource(mSource.toString());
            int track = selectVideoTrack(extractor);
            if (track < 0) {
                throw new IOException("No video track in " + mSource);
            }
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            // With a Surface given, decoded frames go straight to it and the output buffers are
            // never read.
            decoder.configure(format, mSurface, null, 0);
            decoder.start();
            decode(extractor, decoder);
        } finally {
            // decoder stays null if creating it failed. A failing stop is logged so that release
            // and the extractor's release still run.
            if (decoder != null) {
                try {
                    decoder.stop();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "decoder stop", e);
                }
                decoder.release();
            }
            extractor.release();
        }
    }

    private void decode(MediaExtractor extractor, MediaCodec decoder) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean outputDone = false;
        // A stop request ends the loop even in the middle of the stream.
        while (!outputDone && !mStopRequested) {
            if (!inputDone) {
                int inputIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (inputIndex >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(inputIndex), 0);
                    // A negative size means there are no samples left: an empty buffer carrying
                    // the end-of-stream flag is queued, and input stops.
                    if (size < 0) {
                        decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        // The sample time goes in as the presentation time, and the decoder hands
                        // it back in info.presentationTimeUs for preRender.
                        decoder.queueInputBuffer(inputIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            // Negative results, such as a timeout or a format change, are skipped and the loop
            // tries again.
            int outputIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (outputIndex >= 0) {
                boolean endOfStream = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                // A zero-size buffer, such as one that carries only the end-of-stream flag, is
                // released without rendering.
                boolean render = info.size != 0;
                if (render && mFrameCallback != null) {
                    mFrameCallback.preRender(info.presentationTimeUs);
                }
                // Passing true shows the frame on the Surface; preRender runs first so that it can
                // hold the frame back until its time.
                decoder.releaseOutputBuffer(outputIndex, render);
                if (render && mFrameCallback != null) {
                    mFrameCallback.postRender();
                }
                // In first-frame-only mode, decoding ends after the first rendered frame.
                if (render && mFirstFrameOnly) {
                    outputDone = true;
                } else if (endOfStream) {
                    if (mLoop) {
                        // Seeking back and flushing the decoder drops pending buffers, so decoding
                        // restarts from the start; resetting inputDone lets samples be fed again.
                        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        decoder.flush();
                        inputDone = false;
                        if (mFrameCallback != null) {
                            mFrameCallback.loopReset();
                        }
                    } else {
                        outputDone = true;
                    }
                }
            }
        }
    }

    /**
     * Runs a MoviePlayer on its own thread and reports the stop on the main thread.
     */
    public static class PlayTask implements Runnable {
        private final MoviePlayer mPlayer;
        private final PlayerFeedback mFeedback;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private final Object mStopLock = new Object();
        private boolean mStopped;
        private Thread mThread;

        public PlayTask(MoviePlayer player, PlayerFeedback feedback) {
            mPlayer = player;
            mFeedback = feedback;
        }

        public void setLoopMode(boolean loop) {
            mPlayer.setLoopMode(loop);
        }

        public void execute() {
            // Each call creates and starts a new thread; mThread is set before start.
            mThread = new Thread(this, "MoviePlayer");
            mThread.start();
        }

        public void requestStop() {
            mPlayer.requestStop();
        }

        /**
         * Blocks until the playback thread has ended.
         */
        public void waitForStop() {
            synchronized (mStopLock) {
                // If execute was never called, mThread is null and this returns at once. The loop
                // also covers wakeups that come before mStopped is set.
                while (!mStopped && mThread != null) {
                    try {
                        mStopLock.wait();
                    } catch (InterruptedException e) {
                        // When interrupted, the flag is restored and the wait is given up before
                        // the thread has ended.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }

        @Override
        public void run() {
            // Failures are only logged; finally always marks the task stopped and reports it.
            try {
                mPlayer.play();
            } catch (Exception e) {
                Log.e(TAG, "playback failed", e);
            } finally {
                // Waiters are released before the main-thread report is posted, so waitForStop can
                // return before playbackStopped runs.
                synchronized (mStopLock) {
                    mStopped = true;
                    mStopLock.notifyAll();
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mFeedback != null) {
                            mFeedback.playbackStopped();
                        }
                    }
                });
            }
        }
    }
}
