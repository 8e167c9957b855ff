/*
 * Loads the signed-in user's daily loot into LiveData, claims the daily silver reward, and runs
 * the bonus rewarded-video banner for the DAILY_LOOT placement. Login-state emissions reset and
 * reload the loot. Later daily-loot emissions from the repository update the loot LiveData and
 * recompute the banner. The banner needs a video, which waitForRewardedVideo takes from the
 * placement's subject, starting a fetch if needed and blocking up to a timeout on a new thread.
 * Every subscription goes into one CompositeDisposable that onCleared clears, and screen changes
 * are requested through navigateTo.
 */
package com.daltanor.cortex.ui.dna.dailyloot

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.RewardManager
import com.daltanor.cortex.managers.RewardedVideoPlacementType
import com.daltanor.cortex.managers.RewardedVideoSource
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.api.reward.DailyLoot
import com.daltanor.cortex.models.api.reward.DailyLootBonusVideoState
import com.daltanor.cortex.models.api.reward.DailyLootReward
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.repositories.RewardedVideoRepository
import com.daltanor.cortex.repositories.RewardsRepository
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.utils.errMsg
import com.daltanor.cortex.utils.singleOrTimeout
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class GamerDnaDailyLootViewModel(
        private val userManager: CortexUserManager,
        private val rewardManager: RewardManager,
        private val rewardsRepository: RewardsRepository,
        private val rewardedVideoSource: RewardedVideoSource,
        private val rewardedVideoRepository: RewardedVideoRepository,
        private val errorMessageManager: ErrorMessageManager
) : BaseViewModel() {
    /**
     * This must be declared before dailyLootBonusVideoLoadingLiveData, because that property's
     * initializer adds to it and Kotlin runs initializers in source order.
     */
    private val disposable = CompositeDisposable()

    /**
     * refresh keeps the previous data inside the loading state, but an error state carries only
     * the message.
     */
    private val _dailyLootLiveData = MutableLiveData<Resource<DailyLoot>>()
    val dailyLootLiveData: LiveData<Resource<DailyLoot>>
        get() = _dailyLootLiveData

    private val _isDailyLootSupported = MutableLiveData<Boolean>()
    val isDailyLootSupported: LiveData<Boolean>
        get() = _isDailyLootSupported

    /**
     * A loading state is posted here only when a rewarded video must be awaited; the other paths
     * go straight to success or error.
     */
    private val _dailyLootBonusLiveData = MutableLiveData<Resource<DailyLootBannerViewData>>()
    val dailyLootBonusLiveData: LiveData<Resource<DailyLootBannerViewData>>
        get() = _dailyLootBonusLiveData

    private val _dailyRewardClaimedLiveData = MutableLiveData<Resource<DailyRewardClaimed>>()
    val dailyRewardClaimedLiveData: LiveData<Resource<DailyRewardClaimed>>
        get() = _dailyRewardClaimedLiveData

    /**
     * onShowRewardedVideoConfirmed also writes this directly, so two sources can set it. The last
     * write wins.
     */
    val dailyLootBonusVideoLoadingLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        val disposable = getDailyLootRewardedVideoSubject()
                // status 0 means the rewarded video is still loading
                .map { it.status == 0 }
                .subscribe { postValue(it) }
        // The subscription lives as long as the view model and is cleared with the others in
        // onCleared.
        disposable.addTo(this@GamerDnaDailyLootViewModel.disposable)
    }

    /**
     * This init block follows every property initializer, so all LiveData fields exist before the
     * observers post to them.
     */
    init {
        registerObservers()
    }

    private fun getDailyLootRewardedVideoSubject() =
            rewardedVideoSource.getRewardedVideoSubject(RewardedVideoPlacementType.DAILY_LOOT)

    fun onTabSelected() {
        refresh()
    }

    /**
     * The default argument reads the current LiveData data at call time. Loading is posted when
     * the method is called, not when it is subscribed. Eligible and not yet watched waits for a
     * video, eligible and watched gives only the state, and anything else gives a null state. On
     * error the posted resource keeps the bonus state but no video.
     */
    private fun fetchDailyLootBannerViewData(
            dailyLoot: DailyLoot? = dailyLootLiveData.value?.data
    ): Single<DailyLootBannerViewData> {
        Timber.v("fetchDailyLootBannerViewData: $dailyLoot")
        val todaysDailyLoot: DailyLootReward? = dailyLoot?.today
        val todaysBonusVideoState: DailyLootBonusVideoState? = todaysDailyLoot?.bonusVideoState
        return (if (dailyLoot != null && todaysDailyLoot != null && todaysDailyLoot.isEligibleForBonus) {
            if (todaysBonusVideoState != DailyLootBonusVideoState.Watched) {
                Timber.v("fetchDailyLootBannerViewData: Start getting rewarded video")
                _dailyLootBonusLiveData.postValue(Resource.loading())
                waitForRewardedVideo()
                        .map {
                            DailyLootBannerViewData(
                                    todaysBonusVideoState = dailyLoot.today.bonusVideoState,
                                    rewardedVideo = it
                            )
                        }
                        .subscribeOn(Schedulers.io())
            } else {
                Single.just(
                        DailyLootBannerViewData(
                                todaysBonusVideoState = todaysBonusVideoState
                        )
                )
            }
        } else {
            // This covers no loot, no today entry or not eligible. The banner then has neither a
            // state nor a video.
            Single.just(DailyLootBannerViewData(todaysBonusVideoState = null))
        })
                .doOnSuccess {
                    Timber.v("fetchDailyLootBannerViewData: $it")
                    _dailyLootBonusLiveData.postValue(Resource.success(it))
                }
                .doOnError {
                    _dailyLootBonusLiveData.postValue(
                            Resource.error(
                                    throwable = it,
                                    data = DailyLootBannerViewData(todaysBonusVideoState = todaysBonusVideoState)
                            )
                    )
                }
    }

    /**
     * The default timeout is 5 seconds, which is 5000 ms. Content the subject already holds is
     * returned at once. Otherwise the method may start a fetch and then blocks until available
     * content arrives or the timeout ends.
     */
    private fun waitForRewardedVideo(
            timeoutMs: Long = org.threeten.bp.Duration.ofSeconds(5L).toMillis()
    ): Single<RewardedVideo> {
        // status 1 with content that can still be shown
        fun Resource<RewardedVideo>.isResourceContentAvailable() =
                status == 1 && data?.isContentStillAvailable() ?: false

        return Single.create<RewardedVideo> { emitter ->
            val currentResource = getDailyLootRewardedVideoSubject().getValue()
            // This is the fast path, which uses content the subject already holds without fetching
            // or waiting.
            if (currentResource != null && currentResource.isResourceContentAvailable()) {
                Timber.v("waitForRewardedVideo: Existing content ready")
                emitter.onSuccess(currentResource.data!!)
                return@create
            }

            // This skips a second fetch while one is loading. A null subject value gives a null
            // status, which is not 0, so a fetch is started.
            if (getDailyLootRewardedVideoSubject().getValue()?.status != 0) {
                Timber.v("waitForRewardedVideo: Not loading yet. Invoking fetchDailyLootRewardedVideo")
                rewardedVideoSource.fetchRewardedVideo(RewardedVideoPlacementType.DAILY_LOOT)
            }
            // blockingGet blocks the calling thread. This is why the whole create block is moved
            // to a new thread below.
            try {
                // Wait for rewarded video sdk to ready
                val newResource = getDailyLootRewardedVideoSubject().singleOrTimeout(
                        errorMessage = "Rewarded Video SDK not responding",
                        timeoutMs = timeoutMs,
                        filter = { it.isResourceContentAvailable() }
                ).blockingGet()

                // Done waiting with success
                Timber.v("waitForRewardedVideo: new content arrived")
                // The filter only passes resources whose data is non-null, so the non-null
                // assertion holds here.
                emitter.onSuccess(newResource.data!!)
            } catch (throwable: Throwable) {
                val latestResource = getDailyLootRewardedVideoSubject().getValue()
                // The subject's stored error wins over the timeout error. If the SDK posted a
                // failure resource, that throwable is reported instead of the timeout.
                val latestThrowable = latestResource?.throwable ?: throwable
                Timber.w(latestThrowable)
                // Done waiting with error
                emitter.onError(latestThrowable)
            }
        }
                .subscribeOn(Schedulers.newThread())
    }

    /**
     * Both requests run through zip, so each must succeed. After success, daily loot is refetched
     * and the video is shown on the main thread. On failure the error is only logged and nothing
     * is shown.
     */
    fun onShowRewardedVideoConfirmed(rewardedVideo: RewardedVideo) {
        // Passing null restores the flag to the subject's real state, true only when its status is
        // 0.
        fun showLoading(isShow: Boolean?) {
            val resource = getDailyLootRewardedVideoSubject().getValue()
            val currentStatusLoading = resource != null && resource.status == 0
            dailyLootBonusVideoLoadingLiveData.postValue(isShow ?: currentStatusLoading)
        }
        showLoading(true)

        val upsertAdRecordSingle = rewardedVideoRepository.addRewardedVideoRecord(rewardedVideo)
        val registerDailyLootVideoSingle = rewardsRepository.registerDailyLootVideoClaimed()
        // Only the registerDailyLootVideoClaimed result is kept. It is a Boolean and is logged as
        // success or failed.
        Single
                .zip(upsertAdRecordSingle, registerDailyLootVideoSingle, { _, registerDailyLootResponse ->
                    registerDailyLootResponse
                })
                .doOnSuccess {
                    // Update daily loot with latest data
                    rewardsRepository.fetchDailyLoot().subscribe(
                            {},
                            { errMsg(it) }
                    ).addTo(disposable)
                }
                .doFinally { showLoading(null) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Navigation happens for both a true and a false response; only an error skips
                    // it.
                    navigateTo(DailyLootNavigation.ShowRewardedVideo(rewardedVideo))
                    Timber.v("onShowRewardedVideoConfirmed: ${if (it) "success" else "failed"}")
                }, {
                    Timber.w(it)
                })
                .addTo(disposable)
    }

    /**
     * This does nothing until banner data exists. Content that is no longer available triggers a
     * banner refetch instead of playback, so a new video appears in the banner rather than playing
     * at once.
     */
    fun onDailyLootBonusBannerClicked() {
        val resource = dailyLootBonusLiveData.value ?: return
        val data = resource.data ?: return
        val rewardedVideo = data.rewardedVideo

        if (rewardedVideo != null && rewardedVideo.isContentStillAvailable()) {
            onShowRewardedVideoConfirmed(rewardedVideo)
        } else {
            fetchDailyLootBannerViewData().subscribe(
                    {},
                    { Timber.w(it) }
            ).addTo(disposable)
        }
    }

    /**
     * This returns silently when no loot is loaded. The claim and a banner fetch run together, and
     * the bonus dialog is decided from the banner result once both finish.
     */
    fun claimDailySilverRewards() {
        val dailyLoot = dailyLootLiveData.value?.data ?: return
        _dailyRewardClaimedLiveData.postValue(Resource.loading())

        Timber.v("claimDailyRewards: claimDailyReward")
        Single
                .zip(
                        fetchDailyLootBannerViewData()
                                .onErrorReturn { DailyLootBannerViewData(todaysBonusVideoState = null) },
                        rewardsRepository.claimDailyLootReward()
                                .doOnSuccess {
                                    // This reloads loot from the server, while the resource posted
                                    // below already marks today claimed from local data.
                                    refresh()

                                    rewardManager.sendRewardEvent(
                                            RewardEvent.RewardClaimed(
                                                    amountRewarded = it.amount,
                                                    currency = CortexCurrency.ZSILVER.name,
                                                    source = "daily_loot"
                                            )
                                    )

                                    // The copy is built from the loot captured before the claim,
                                    // with only today's isClaimed set to true.
                                    _dailyRewardClaimedLiveData.postValue(
                                            Resource.success(
                                                    DailyRewardClaimed(
                                                            reward = it,
                                                            dailyLoot = dailyLoot.copy(
                                                                    today = dailyLoot.today.copy(isClaimed = true)
                                                            )
                                                    )
                                            )
                                    )
                                }
                                .doOnError {
                                    _dailyRewardClaimedLiveData.postValue(
                                            Resource.error(errorMessageManager.get(it), it)
                                    )
                                },
                        { dailyBannerViewData, _ ->
                            dailyBannerViewData
                        }
                )
                .subscribe({ dailyBannerViewData ->
                    Timber.v("claimDailyRewards: success!! AND dailyLootBonus=$dailyBannerViewData")
                    val rewardedVideo = dailyBannerViewData.rewardedVideo
                    // The banner data was computed from pre-claim loot. The dialog needs both
                    // AwaitingAlert and a video, so the video path must have succeeded.
                    if (dailyBannerViewData.todaysBonusVideoState == DailyLootBonusVideoState.AwaitingAlert && rewardedVideo != null) {
                        Timber.v("claimDailyRewards: ShowDailyLootBonusDialog")
                        navigateTo(
                                DailyLootNavigation.ShowDailyLootBonusDialog(
                                        rewardedVideo = rewardedVideo
                                )
                        )
                    }
                }, {
                    Timber.w("claimDailyRewards: error ${it.message}")
                    Timber.w(it)
                })
                .addTo(disposable)
    }

    /**
     * This passes the current data, so the UI keeps showing it while the fetch runs.
     */
    fun refresh() {
        refresh(_dailyLootLiveData.value?.data)
    }

    /**
     * Users without daily-loot support get no fetch and no state change.
     */
    private fun refresh(previousData: DailyLoot?) {
        if (userManager.cortexUser.isDailyLootSupported) {
            _dailyLootLiveData.postValue(Resource.loading(previousData))
            rewardsRepository
                    .fetchDailyLoot()
                    .subscribe(
                            {
                                _dailyLootLiveData.postValue(Resource.success(it))
                            },
                            {
                                _dailyLootLiveData.postValue(
                                        Resource.error(errorMessageManager.get(it))
                                )
                            }
                    )
                    .addTo(disposable)
        }
    }

    /**
     * This disposes every subscription, including the video-loading one started during
     * construction.
     */
    override fun onCleared() {
        disposable.clear()
    }

    /**
     * Each login-state emission resets the loot to empty and reloads it. Daily-loot emissions
     * after the first recompute the banner and update the loot LiveData.
     */
    fun registerObservers() {
        userManager
                .loginStateSubject
                .subscribe({
                    _isDailyLootSupported.postValue(userManager.cortexUser.isDailyLootSupported)
                    // Empty is posted first and null is passed, so the loading state holds none of
                    // the previous user's data.
                    _dailyLootLiveData.postValue(Resource.empty())
                    refresh(null)
                })
                .addTo(disposable)

        rewardsRepository
                .observeDailyLoot()
                .skip(1)
                .doOnNext {
                    // The new loot is passed explicitly because the LiveData is only updated
                    // afterwards by the subscriber, through an asynchronous postValue.
                    fetchDailyLootBannerViewData(it)
                            .subscribe(
                                    {},
                                    { Timber.w(it) }
                            )
                            .addTo(disposable)
                }
                .map { Resource.success(it) }
                .subscribe { resource -> _dailyLootLiveData.postValue(resource) }
                .addTo(disposable)
    }

}
