/*
 * Ties ad view visibility to volume tracking and the processing loop. ViewRegistry calls resume
 * when the first visible view appears and pause when the last one goes. resume hooks up the
 * foreground detector, then starts the processing loop and the volume observer; pause stops all
 * three. Volume changes are cached and pushed to each visible view, and foreground changes start
 * or pause the processing loop.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;

import audio.VolumeListener;
import audio.VolumeObserver;
import audio.VolumeObserverFactory;
import audio.VolumeSourceProvider;
import processing.ProcessingLoop;
import session.AchievementAdapter;

public class AdSessionManager implements VolumeListener, ForegroundDetector.ForegroundListener {

    private static AdSessionManager instance;

    private final VolumeObserverFactory deviceFactory;
    private final VolumeSourceProvider configProvider;
    private VolumeObserver registration;
    private float volume = 0f;
    private ViewRegistry registry;

    public AdSessionManager(VolumeObserverFactory deviceFactory, VolumeSourceProvider configProvider) {
        this.deviceFactory = deviceFactory;
        this.configProvider = configProvider;
    }

    /**
     * Created lazily on the first call, with a new provider and factory; the public constructor
     * lets other pairs be passed in.
     */
    public static AdSessionManager getInstance() {
        if (instance == null) {
            VolumeSourceProvider provider = new VolumeSourceProvider();
            VolumeObserverFactory factory = new VolumeObserverFactory();
            instance = new AdSessionManager(factory, provider);
        }
        return instance;
    }

    private ViewRegistry getRegistry() {
        if (registry == null) {
            registry = ViewRegistry.getInstance();
        }
        return registry;
    }

    @Override
    public void onVolumeChanged(float vol) {
        volume = vol;
        for (AchievementAdapter visibleView : getRegistry().getVisibleViews()) {
            visibleView.getStatePublisher().setVolume(vol);
        }
    }

    /**
     * Reached only while the detector is started with this object as its listener, which resume
     * sets up.
     */
    @Override
    public void onForegroundChanged(boolean isForeground) {
        if (isForeground) {
            ProcessingLoop.getInstance().start();
        } else {
            ProcessingLoop.getInstance().pause();
        }
    }

    /**
     * Must run before resume or pause, because both call the registration created here directly.
     */
    public void start(Context context) {
        registration = deviceFactory.create(new Handler(), context, configProvider.getSource(), this);
    }

    public void resume() {
        ForegroundDetector.getInstance().setListener(this);
        ForegroundDetector.getInstance().start();
        ProcessingLoop.getInstance().start();
        registration.start();
    }

    public void pause() {
        ProcessingLoop.getInstance().stop();
        ForegroundDetector.getInstance().stop();
        registration.stop();
    }

    public float getVolume() {
        return volume;
    }
}
