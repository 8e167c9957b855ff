/*
 * Backs the inventory screen with LiveData for the profile header, elite rank, cosmetic list and
 * current selection. At construction it subscribes to user, wallet, level, selection,
 * cosmetic-event, login, reward, push-message and elite-rank streams; several of these call
 * refresh, which queries cosmetics, sorts them, attaches new-item badges and posts loading,
 * success or error. Local edits (badge clearing, cosmetic updates, selection changes) copy the
 * list held in cosmeticViewLiveData and post a new one rather than querying again. The refreshing
 * flag stops overlapping refreshes, and every subscription lives in one CompositeDisposable that
 * onCleared disposes.
 */
package com.daltanor.cortex.ui.inventory

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.CosmeticType
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.api.wallet.SilverWallet
import com.daltanor.cortex.models.events.CosmeticClaimedEvent
import com.daltanor.cortex.models.events.CosmeticEvent
import com.daltanor.cortex.models.events.PushMessage
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.models.ui.CosmeticItem
import com.daltanor.cortex.models.ui.NewCosmeticBadge
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.repositories.PushMessageRepository
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.repositories.CosmeticRepository
import com.daltanor.cortex.repositories.LevelInfoRepository
import com.daltanor.cortex.repositories.WalletRepository
import achievement.UserEliteRank
import achievement.UserEliteRankLoader
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.RewardManager
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.badge.CosmeticBadgeManager
import com.daltanor.cortex.ui.inventory.InventoryNavigation
import app.cosmetic.comparator
import app.cosmetic.ExportOption
import app.util.saveBitmapAsync
import com.daltanor.cortex.ui.inventory.DisplayMode
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import timber.log.Timber
import app.util.addTo
import app.util.getOrNull
import app.util.toOptional
import java.util.Optional

class InventoryViewModel @JvmOverloads constructor(
    private val cortexPref: CortexPreferences,
    private val cosmeticBadgeManager: CosmeticBadgeManager,
    private val userManager: CortexUserManager,
    private val levelInfoRepository: LevelInfoRepository,
    private val walletRepository: WalletRepository,
    private val cosmeticRepository: CosmeticRepository,
    private val rewardManager: RewardManager,
    private val pushMessageRepository: PushMessageRepository,
    private val errorMessageManager: ErrorMessageManager,
    private val eliteRankRepository: UserEliteRankLoader? = null,
) : BaseViewModel() {

    /**
     * isExportAllowed defaults to false; only lists built by refresh through toViewData set it to
     * true.
     */
    data class CosmeticViewData(
        val isCosmeticViewSupported: Boolean,
        val cosmeticList: List<CosmeticItem>,
        val isExportAllowed: Boolean = false
    ) {
        /**
         * Recomputed on each access from cosmeticList, keeping its sorted order and dropping badge
         * and selection data.
         */
        val avatarFrames: List<Cosmetic>
            get() = cosmeticList.map { it.cosmetic }.filter { it.cosmeticType == CosmeticType.AvatarFrame }

        val levelDecors: List<Cosmetic>
            get() = cosmeticList.map { it.cosmetic }.filter { it.cosmeticType == CosmeticType.LevelDecor }

        /**
         * Items without a badge are skipped, so this can be shorter than cosmeticList.
         */
        val badges: List<NewCosmeticBadge>
            get() = cosmeticList.mapNotNull { it.badge }
    }

    data class ProfileViewData(
        val loginState: LoginState,
        val email: String? = null,
        val displayName: String? = null,
        val razerId: String? = null,
        var avatarUrl: String? = null,
        val guestId: String? = null,
        val level: Long = 0,
        val levelProgress: Float = 0f,
        val silverBalance: Int? = 0,
    )

    /**
     * Builds one ProfileViewData from the latest user, wallet and level values; a null level
     * becomes 0, and logged-out users get only their avatar.
     */
    private class ProfileCombiner :
        Function3<CortexUser, SilverWallet, LevelInfo, ProfileViewData> {
        override fun apply(user: CortexUser, wallet: SilverWallet, levelInfo: LevelInfo) =
            when (user.loginState) {
                LoginState.LOGGED_IN -> ProfileViewData(
                    loginState = user.loginState,
                    email = user.email,
                    displayName = user.getDisplayName("%1\$s\n%2\$s"),
                    razerId = user.displayRazerId,
                    avatarUrl = user.avatarUrl,
                    level = levelInfo.level ?: 0,
                    levelProgress = levelInfo.currentLevelProgress,
                    silverBalance = if (wallet.isSilverBalanceRefreshing) {
                        // Null rather than a number while the wallet refreshes, so the UI can tell
                        // a pending balance from a real zero.
                        null
                    } else {
                        wallet.silverBalance
                    }
                )
                LoginState.GUEST -> ProfileViewData(
                    loginState = user.loginState,
                    avatarUrl = user.avatarUrl,
                    guestId = user.razerUserUUID,
                    level = levelInfo.level ?: 0,
                    levelProgress = levelInfo.currentLevelProgress,
                    silverBalance = if (wallet.isSilverBalanceRefreshing) {
                        null
                    } else {
                        wallet.silverBalance
                    }
                )
                // Other fields keep their defaults, so silverBalance is 0 here, not null.
                LoginState.LOGGED_OUT -> ProfileViewData(
                    loginState = user.loginState,
                    avatarUrl = user.avatarUrl
                )
            }
    }

    /**
     * Read at the start of refresh and cleared from Rx callbacks in postSuccess and postError, and
     * in onCleared.
     */
    @Volatile
    private var refreshing: Boolean = false

    /**
     * Null until the first profile emission, so that first emission never triggers a dismiss.
     */
    private var lastLoginState: LoginState? = null

    private val profileLiveData = MutableLiveData<ProfileViewData>()
    private val eliteRankLiveData = MutableLiveData<UserEliteRank>()
    private val cosmeticViewLiveData = MutableLiveData<Resource<CosmeticViewData>>()
    /**
     * Read by buildCosmeticItems to mark which items are selected when a list is rebuilt.
     */
    internal val selectedCosmeticLiveData = MutableLiveData<Optional<SelectedCosmetic>>()

    private val disposables = CompositeDisposable()

    /**
     * Must stay below the LiveData and disposables declarations, because observeSources uses them
     * and Kotlin runs initializers in declaration order.
     */
    init {
        observeSources()
    }

    fun getCosmeticViewData(): LiveData<Resource<CosmeticViewData>> = cosmeticViewLiveData

    fun getProfileData(): LiveData<ProfileViewData> = profileLiveData

    fun getSelectedCosmetic(): LiveData<Optional<SelectedCosmetic>> = selectedCosmeticLiveData

    fun getEliteRankData(): LiveData<UserEliteRank> = eliteRankLiveData

    /**
     * The click is recorded even when no list is loaded; a new list is posted only if an item with
     * the same id currently shows its badge, so repeated clicks post nothing.
     */
    fun clearBadge(cosmetic: Cosmetic) {
        cosmeticBadgeManager.recordCosmeticBadgeClicked(cosmetic)

        val cosmeticList = cosmeticViewLiveData.value?.data?.cosmeticList ?: return
        val showCosmeticBadge = cosmeticList.isNotEmpty() &&
                cosmeticList.any { it.cosmetic.id == cosmetic.id && it.badge?.show == true }

        if (!showCosmeticBadge) return

        cosmeticViewLiveData.value?.data?.let {
            // postValue delivers later, so reading value right after this still returns the old
            // list.
            cosmeticViewLiveData.postValue(
                Resource.success(it.copy(cosmeticList = cosmeticList.map { item ->
                    if (item.cosmetic.id != cosmetic.id) {
                        return@map item
                    }

                    return@map item.copy(badge = null)
                })))
        }
    }

    fun loadProfileIfLoggedIn() {
        if (userManager.loginState == LoginState.LOGGED_IN) {
            // Only a logged-in user is sent to this destination; guests and logged-out users stay
            // put.
            navigateTo(InventoryNavigation.MKITAccount())
        }
    }

    /**
     * Swaps in the given cosmetic for any item with the same id, keeping that item's badge and
     * selection; if no id matches, an unchanged copy is still posted.
     */
    fun updateCosmetic(cosmetic: Cosmetic) {
        val cosmeticList = cosmeticViewLiveData.value?.data?.cosmeticList ?: return

        cosmeticViewLiveData.value?.data?.let {
            cosmeticViewLiveData.postValue(
                Resource.success(
                    it.copy(
                        cosmeticList = cosmeticList.map { item ->
                            if (item.cosmetic.id != cosmetic.id) {
                                return@map item
                            }
                            return@map item.copy(cosmetic = cosmetic)
                        }
                    )
                )
            )
        }
    }

    /**
     * Does not touch the LiveData; the selection reaches the UI only when selectedCosmeticSubject
     * emits and handleSelectedCosmetic posts it.
     */
    fun setSelectedCosmetic(cosmetic: Cosmetic) {
        cosmeticRepository.applyOwnedCosmetic(cosmetic)
    }

    /**
     * An owned cosmetic is worn on click; its new-badge is cleared as well.
     */
    fun onOwnedCosmeticClicked(cosmetic: Cosmetic) {
        // Clearing first means the badge click is recorded even if applying the cosmetic fails.
        clearBadge(cosmetic)
        setSelectedCosmetic(cosmetic)
    }

    /**
     * Renders the avatar with its selected cosmetics and saves it to the gallery; onMessage gets
     * the saved image's address or the error description.
     */
    fun onExportAsGalleryImageClicked(context: Context, onMessage: (String) -> Unit) {
        val option = ExportOption()
        // toInt drops any fraction, and the same value is used for width and height, so the render
        // is always square.
        val sizePx = option.imageSizePx.toInt()
        // Renders, then writes the bitmap as PNG; the chain is held in disposables, so onMessage
        // is not called after onCleared.
        cosmeticRepository.renderAsBitmap(Size(sizePx, sizePx), option.leftTopPaddingPx)
            .flatMap { bitmap -> context.saveBitmapAsync(bitmap, Bitmap.CompressFormat.PNG) }
            .subscribe({ uri ->
                onMessage("Avatar saved: $uri")
            }, { e ->
                Timber.w(e)
                onMessage(errorMessageManager.get(e))
            })
            .addTo(disposables)
    }

    fun refreshSelectedCosmetic() {
        // Reads the repository's current selection directly instead of waiting for
        // selectedCosmeticSubject.
        selectedCosmeticLiveData.postValue(cosmeticRepository.selectedCosmetic.toOptional() as Optional<SelectedCosmetic>)
    }

    override fun onCleared() {
        // Disposing cancels any refresh in flight, so postSuccess and postError will not run; the
        // flag is therefore reset here.
        disposables.dispose()
        super.onCleared()
        refreshing = false
    }

    fun refresh() {
        // When cosmetics are unsupported, an empty success is posted at once, with export
        // disallowed and no query; the refreshing flag is left as is.
        if (!userManager.cortexUser.isCosmeticViewSupported) {
            cosmeticViewLiveData.postValue(
                Resource.success(
                    CosmeticViewData(
                        userManager.cortexUser.isCosmeticViewSupported,
                        emptyList()
                    )
                )
            )
            return
        }

        // Calls arriving while a refresh is in flight are dropped, not queued; the flag clears
        // only in postSuccess, postError or onCleared.
        if (refreshing) {
            Timber.w("Cosmetic is already refreshing, skip refresh.")
            return
        }
        refreshing = true

        val data = cosmeticViewLiveData.value
        // Loading carries the previous list, so the UI can keep showing it during the query.
        cosmeticViewLiveData.postValue(Resource.loading(data?.data))

        // A FeatureNotAvailableException becomes an empty list, so the screen shows success with
        // no items and export allowed; any other error goes to postError.
        cosmeticRepository.queryCosmetics()
            .onErrorResumeNext {
                if (it is FeatureNotAvailableException) {
                    Single.just(emptyList())
                } else {
                    Single.error(it)
                }
            }
            .map { cosmeticList -> cosmeticList.sortedWith(comparator) }
            .flatMap { cosmeticList -> loadBadges(cosmeticList) }
            .map { cosmeticList -> toViewData(cosmeticList) }
            .subscribe(
                { postSuccess(it) },
                { postError(it) }
            )
            .addTo(disposables)
    }

    /**
     * Fetches badges for the whole list at once, then pairs each cosmetic with its badge.
     */
    private fun loadBadges(cosmeticList: List<Cosmetic>): Single<List<CosmeticItem>> =
        cosmeticBadgeManager.getNewCosmeticBadges(cosmeticList)
            .map { cosmeticBadges -> buildCosmeticItems(cosmeticList, cosmeticBadges) }

    private fun buildCosmeticItems(
        cosmeticList: List<Cosmetic>,
        cosmeticBadges: List<NewCosmeticBadge>
    ): List<CosmeticItem> {
        // associateBy keeps the last badge when two share an id; cosmetics with no matching id get
        // a null badge.
        val cosmeticBadgesMap = cosmeticBadges.associateBy { it.id }
        // The selection is read from the LiveData's current value; an empty Optional leaves every
        // item unselected.
        return cosmeticList.map { cosmetic ->
            val selectedCosmetic = selectedCosmeticLiveData.value?.getOrNull()
            CosmeticItem(
                cosmetic = cosmetic,
                badge = cosmeticBadgesMap[cosmetic.id],
                displayMode = if (userManager.cortexUser.isCosmeticViewSupported) {
                    DisplayMode.NORMAL
                } else {
                    DisplayMode.LOCKED
                },
                isSelected = when (cosmetic.cosmeticType) {
                    CosmeticType.AvatarFrame -> cosmetic.id == selectedCosmetic?.avatarFrameCosmeticId
                    CosmeticType.LevelDecor -> cosmetic.id == selectedCosmetic?.levelDecorCosmeticId
                    else -> false
                }
            )
        }
    }

    private fun toViewData(cosmeticList: List<CosmeticItem>): CosmeticViewData =
        CosmeticViewData(
            userManager.cortexUser.isCosmeticViewSupported,
            cosmeticList,
            true
        )


    private fun postSuccess(data: CosmeticViewData) {
        // The flag is cleared after posting, so a refresh called from an observer of this value is
        // still skipped.
        cosmeticViewLiveData.postValue(Resource.success(data))
        refreshing = false
    }

    private fun postError(e: Throwable) {
        Timber.w(e)
        cosmeticViewLiveData.postValue(
            Resource.error(
                errorMessageManager.get(e),
                e
            )
        )
        refreshing = false
    }

    private fun observeSources() {
        // combineLatest waits until all three sources have emitted once, then emits on any later
        // change from one of them.
        Observable.combineLatest(
            userManager.cortexUserSubject,
            walletRepository.observeSilverWallet(),
            levelInfoRepository.getLevelInfo(),
            ProfileCombiner()
        )
            .subscribe(::handleProfileUpdate)
            .addTo(disposables)

        cosmeticRepository.selectedCosmeticSubject
            .subscribe(::handleSelectedCosmetic)
            .addTo(disposables)

        // Only claimed events pass, which makes the cast in onCosmeticClaimed hold.
        cosmeticRepository.cosmeticEvent
            .filter { it.isClaimedEvent }
            .subscribe(::onCosmeticClaimed)
            .addTo(disposables)

        // This is the only subscription here with an error handler; errors are logged.
        userManager.loginStateSubject
            .subscribe(::onLoginStateChanged) {
                Timber.w(it)
            }
            .addTo(disposables)

        // Only RewardClaimed events whose source is "guest_conversion" trigger a refresh.
        rewardManager.rewardEvent
            .filter { it.isRewardClaimed }
            .subscribe(::onRewardEvent)
            .addTo(disposables)

        pushMessageRepository.pushMessages
            .subscribe(::handlePushMessage)
            .addTo(disposables)

        eliteRankRepository?.getUserEliteRankSubject()
            ?.subscribe(::handleEliteRank)
            ?.addTo(disposables)
    }

    private fun handleProfileUpdate(profile: ProfileViewData) {
        val lastLoginState = lastLoginState
        // A change after the first emission closes the inventory, e.g. GUEST followed by
        // LOGGED_IN; the profile is still posted either way.
        if (lastLoginState != null && lastLoginState != profile.loginState) {
            navigateTo(InventoryNavigation.DismissInventory())
        }
        this.lastLoginState = profile.loginState
        profileLiveData.postValue(profile)
    }

    private fun handlePushMessage(it: PushMessage) {
        // Any other push action is ignored.
        if (it.action == "new-claimed-reward") {
            refresh()
        }
    }

    private fun handleEliteRank(it: Resource<UserEliteRank>) {
        // Only a status equal to 1 with non-null data is posted; other emissions leave the last
        // rank in place.
        if (it.status == 1) {
            it.data?.let { rank -> eliteRankLiveData.postValue(rank) }
        }
    }

    private fun handleSelectedCosmetic(it: Optional<SelectedCosmetic>) {
        // The selection is always posted, even when the list below is not updated.
        selectedCosmeticLiveData.postValue(it)
        val selectedCosmetic = it.getOrNull()

        // With no list in status 1, only the selection is stored; buildCosmeticItems reads it when
        // the next refresh rebuilds the list.
        if (cosmeticViewLiveData.value?.status != 1) {
            return
        }

        val cosmeticList = cosmeticViewLiveData.value?.data?.cosmeticList ?: return
        cosmeticViewLiveData.value?.data?.let {
            cosmeticViewLiveData.postValue(
                Resource.success(
                    it.copy(cosmeticList = cosmeticList.map { item ->
                        item.copy(
                            isSelected = when (item.cosmetic.cosmeticType) {
                                CosmeticType.AvatarFrame -> item.cosmetic.id == selectedCosmetic?.avatarFrameCosmeticId
                                CosmeticType.LevelDecor -> item.cosmetic.id == selectedCosmetic?.levelDecorCosmeticId
                                else -> false
                            }
                        )
                    })
                )
            )
        }
    }

    private fun onCosmeticClaimed(it: CosmeticEvent) {
        // The cast holds because the stream is filtered by isClaimedEvent before reaching here.
        val event = it as CosmeticClaimedEvent
        // The claimed cosmetic is worn at once, before the list is queried again.
        cosmeticRepository.applyOwnedCosmetic(event.cosmetic)
        refresh()
    }

    private fun onLoginStateChanged(loginState: LoginState) {
        // Every emission refreshes, including the first one delivered on subscribe.
        refresh()
    }

    private fun onRewardEvent(it: RewardEvent) {
        refresh()
    }

    companion object {
        /**
         * Used only as filters in observeSources to pick which events trigger a refresh.
         */
        private val CosmeticEvent.isClaimedEvent: Boolean
            get() = this is CosmeticClaimedEvent

        private val RewardEvent.isRewardClaimed: Boolean
            get() = (this is RewardEvent.RewardClaimed
                    && this.source == "guest_conversion")
    }
}
