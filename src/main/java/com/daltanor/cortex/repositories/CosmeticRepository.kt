/*
 * Keeps the user's selected avatar frame and level decor in preferences, keeps that selection in
 * step with the server, and wraps the cosmetic source calls that query, claim, redeem, purchase
 * and equip cosmetics. Every change to the selection goes through the selectedCosmetic setter. The
 * setter persists the value, reports avatar frame changes to analytics and pushes the value to
 * selectedCosmeticSubject. Successful claims, redemptions and purchases are also announced on
 * cosmeticEvent. initialCheckEquippedCosmetic starts syncing: it either fills in a frame known
 * only by ID and then checks the server, or checks the server directly. renderAsBitmap draws the
 * profile picture, cut to a circle, under the selected frame in one bitmap.
 */
package com.daltanor.cortex.repositories

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.db.DatabaseHelper
import com.daltanor.cortex.db.models.RewardedVideoRecord
import com.daltanor.cortex.exceptions.AppDataNotFoundException
import com.daltanor.cortex.exceptions.ContentNotFoundError
import com.daltanor.cortex.exceptions.CosmeticAlreadyClaimedException
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.exceptions.WelcomeGiftNotAvailableException
import com.daltanor.cortex.exceptions.checkSupported
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.CosmeticClaimType
import com.daltanor.cortex.models.api.cosmetic.CosmeticState
import com.daltanor.cortex.models.api.cosmetic.CosmeticType
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic
import com.daltanor.cortex.models.events.CosmeticClaimedEvent
import com.daltanor.cortex.models.events.CosmeticEvent
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.network.GraphQLException
import com.daltanor.cortex.sources.CosmeticSource
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.RemoteSource
import com.daltanor.cortex.utils.LogHelper
import app.util.addTo
import com.daltanor.cortex.utils.getOrNull
import com.daltanor.cortex.utils.shrinkByOffset
import com.daltanor.cortex.utils.toOptional
import com.daltanor.cortex.utils.toRectF
import com.daltanor.cortex.utils.trimColor
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Optional
import timber.log.Timber

open class CosmeticRepository(
    val analyticsManager: AnalyticsManager,
    val userManager: CortexUserManager,
    val cosmeticSource: CosmeticSource,
    val cortexPref: CortexPreferences,
    val databaseHelper: DatabaseHelper,
    val remoteConfigSource: RemoteConfigSource,
    val remoteSource: RemoteSource
) : LogHelper {
    /**
     * Identity and switches read by LogHelper for the v, d, w and e log calls used throughout this
     * class.
     */
    override val logTag: String = "CosmeticRepository"
    override val isIncludeThreadName: Boolean = true
    override val isIncludeHashCode: Boolean = false
    override var isEnabled: Boolean = true

    /**
     * Starts with the stored pref value, so subscribers see the saved selection before any set.
     */
    val selectedCosmeticSubject =
            BehaviorSubject.createDefault<Optional<SelectedCosmetic>>(
                Optional.ofNullable(cortexPref.selectedCosmetic)
            )

    /**
     * Hot stream with no replay: only subscribers present at the time of a claim, redeem or
     * purchase see its CosmeticClaimedEvent.
     */
    val cosmeticEvent: PublishSubject<CosmeticEvent> = PublishSubject.create()

    /**
     * Holds the fire-and-forget subscriptions started inside this class (migration, equip and
     * server check). Their results are applied here and not returned to callers.
     */
    private val disposable = CompositeDisposable()
    val user: CortexUser get() = userManager.cortexUser

    /**
     * Set and read inside the synchronized checkEquippedCosmetic but cleared from the Rx doFinally
     * callback, possibly on another thread. Volatile makes that reset visible to the next caller.
     */
    @Volatile
    private var isCheckingEquippedCosmetic = false

    /**
     * Whether the selected avatar frame is only known by its cosmetic ID and still
     * needs to be filled in from the queried cosmetics.
     */
    private fun isSelectedCosmeticMigrationRequired(user: CortexUser): Boolean {
        // Reads the preference once, so all four conditions test the same snapshot.
        val selectedCosmetic = selectedCosmetic
        if (
            user.isCosmeticClaimSupported &&
            selectedCosmetic != null &&
            selectedCosmetic._avatarFrameCosmeticId != null &&
            selectedCosmetic.avatarFrame == null
        ) {
            return true
        }
        return false
    }

    private fun migrateSelectedCosmeticFields() {
        // Runs even when nothing changes: the map result only reports whether the selection was
        // rewritten. The server check follows on success either way. If the query fails, the error
        // is only logged and the server check is skipped.
        val subscription = queryCosmetics()
            .map { cosmetics ->
                populateSelectedCosmeticSlugIds(cosmetics)
            }
            .doOnSuccess {
                checkEquippedCosmetic()
            }
            .subscribe({
                Timber.d("migrateSelectedCosmeticFields: migrated=$it")
            }, {
                Timber.w(it)
            })

        subscription.addTo(disposable)
    }

    private fun populateSelectedCosmeticSlugIds(cosmetics: List<Cosmetic>): Boolean {
        Timber.d("populateSelectedCosmeticSlugIds: cosmetics.size=${cosmetics.size}")
        // An empty list leaves the stored selection untouched and reports no change.
        if (cosmetics.isEmpty()) {
            return false
        }
        var isChanged = false
        val existingSelected = selectedCosmetic

        if (existingSelected != null) {
            Timber.d("populateSelectedCosmeticSlugIds: existingSelected=$existingSelected")
            var fixedCosmeticDetails: SelectedCosmetic? = null
            if (
                existingSelected.avatarFrame == null &&
                existingSelected._avatarFrameCosmeticId != null
            ) {
                // Matches on meta.id against the stored frame ID; if no cosmetic matches, the
                // selection stays as it was and the result is false.
                val cosmetic = cosmetics.firstOrNull {
                    it.meta.id == existingSelected._avatarFrameCosmeticId
                }
                if (cosmetic != null) {
                    Timber.d("populateSelectedCosmeticSlugIds: frame slug assigned: ${cosmetic.slugId}")
                    fixedCosmeticDetails =
                            existingSelected.copy(avatarFrame = cosmetic)
                }
            }

            if (fixedCosmeticDetails != null) {
                Timber.d("populateSelectedCosmeticSlugIds: saving selected cosmetic")
                // Goes through the property setter, so the filled-in frame is persisted, may fire
                // the analytics event and is emitted on selectedCosmeticSubject.
                selectedCosmetic = fixedCosmeticDetails
                isChanged = true
            }
        }
        return isChanged
    }

    private fun sendCosmeticEvent(cosmeticEvent: CosmeticEvent) {
        this.cosmeticEvent.onNext(cosmeticEvent)
    }

    /**
     * Backed directly by the preference. There is no in-memory copy, so every read reflects the
     * last write from any caller.
     */
    var selectedCosmetic: SelectedCosmetic?
        get() = cortexPref.selectedCosmetic
        set(value) {
            // The old slug must be read before the preference is overwritten. For example, old "a"
            // and new "b" logs the change, while "a" to "a" or "a" to null does not.
            val oldAvatarFrameSlugId = selectedCosmetic?.avatarFrame?.slugId
            val newSelectedAvatarFrameSlugId = value?.avatarFrame?.slugId
            v("setSelectedCosmetic: oldSlugId=$oldAvatarFrameSlugId newSlugId=$newSelectedAvatarFrameSlugId")
            if (newSelectedAvatarFrameSlugId != oldAvatarFrameSlugId && newSelectedAvatarFrameSlugId != null) {
                v("setSelectedCosmetic: eventSelectedCosmeticChanged")
                analyticsManager.eventSelectedCosmeticChanged(newSelectedAvatarFrameSlugId)
            }
            // Persist first, then emit, so a subscriber that reads selectedCosmetic during onNext
            // sees the new value.
            cortexPref.selectedCosmetic = value
            selectedCosmeticSubject.onNext(Optional.ofNullable(value))
        }

    /**
     * Mark this cosmetic as the selected one.
     */
    fun applyOwnedCosmetic(cosmetic: Cosmetic) {
        // The state checked here is cosmetic.state, so a freshly claimed cosmetic is applied only
        // if the server result already reports Owned.
        if (cosmetic.state != CosmeticState.Owned) {
            e("Applying cosmetic not owned")
            return
        }
        // A cosmetic without a type is ignored silently; the when below covers both types, and
        // each replaces only its own slot in the selection.
        val cosmeticType = cosmetic.cosmeticType ?: return
        val selectedCosmetic = selectedCosmetic ?: SelectedCosmetic()
        val updatedCosmetic = when (cosmeticType) {
            CosmeticType.AvatarFrame -> selectedCosmetic.copy(avatarFrame = cosmetic)
            CosmeticType.LevelDecor -> selectedCosmetic.copy(levelDecor = cosmetic)
        }
        // The local selection changes before the server is told. If equipCosmetic then fails, the
        // error is only logged and the local choice stays.
        this.selectedCosmetic = updatedCosmetic

        val subscription = cosmeticSource.equipCosmetic(cosmetic.id)
            .checkSupported(user.isCosmeticClaimSupported)
            .subscribe({
            }, {
                e(it)
            })

        subscription.addTo(disposable)
    }

    /**
     * Sync the selected avatar frame with the one equipped on the server.
     */
    @Synchronized
    fun checkEquippedCosmetic() {
        // Users without claim support lose any stored selection, which also emits an empty
        // Optional on selectedCosmeticSubject.
        if (!userManager.cortexUser.isCosmeticClaimSupported) {
            clearSelectedCosmetic()
            w("checkEquippedCosmetic: not supported")
            return
        }
        // Only one server check runs at a time; overlapping calls return at once instead of
        // waiting for the running one.
        if (isCheckingEquippedCosmetic) {
            w("checkEquippedCosmetic: Already checking")
            return
        }
        isCheckingEquippedCosmetic = true
        val subscription = cosmeticSource.queryEquippedCosmetic()
            .checkSupported(user.isCosmeticClaimSupported)
            .map {
                d("Got remote equipped cosmetic ${it.slugId}")
                // The current selection is read when the server answers, not when the check
                // started. Only the avatar frame is replaced; level decor is kept.
                val selectedCosmetic = selectedCosmetic ?: SelectedCosmetic()
                selectedCosmetic.copy(avatarFrame = it)
            }
            .onErrorResumeNext({ throwable ->
                d("No remote equipped cosmetic. ${throwable.message}")
                val selectedCosmetic = selectedCosmetic
                val selectedCosmeticFrame = selectedCosmetic?.avatarFrame

                // Only a not-found answer with a locally selected frame is repaired, by equipping
                // that frame on the server. The local selection is then kept as the result; any
                // other error goes on to the error handler below.
                if (throwable is ContentNotFoundError &&
                    selectedCosmetic != null &&
                    selectedCosmeticFrame != null &&
                    user.isCosmeticClaimSupported
                ) {
                    d("No server equipped cosmetic but locally cosmetic selected ${selectedCosmeticFrame.slugId}")
                    cosmeticSource.equipCosmetic(selectedCosmeticFrame.id).checkSupported(user.isCosmeticClaimSupported).map {
                        selectedCosmetic
                    }
                } else {
                    Single.error(throwable)
                }
            })
            .doFinally { isCheckingEquippedCosmetic = false }
            .subscribe(
                {
                    // Writes through the setter, so a server frame that differs from the local one
                    // is persisted and reported to analytics.
                    this.selectedCosmetic = it
                },
                {
                    if (it is ContentNotFoundError) {
                        Timber.d("No equipped cosmetic: " + it.message)
                    } else {
                        Timber.w(it)
                    }
                }
            )

        subscription.addTo(disposable)
    }

    /**
     * Replaces rewarded video cosmetics with their alternate claim type when rewarded
     * video is disabled in the remote config.
     */
    protected fun maybeTransformToAlternateCosmetic(cosmetics: List<Cosmetic>): Single<List<Cosmetic>> {
        // Takes the first remote config emission only. A failed or empty config counts as false,
        // meaning rewarded video is treated as disabled.
        val isRewardedVideoSupported = remoteConfigSource.observeRemoteConfig()
            .firstOrError()
            .map {
                it.getBoolean("virtual_item_rewarded_video_enabled")
            }.onErrorReturnItem(false)

        // The elvis operator covers the whole when, so the original cosmetic is kept both for
        // other claim types and when the alternate conversion yields null.
        return isRewardedVideoSupported.map { isRewardSupported ->
            return@map cosmetics.map {
                when {
                    it.claimType == CosmeticClaimType.RewardedVideo && !isRewardSupported -> {
                        // Rewarded video is not available, so fall back to the alternate claim type.
                        it.toAlternateClaimTypeCosmetic()
                    }
                    else -> null
                } ?: it
            }
        }
    }

    fun claimCosmeticByRewardedVideo(
        cosmetic: Cosmetic
    ): Single<Cosmetic> {
        val cosmeticSlugId = cosmetic.slugId

        // An already-owned cosmetic is returned as is, with no server call, analytics event or
        // reselection.
        return if (cosmetic.progress.state == CosmeticState.Owned) {
            v("claimCosmeticForRewardedVideoWatched: Already owned")
            Single.just(cosmetic)
        } else {
            v("claimCosmeticForRewardedVideoWatched: Claiming cosmetic")
            cosmeticSource.claimCosmeticByRewardedVideo(cosmetic.id)
                .checkSupported(user.isCosmeticClaimSupported)
                .map { claimedCosmetic ->
                    // Track the claim once the server has accepted it
                    if (cosmeticSlugId != null) {
                        analyticsManager.eventCosmeticClaimed(cosmeticSlugId)
                    }
                    v("claimCosmeticForRewardedVideoWatched: Setting the rewardedVideoRecord. Reselect cosmetic ${claimedCosmetic.slugId}")
                    // The claimed cosmetic becomes the selection only if its state is Owned (see
                    // applyOwnedCosmetic). The claim event is sent either way.
                    applyOwnedCosmetic(claimedCosmetic)
                    sendCosmeticEvent(CosmeticClaimedEvent(claimedCosmetic))
                    claimedCosmetic
                }.onErrorResumeNext {
                    // Already claimed on the server counts as success but returns the cosmetic
                    // passed in, unchanged and not reapplied.
                    if (it is GraphQLException && it.isCosmeticAlreadyClaimed) {
                        Single.just(cosmetic)
                    } else {
                        Single.error(it)
                    }
                }
        }
    }

    /**
     * Returns the claimed cosmetic paired with the [SelectedCosmetic] from before the claim.
     */
    fun claimCosmeticForRewardedVideoWatched(
        rewardedVideoRecord: RewardedVideoRecord
    ): Single<Pair<Cosmetic, SelectedCosmetic?>> {
        // Fails up front for users without claim support, before any query or database work.
        if (!userManager.cortexUser.isCosmeticClaimSupported) {
            return Single.error(FeatureNotAvailableException("Cosmetic claim not supported"))
        }

        val cosmeticSlugId = rewardedVideoRecord.cosmeticSlugId

        if (cosmeticSlugId != null) {
            v("claimCosmeticForRewardedVideoWatched: Claiming $cosmeticSlugId")
            // Captured before the claim, so the pair carries the selection from before
            // applyOwnedCosmetic replaces it. Callers can compare old and new.
            val selectedCosmetic = selectedCosmetic
            v("claimCosmeticForRewardedVideoWatched: selectedCosmetic is ${selectedCosmetic?.avatarFrame?.meta?.thumbnailUrl}")
            v("claimCosmeticForRewardedVideoWatched: querying the cosmetic")
            // Query, claim and record update run strictly in sequence. If the slug is not found or
            // the claim fails, the record is neither marked claimed nor saved.
            return queryCosmetics(cosmeticSlugId)
                .map { it.firstOrNull() ?: throw AppDataNotFoundException("$cosmeticSlugId not found") }
                .flatMap { cosmetic ->
                    claimCosmeticByRewardedVideo(cosmetic)
                }.flatMap { cosmetic ->
                    rewardedVideoRecord.isClaimed = true

                    // The database write runs at subscription time. Its return value is discarded
                    // in favour of the pair.
                    Single.fromCallable {
                        databaseHelper.putRewardedVideoRecords(rewardedVideoRecord)
                    }.map { Pair(cosmetic, selectedCosmetic) }
                }.checkSupported(user.isCosmeticViewSupported)
        }

        // Reached only when the record carries no slug ID.
        return Single.error(FeatureNotAvailableException("Cosmetic slug ID is empty"))
    }

    /**
     * Claim welcome gift.
     * Emits [WelcomeGiftNotAvailableException] if the cosmetic is not a welcome gift.
     */
    open fun claimWelcomeGift(cosmetic: Cosmetic): Single<Cosmetic> {
        // Only cosmetics flagged as welcome gifts may go through; the claim itself is an ordinary
        // purchase, so it also emits a CosmeticClaimedEvent.
        if (!cosmetic.isWelcomeGift) {
            return Single.error(WelcomeGiftNotAvailableException("Cosmetic is not a welcome gift"))
        }

        return purchaseCosmetic(cosmetic.id)
    }

    fun queryCosmetic(slugId: String): Single<Cosmetic> {
        // Only the first element of the list is used. An empty result becomes
        // AppDataNotFoundException.
        return queryCosmetics(slugId).map {
            it.firstOrNull() ?: throw AppDataNotFoundException("$slugId not found")
        }
    }

    open fun queryCosmetics(
        slugId: String? = null,
        isWelcomeGift: Boolean? = null
    ): Single<List<Cosmetic>> {
        // Both filters are passed as given to the source. Every result goes through the remote
        // config step, so rewarded video items may come back with an alternate claim type.
        return cosmeticSource
            .queryCosmetics(slugId, isWelcomeGift)
            .checkSupported(user.isCosmeticViewSupported)
            .flatMap {
                maybeTransformToAlternateCosmetic(it)
            }
    }

    /**
     * Redeem a redeemable cosmetic
     */
    fun redeemCosmetic(cosmeticId: String, codeInput: String?): Single<Cosmetic> {
        return cosmeticSource
            .redeemCosmetic(cosmeticId, codeInput)
            .checkSupported(user.isCosmeticClaimSupported)
            .doOnSuccess {
                // The event fires only after the server returns the redeemed cosmetic; the
                // selection is not changed.
                sendCosmeticEvent(CosmeticClaimedEvent(it))
            }
    }

    /**
     * Purchase a cosmetic
     */
    fun purchaseCosmetic(cosmeticId: String): Single<Cosmetic> {
        return cosmeticSource
            .purchaseCosmetic(cosmeticId)
            .checkSupported(user.isCosmeticClaimSupported)
            .doOnSuccess {
                // As with redeem, the purchase emits a claimed event but does not select the
                // cosmetic.
                sendCosmeticEvent(CosmeticClaimedEvent(it))
            }
    }

    fun clearSelectedCosmetic() {
        // Through the setter: the preference is cleared and an empty Optional is emitted. No
        // analytics event fires because the new slug is null.
        selectedCosmetic = null
    }

    fun initialCheckEquippedCosmetic() {
        // The migration path ends with checkEquippedCosmetic as well, so both branches reach the
        // server check unless the cosmetic query fails.
        if (isSelectedCosmeticMigrationRequired(userManager.cortexUser)) {
            Timber.d("initialCheckEquippedCosmetic: migrateSelectedCosmeticFields")
            migrateSelectedCosmeticFields()
        } else {
            Timber.d("initialCheckEquippedCosmetic: checkEquippedCosmetic")
            checkEquippedCosmetic()
        }
    }

    /**
     * Get the welcome gift if it is still available to claim.
     */

    open fun getUnclaimedWelcomeGiftForGuest(): Single<Cosmetic> {
        // First asks the source whether the gift was already claimed; only if not does it query
        // welcome gift cosmetics, using the first one returned.
        return cosmeticSource.isWelcomeCosmeticGiftClaimed()
            .flatMap {
                if (it) {
                    return@flatMap Single.error(CosmeticAlreadyClaimedException())
                }
                queryCosmetics(isWelcomeGift = true).map {
                    return@map it.firstOrNull()
                        ?: throw WelcomeGiftNotAvailableException()
                }
            }
            .map {
                // The state check repeats the claimed test on the cosmetic itself: Owned means
                // already claimed, and any state other than Available or Owned means it is not
                // offered.
                when {
                    it.state == CosmeticState.Available ->
                        it
                    it.state == CosmeticState.Owned ->
                        throw CosmeticAlreadyClaimedException()
                    else ->
                        throw WelcomeGiftNotAvailableException()
                }
            }
    }

    /**
     * Render the selected cosmetic as bitmap and apply a circular mask.
     *
     * @param sizePx [Size] size of the bitmap
     * @param leftTopPaddingPx [Point] the left and top padding of the cosmetic frame
     * @param isTrimTransparentPixels [Boolean] true to trim the semi-transparent pixels,
     *                                          false to keep them
     * @return [Bitmap] the rendered bitmap
     */
    fun renderAsBitmap(
        sizePx: Size,
        leftTopPaddingPx: Point? = null,
        isTrimTransparentPixels: Boolean = true
    ): Single<Bitmap> {
        // The selection and the avatar URL are read when renderAsBitmap is called, not when the
        // returned Single is subscribed. Later changes are not picked up.
        val selectedCosmetic = selectedCosmetic
        val selectedCosmeticUrl = selectedCosmetic?.avatarFrame?.meta?.fullAssetUrl
        val profilePicUrl = userManager.cortexUser.secureAvatarUrl

        val zip = BiFunction<Optional<Bitmap>, Bitmap, Pair<Optional<Bitmap>, Bitmap>> { frame, profile ->
            frame to profile
        }

        return if (profilePicUrl != null) {
            val avatarFrameSource =
                if (selectedCosmeticUrl != null) {
                    // Without a selected frame URL, an empty Optional stands in, so the zip still
                    // has two inputs and only the profile picture is drawn.
                    remoteSource.getBitmap(selectedCosmeticUrl).map { bitmap ->
                        bitmap.toOptional()
                    }
                } else {
                    Single.just(Optional.empty<Bitmap>())
                }

            val profilePicSource = remoteSource.getBitmap(profilePicUrl)

            // Both downloads must succeed. An error from either one fails the whole render.
            Single.zip(avatarFrameSource, profilePicSource, zip).flatMap {
                Single.fromCallable {
                    val cosmeticBitmap = it.first.getOrNull()
                    val profilePicBitmap = it.second

                    // Initialize the canvas
                    var productBitmap =
                            Bitmap.createBitmap(sizePx.width, sizePx.height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(productBitmap)

                    // Draw profile pic
                    val paint = Paint().apply {
                        isAntiAlias = true
                    }

                    // The canvas size [IntRect]
                    val canvasRectInt = Rect(0, 0, sizePx.width, sizePx.height)
                    // The canvas size [RectF]
                    val canvasRect = canvasRectInt.toRectF()
                    // The avatar frame display area [RectF]
                    val avatarFrameRectF =
                            canvasRect.shrinkByOffset(leftTopPaddingPx?.x?.toFloat() ?: 0f, leftTopPaddingPx?.y?.toFloat() ?: 0f)
                    // The profile pic raw size [IntRect]
                    val profilePicRectInt = Rect(0, 0, profilePicBitmap.width, profilePicBitmap.height)
                    // To leave room for the cosmetics template
                    val profilePicCanvasRectF = avatarFrameRectF.shrinkByOffset(
                        avatarFrameRectF.width() * (1F - 1 / 1.2396694F) / 2F,
                        avatarFrameRectF.height() * (1F - 1 / 1.2396694F) / 2F
                    )

                    // init canvas
                    canvas.drawARGB(0, 0, 0, 0) // transparent background

                    // Applying circular template
                    paint.color = Color.BLACK
                    // Using the smaller side keeps the circle inside a non-square picture area; a
                    // 240 by 200 area gives radius 100, centred in the area.
                    val radius = Math.min(
                        profilePicCanvasRectF.width(),
                        profilePicCanvasRectF.height()
                    ) / 2f
                    canvas.drawCircle(
                        profilePicCanvasRectF.centerX(),
                        profilePicCanvasRectF.centerY(),
                        radius,
                        paint
                    )

                    // Draw the profile pic
                    paint.xfermode =
                            PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    // With SRC_IN, the picture appears only where the black circle was drawn and
                    // takes its alpha, so everything outside the circle stays transparent.
                    canvas.drawBitmap(
                        profilePicBitmap,
                        profilePicRectInt,
                        profilePicCanvasRectF,
                        paint
                    )
                    // Reset before the frame is drawn; the frame is drawn with a null paint, so it
                    // covers the whole frame area normally.
                    paint.xfermode = null

                    // Draw the cosmetic bitmap on top
                    if (cosmeticBitmap != null) {
                        val cosmeticBitmapRectInt =
                                Rect(0, 0, cosmeticBitmap.width, cosmeticBitmap.height)
                        canvas.drawBitmap(
                            cosmeticBitmap,
                            cosmeticBitmapRectInt,
                            avatarFrameRectF,
                            null
                        )
                    }

                    // Trimming runs after the frame is drawn. Pixels with alpha of 10 or less out
                    // of 255 count as empty for trimColor.
                    if (isTrimTransparentPixels) {
                        productBitmap = productBitmap.trimColor { color ->
                            Color.alpha(color) <= 10
                        }
                    }

                    productBitmap
                }
            }
        } else {
            // The user's avatar URL is required. The frame alone is never rendered.
            Single.error(Exception("No profile pics"))
        }
    }

    /**
     * These overrides only forward to the LogHelper defaults and change no behaviour.
     */
    override fun getPrefix(): String {
        return super.getPrefix()
    }

    override fun v(msg: String) {
        super.v(msg)
    }

    override fun d(msg: String) {
        super.d(msg)
    }

    override fun i(msg: String) {
        super.i(msg)
    }

    override fun w(e: Throwable?) {
        super.w(e)
    }

    override fun w(msg: String?, e: Throwable?) {
        super.w(msg, e)
    }

    override fun e(e: Throwable?) {
        super.e(e)
    }

    override fun e(msg: String?, e: Throwable?) {
        super.e(msg, e)
    }
}
