package com.daltanor.cortex.ui.dna.analyzer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.daltanor.cortex.managers.AnalyzerManager
import com.daltanor.cortex.managers.UsageAccessManager
import com.daltanor.cortex.models.Permission
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * State of the analyzer welcome: whether usage access is granted and, if so, whether there is
 * enough play time to show stats. Reloaded each time the screen resumes, since access may have
 * been granted in the system settings meanwhile.
 */
class AnalyzerWelcomeViewModel(
    private val analyzerManager: AnalyzerManager,
    private val usageAccessManager: UsageAccessManager
) : BaseViewModel() {

    private val disposable = CompositeDisposable()

    val viewData = MutableLiveData<AnalyzerWelcomeViewData>()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        load()
    }

    fun load() {
        Single.fromCallable {
            val usageAccessGranted = usageAccessManager.getCurrentPermission() == Permission.GRANTED
            // Without usage access there is no usage data to query.
            AnalyzerWelcomeViewData(
                usageAccessGranted = usageAccessGranted,
                hasGamingData = usageAccessGranted && analyzerManager.hasGamingData()
            )
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ viewData.postValue(it) }, Timber::w)
            .addTo(disposable)
    }

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }
}
