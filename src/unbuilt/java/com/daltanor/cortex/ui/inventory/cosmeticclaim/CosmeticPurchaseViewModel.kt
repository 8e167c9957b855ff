/*
 * Loads a cosmetic for display, decides how a claim goes ahead, and runs the purchase, redeem or
 * rewarded-video claim, posting each outcome to one of three LiveData streams. queryCosmetic
 * fetches the cosmetic, may prefetch a video and looks up any locking achievement before posting
 * viewData. claim picks a deeplink, a claim or a dismiss, and claimCosmetic routes by claim type
 * to a flow that posts to purchaseState or rewardedVideo. The rewarded-video path shares
 * pendingCosmetic with the stream subscription made in init, which finishes a claim once a video
 * arrives. Every subscription goes into one CompositeDisposable, which onCleared disposes.
 */
package com.daltanor.cortex.ui.inventory.cosmeticclaim

import achievement.CosmeticRepository
import achievement.RewardedVideoRepository
import achievement.SilverWalletManager
import ads.CortexUserManager
import ads.ErrorMessageMapper
import ads.KeyHandler
import ads.RewardedVideoSource as RewardedVideoProvider
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.setAvatarFrame
import app.config3.AchievementRepository
import app.ui.cosmeticclaim.DialogEvent
import com.daltanor.cortex.db.models.RewardedVideoRecord
import com.daltanor.cortex.exceptions.FailedToOwnAfterPurchaseException
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.CosmeticClaimType
import com.daltanor.cortex.models.api.cosmetic.CosmeticState
import com.daltanor.cortex.models.api.cosmetic.CosmeticType
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import logging.Logger2 as Logger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class CosmeticPurchaseViewModel(
    private val cosmeticRepository: CosmeticRepository,
    private val rewardedVideoRepository: RewardedVideoRepository,
    private val analyticsManager: AnalyticsManager,
    private val walletRepository: SilverWalletManager,
    private val rewardedVideoSource: RewardedVideoProvider,
    private val cortexUserManager: CortexUserManager,
    private val achievementSource: AchievementRepository,
    private val errorMessageManager: ErrorMessageMapper,
) : BaseViewModel() {

    /**
     * Holds every subscription made here, including the lifelong one from init, so disposing it in
     * onCleared stops all later callbacks from posting.
     */
    private val disposables = CompositeDisposable()

    /**
     * Each stream gets a loading value before its work starts, then a success or error value, and
     * each is exposed read-only through the getters below.
     */
    private val viewDataLiveData = MutableLiveData<Resource<CosmeticPurchaseViewData>>()
    private val purchaseLiveData = MutableLiveData<Resource<Cosmetic>>()
    private val rewardedVideoLiveData = MutableLiveData<Resource<CosmeticRewardedVideoViewData>>()

    @Volatile
    private var pendingCosmetic: Cosmetic? = null

    /**
     * The subscription lasts as long as the ViewModel. A loaded video that fails any check (no
     * pending cosmetic, no data, wrong reward type, content gone) is ignored and leaves
     * pendingCosmetic set, so a later emission can still finish the claim.
     */
    init {
        rewardedVideoStream().subscribe { resource ->
            // Status 1: video loaded, status 2: video failed to load
            when (resource.status) {
                1 -> {
                    val cosmetic = pendingCosmetic
                    val rewardedVideo = resource.data
                    if (cosmetic != null && rewardedVideo != null
                        && rewardedVideo.rewardType == RewardedVideoCurrency.Cosmetic
                        && rewardedVideo.isContentStillAvailable()
                    ) {
                        // Clearing before claiming stops a repeated status-1 emission from
                        // starting a second claim for the same cosmetic.
                        pendingCosmetic = null
                        claimWithRewardedVideo(cosmetic, rewardedVideo)
                    }
                }
                2 -> {
                    // A failure matters only while a cosmetic is pending; otherwise the UI is not
                    // waiting on a video and nothing is posted.
                    val cosmetic = pendingCosmetic
                    if (cosmetic != null) {
                        pendingCosmetic = null
                        val message = resource.message ?: "Cannot get ad video"
                        val error = resource.throwable ?: Exception("Cannot get ad video")
                        rewardedVideoLiveData.postValue(Resource.error(message, error))
                    }
                }
            }
        }.addTo(disposables)
    }

    val purchaseState: LiveData<Resource<Cosmetic>> get() = purchaseLiveData

    val viewData: LiveData<Resource<CosmeticPurchaseViewData>> get() = viewDataLiveData

    val rewardedVideo: LiveData<Resource<CosmeticRewardedVideoViewData>>
        get() = rewardedVideoLiveData

    /**
     * Both the init subscription and the cached lookup in watchRewardedVideoForCosmetic read the
     * stream for the COSMETIC key, the same key that showPlacement requests.
     */
    private fun rewardedVideoStream() = rewardedVideoSource.getVideoResources(KeyHandler.COSMETIC)

    /**
     * The prefetch runs as a side effect on success, before the achievement lookup, and an error
     * from either the query or the lookup is posted to viewData.
     */
    fun queryCosmetic(slugId: String) {
        viewDataLiveData.postValue(Resource.loading())

        cosmeticRepository.queryBySlugId(slugId)
            .doOnSuccess { prefetchRewardedVideoIfNeeded(it) }
            .flatMap { cosmetic -> resolveAchievementLock(cosmetic) }
            .subscribe(
                { viewDataLiveData.postValue(Resource.success(it)) },
                { viewDataLiveData.postValue(Resource.error(it)) },
            ).addTo(disposables)
    }

    /**
     * The silver balance comes from the wallet subject's current value and is null if no wallet is
     * held yet. An achievement is fetched only when the cosmetic is Locked and has a
     * lockedAchievementId; a Locked cosmetic with no id takes the Single.just branch with
     * lockedByAchievement null.
     */
    private fun resolveAchievementLock(cosmetic: Cosmetic): Single<CosmeticPurchaseViewData> {
        val currentSilverWallet = walletRepository.silverWalletSubject.value
        val silverBalance = currentSilverWallet?.silverBalance
        val lockedAchievementId = cosmetic.meta.lockedAchievementId
        return if (cosmetic.state == CosmeticState.Locked && lockedAchievementId != null) {
            achievementSource.getAchievementById(lockedAchievementId)
                .map {
                    CosmeticPurchaseViewData(
                        userProfilePicUrl = cortexUserManager.currentCortexUser.secureAvatarUrl,
                        cosmetic = cosmetic,
                        lockedByAchievement = it,
                        silverBalance = silverBalance,
                    )
                }
        } else {
            Single.just(
                CosmeticPurchaseViewData(
                    userProfilePicUrl = cortexUserManager.currentCortexUser.secureAvatarUrl,
                    cosmetic = cosmetic,
                    lockedByAchievement = null,
                    silverBalance = silverBalance,
                ),
            )
        }
    }

    /**
     * The order of the branches matters. For example, a user who supports unlocks and
     * achievements, with a non-empty deeplink and a Locked progress state, gets the deeplink even
     * if claiming is also supported. Otherwise the claim type must be in the user's supported
     * list; failing both, the dialog is dismissed.
     */
    fun claim(cosmetic: Cosmetic, code: String?, deeplink: String?) {
        val cortexUser = cortexUserManager.currentCortexUser
        when {
            cortexUser.isCosmeticUnlockSupported && !deeplink.isNullOrEmpty()
                    && cortexUser.isAchievementSupported
                    && cosmetic.progress.state == CosmeticState.Locked -> {
                Logger.d("There is a deeplink for achievement unlock. Achievement is supported. State is locked")
                navigateTo(DialogEvent.DeepLinkEvent(deeplinkUrl = deeplink))
            }
            cortexUser.isCosmeticClaimSupported
                    && cortexUser.supportedCosmeticClaimTypes.contains(cosmetic.claimType) -> {
                Logger.i("Cosmetic claim support. Try claiming cosmetic.")
                claimCosmetic(cosmetic, code)
            }
            else -> {
                Logger.d("Cannot claim. Cannot use achievement deeplink. Lets ask user to login")
                navigateTo(DialogEvent.DismissEvent())
            }
        }
    }

    /**
     * Free and Purchasable share the purchase call. A Redeemable claim uses the caller's code and
     * falls back to meta.redeemCode, so the code is null only if both are null. Any other type
     * does nothing and posts no loading state.
     */
    private fun claimCosmetic(cosmetic: Cosmetic, code: String?) {
        when (cosmetic.claimType) {
            CosmeticClaimType.Purchasable -> purchaseCosmetic(cosmetic)
            CosmeticClaimType.Redeemable -> redeemCosmetic(
                cosmetic,
                code ?: cosmetic.meta.redeemCode
            )
            CosmeticClaimType.Free -> purchaseCosmetic(cosmetic)
            CosmeticClaimType.RewardedVideo -> watchRewardedVideoForCosmetic(cosmetic)
            else -> Unit
        }
    }

    /**
     * Prefetch is limited to Available rewarded-video cosmetics, so a later
     * watchRewardedVideoForCosmetic is more likely to find a cached video.
     */
    private fun prefetchRewardedVideoIfNeeded(cosmetic: Cosmetic) {
        if (cosmetic.claimType == CosmeticClaimType.RewardedVideo
                && cosmetic.state == CosmeticState.Available
        ) {
            Logger.i("Cosmetic pending watch ads ${cosmetic.title}. Prefetching rewarded video now")
            rewardedVideoSource.showPlacement(key = KeyHandler.COSMETIC)
        }
    }

    /**
     * After a purchase the wallet is refetched so the silver balance reflects the spend.
     * onErrorReturn keeps a failed refetch from turning a completed purchase into an error. Only a
     * result in the Owned state is applied, tracked and posted as success.
     */
    private fun purchaseCosmetic(cosmetic: Cosmetic) {
        purchaseLiveData.postValue(Resource.loading())

        cosmeticRepository.purchase(cosmetic.id)
            .flatMap { purchasedCosmetic ->
                walletRepository.refetch(isPriority = false)
                    .map { purchasedCosmetic }
                    .onErrorReturn { purchasedCosmetic }
            }
            .subscribe(
                { cosmetic ->
                    if (cosmetic.state == CosmeticState.Owned) {
                        trackOwnedCosmetic(cosmetic)
                        purchaseLiveData.postValue(Resource.success(cosmetic))
                    } else {
                        throw FailedToOwnAfterPurchaseException("Failed to purchase item ${cosmetic.id}")
                    }
                },
                {
                    Logger.e(it)
                    purchaseLiveData.postValue(Resource.error(it))
                },
            ).addTo(disposables)
    }

    /**
     * Unlike purchase, redeeming does not refetch the wallet. An Owned result is handled the same
     * way as in purchaseCosmetic.
     */
    private fun redeemCosmetic(cosmetic: Cosmetic, code: String?) {
        purchaseLiveData.postValue(Resource.loading())
        cosmeticRepository.redeemCosmetic(cosmetic.id, code)
            .subscribe(
                { cosmetic ->
                    if (cosmetic.state == CosmeticState.Owned) {
                        trackOwnedCosmetic(cosmetic)
                        purchaseLiveData.postValue(Resource.success(cosmetic))
                    } else {
                        throw FailedToOwnAfterPurchaseException("Failed to purchase item ${cosmetic.id}")
                    }
                },
                {
                    Logger.e(it)
                    purchaseLiveData.postValue(Resource.error(it))
                },
            ).addTo(disposables)
    }

    /**
     * The cosmetic is applied before any analytics. A null cosmetic type, or an AvatarFrame with a
     * null slugId, returns early without setting the analytics property.
     */
    private fun trackOwnedCosmetic(cosmetic: Cosmetic) {
        cosmeticRepository.applyCosmetic(cosmetic)
        when (cosmetic.cosmeticType ?: return) {
            CosmeticType.AvatarFrame -> analyticsManager.setAvatarFrame(
                cosmetic.meta.slugId ?: return,
            )
            else -> Unit
        }
    }

    private fun watchRewardedVideoForCosmetic(cosmetic: Cosmetic) {
        Logger.i("watchRewardedVideoForCosmetic: cosmetic=$cosmetic")
        // Takes the data of the stream's latest value, if any, so an already loaded video can be
        // used without waiting for a new emission.
        val cachedRewardedVideo = rewardedVideoStream().value?.data
        if (cachedRewardedVideo != null && cachedRewardedVideo.isContentStillAvailable()) {
            pendingCosmetic = null
            claimWithRewardedVideo(cosmetic, cachedRewardedVideo)
        } else {
            // With no usable cached video, the claim is parked in pendingCosmetic and a placement
            // is requested; the init subscription finishes or fails it when the stream emits
            // status 1 or 2.
            pendingCosmetic = cosmetic
            rewardedVideoLiveData.postValue(Resource.loading())
            rewardedVideoSource.showPlacement(key = KeyHandler.COSMETIC)
        }
    }

    /**
     * A record tying the video instance to the cosmetic slug is saved on the io scheduler. The
     * slug is attached to the video only after the save succeeds, then posted together with the
     * saved record. A save failure is posted with a message from errorMessageManager.
     */
    private fun claimWithRewardedVideo(cosmetic: Cosmetic, rewardedVideo: RewardedVideo) {
        rewardedVideoLiveData.postValue(Resource.loading())
        val record = RewardedVideoRecord(caid = rewardedVideo.instanceId, slugId = cosmetic.slugId)
        rewardedVideoRepository.saveRecordAsync(record)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { pendingRecord ->
                    rewardedVideo.putExtraParams("x_razer_client_cosmetic_slug" to cosmetic.slugId)
                    rewardedVideoLiveData.postValue(
                        Resource.success(
                            CosmeticRewardedVideoViewData(
                                cosmetic = cosmetic,
                                rewardedVideo = rewardedVideo,
                                pendingRewardedVideoRecord = pendingRecord,
                            )
                        )
                    )
                },
                { throwable ->
                    rewardedVideoLiveData.postValue(
                        Resource.error(
                            errorMessageManager.getErrorDescription(throwable), throwable
                        )
                    )
                }
            )
            .addTo(disposables)
    }

    override fun onCleared() {
        // Disposing first stops in-flight callbacks from posting to LiveData once the ViewModel is
        // cleared.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Payload for viewData. silverBalance is null when no wallet was held at query time, and
     * lockedByAchievement is null unless the cosmetic is achievement-locked.
     */
    data class CosmeticPurchaseViewData(
        val userProfilePicUrl: String? = null,
        val cosmetic: Cosmetic,
        val lockedByAchievement: Achievement? = null,
        val silverBalance: Int? = null,
    )

    /**
     * Payload for a successful rewarded-video claim: the video to show, carrying the cosmetic slug
     * as an extra parameter, along with the saved record.
     */
    data class CosmeticRewardedVideoViewData(
        val cosmetic: Cosmetic,
        val rewardedVideo: RewardedVideo,
        val pendingRewardedVideoRecord: RewardedVideoRecord,
    )
}
