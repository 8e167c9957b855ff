/*
 * Loads the narrative content for each onboarding page and records which pages the user has
 * finished. Each load method posts a loading state that keeps any earlier data, runs the matching
 * repository query on the io scheduler, and then posts either success or an error that carries a
 * retry action rerunning the same method. Every subscription goes into one CompositeDisposable,
 * which onCleared disposes. markCompleted stores a page's completion flag and reports the whole
 * completed set to analytics, and the banner click picks instant games or sign-in based on login
 * state.
 */
package com.daltanor.cortex.ui.oobe

import com.daltanor.cortex.repositories.OOBENarrativeRepository
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.LoginState
import androidx.lifecycle.MutableLiveData
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.setOobeCompletion
import com.daltanor.cortex.data.CortexPreferences
import app.util.addTo
import com.daltanor.cortex.models.ErrorAction
import com.daltanor.cortex.models.OOBECompletion
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.cms.AchievementNarrative
import com.daltanor.cortex.models.cms.AnalyzerNarrative
import com.daltanor.cortex.models.cms.DiscoveryNarrative
import com.daltanor.cortex.models.cms.SeldaRelNarrative
import com.daltanor.cortex.models.cms.InstantGamesNarrative
import com.daltanor.cortex.models.cms.P2PNarrative
import com.daltanor.cortex.models.cms.SilverNarrative
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OOBEViewModel(
    private val analyticsManager: AnalyticsManager,
    private val cortexPref: CortexPreferences,
    private val oobeNarrativeRepository: OOBENarrativeRepository,
    private val errorMessageManager: ErrorMessageManager,
    private val cortexUserManager: CortexUserManager
) : BaseViewModel() {

    /**
     * Collects every load subscription, so that clearing the view model ends all pending queries
     * at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * One LiveData per narrative type, each holding a Resource in a loading, success or error
     * state. They differ only in visibility, and the get*LiveData methods return these same
     * instances.
     */
    val p2pNarrative = MutableLiveData<Resource<P2PNarrative>>()
    private val silverNarrative = MutableLiveData<Resource<SilverNarrative>>()
    internal val analyzerNarrative = MutableLiveData<Resource<AnalyzerNarrative>>()
    val discoveryNarrative = MutableLiveData<Resource<DiscoveryNarrative>>()
    internal val seldaRelNarrative = MutableLiveData<Resource<SeldaRelNarrative>>()
    internal val achievementNarrative = MutableLiveData<Resource<AchievementNarrative>>()
    internal val instantGamesNarrative = MutableLiveData<Resource<InstantGamesNarrative>>()

    /**
     * A load started after this still posts its loading state, but RxJava disposes its
     * subscription as soon as it is added to the disposed container.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun getP2pLiveData(): MutableLiveData<Resource<P2PNarrative>> {
        return p2pNarrative
    }

    fun getSilverLiveData(): MutableLiveData<Resource<SilverNarrative>> {
        return silverNarrative
    }

    fun getAnalyzerLiveData(): MutableLiveData<Resource<AnalyzerNarrative>> {
        return analyzerNarrative
    }

    fun getDiscoveryLiveData(): MutableLiveData<Resource<DiscoveryNarrative>> {
        return discoveryNarrative
    }

    fun getSeldaRelLiveData(): MutableLiveData<Resource<SeldaRelNarrative>> {
        return seldaRelNarrative
    }

    fun getAchievementLiveData(): MutableLiveData<Resource<AchievementNarrative>> {
        return achievementNarrative
    }

    /**
     * Writes this page's flag, then rebuilds the list from every OOBECompletion value whose flag
     * is set, so analytics always gets the cumulative set in enum declaration order; e.g. with one
     * page already done, completing a second sends both. Repeating a completion resends the same
     * list.
     */
    fun markCompleted(completion: OOBECompletion) {
        cortexPref.setOOBECompletion(completion.name, true)
        analyticsManager.setOobeCompletion(
            OOBECompletion.values().toList().filter {
                cortexPref.isOOBECompleted(it.name)
            }
        )
    }

    /**
     * Loading carries the current data, which is null on the first load, so a reload can keep the
     * previous narrative visible. The query runs on the io scheduler and its callbacks arrive on
     * the main thread. Calls are not deduplicated: two overlapping loads both post, and whichever
     * finishes last sets the final value.
     */
    fun loadP2p() {
        p2pNarrative.postValue(Resource.loading(p2pNarrative.value?.data))
        oobeNarrativeRepository.queryP2PNarrative()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { p2pNarrative.postValue(Resource.success(it)) },
                {
                    // The error keeps the throwable and one retry action; invoking that action
                    // calls loadP2p again, which restarts from the loading state.
                    p2pNarrative.postValue(
                        Resource.error(
                            errorMessageManager.getErrorDescription(it),
                            it,
                            listOf(
                                ErrorAction(
                                    text = errorMessageManager.getRetryButtonText(it),
                                    action = { loadP2p() }
                                )
                            )
                        )
                    )
                }
            )
            .addTo(disposables)
    }

    /**
     * Same loading, query and error cycle as loadP2p, targeting silverNarrative, which is private
     * and read from outside through getSilverLiveData.
     */
    fun loadSilver() {
        silverNarrative.postValue(Resource.loading(silverNarrative.value?.data))
        oobeNarrativeRepository.querySilverNarrative()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { silverNarrative.postValue(Resource.success(it)) },
                {
                    // Retry reruns loadSilver.
                    silverNarrative.postValue(
                        Resource.error(
                            errorMessageManager.getErrorDescription(it),
                            it,
                            listOf(
                                ErrorAction(
                                    text = errorMessageManager.getRetryButtonText(it),
                                    action = { loadSilver() }
                                )
                            )
                        )
                    )
                }
            )
            .addTo(disposables)
    }

    /**
     * Same cycle for the analyzer narrative; queryAnalyzerNarrative starts the same request.
     */
    fun loadAnalyzer() {
        analyzerNarrative.postValue(Resource.loading(analyzerNarrative.value?.data))
        oobeNarrativeRepository.queryAnalyzerNarrative()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { analyzerNarrative.postValue(Resource.success(it)) },
                {
                    analyzerNarrative.postValue(
                        Resource.error(
                            errorMessageManager.getErrorDescription(it),
                            it,
                            listOf(
                                ErrorAction(
                                    text = errorMessageManager.getRetryButtonText(it),
                                    action = { loadAnalyzer() }
                                )
                            )
                        )
                    )
                }
            )
            .addTo(disposables)
    }

    /**
     * Same cycle for the discovery narrative, posted to discoveryNarrative.
     */
    fun loadDiscovery() {
        discoveryNarrative.postValue(Resource.loading(discoveryNarrative.value?.data))
        oobeNarrativeRepository.queryDiscoveryNarrative()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { discoveryNarrative.postValue(Resource.success(it)) },
                {
                    discoveryNarrative.postValue(
                        Resource.error(
                            errorMessageManager.getErrorDescription(it),
                            it,
                            listOf(
                                ErrorAction(
                                    text = errorMessageManager.getRetryButtonText(it),
                                    action = { loadDiscovery() }
                                )
                            )
                        )
                    )
                }
            )
            .addTo(disposables)
    }

    /**
     * Same cycle for the SeldaRel narrative, posted to seldaRelNarrative.
     */
    fun loadSeldaRel() {
        seldaRelNarrative.postValue(Resource.loading(seldaRelNarrative.value?.data))
        oobeNarrativeRepository.querySeldaRelNarrative()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { seldaRelNarrative.postValue(Resource.success(it)) },
                {
                    seldaRelNarrative.postValue(
                        Resource.error(
                            errorMessageManager.getErrorDescription(it),
                            it,
                            listOf(
                                ErrorAction(
                                    text = errorMessageManager.getRetryButtonText(it),
                                    action = { loadSeldaRel() }
                                )
                            )
                        )
                    )
                }
            )
            .addTo(disposables)
    }

    /**
     * Same cycle for the achievement narrative, posted to achievementNarrative.
     */
    fun loadAchievement() {
        achievementNarrative.postValue(Resource.loading(achievementNarrative.value?.data))
        oobeNarrativeRepository.queryAchievementNarrative()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { achievementNarrative.postValue(Resource.success(it)) },
                {
                    achievementNarrative.postValue(
                        Resource.error(
                            errorMessageManager.getErrorDescription(it),
                            it,
                            listOf(
                                ErrorAction(
                                    text = errorMessageManager.getRetryButtonText(it),
                                    action = { loadAchievement() }
                                )
                            )
                        )
                    )
                }
            )
            .addTo(disposables)
    }

    /**
     * Same cycle for the instant games narrative, posted to instantGamesNarrative.
     */
    fun loadInstantGames() {
        instantGamesNarrative.postValue(Resource.loading(instantGamesNarrative.value?.data))
        oobeNarrativeRepository.queryInstantGamesNarrative()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { instantGamesNarrative.postValue(Resource.success(it)) },
                {
                    instantGamesNarrative.postValue(
                        Resource.error(
                            errorMessageManager.getErrorDescription(it),
                            it,
                            listOf(
                                ErrorAction(
                                    text = errorMessageManager.getRetryButtonText(it),
                                    action = { loadInstantGames() }
                                )
                            )
                        )
                    )
                }
            )
            .addTo(disposables)
    }

    // The com.daltanor.cortex.ui.oobe pages call the flow by these names.
    fun onCompleted(completion: OOBECompletion) = markCompleted(completion)

    /**
     * Each query* name forwards to the matching load method, so calling either name starts the
     * same request.
     */
    fun queryAnalyzerNarrative() = loadAnalyzer()

    fun queryAchievementNarrative() = loadAchievement()

    fun querySeldaRelNarrative() = loadSeldaRel()

    fun queryDiscoveryNarrative() = loadDiscovery()

    fun queryP2PNarrative() = loadP2p()

    fun queryInstantGamesNarrative() = loadInstantGames()

    /**
     * The Goama banner opens instant games for a signed-in user and asks anyone else to sign in.
     */
    fun onGoamaBannerClicked() {
        // Any login state other than LOGGED_IN leads to sign-in.
        if (cortexUserManager.getMKitLoginState() == LoginState.LOGGED_IN) {
            navigateTo(OOBENavigation.InstantGames())
        } else {
            navigateTo(OOBENavigation.SignIn())
        }
    }
}

// The app's ErrorMessageManager names these two get (the description) and getAction (the button text).
private fun ErrorMessageManager.getErrorDescription(throwable: Throwable): String = get(throwable)

/**
 * Supplies the retry button label for every ErrorAction built by the load methods.
 */
private fun ErrorMessageManager.getRetryButtonText(throwable: Throwable): String = getAction(throwable)
