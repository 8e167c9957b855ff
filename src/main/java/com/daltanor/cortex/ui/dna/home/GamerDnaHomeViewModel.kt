/*
 * Holds the cosmetic screen's state and exposes three LiveData streams: cosmetic lists with
 * new-item badges, the selected cosmetic, and level info. refresh() queries the cosmetics, pairs
 * each with its badge, splits them into avatar frames and level decors, and posts loading, then
 * success or error. Observers set up at construction call refresh() on login changes, claimed
 * cosmetics, guest-conversion rewards and "new-claimed-reward" pushes. Badge updates patch the
 * last posted state in place. Every subscription goes into one CompositeDisposable, which
 * onCleared disposes.
 */
package com.daltanor.cortex.ui.dna.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.RewardManager
import com.daltanor.cortex.managers.badge.CosmeticBadgeManager
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.CosmeticType
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.events.CosmeticClaimedEvent
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.models.ui.NewCosmeticBadge
import com.daltanor.cortex.repositories.CosmeticRepository
import com.daltanor.cortex.repositories.LevelInfoRepository
import com.daltanor.cortex.repositories.PushMessageRepository
import com.daltanor.cortex.ui.base.BaseViewModel
import app.util.addTo
import com.daltanor.cortex.utils.toOptional
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.Optional

class GamerDnaHomeViewModel(
    private val cosmeticBadgeManager: CosmeticBadgeManager,
    val userManager: CortexUserManager,
    val levelInfoRepository: LevelInfoRepository,
    private val cosmeticRepository: CosmeticRepository,
    private val rewardManager: RewardManager,
    private val pushMessageRepository: PushMessageRepository,
    private val errorMessageManager: ErrorMessageManager,
) : BaseViewModel() {

    /**
     * Stops refreshes from overlapping. It is set before the query starts and cleared on success,
     * on error and in onCleared, so a second refresh() is skipped until the first one finishes.
     */
    @Volatile
    private var isRefreshing = false

    /**
     * Holds every subscription this class makes, including the lazy level-info one, so that
     * onCleared can end them all at once.
     */
    private val disposable = CompositeDisposable()

    private val _cosmeticLiveData = MutableLiveData<Resource<CosmeticViewData>>()
    val cosmeticLiveData: LiveData<Resource<CosmeticViewData>>
        get() = _cosmeticLiveData

    private val _selectedCosmeticLiveData = MutableLiveData<Optional<SelectedCosmetic>>()
    val selectedCosmeticLiveData: LiveData<Optional<SelectedCosmetic>>
        get() = _selectedCosmeticLiveData

    /**
     * Because of lazy, the repository subscription only starts the first time this property is
     * read. The leveling flag is read from the user each time a value is mapped, not once at
     * creation.
     */
    val levelInfoLiveData by lazy {
        MutableLiveData<LevelInfo>().apply {
            levelInfoRepository.getLevelInfo().subscribe { liveData ->
                postValue(liveData)
            }.addTo(disposable)
        }.map { LevelInfoViewData(userManager.cortexUser.isLevelingSupported, it) }
    }

    /**
     * Observers start at construction, so any event they receive can trigger refresh() before the
     * UI calls it.
     */
    init {
        registerObservers()
    }

    private fun queryAllCosmetics(): Single<List<CosmeticWithBadge>> =
        cosmeticRepository
            .queryCosmetics()
            .onErrorResumeNext {
                // An unavailable feature is treated as having no cosmetics, so refresh posts
                // success with empty lists. Any other error goes on to refresh's error handler.
                if (it is FeatureNotAvailableException) {
                    Single.just(emptyList())
                } else {
                    Single.error(it)
                }
            }.flatMap { cosmetics ->
                cosmeticBadgeManager.getNewCosmeticBadges(cosmetics)
                    .map { newBadges ->
                        val cosmeticBadgeMap = newBadges.associateBy { it.id }
                        // Keeps the query's order. Each cosmetic gets the badge whose id matches,
                        // or null. If two badges share an id, associateBy keeps the last one.
                        cosmetics.map { cosmetic ->
                            CosmeticWithBadge(cosmetic, cosmeticBadgeMap[cosmetic.id])
                        }
                    }
            }

    /**
     * Disposing ends every observer and any refresh still running. Resetting the flag covers a
     * refresh whose callback will now never run.
     */
    override fun onCleared() {
        disposable.dispose()
        isRefreshing = false
    }

    fun onAvailableCosmeticClicked(cosmetic: Cosmetic) {
        cosmeticBadgeManager.recordCosmeticBadgeClicked(cosmetic)
    }

    fun onOwnedCosmeticClicked(cosmetic: Cosmetic) {
        cosmeticRepository.applyOwnedCosmetic(cosmetic)
    }

    /**
     * Drops a preview by posting the repository's current selection again, wrapped as an empty
     * Optional when there is none.
     */
    fun onPreviewCancel() {
        _selectedCosmeticLiveData.postValue(Optional.ofNullable(cosmeticRepository.selectedCosmetic))
    }

    fun refresh() {
        // When the view is unsupported, this posts success with empty lists and never queries. It
        // does not touch isRefreshing.
        if (!userManager.cortexUser.isCosmeticViewSupported) {
            _cosmeticLiveData.postValue(
                Resource.success(
                    CosmeticViewData(
                        isCosmeticViewSupported = userManager.cortexUser.isCosmeticViewSupported,
                        avatarFrames = emptyList(),
                        levelDecors = emptyList(),
                        badges = emptyList(),
                    ),
                ),
            )
            return
        }

        if (isRefreshing) {
            Timber.w("Cosmetic is already refreshing, skip refresh.")
            return
        }

        isRefreshing = true
        // The loading state carries the previous data, so the existing lists can stay on screen
        // while the query runs.
        _cosmeticLiveData.postValue(
            Resource.loading(_cosmeticLiveData.value?.data),
        )
        queryAllCosmetics()
            .map {
                val cosmetics = it.map { cwb -> cwb.cosmetic }
                // Only avatar frames are sorted. Level decors keep the query order, and cosmetics
                // of any other type are dropped from both lists.
                val avatarFrames = cosmetics
                    .filter { c -> c.cosmeticType == CosmeticType.AvatarFrame }
                    .sortedWith(GamerDnaHomeViewModelKt.avatarFrameComparator)
                val levelDecors = cosmetics
                    .filter { c -> c.cosmeticType == CosmeticType.LevelDecor }

                CosmeticViewData(
                    isCosmeticViewSupported =
                    userManager.cortexUser.isCosmeticViewSupported,
                    avatarFrames = avatarFrames,
                    levelDecors = levelDecors,
                    badges = it.mapNotNull { item -> item.badge },
                )
            }
            .subscribe(
                { state ->
                    _cosmeticLiveData.postValue(Resource.success(state))
                    // Cleared only after posting, so a refresh called from an observer during this
                    // callback is still skipped.
                    isRefreshing = false
                },
                { t ->
                    Timber.w(t)
                    _cosmeticLiveData.postValue(
                        Resource.error(errorMessageManager.get(t), t),
                    )
                    // Also cleared after an error, so the next trigger can retry.
                    isRefreshing = false
                },
            ).addTo(disposable)
    }

    fun registerObservers() {
        // Register to repository's selected cosmetics subject
        cosmeticRepository.selectedCosmeticSubject.subscribe {
            _selectedCosmeticLiveData.postValue(it)
        }.addTo(disposable)

        // Register to cosmetic repository events for claimed cosmetics
        cosmeticRepository.cosmeticEvent
            .filter { it is CosmeticClaimedEvent }
            .subscribe { event ->
                val cosmetic = (event as CosmeticClaimedEvent).cosmetic
                // A claimed cosmetic is applied first, and then the lists are reloaded so it shows
                // as owned.
                cosmeticRepository.applyOwnedCosmetic(cosmetic)
                refresh()
            }.addTo(disposable)

        userManager.loginStateSubject.subscribe(
            {
                refresh()
            },
            { Timber.w(it) },
        ).addTo(disposable)

        // Register to claim guest reward
        rewardManager.rewardEvent
            .filter { it is RewardEvent.RewardClaimed && it.source == "guest_conversion" }
            .subscribe { refresh() }
            .addTo(disposable)

        // Register to cosmetic badge update from cosmetic badge manager
        cosmeticBadgeManager.cosmeticBadgeSubject.subscribe(
            { newBadges ->
                val oldState = _cosmeticLiveData.value
                val newState = oldState?.data?.copy(badges = newBadges)
                // Patches badges only when the last state has data and a status of 1. The lists
                // stay the same. For example, a state with 3 frames and an empty badge list
                // becomes 3 frames plus the new badges. Any other state ignores the update.
                if (oldState?.status == 1 && newState != null) {
                    _cosmeticLiveData.postValue(Resource.success(newState))
                }
            },
            { Timber.w(it) },
        ).addTo(disposable)

        // Register to new claimed reward event
        pushMessageRepository.pushMessages
            .subscribe {
                // Push messages with any other action are ignored.
                if (it.action == "new-claimed-reward") {
                    refresh()
                }
            }.addTo(disposable)
    }

    /**
     * Built only by refresh() and by the badge patch. The badge patch replaces just the badges
     * through copy.
     */
    data class CosmeticViewData(
        val isCosmeticViewSupported: Boolean,
        val avatarFrames: List<Cosmetic>,
        val levelDecors: List<Cosmetic>,
        val badges: List<NewCosmeticBadge>,
    )

    /**
     * levelInfo is nullable, but the lazy mapping always fills it with the repository's emitted
     * value.
     */
    data class LevelInfoViewData(
        val isLevelingSupported: Boolean,
        val levelInfo: LevelInfo?,
    )

    /**
     * badge stays null when no new-badge entry matches the cosmetic's id.
     */
    data class CosmeticWithBadge(
        val cosmetic: Cosmetic,
        val badge: NewCosmeticBadge? = null,
    )
}
