package com.daltanor.cortex.utils;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

/**
 * Helper utilities for Firebase related stuff.
 */
public final class FirebaseUtils {

    /* Maximum length for event names */
    public static final int MAX_EVENT_NAME_LENGTH = 40;

    /* Maximum length for user property value */
    public static final int MAX_USER_PROPERTY_VALUE_LENGTH = 36;

    /**
     * Key name read by getVersion; it must match the remote config parameter name exactly or the
     * lookup returns that key's default.
     */
    private static final String CONFIG_KEY_VERSION = "version";

    /**
     * Key name read by getRegion; renaming it changes which remote config value is returned.
     */
    private static final String CONFIG_KEY_REGION = "region";

    /**
     * Gets the Firebase Cloud Messaging (FCM) token
     *
     * @return Single emitting the token
     */
    public static Single<String> getFCMToken() {
        // The completion listener settles the emitter exactly once, with either the task result or
        // an error, never both.
        return Single.<String>create(emitter -> {
            FirebaseMessaging instance = FirebaseMessaging.getInstance();
            instance.getToken()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            emitter.onSuccess(task.getResult());
                        } else {
                            Exception exception = task.getException();
                            // A failed task can report no exception; a named FirebaseSDKException
                            // is substituted so subscribers never receive a null error.
                            if (exception == null) {
                                exception =
                                        new FirebaseSDKException("Unknown error from Firebase FCM token", null);
                            }
                            emitter.onError(exception);
                        }
                    });
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Gets the Firebase Installation ID
     *
     * @return Single emitting the installation ID
     */
    public static Single<String> getFirebaseInstanceId() {
        return Single.<String>create(emitter -> {
            FirebaseInstallations installations = FirebaseInstallations.getInstance();
            installations.getId()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            emitter.onSuccess(task.getResult());
                        } else {
                            Exception exception = task.getException();
                            // As with the FCM token, a failed task without an exception still
                            // reaches subscribers as a non-null FirebaseSDKException.
                            if (exception == null) {
                                exception =
                                        new FirebaseSDKException("Unknown error from Firebase instance-id", null);
                            }
                            emitter.onError(exception);
                        }
                    });
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Gets the timestamp of the last fetch at Firebase Remote Config
     *
     * @param remoteConfig The FirebaseRemoteConfig instance
     * @return The fetch time stamp
     */
    public static long getLastFetchTime(FirebaseRemoteConfig remoteConfig) {
        FirebaseRemoteConfigInfo info = remoteConfig.getInfo();
        return info.getFetchTimeMillis();
    }

    /**
     * Get the region data from Firebase remote config
     *
     * @param remoteConfig The FirebaseRemoteConfig instance
     * @return String of region
     */
    public static String getRegion(FirebaseRemoteConfig remoteConfig) {
        return remoteConfig.getString(CONFIG_KEY_REGION);
    }

    /**
     * Get the version data from Firebase remote config
     *
     * @param remoteConfig The FirebaseRemoteConfig instance
     * @return String of version
     */
    public static String getVersion(FirebaseRemoteConfig remoteConfig) {
        return remoteConfig.getString(CONFIG_KEY_VERSION);
    }

    /**
     * Converts all Firebase remote config values to a Map of strings.
     *
     * @param remoteConfig The FirebaseRemoteConfig instance
     * @return The converted Java Map
     */
    public static Map<String, String> toStringMap(FirebaseRemoteConfig remoteConfig) {
        Iterable<String> index = remoteConfig.getKeysByPrefix("");
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(index, 10));
        // Every key in index yields one key-value pair, and the pairs are then collected into the
        // returned map.
        for (String it : index) {
            destination.add(TuplesKt.to(it, remoteConfig.getValue(it).asString()));
        }
        return MapsKt.toMap(destination);
    }
}
