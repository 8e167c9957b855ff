/*
 * When a user is logged in, binds to ServicePubSubSocket, passing the user's id and access token,
 * and registers itself as that socket's profile-update observer. It then passes each
 * email-verified, profile-update or account-deleted event to the screens added with
 * addProfileChangeObserver. The service publishes itself through a static instance set in onCreate
 * and cleared in onDestroy, and screens learn that it exists from the broadcast sent at the end of
 * onCreate. onDestroy unregisters from the binder, unbinds and drops all observers. The observer
 * set is synchronized and copied before each dispatch, so an observer may add or remove itself
 * while handling an event.
 */
package com.tallavik.android.ui.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.ws.IProfileUpdate;
import com.tallavik.android.auth.ws.ServicePubSubSocket;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the pub/sub socket of the signed-in user open while profile screens want account events,
 * and passes them to the screens registered with addProfileChangeObserver. Once created it
 * broadcasts {@value #KEY_SERVICE_FILTER} so screens can register.
 */
public class ProfilePubsubListener extends Service implements IProfileUpdate {
    public static final String KEY_SERVICE_FILTER = "com.tallavik.cux.services.ProfilePubsubListener.STARTED";

    /**
     * Account events as the profile screens see them.
     */
    public interface IProfileChange {
        void onEmailVerify();

        void onProfileUpdate();

        void onAccountDeleted();
    }

    /**
     * Volatile so getInstance on another thread sees the value set in onCreate; it is null before
     * creation and after destruction.
     */
    private static volatile ProfilePubsubListener sInstance;

    /**
     * Insertion-ordered, so observers are told in the order they were added, and adding the same
     * observer twice keeps one entry.
     */
    private final Set<IProfileChange> mObservers = Collections.synchronizedSet(new LinkedHashSet<IProfileChange>());
    private ServicePubSubSocket.PubSubBinder mBinder;
    /**
     * True only when bindService succeeded, so onDestroy unbinds only a connection this service
     * made.
     */
    private boolean mBound;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (ServicePubSubSocket.PubSubBinder) service;
            mBinder.addProfileUpdateObserver(ProfilePubsubListener.this);
            // The observer is registered before the socket connects, so events from the new
            // connection reach this service.
            mBinder.connectSocket();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;
        }
    };

    public static ProfilePubsubListener getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        CertAuthenticationModel model = CertAuthenticationModel.getInstance(this);
        if (model.isLoggedIn()) {
            Intent socket = new Intent(this, ServicePubSubSocket.class);
            socket.putExtra("razerId", model.getLoggedInUUid());
            socket.putExtra("api_key", model.getLoggedInAccessToken());
            // Without a logged-in user nothing is bound, and mBinder stays null, so no events
            // arrive.
            mBound = bindService(socket, mConnection, Context.BIND_AUTO_CREATE);
        }
        // Sent after sInstance is set, so a receiver calling getInstance gets this service;
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(new Intent(KEY_SERVICE_FILTER).setPackage(getPackageName()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mBinder != null) {
            mBinder.removeProfileUpdateObserver(this);
            mBinder = null;
        }
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
        mObservers.clear();
        sInstance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind here; screens reach the service through
        // getInstance instead.
        return null;
    }

    public void addProfileChangeObserver(IProfileChange observer) {
        if (observer != null) {
            mObservers.add(observer);
        }
    }

    public void removeProfileChangeObserver(IProfileChange observer) {
        mObservers.remove(observer);
    }

    /**
     * Copies under the set's own lock, as iterating a synchronized set requires; the callbacks
     * then run on the copy without holding the lock.
     */
    private IProfileChange[] observers() {
        synchronized (mObservers) {
            return mObservers.toArray(new IProfileChange[0]);
        }
    }

    @Override
    public void onEmailVerfied() {
        for (IProfileChange observer : observers()) {
            observer.onEmailVerify();
        }
    }

    @Override
    public void onProfileUpdate() {
        for (IProfileChange observer : observers()) {
            observer.onProfileUpdate();
        }
    }

    @Override
    public void onAccountDeleted() {
        for (IProfileChange observer : observers()) {
            observer.onAccountDeleted();
        }
    }
}
