/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): the service
 * base class. A message intent (action com.google.firebase.MESSAGING_EVENT, data in the
 * extras, "google.*" and "gcm.*" keys for the sender and notification fields) is turned into a
 * RemoteMessage and handed to onMessageReceived; a new-token intent reaches onNewToken. Each
 * start is handled on a worker thread, as FCM does, and the service stops when idle.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FirebaseMessagingService extends Service {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private int runningStarts;
    private int lastStartId;

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(final Intent intent, int flags, final int startId) {
        synchronized (this) {
            runningStarts++;
            lastStartId = startId;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleIntent(intent);
                } finally {
                    finishStart();
                }
            }
        });
        return START_NOT_STICKY;
    }

    void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (FirebaseMessaging.ACTION_NEW_TOKEN.equals(action)) {
            onNewToken(intent.getStringExtra(FirebaseMessaging.EXTRA_TOKEN));
        } else if (FirebaseMessaging.ACTION_MESSAGING_EVENT.equals(action)
                || "com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
    }

    private void finishStart() {
        int stopId;
        synchronized (this) {
            runningStarts--;
            if (runningStarts > 0) {
                return;
            }
            stopId = lastStartId;
        }
        stopSelfResult(stopId);
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
