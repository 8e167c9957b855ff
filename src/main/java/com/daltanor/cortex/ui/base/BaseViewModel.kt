/*
 * Base for screen view models that publishes navigation requests as observable events and owns a
 * disposable set cleared in onCleared, so pending delayed navigation stops with the view model.
 * There are two separate channels: NavigationDestination values go out on navigationEvents through
 * navigateNow or the delayed navigateTo, and Navigation values go out on navigation through the
 * other navigateTo overload.
 */
package com.daltanor.cortex.ui.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import logging.Logger2
import app.dialog2.SingleLiveEvent
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import app.util.addTo
import com.daltanor.cortex.utils.isMainThread
import app.util.runOnMainThread as postToMain

abstract class BaseViewModel : ViewModel(), LifecycleObserver {

    val navigationEvents = SingleLiveEvent<NavigationDestination>()

    private val disposables = CompositeDisposable()

    protected fun navigateNow(destination: NavigationDestination) {
        Logger2.i("mustNavigateTo: --> $destination")
        // LiveData's value setter must run on the main thread, so calls from other threads hand
        // the assignment over to the main thread instead.
        if (isMainThread())
            navigationEvents.value = destination
        else
            postToMain { navigationEvents.value = destination }
    }

    protected fun navigateTo(
        destination: NavigationDestination,
        delayMs: Long = 0,
    ) {
        Logger2.i("navigateTo: --> $destination ($delayMs ms)")
        // A delay of zero or less posts at once; a delay of 500 emits after half a second, unless
        // onCleared has already cleared the disposables.
        if (delayMs > 0) {
            Completable.timer(delayMs, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe { navigationEvents.postValue(destination) }
                .addTo(disposables)
        } else {
            navigationEvents.postValue(destination)
        }
    }

    interface NavigationDestination

    /**
     * A screen's navigation: its view model hands one to navigateTo, its fragment observes
     * [navigation] and acts on it once.
     */
    interface Navigation

    private val navigationEvent = SingleLiveEvent<Navigation>()

    val navigation: LiveData<Navigation>
        get() = navigationEvent

    protected fun navigateTo(navigation: Navigation) {
        if (isMainThread())
            navigationEvent.value = navigation
        else
            navigationEvent.postValue(navigation)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
