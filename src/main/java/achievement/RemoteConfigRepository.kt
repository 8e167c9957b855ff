/*
 * Wraps a RemoteConfigSource, exposing its config fetch as a Single and its BehaviorSubject, which
 * replays the latest config to each new subscriber.
 */
package achievement

import app.config3.RemoteConfigSource
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class RemoteConfigRepository(
    private val remoteConfigSource: RemoteConfigSource,
) {
    fun fetchRemoteConfig(overrideCache: Boolean): Single<FirebaseRemoteConfig> {
        return remoteConfigSource
            .getConfig(overrideCache)
    }

    fun getRemoteConfigSubject(): BehaviorSubject<FirebaseRemoteConfig> {
        return remoteConfigSource.configSubject
    }
}
