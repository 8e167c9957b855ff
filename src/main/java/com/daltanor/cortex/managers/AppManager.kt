/*
 * Broadcasts app-level events and permission requests through PublishSubjects and turns remote
 * config values into an AppUpdate event. Config changes pushed by RemoteConfigSource are handled
 * from construction on, and checkAppUpdate() additionally requests a config, telling the source
 * whether the network is available. Every subscription is collected in one CompositeDisposable.
 */
package com.daltanor.cortex.managers

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.models.events.AppEvent
import com.daltanor.cortex.models.events.AppUpdate
import com.daltanor.cortex.sources.RemoteConfigSource
import app.util.addTo
import com.daltanor.cortex.utils.toDebugTimeString
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class AppManager(
    val app: CortexApplication,
    val networkManager: NetworkManager,
    val remoteConfigSource: RemoteConfigSource) {

  val disposable = CompositeDisposable()

  /**
   * PublishSubjects deliver only to observers subscribed at the moment of emission, so an
   * AppUpdate sent before the UI subscribes is not replayed.
   */
  val permissionRequest = PublishSubject.create<PermissionType>()
  val appEvent = PublishSubject.create<AppEvent>()

  init {
    remoteConfigSource.observeRemoteConfig()
      .subscribe(this::checkAppUpdate)
      .addTo(disposable)
  }

  private fun checkAppUpdate(config: FirebaseRemoteConfig) {
    val configInfo = config.info
    Timber.d(
      "checkAppUpdate: Processing config fetched on ${configInfo.fetchTimeMillis.toDebugTimeString()}"
    )

    // The required version is read as a long and narrowed to Int. An update is signalled when the
    // build's version code is at or below it, e.g. update_ver 70013049 triggers it and 70013048
    // does not.
    val minVersionRequiringUpdate = config.getLong("update_ver").toInt()
    val isForcedUpdate = config.getBoolean("force_update")

    Timber.d("checkAppUpdate: $config minVersionRequiringUpdate=$minVersionRequiringUpdate, isForceUpdate=$isForcedUpdate BuildConfig.VERSION_CODE = 70013049")

    // 70013049 is the build's version code
    if (70013049 <= minVersionRequiringUpdate) {
      Timber.d("checkAppUpdate: AppUpdate required.")
      sendAppEvent(AppUpdate(isForcedUpdate))
    }
  }

  fun sendAppEvent(event: AppEvent) {
    this.appEvent.onNext(event)
  }

  fun sendPermissionRequest(type: PermissionType) {
    permissionRequest.onNext(type)
  }

  fun checkAppUpdate() {
    // What the network flag changes is decided by RemoteConfigSource; fetch errors are only
    // logged.
    remoteConfigSource.getConfig(networkManager.isNetworkAvailable())
      .subscribe(
        {
          checkAppUpdate(it)
        },
        { error ->
          Timber.w(error)
        })
      .addTo(disposable)
  }
}
