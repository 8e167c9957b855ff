/*
 * Backs a cosmetic claim dialog by loading a cosmetic with the user's silver balance and any
 * locking achievement, then sending a claim to purchase, redeem or rewarded-video handling.
 * Results reach the UI through three LiveData streams: one for dialog data, one for purchase and
 * redeem results, and one for rewarded-video setup. The field pendingRewardedVideosCosmetic links
 * watchRewardedVideoForCosmetic to the subscription made in init, which finishes the
 * rewarded-video flow once a video has been fetched. Each subscription is handed to addTo with one
 * CompositeDisposable, which onCleared clears.
 */
package com.daltanor.cortex.ui.dna.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.db.models.RewardedVideoRecord
import com.daltanor.cortex.exceptions.FailedToOwnAfterPurchaseException
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.ValmeVoManager
import com.daltanor.cortex.managers.InAppReviewCondition
import com.daltanor.cortex.managers.RewardedVideoSource
import com.daltanor.cortex.managers.RewardedVideoSourceKt
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.CosmeticClaimType
import com.daltanor.cortex.models.api.cosmetic.CosmeticState
import com.daltanor.cortex.models.api.cosmetic.CosmeticType
import com.daltanor.cortex.repositories.CosmeticRepository
import com.daltanor.cortex.repositories.RewardedVideoRepository
import com.daltanor.cortex.repositories.WalletRepository
import com.daltanor.cortex.sources.AchievementSource
import com.daltanor.cortex.ui.base.BaseViewModel

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * Posts from background callbacks use postValue, so observers receive updates on the main thread.
 */
class CosmeticPurchaseViewModel(
  private val cosmeticRepository: CosmeticRepository,
  private val rewardedVideoRepository: RewardedVideoRepository,
  private val analyticsManager: AnalyticsManager,
  private val valmeVoManager: ValmeVoManager,
  private val walletRepository: WalletRepository,
  private val rewardedVideoSource: RewardedVideoSource,
  private val cortexUserManager: CortexUserManager,
  private val achievementSource: AchievementSource,
  private val errorMessageManager: ErrorMessageManager
) : BaseViewModel() {

  // Make sure this works with other thread
  @Volatile
  private var pendingRewardedVideosCosmetic: Cosmetic? = null
  /**
   * Passed to addTo with every subscription started here, so onCleared can dispose them together.
   */
  private val disposable = CompositeDisposable()

  private val _cosmeticPurchaseViewData = MutableLiveData<Resource<CosmeticPurchaseViewData>>()
  private val _purchaseResultLiveData = MutableLiveData<Resource<Cosmetic>>()
  private val _cosmeticRewardedVideoViewData =
    MutableLiveData<Resource<CosmeticRewardedVideoViewData>>()

  /**
   * Listens to the shared cosmetic video subject for the whole life of the ViewModel, and acts
   * only when a claim is waiting for a video; statuses other than 1 and 2 are ignored.
   */
  init {
    addTo(
      RewardedVideoSourceKt.getCosmeticRewardedVideoSubject(rewardedVideoSource)
        .subscribe(
          { result ->
            when (result.status) {
              // success: use the fetched video for the pending cosmetic
              1 -> {
                // With no pending cosmetic, success emissions such as those caused by the prefetch
                // in onDialogCreate are ignored. The pending field is cleared before the record is
                // created, so a later emission cannot create a second record.
                pendingRewardedVideosCosmetic?.let { cosmetic ->
                  result.data?.takeIf {
                    // A video with another reward currency, or with content no longer available,
                    // leaves the cosmetic pending so a later emission can still complete the
                    // claim.
                    it.rewardType == RewardedVideoCurrency.Cosmetic &&
                      it.isContentStillAvailable()
                  }?.let { rewardedVideo ->
                    pendingRewardedVideosCosmetic = null
                    createRewardedVideoRecord(cosmetic, rewardedVideo)
                  }
                }
              }
              // error: drop the pending cosmetic and report the failure
              2 -> {
                // Fetch errors are only surfaced when a claim is waiting, so a failed prefetch
                // stays silent.
                if (pendingRewardedVideosCosmetic != null) {
                  pendingRewardedVideosCosmetic = null
                  _cosmeticRewardedVideoViewData.postValue(
                    Resource.error(
                      result.message ?: "Cannot get ad video",
                      result.throwable ?: Exception("Cannot get ad video")
                    )
                  )
                }
              }
            }
          }
        ),
      disposable
    )
  }

  /**
   * CompositeDisposable.clear disposes every added subscription, so callbacks still in flight no
   * longer post to the LiveData.
   */
  override fun onCleared() {
    disposable.clear()
  }

  /**
   * Only an Available rewarded-video cosmetic starts a fetch, so a video may already be cached
   * when the user taps claim; the result lands in the subject and is not posted because nothing is
   * pending yet.
   */
  private fun prefetchRewardedVideoRecordedVideos(cosmetic: Cosmetic) {
    if (cosmetic.claimType == CosmeticClaimType.RewardedVideo &&
      cosmetic.state == CosmeticState.Available
    ) {
      timber.log.Timber.v("Cosmetic pending watch ads ${cosmetic.title}. Prefetching rewarded video now")
      RewardedVideoSourceKt.fetchCosmeticRewardedVideo(rewardedVideoSource)
    }
  }

  /**
   * Free cosmetics go through the same purchase call as Purchasable ones. A null redeemCode falls
   * back to the code in the cosmetic's meta. Any other claim type does nothing and posts no
   * loading state.
   */
  private fun directlyClaimCosmetic(cosmetic: Cosmetic, redeemCode: String?) {
    when (cosmetic.claimType) {
      CosmeticClaimType.Purchasable -> purchaseCosmetic(cosmetic)
      CosmeticClaimType.Redeemable -> redeemCosmetic(cosmetic, redeemCode ?: cosmetic.meta.redeemCode)
      CosmeticClaimType.Free -> purchaseCosmetic(cosmetic)
      CosmeticClaimType.RewardedVideo -> watchRewardedVideoForCosmetic(cosmetic)
      else -> Unit
    }
  }

  private fun purchaseCosmetic(cosmetic: Cosmetic) {
    _purchaseResultLiveData.postValue(Resource.loading())
    // The wallet is refetched after a purchase so the silver balance reflects what was spent. A
    // wallet failure is swallowed by onErrorReturn, so the purchase result is still delivered.
    addTo(cosmeticRepository.purchaseCosmetic(cosmetic.id)
      .flatMap { cosmeticResponse ->
        walletRepository.fetchSilverWallet(false)
          .map { cosmeticResponse }
          .onErrorReturn { cosmeticResponse }
      }
      .subscribe(
        { response ->
          if (response.state == CosmeticState.Owned) {
            // The cosmetic is applied before success is posted, so observers see it already
            // selected.
            autoSelectClaimedCosmetic(response)
            _purchaseResultLiveData.postValue(Resource.success(response))
            // Only purchase and free claims trigger the in-app review check; redeeming does not.
            val condition = InAppReviewCondition("claimed_purchasable_frame")
            valmeVoManager.checkToShowDialog(condition, 3000L)
          } else {
            throw FailedToOwnAfterPurchaseException("Failed to purchase item " + response.id)
          }
        },
        {
          timber.log.Timber.w(it)
          _purchaseResultLiveData.postValue(Resource.error(it))
        }
      ), disposable)
  }

  /**
   * Unlike purchaseCosmetic, this does not refresh the wallet and does not trigger the review
   * check.
   */
  private fun redeemCosmetic(cosmetic: Cosmetic, redeemCode: String? = null) {
    _purchaseResultLiveData.postValue(Resource.loading())
    addTo(cosmeticRepository.redeemCosmetic(cosmetic.id, redeemCode)
      .subscribe(
        { response ->
          if (response.state == CosmeticState.Owned) {
            autoSelectClaimedCosmetic(response)
            _purchaseResultLiveData.postValue(Resource.success(response))
          } else {
            throw FailedToOwnAfterPurchaseException("Failed to purchase item " + response.id)
          }
        },
        {
          timber.log.Timber.w(it)
          _purchaseResultLiveData.postValue(Resource.error(it))
        }
      ), disposable)
  }

  /**
   * Uses the subject's cached video when its content is still available. Otherwise it marks the
   * cosmetic pending, posts loading and fetches; the init subscription completes the flow. For
   * example, with an expired cached video the fetch runs, and a status 1 emission with a
   * Cosmetic-currency video then calls createRewardedVideoRecord.
   */
  private fun watchRewardedVideoForCosmetic(pendingCosmetic: Cosmetic) {
    timber.log.Timber.v("watchRewardedVideoForCosmetic: cosmetic=$pendingCosmetic")

    val rewardedVideo =
      RewardedVideoSourceKt.getCosmeticRewardedVideoSubject(rewardedVideoSource).getValue()?.data
    if (rewardedVideo != null && rewardedVideo.isContentStillAvailable()) {
      // Clears any cosmetic left pending by an earlier tap, so a fetch still in flight cannot
      // create a second record.
      pendingRewardedVideosCosmetic = null
      createRewardedVideoRecord(pendingCosmetic, rewardedVideo)
    } else {
      pendingRewardedVideosCosmetic = pendingCosmetic
      _cosmeticRewardedVideoViewData.postValue(Resource.loading())
      RewardedVideoSourceKt.fetchCosmeticRewardedVideo(rewardedVideoSource)
    }
  }

  /**
   * Stores a record linking the video's placement instance id to the cosmetic's slug, then posts
   * the cosmetic, the video and the saved record together so the UI has everything it needs to
   * show the ad.
   */
  private fun createRewardedVideoRecord(
    cosmetic: Cosmetic,
    rewardedVideo: RewardedVideo
  ) {
    _cosmeticRewardedVideoViewData.postValue(Resource.loading())
    rewardedVideoRepository.addRewardedVideoRecord(
      RewardedVideoRecord(
        placementInstanceId = rewardedVideo.instanceId,
        cosmeticSlugId = cosmetic.slugId
      )
    ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .subscribe(
        { record ->
          _cosmeticRewardedVideoViewData.postValue(
            Resource.success(
              CosmeticRewardedVideoViewData(
                cosmetic = cosmetic,
                rewardedVideo = rewardedVideo,
                pendingRewardedVideoRecord = record
              )
            )
          )
        },
        {
          _cosmeticRewardedVideoViewData.postValue(
            Resource.error(
              errorMessageManager.get(it),
              it
            )
          )
        }
      ).also {
        // The subscription is created first and then registered, so onCleared still disposes it.
        addTo(it, disposable)
      }
  }

  /**
   * Applies the owned cosmetic in the repository, then reports the selection to analytics for
   * avatar frames and level decor only, and only when meta.slugId is non-null.
   */
  fun autoSelectClaimedCosmetic(cosmetic: Cosmetic) {
    cosmeticRepository.applyOwnedCosmetic(cosmetic)
    when (cosmetic.cosmeticType) {
      CosmeticType.AvatarFrame -> cosmetic.meta.slugId?.let {
        analyticsManager.setSelectedAvatarFrame(it)
      }
      CosmeticType.LevelDecor -> cosmetic.meta.slugId?.let {
        analyticsManager.setSelectedAvatarLevelDeco(it)
      }
      else -> Unit
    }
  }

  /**
   * Read-only views of the private mutable streams.
   */
  val cosmeticPurchaseViewData: LiveData<Resource<CosmeticPurchaseViewData>>
    get() = _cosmeticPurchaseViewData

  val cosmeticRewardedVideoViewData: LiveData<Resource<CosmeticRewardedVideoViewData>>
    get() = _cosmeticRewardedVideoViewData

  val purchaseResultLiveData: LiveData<Resource<Cosmetic>>
    get() = _purchaseResultLiveData

  /**
   * Posts loading, queries the cosmetic and prefetches its video as a side effect. A Locked
   * cosmetic with a locking achievement id also waits on the achievement query; any other cosmetic
   * is wrapped with no achievement. An error from either query is posted as an error Resource.
   */
  fun onDialogCreate(slugId: String) {
    _cosmeticPurchaseViewData.postValue(Resource.loading())

    addTo(
      cosmeticRepository.queryCosmetic(slugId)
        .doOnSuccess { prefetchRewardedVideoRecordedVideos(it) }
        .flatMap { viewData ->
          val silverWallet = walletRepository.observeSilverWallet().getValue()
          val lockedByAchievementId = viewData.meta.lockedAchievementId
          // The balance is the wallet's latest cached value and is not fetched, so it is null if
          // no wallet has been observed yet.
          val silverBalance = silverWallet?.silverBalance
          if (viewData.state == CosmeticState.Locked &&
            lockedByAchievementId != null
          ) {
            achievementSource.queryAchievement(lockedByAchievementId).map {
              CosmeticPurchaseViewData(viewData, it, silverBalance)
            }
          } else {
            Single.just(CosmeticPurchaseViewData(viewData, silverBalance = silverBalance))
          }
        }
        .subscribe(
          {
            _cosmeticPurchaseViewData.postValue(Resource.success(it))
          },
          {
            _cosmeticPurchaseViewData.postValue(Resource.error(it))
          }
        ),
      disposable
    )
  }

  /**
   * Checks run in order and the first match wins. Example: a Locked cosmetic with a deep link, on
   * a user without achievement support, skips the first branch; if its claim type is not in
   * supportedCosmeticClaimTypes it ends at the login prompt. The lock test reads
   * cosmetic.progress.state, not cosmetic.state.
   */
  fun onUserClaimCosmetic(
    cosmetic: Cosmetic,
    redeemCode: String?,
    deepLink: String?
  ) {
    when {
      cortexUserManager.cortexUser.isCosmeticUnlockSupported &&
        !deepLink.isNullOrEmpty() &&
        cortexUserManager.cortexUser.isAchievementSupported &&
        cosmetic.progress.state == CosmeticState.Locked -> {
        timber.log.Timber.w(
          "There is a deeplink for achievement unlock. Achievement is supported. " +
            "State is locked"
        )
        navigateTo(GamerDnaHomeNavigation.DeepLinkNavigation(deepLink))
      }
      cortexUserManager.cortexUser.isCosmeticClaimSupported &&
        cosmetic.claimType in cortexUserManager.cortexUser.supportedCosmeticClaimTypes -> {
        timber.log.Timber.v("Cosmetic claim support. Try claiming cosmetic.")
        directlyClaimCosmetic(cosmetic, redeemCode)
      }
      else -> {
        timber.log.Timber.w("Cannot claim. Cannot use achievement deeplink. Lets ask user to login")
        navigateTo(GamerDnaHomeNavigation.PromptedLoginDialog())
      }
    }
  }

  /**
   * lockedByAchievement is set only for Locked cosmetics with a locking achievement id;
   * silverBalance is null when no cached wallet exists.
   */
  data class CosmeticPurchaseViewData(
    val cosmetic: Cosmetic,
    val lockedByAchievement: Achievement? = null,
    val silverBalance: Int? = null
  )

  /**
   * Emitted only after the record is saved, so pendingRewardedVideoRecord is always the stored
   * record.
   */
  data class CosmeticRewardedVideoViewData(
    val cosmetic: Cosmetic,
    val rewardedVideo: RewardedVideo,
    val pendingRewardedVideoRecord: RewardedVideoRecord
  )
}
