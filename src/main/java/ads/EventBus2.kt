package ads

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.PermissionRequest2
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.models.events.AppEvent
import app.config3.RemoteConfigSource
import ads.NetworkMonitor as NetworkManager

class EventBus2 constructor(private val app: CortexApplication, private val networkManager: NetworkManager, private val remoteConfigSource: RemoteConfigSource) {

    private val compositeDisposable = pd.b_2()

    private val permissionRequests: oe.b_2<PermissionRequest2> = oe.b_2.e()
    /**
     * Returns the same instance that the post and request methods emit into.
     */
    val permissionRequestSubject: oe.b_2<PermissionRequest2> get() = permissionRequests

    private val appEvents = oe.b_2.e<AppEvent>()
    val appEventSubject: oe.b_2<AppEvent> get() = appEvents

    /**
     * Events are forwarded unchanged, with no filtering or deduplication.
     */
    fun postAppEvent(event: AppEvent) {
        appEvents.onNext(event)
    }

    /**
     * Each call creates a new request, so repeated requests for the same type are all emitted.
     */
    fun requestPermission(permission: PermissionType) {
        permissionRequests.onNext(PermissionRequest2(permission))
    }

}
