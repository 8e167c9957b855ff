/*
 * Loads recorded events and the installed-app map for the event debug screen and exposes the
 * outcome as a single EventsState LiveData. Registered as a lifecycle observer, it subscribes to
 * the event stream in onCreate. Each non-empty event list starts a subscription to the
 * installed-apps stream, and each map that stream emits is published with that list as
 * FinishedLoadingState. An empty list cancels the apps subscription and posts LoadingState, while
 * requestClose posts ErrorState. Both subscriptions sit in SerialDisposables held by one
 * CompositeDisposable, so replacing one disposes its predecessor and onCleared disposes both.
 */
package com.daltanor.cortex.ui.eventdebug

import com.daltanor.cortex.repositories.PackageAppRepository as GameAppSyncManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daltanor.cortex.db.models.Event
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.db.EventModel as EventRepository
import app.debug.events.EventsState
import app.debug.events.EventsState.EmptyState
import app.debug.events.EventsState.ErrorState
import app.debug.events.EventsState.FinishedLoadingState
import app.debug.events.EventsState.LoadingState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable

class EventDebugViewModel(
    private val packageAppRepository: GameAppSyncManager,
    private val eventModel: EventRepository
) : BaseViewModel(), DefaultLifecycleObserver {

    /**
     * Starts at EmptyState, which the activity shows as the progress bar until the first event
     * list arrives.
     */
    private val mutableState =
        MutableLiveData<EventsState>(EmptyState)

    private val disposables = CompositeDisposable()

    /**
     * Setting a new subscription here disposes the previous one, so installed-app updates are only
     * ever paired with the latest event list.
     */
    private val appMapDisposable = SerialDisposable().also { disposables.add(it) }

    private val eventsDisposable = SerialDisposable().also { disposables.add(it) }

    val state: LiveData<EventsState>
        get() = mutableState

    /**
     * A null list leaves the state unchanged. Example: [e1, e2] subscribes to installed apps and
     * publishes FinishedLoadingState([e1, e2], map) for each map emitted; a later [] disposes that
     * subscription and posts LoadingState.
     */
    private fun handleEvents(allEvents: List<Event>?) {
        allEvents?.let {
            if (it.isNotEmpty()) {
                loadAppMap(allEvents)
            } else {
                appMapDisposable.set(null)
                postEmpty()
            }
        }
    }

    private fun loadAppMap(allEvents: List<Event>) {
        packageAppRepository.observeInstalledApps
            .subscribe { packageApps ->
                publishEvents(allEvents, packageApps)
            }
            .let { appMapDisposable.set(it) }
    }

    private fun publishEvents(
        allEvents: List<Event>,
        packageApps: Map<String, PackageApp>
    ) {
        // Uses setValue, so the installed-apps stream must deliver on the main thread. The other
        // writers use postValue and may be called from any thread.
        mutableState.value = FinishedLoadingState(allEvents, packageApps)
    }

    private fun postEmpty() {
        mutableState.postValue(LoadingState)
    }

    fun requestClose() {
        mutableState.postValue(ErrorState)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The view model outlives a recreated activity, so this can run again for a new owner.
        // eventsDisposable then disposes the earlier subscription before keeping the new one.
        eventModel.events
            .subscribe { allEvents ->
                handleEvents(allEvents)
            }
            .let { eventsDisposable.set(it) }
    }

    companion object {
    }
}
