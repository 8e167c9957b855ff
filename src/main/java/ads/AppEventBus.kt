/*
 * Carries app-wide events and permission requests as hot streams. Callers push items through
 * postAppEvent or requestPermission, and anyone subscribed to appEventSubject or
 * permissionRequestSubject receives them. Both are PublishSubjects, so a subscriber sees only
 * items emitted after it subscribes; nothing is replayed.
 */
package ads

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.MultiPermissionRequest
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.models.events.AppEvent
import app.config3.RemoteConfigSource
import ads.NetworkMonitor as NetworkManager

class AppEventBus constructor(private val app: CortexApplication, private val networkManager: NetworkManager, private val remoteConfigSource: RemoteConfigSource) {

    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    private val permissionRequests: io.reactivex.subjects.PublishSubject<MultiPermissionRequest> = io.reactivex.subjects.PublishSubject.create()
    val permissionRequestSubject: io.reactivex.subjects.PublishSubject<MultiPermissionRequest> get() = permissionRequests

    private val appEvents = io.reactivex.subjects.PublishSubject.create<AppEvent>()
    val appEventSubject: io.reactivex.subjects.PublishSubject<AppEvent> get() = appEvents

    fun postAppEvent(event: AppEvent) {
        appEvents.onNext(event)
    }

    fun requestPermission(permission: PermissionType) {
        // Wraps the single permission in a MultiPermissionRequest, so subscribers handle one
        // request type.
        permissionRequests.onNext(MultiPermissionRequest(permission))
    }

}
