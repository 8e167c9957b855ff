/*
 * Backs the gamer DNA screen by exposing three LiveData streams: share button appearance, game
 * stats for the share image, and the share link to hand to the UI. The host calls onShowShareUi to
 * configure the share button and onShareButtonClicked to load stats. It then calls
 * onImageGenerated or onNoImageGenerated, depending on whether an image was rendered, to get a
 * link. All Rx subscriptions go into one CompositeDisposable that is disposed in onCleared. A
 * login-state watcher started in init dismisses the screen when the user's login state changes.
 */
package com.daltanor.cortex.ui.dna

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.daltanor.cortex.analytics.LinkContent
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.managers.AnalyzerManager
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.ui.AnalyzerMode
import com.daltanor.cortex.models.ui.ShareButtonViewData
import com.daltanor.cortex.models.ui.SocialSharingLink
import com.daltanor.cortex.repositories.RemoteConfigRepository
import com.daltanor.cortex.sources.SocialSharingSource
import com.daltanor.cortex.sources.getGenericViewConfig
import com.daltanor.cortex.sources.getSocialSharingConfig
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.dna.analyzer.GamerDnaAnalyzerNavigation
import com.daltanor.cortex.ui.dna.analyzer.InvalidQueryException
import app.util.addTo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.File

class GamerDnaHostViewModel(
    private val gson: Gson,
    private val analyzerManager: AnalyzerManager,
    private val userManager: CortexUserManager,
    private val socialSharingSource: SocialSharingSource,
    private val cortexPref: CortexPreferences,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val errorMessageManager: ErrorMessageManager,
    private val preferences: CortexPreferences,
) : BaseViewModel() {

    /**
     * Stays null until the first login state arrives, so the first emission is only recorded and
     * does not trigger a dismiss.
     */
    private var lastKnownUserLoginState: LoginState? = null

    /**
     * Every subscription in this class is added here, so onCleared disposes all of them together.
     */
    private val disposable = CompositeDisposable()

    private val _shareButtonViewData = MutableLiveData<ShareButtonViewData>()
    val shareButtonViewData: LiveData<ShareButtonViewData>
        get() = _shareButtonViewData

    private val _gameStats = MutableLiveData<Resource<GameStatsViewData>>()
    val gameStats: LiveData<Resource<GameStatsViewData>>
        get() = _gameStats

    /**
     * Receives a value from both onImageGenerated and onNoImageGenerated. The observer cannot tell
     * which path produced it except by the LinkContent value.
     */
    private val _socialSharingLink = MutableLiveData<Resource<SocialSharingLink>>()
    val socialSharingLink: LiveData<Resource<SocialSharingLink>>
        get() = _socialSharingLink

    /**
     * Starts the login-state watch as soon as the view model is built, so a change during the
     * screen's whole lifetime is caught.
     */
    init {
        registerObservers()
    }

    private fun generateDynamicLink(
        targetUrl: String,
        previewImageUrl: String?,
        title: String,
        description: String
    ): Single<String> {
        return Single.create { emitter ->
            Firebase.dynamicLinks.shortLinkAsync(ShortDynamicLink.Suffix.SHORT) {
                link = Uri.parse(targetUrl)
                domainUriPrefix = SHORT_URL_PREFIX
                socialMetaTagParameters {
                    this.title = title
                    this.description = description
                    previewImageUrl?.let { imageUrl = Uri.parse(it) }
                }
            }
                .addOnSuccessListener {
                    emitter.onSuccess(it.shortLink.toString())
                }
                .addOnFailureListener {
                    emitter.onError(it)
                }
        }
    }

    /**
     * A null mode gives the fixed default key. Any other mode builds a unique name from the user
     * UUID, or the device id if that is null, plus the current time: for example "abc_12345.png".
     */
    private fun getImageKey(selectedAnalyzerMode: AnalyzerMode?): String {
        return if (selectedAnalyzerMode != null)
            "${userManager.cortexUser.razerUserUUID ?: CortexUserManager.getDeviceId()}_${System.currentTimeMillis()}.png"
        else DEFAULT_IMAGE_KEY
    }

    /**
     * Falls back to the default mode when no mode is stored or when AnalyzerMode.find returns null
     * for the stored value.
     */
    private fun getSelectedAnalyzerMode(): AnalyzerMode {
        return cortexPref.selectedAnalyzerMode?.let {
            AnalyzerMode.find(it)
        } ?: AnalyzerMode.getDefault()
    }

    private fun getSelectedGameStatsDateRange(): GameStatsDateRange {
        return cortexPref.gameStatsDateRange
    }

    /**
     * distinctUntilChanged drops repeated identical states, so only a real transition, such as
     * logged in to logged out, reaches the dismiss check.
     */
    private fun registerObservers() {
        userManager.cortexUserSubject
            .map { it.loginState }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                lastKnownUserLoginState?.let { knownState ->
                    if (knownState != it) {
                        navigateTo(GamerDnaNavigation.DismissGamerDna())
                    }
                }

                lastKnownUserLoginState = it
            }
            .addTo(disposable)
    }

    /**
     * true shows the welcome dialog and false shows nothing. null shows it only while the
     * preference says the dialog has not been shown yet, and this class never sets that flag.
     */
    fun checkToShowPopup(hasGoldenGames: Boolean?) {
        hasGoldenGames?.let { hasAchievements ->
            if (hasAchievements) {
                navigateTo(GamerDnaAnalyzerNavigation.AnalyzerWelcomeNavigation())
            }
        } ?: run {
            if (!cortexPref.isAnalyzerWelcomeDialogShown) {
                navigateTo(GamerDnaAnalyzerNavigation.AnalyzerWelcomeNavigation())
            }
        }
    }

    /**
     * Stops the login watch and any share or stats request still running.
     */
    override fun onCleared() {
        disposable.dispose()
    }

    /**
     * No schedulers are applied here, so the callbacks run on whatever thread the share source
     * emits on. postValue lets the LiveData be updated from a background thread.
     */
    fun onImageGenerated(
        file: File?,
        analyzerMode: AnalyzerMode?,
        socialSharingTitle: String,
        socialSharingDescription: String
    ) {
        val key = getImageKey(analyzerMode)

        socialSharingSource.getShareLinkForImageFile(
            file,
            key,
            socialSharingTitle,
            socialSharingDescription
        )
            .subscribe(
                {
                    // Only TopCategory and TopGames get their own content type. A null mode and
                    // every other mode report Default.
                    val linkContent = when (analyzerMode) {
                        AnalyzerMode.TopCategory -> LinkContent.Categories
                        AnalyzerMode.TopGames -> LinkContent.Games
                        else -> LinkContent.Default
                    }
                    _socialSharingLink.postValue(Resource.success(SocialSharingLink(it, linkContent)))
                },
                { error ->
                    Timber.e(error)

                    // The error is wrapped with a user-facing message from ErrorMessageManager,
                    // and the throwable is kept so observers can inspect it.
                    _socialSharingLink.postValue(Resource.error(errorMessageManager.get(error), error))
                }
            )
            .addTo(disposable)
    }

    /**
     * Takes only the first remote config emission, so later config updates do not post another
     * link.
     */
    fun onNoImageGenerated() {
        remoteConfigRepository.observeRemoteConfig()
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    val socialSharingConfig = it.getSocialSharingConfig(gson)
                    // With no sharing config or no share URL, nothing is posted and the observer
                    // keeps its previous value.
                    socialSharingConfig?.shareUrl?.let { shareUrl ->
                        _socialSharingLink.postValue(
                            Resource.success(
                                SocialSharingLink(
                                    shareUrl,
                                    LinkContent.Default
                                )
                            )
                        )
                    }
                },
                {
                    Timber.e(it)
                }
            )
            .addTo(disposable)
    }

    fun onShareButtonClicked() {
        // Posts loading first so the UI can show progress before the query returns.
        _gameStats.postValue(Resource.loading())

        // The retry predicate resubscribes every time the error is an InvalidQueryException, with
        // no limit. Any other error goes straight to the error callback.
        analyzerManager.queryGameStats(getSelectedGameStatsDateRange(), 1500)
            .retry { error ->
                error is InvalidQueryException
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // If either the played data or the installed data is empty, the result is
                    // posted as success with null instead of building view data.
                    if (it.isEmptyPlayedData() || it.isEmptyInstalledData()) {
                        _gameStats.postValue(Resource.success(null))
                    } else {
                        _gameStats.postValue(Resource.success(GameStatsViewData(it, getSelectedAnalyzerMode())))
                    }
                },
                {
                    Timber.e(it)

                    // A failure is reported as success with null, so the UI handles it the same
                    // way as empty stats.
                    _gameStats.postValue(Resource.success(null))
                }
            )
            .addTo(disposable)
    }

    /**
     * deepLinkedToAnimate is ORed with shouldAnimateShareIcon to decide whether the share icon
     * animates.
     */
    fun onShowShareUi(deepLinkedToAnimate: Boolean = false) {
        remoteConfigRepository.observeRemoteConfig()
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Without a social sharing config, the method returns early. No button data is
                    // posted and the show count is not incremented.
                    it.getSocialSharingConfig(gson) ?: return@subscribe

                    val genericViewConfig = it.getGenericViewConfig(gson)
                    // The scale is capped by rejection rather than clamping: 1.5 stays 1.5, but 3
                    // or a missing value becomes 1.
                    val scale = genericViewConfig?.shareIconScale?.takeIf { it <= 2f } ?: 1f
                    // When the generic view config or its flag is missing, the close button is
                    // shown.
                    val shouldClose = genericViewConfig?.showGamerDnaCloseButton ?: true

                    _shareButtonViewData.postValue(
                        ShareButtonViewData(
                            shouldAnimateShareIcon() || deepLinkedToAnimate,
                            scale,
                            shouldClose
                        )
                    )

                    // Incremented only after the button data is posted, so it counts successful
                    // shows and not failed config loads.
                    preferences.shareUiShowCount = preferences.shareUiShowCount + 1
                },
                {
                    Timber.e(it)
                }
            )
            .addTo(disposable)
    }

    private fun shouldAnimateShareIcon(): Boolean {
        return true
    }

    companion object {
        private const val DEFAULT_IMAGE_KEY = "social_sharing_generic_70013049.png"
        private const val SHORT_URL_PREFIX = "https://share.example"
    }
}
