/*
 * Wraps the Firebase messaging token and installation id lookups as RxJava Singles, and adds
 * readers for remote config values. Each Single starts its Firebase call on subscription, on the
 * io scheduler, and fails with the task's exception, or a FirebaseSDKException when the task has
 * none.
 */
package app.util

import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.daltanor.cortex.utils.FirebaseSDKException
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

fun fcmToken(): Single<String> {
    return Single.create<String> {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    it.onSuccess(task.result)
                } else {
                    it.onError(task.exception ?: FirebaseSDKException("Unknown error from Firebase FCM token"))
                }
            }
    }.subscribeOn(Schedulers.io())
}

fun instanceIdToken(): Single<String> {
    return Single.create<String> { emitter ->
        FirebaseInstallations.getInstance().id
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        emitter.onSuccess(task.result)
                    } else {
                        emitter.onError(task.exception ?: FirebaseSDKException("Unknown error from Firebase instance-id"))
                    }
                }
    }.subscribeOn(Schedulers.io())
}

/**
 * Gives the time in milliseconds of the last remote config fetch, read from the config info.
 */
fun FirebaseRemoteConfig.getConfigLong() = info.fetchTimeMillis

fun FirebaseRemoteConfig.getRegion() = getString("region")

fun FirebaseRemoteConfig.getVersion() = getString("version")

fun FirebaseRemoteConfig.getAllConfigValues(): Map<String, String> {
    // An empty prefix matches every key, so the map holds all config entries, each value read as a
    // string.
    return getKeysByPrefix("").map { it to getValue(it).asString() }.toMap()
}
