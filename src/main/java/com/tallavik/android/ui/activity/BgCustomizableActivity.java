/*
 * Shows a configurable background behind an activity's content: a timed flipper of images, a
 * looping MP4 drawn on a SurfaceView, and a single, possibly animated, image, each switched on by
 * its own ConfigurationHelper key. onStart builds the views through initUi. When the parallax flag
 * is on, it also registers a gravity-sensor listener that shifts the video frame sideways as the
 * device tilts. Video runs in two stages: playvideo builds a MoviePlayer on a pool thread and
 * stores it in mplayer, then initVideo on the main thread sizes the frame and starts a looping
 * PlayTask. The static Constants.playVideo flag, set by the toggle button, chooses between pausing
 * and preparing playback; onStop pauses it and onDestroy releases it.
 */
package com.tallavik.android.ui.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener2;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.components.CustomFlipper;
import com.tallavik.android.ui.custom.AspectFrameLayout;
import com.tallavik.android.ui.custom.MoviePlayer;
import com.tallavik.android.ui.custom.SpeedControlCallback;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/**
 * getPresenter returns null, and onLoggedOut, surfaceChanged, surfaceDestroyed and playbackStopped
 * have empty bodies here, so the behaviour sits in the lifecycle methods, initUi and the video
 * helpers.
 */
public abstract class BgCustomizableActivity extends BaseActivity implements SurfaceHolder.Callback, MoviePlayer.PlayerFeedback {
    private static final String TAG = "BgCustomizableActivity";
    /**
     * Set to true by any of the three background sources in initUi; this class never sets it back
     * to false.
     */
    protected boolean hasBackground = false;
    boolean msurfaceCreated = false;
    SensorManager sensorManager;
    int parallaxy = 0;
    /**
     * Pixel offsets reached when pitch or roll hits ±50 degrees, because the ratios below are
     * clamped to [-1, 1].
     */
    private static final float MAX_PITCH_OFFSET = 100;
    private static final float MAX_ROLL_OFFSET = 250;
    int parallaxx = 0;
    protected AspectFrameLayout surfaceFrameLayout;
    protected SurfaceView surfaceView;
    protected ToggleButton playPause;
    private CustomFlipper flipper;
    protected View overlay;
    private String[] mBgIDs;
    /**
     * Written by the preparation task on a pool thread and read by initVideo on the main thread.
     */
    private volatile MoviePlayer mplayer;
    private MoviePlayer.PlayTask mPlayTask;
    private SimpleDraweeView videoView;
    private String mUrl;
    private Uri videlUri;
    /**
     * Kept so that a later playvideo call or releaseVideo can cancel a preparation still in
     * progress.
     */
    private AsyncTask prepareVideoTask = null;
    private Sensor mSensor;
    private SensorEventListener2 mSensorEventListener2 = new SensorEventListener2() {
        // Previous roll (index 0) and pitch (index 1) in degrees, from which the dgX and dgY
        // deltas are formed.
        float[] gravity = new float[3];
        public double dgX;
        public double dgY;

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings that arrive before initUi has found surfaceFrameLayout, or in a layout
            // without it, are ignored.
            if (surfaceFrameLayout == null)
                return;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // Normalising to a unit vector makes the angles independent of gravity's magnitude; an
            // all-zero reading is left as is and gives roll and pitch 0.
            double norm_Of_g = StrictMath.sqrt(x * x + y * y + z * z);
            if (norm_Of_g != 0) {
                x = (float) (x / norm_Of_g);
                y = (float) (y / norm_Of_g);
                z = (float) (z / norm_Of_g);
            }

            // Roll in degrees comes from atan2(x, z), the tilt in the x-z plane; when z is exactly
            // 0 it stays 0 instead of becoming ±90.
            double roll = 0;
            if (z != 0)
                roll = StrictMath.atan2(x, z) * 180 / Math.PI;
            // Pitch is the angle of y above the x-z plane, e.g. the vector (0, 0.5, 0.866) gives
            // atan2(0.5, 0.866), about 30 degrees.
            double pitch = StrictMath.sqrt(x * x + z * z);
            if (pitch != 0)
                pitch = StrictMath.atan2(y, pitch) * 180 / Math.PI;
            dgX = roll - gravity[0];
            dgY = pitch - gravity[1];

            // Near-vertical readings (y above 0.99) zero the roll delta, and deltas outside ±180
            // degrees are zeroed; the two deltas are then swapped.
            if (y > 0.99) dgX = 0;
            if (dgX > 180) dgX = 0;
            if (dgX < -180) dgX = 0;
            if (dgY > 180) dgY = 0;
            if (dgY < -180) dgY = 0;
            double temp = dgX;
            dgX = dgY;
            dgY = temp;
            // remember the raw angles for the next delta
            gravity[0] = (float) roll;
            gravity[1] = (float) pitch;
            // Example: roll 25 degrees gives rollRatio 0.5 and parallaxx 125 px; pitch 60 gives
            // 1.2, clamped to 1, so parallaxy is 100 px.
            float pitchRatio = (float) (pitch / 50);
            if (pitchRatio < -1) pitchRatio = -1;
            if (pitchRatio > 1) pitchRatio = 1;
            parallaxy = (int) (pitchRatio * MAX_PITCH_OFFSET);
            float rollRatio = (float) (roll / 50);
            if (rollRatio < -1) rollRatio = -1;
            if (rollRatio > 1) rollRatio = 1;
            parallaxx = (int) (rollRatio * MAX_ROLL_OFFSET);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceFrameLayout.getLayoutParams();

            // Only the horizontal offset is applied, as the frame's left margin; top, right and
            // bottom margins are set to 0 on every reading.
            layoutParams.setMargins(parallaxx, 0, 0, 0);
            surfaceFrameLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onFlushCompleted(Sensor sensor) {

        }
    };

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    /**
     * Runs on the main thread after preparation and does nothing unless a player has been set. The
     * third argument passes the parallax flag to the frame, and the loop mode keeps the task
     * replaying until a stop is requested.
     */
    private void initVideo() {
        if (mplayer != null) {
            int v_width = mplayer.getVideoWidth();
            int v_height = mplayer.getVideoHeight();
            surfaceFrameLayout.setVideoDimension(v_width, v_height, ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_PARALLAX"));
            mPlayTask = new MoviePlayer.PlayTask(mplayer, this);
            mPlayTask.setLoopMode(true);
            mPlayTask.execute();
        }
    }

    /**
     * Blocks the caller until the play task has stopped; with no task it returns at once.
     */
    private void pauseVideo() {
        if (mPlayTask != null) {
            mPlayTask.requestStop();
            mPlayTask.waitForStop();
        }
    }

    /**
     * A preparation still RUNNING is cancelled with interrupt before a new one is started on the
     * thread pool, so at most one is tracked at a time.
     */
    private void playvideo(boolean b) {
        Log.e("bgbackground", "prepare video");
        if (prepareVideoTask != null && prepareVideoTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            prepareVideoTask.cancel(true);
            prepareVideoTask = null;
        }
        prepareVideoTask = new AsyncTask<String, String, Boolean>() {

            @Override
            protected Boolean doInBackground(String... uri) {
                // The video file is taken from the path component of videlUri.
                File file = new File(videlUri.getPath());
                int tried = 0;
                // Building the player is tried up to three times, 100 ms apart. Each IOException
                // is logged, and after three failures, or once cancelled, the task returns false.
                while (tried < 3 && !isCancelled()) {
                    try {
                        MoviePlayer player = new MoviePlayer(file, surfaceView.getHolder().getSurface(), new SpeedControlCallback(), !Constants.playVideo);
                        // A cancel that arrives while the player is being built discards that
                        // player instead of publishing it to mplayer.
                        if (isCancelled())
                            return false;
                        mplayer = player;
                        return true;
                    } catch (IOException ioe) {
                        Log.e(TAG, Log.getStackTraceString(ioe));
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Log.e(TAG, Log.getStackTraceString(e));
                            return false;
                        }
                        tried++;
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (isCancelled())
                    return;
                initVideo();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * With no surfaceFrameLayout in the layout the whole setup is skipped, but a layout that has
     * it while lacking videoView or overlay throws. Sources are applied in the order images,
     * video, single image, so a configured single image hides playPause even when a video is also
     * set.
     */
    public void initUi() {
        surfaceFrameLayout = findViewById(R.id.surfaceFrameLayout);
        if (surfaceFrameLayout == null)
            return;
        surfaceView = findViewById(R.id.surfaceView);
        playPause = findViewById(R.id.playPause);
        flipper = findViewById(R.id.flipper);
        videoView = findViewById(R.id.videoView);
        if (videoView == null) {
            throw new RuntimeException("videoView view cant be found. please set the correct layout.");
        }
        overlay = findViewById(R.id.overlay);
        if (overlay == null) {
            throw new RuntimeException("overlay view cant be found. please set the correct layout.");
        }
        Set<String> images = ConfigurationHelper.getInstance(this).getStringSet("KEY_STRING_ARRAY_BG_IMAGES");
        if (images != null) {
            ArrayList<String> modifiableList
                    = new ArrayList<String>(
                    images);
            // Sorting and then reversing shows the images in descending string order, e.g. "a",
            // "c", "b" becomes "c", "b", "a".
            Collections.sort(modifiableList);
            Collections.reverse(modifiableList);
            hasBackground = true;
            flipper.setVisibility(View.VISIBLE);
            overlay.setVisibility(View.VISIBLE);
            long transitionTime = ConfigurationHelper.getInstance(this).getLong("KEY_LONG_ARRAY_BG_IMAGES_TRANSITION_TIME");
            // Intervals under one second are raised to 1000 ms, e.g. a stored 300 becomes 1000.
            if (transitionTime < 1 * 1000)
                transitionTime = 1 * 1000;
            String[] arr = modifiableList.toArray(new String[images.size()]);
            // Clearing first stops repeated initUi calls, one per onStart, from stacking duplicate
            // slides.
            flipper.removeAllViews();
            for (int i = 0; i < arr.length; i++) {
                String s = arr[i];
                Uri uri = Uri.parse(s);
                ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().build();
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(imageDecodeOptions).build();
                // with many images only the first two go to the bitmap cache, the rest to disk
                if (arr.length > 3) {
                    if (i > 1) {
                        imagePipeline.prefetchToDiskCache(imageRequest, this);
                    } else {
                        imagePipeline.prefetchToBitmapCache(imageRequest, this);
                    }
                } else {
                    imagePipeline.prefetchToBitmapCache(imageRequest, this);
                }
                SimpleDraweeView draweeView = new SimpleDraweeView(this);
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                DraweeController controller = controllerBuilder.setUri(s).setImageRequest(imageRequest).build();
                GenericDraweeHierarchy hierarchy =
                        new GenericDraweeHierarchyBuilder(getResources()).setFadeDuration(200).build();
                draweeView.setHierarchy(hierarchy);
                draweeView.setController(controller);
                draweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                draweeView.setImageURI(uri);
                flipper.addView(draweeView);
            }
            flipper.setDuration(transitionTime);
            flipper.startFlipping();
        }

        String backgroundSource = ConfigurationHelper.getInstance(this).getString("KEY_STRING_BG_MP4_VIDEO_SOURCE");
        if (backgroundSource != null) {
            surfaceFrameLayout.setVisibility(View.VISIBLE);
            hasBackground = true;
            videlUri = Uri.parse(backgroundSource);
            playPause.setVisibility(View.VISIBLE);
            overlay.setVisibility(View.VISIBLE);
            SpeedControlCallback speedControlCallback = new SpeedControlCallback();
            // The surface callback only records creation in msurfaceCreated; preparation starts
            // straight away without waiting for it.
            surfaceView.getHolder().addCallback(this);
            playvideo(false);
        }

        backgroundSource = ConfigurationHelper.getInstance(this).getString("KEY_STRING_BG_WEBP_OR_SINGLE_IMAGE");
        if (backgroundSource != null) {
            hasBackground = true;
            mUrl = backgroundSource;
            videoView.setVisibility(View.VISIBLE);
            overlay.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(mUrl);
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setUri(uri).setAutoPlayAnimations(true);
            DraweeController controller = controllerBuilder.build();
            videoView.setController(controller);
            playPause.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped only when initUi made the flipper visible, that is when images were configured.
        if (flipper != null && flipper.getVisibility() == View.VISIBLE) {
            flipper.stopFlipping();
        }
        // Unlike pauseVideo, releaseVideo requests a stop without waiting for it.
        releaseVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (playPause != null) {
            // The listener is detached before the checked state is restored so that setChecked
            // cannot trigger a pause or a new preparation; it is attached again only while the
            // video surface is visible.
            playPause.setOnCheckedChangeListener(null);
            playPause.setChecked(Constants.playVideo);
            if (surfaceView.getVisibility() == View.VISIBLE) {
                playPause.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The choice goes into the static flag, so it outlives this instance and
                        // is restored on the next onResume.
                        Constants.playVideo = isChecked;
                        if (!isChecked) {
                            pauseVideo();
                        } else {
                            playvideo(false);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // initUi runs on every start, so returning to the activity rebuilds the flipper and starts
        // a fresh video preparation.
        initUi();
        if (ConfigurationHelper.getInstance(BgCustomizableActivity.this).getBoolean("KEY_BOOLEAN_PARALLAX")) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // Gravity readings arrive at game rate and drive the listener above.
            mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            sensorManager.registerListener(mSensorEventListener2, mSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener is unregistered whenever a sensor manager was obtained, whatever the
        // parallax flag says now.
        if (sensorManager != null) {
            sensorManager.unregisterListener(mSensorEventListener2);
        }
        // Pausing here blocks the main thread until the play task stops.
        if (surfaceView != null && surfaceView.getVisibility() == View.VISIBLE) {
            pauseVideo();
        }
    }

    public void releaseVideo() {
        if (prepareVideoTask != null) {
            prepareVideoTask.cancel(true);
            prepareVideoTask = null;
        }

        if (mPlayTask != null) {

            try {
                // An exception from the stop request is only logged, and the reference is dropped
                // anyway, so a later pauseVideo finds no task.
                mPlayTask.requestStop();
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        mPlayTask = null;

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        msurfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void playbackStopped() {

    }

    @Override
    protected void onLoggedOut() {

    }
}
