/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging; the served
 * AARs need Firebase's servers to hand out a token): the registration token is made on this
 * device once and kept in the app's preferences until deleteToken; a new token is handed to
 * the app's own FirebaseMessagingService (the manifest's service for
 * com.google.firebase.MESSAGING_EVENT) through onNewToken.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.List;

public class FirebaseMessaging {
    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    static final String EXTRA_TOKEN = "token";
    private static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";

    private static FirebaseMessaging instance;
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    /**
     * Unlike FCM, whose token task completes later and can fail without a network, this returns a
     * task that is already complete.
     */
    public Task<String> getToken() {
        String token;
        boolean created = false;
        synchronized (this) {
            SharedPreferences prefs = prefs();
            token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = newToken();
                prefs.edit().putString(KEY_TOKEN, token).apply();
                created = true;
            }
        }
        if (created) {
            deliverNewToken(token);
        }
        return Tasks.forResult(token);
    }

    /**
     * Only the stored token is removed, whereas the SDK also revokes it with FCM's servers; the
     * next getToken makes and delivers a new one.
     */
    public Task<Void> deleteToken() {
        synchronized (this) {
            prefs().edit().remove(KEY_TOKEN).apply();
        }
        return Tasks.forResult(null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void deliverNewToken(String token) {
        Intent query = new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null || services.isEmpty()) {
            return;
        }
        Intent intent = new Intent(ACTION_NEW_TOKEN)
                .setClassName(context.getPackageName(), services.get(0).serviceInfo.name)
                .putExtra(EXTRA_TOKEN, token);
        context.startService(intent);
    }

    private static String newToken() {
        final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 22; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        sb.append(':');
        for (int i = 0; i < 140; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }
}
