/*
 * Loads the tutorial cards once, at construction, and publishes them in `cards`. A load failure is
 * logged and replaced by an empty list, so observers only ever receive a list. `openPage` turns a
 * page choice into an `OobeEvent.OpenPage` navigation event. The load subscription sits in
 * `disposables` until `onCleared`.
 */
package com.daltanor.cortex.ui.inventory.settings.tutorials

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import ads.OobeCardRepository
import app.oobe.tutorial.OobeEvent
import app.util.addTo
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.OOBEPage
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single
import logging.Logger2

class TutorialsViewModel(
    private val oobeCardManager: OobeCardRepository
) : BaseViewModel() {
    private val disposables = CompositeDisposable()
    private val cards = MutableLiveData<List<OOBECard>>()

    init {
        loadCards()
    }

    private fun getAllOOBECards(): Single<List<OOBECard>> {
        // `onErrorResumeNext` logs the failure and substitutes an empty list, so the single always
        // succeeds.
        return oobeCardManager.loadCards().onErrorResumeNext { error: Throwable ->
            Logger2.w(error)
            Single.just(emptyList())
        }
    }

    private fun loadCards() {
        // Only a success handler is given, because errors have already been turned into an empty
        // list.
        getAllOOBECards()
            .subscribe(::postCards)
            .addTo(disposables)
    }

    private fun postCards(list: List<OOBECard>) {
        // `postValue` lets the result be delivered from whichever thread `loadCards` emits on.
        cards.postValue(list)
    }

    fun getCards(): MutableLiveData<List<OOBECard>> {
        return cards
    }

    fun openPage(oobePage: OOBEPage) {
        navigateTo(OobeEvent.OpenPage(oobePage))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopped() {

    }

    override fun onCleared() {
        disposables.dispose()

        super.onCleared()
    }
}
