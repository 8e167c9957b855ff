/*
 * Holds the user's chosen cosmetics (an avatar frame and a level decor) and keeps them in step
 * with the remote cosmetic source. The chosen pair is stored in user preferences and also pushed
 * through selectedSubject, and every change goes through setSelectedCosmetic, so analytics,
 * storage and subscribers see the same value. Claim and query calls return Singles wrapped by
 * checkSupported, which is given either the user's claim flag or view flag. On startup
 * checkEquippedOnStart either migrates an old stored selection or asks the server which frame is
 * equipped. renderAsBitmap draws the profile picture clipped to a circle under the chosen frame.
 */
package achievement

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

import com.daltanor.cortex.db.models.RewardedVideoRecord
import com.daltanor.cortex.exceptions.AppDataNotFoundException
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.exceptions.WelcomeGiftNotAvailableException
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.CosmeticClaimType
import com.daltanor.cortex.models.api.cosmetic.CosmeticState
import com.daltanor.cortex.models.api.cosmetic.CosmeticType
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic
import com.daltanor.cortex.models.events.CosmeticClaimedEvent
import com.daltanor.cortex.models.events.CosmeticEvent
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.network.GraphQLException

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackCosmeticClaimed
import app.analytics.trackCosmeticSelected
import app.auth.AdNotAvailableException
import com.daltanor.cortex.exceptions.FeatureNotAvailableExceptionKt.checkSupported
import com.daltanor.cortex.sources.CosmeticSource
import app.config3.ExternalApiRepository
import app.config3.RemoteConfigSource
import app.data.RewardedVideoRecordRepository
import app.di.factory.UserPreferences
import ads.CortexUserManager

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import app.util.TaggedLogger
import app.util.addTo
import app.util.getOrNull
import app.util.shrink
import app.util.toOptional
import app.util.toRectF
import app.util.trimBitmap

import timber.log.Timber

import java.util.Optional

import kotlin.math.min

open class CosmeticRepository(
    val analyticsManager: AnalyticsManager,
    private val userManager: CortexUserManager,
    private val cosmeticSource: CosmeticSource,
    private val cortexPref: UserPreferences,
    private val rewardedVideoRecordModel: RewardedVideoRecordRepository,
    private val remoteConfigSource: RemoteConfigSource,
    private val remoteSource: ExternalApiRepository
) : TaggedLogger {

    override fun getLogTag() = "CosmeticRepository"
    override fun isLoggingEnabled() = true
    override fun isVerboseLoggingEnabled() = false

    /**
     * Set inside the synchronized checkEquippedCosmetic but cleared in doFinally on whatever
     * thread ends the request, so it is volatile to keep that reset visible to the next caller.
     */
    @Volatile
    private var checkingEquipped = false

    /**
     * Starts empty even when preferences already hold a selection, and only changes through
     * setSelectedCosmetic, so new subscribers get the last value set during this object's life.
     */
    val selectedSubject = BehaviorSubject.createDefault<Optional<SelectedCosmetic>>(Optional.empty())
    /**
     * Read straight from preferences on every access, so it reflects the last setSelectedCosmetic
     * call even before selectedSubject emits.
     */
    val selectedCosmetic: SelectedCosmetic? get() = cortexPref.selectedCosmetic
    val eventSubject = PublishSubject.create<CosmeticEvent>()
    /**
     * Holds the fire-and-forget subscriptions made by applyCosmetic, checkEquippedCosmetic and
     * migrateSelectedCosmeticFields.
     */
    private val disposables = CompositeDisposable()
    val currentUser: CortexUser get() = userManager.currentCortexUser

    private fun emitEvent(cosmeticEvent: CosmeticEvent) {
        eventSubject.onNext(cosmeticEvent)
    }

    /**
     * RewardedVideo cosmetics are changed into another claim type when rewarded video is disabled.
     */
    protected fun mapToAlternateCosmetic(cosmetics: List<Cosmetic>): Single<List<Cosmetic>> {
        // Uses only the first config value, and a missing or failed config counts as rewarded
        // video being off, so such cosmetics are switched.
        val single = remoteConfigSource.configSubject
            .firstOrError()
            .map { it.getBoolean("virtual_item_rewarded_video_enabled") }
            .onErrorReturnItem(false)
        return single.map { isRewardedVideoSupported ->
            cosmetics.map {
                val alternateCosmetic = if (it.claimType == CosmeticClaimType.RewardedVideo && !isRewardedVideoSupported) {
                    it.toAlternateClaimTypeCosmetic()
                } else {
                    null
                }
                // Items of other claim types, or any item when rewarded video is on, are passed
                // through unchanged, keeping list order and size.
                alternateCosmetic ?: it
            }
        }
    }

    fun applyCosmetic(cosmetic: Cosmetic) {
        // Uses cosmetic.state here, while claimCosmetic checks cosmetic.progress.state.
        if (cosmetic.state != CosmeticState.Owned) {
            w("Applying cosmetic not owned")
            return
        }
        // A cosmetic with no type is dropped silently, without a log.
        val cosmeticType = cosmetic.cosmeticType ?: return
        val currentCosmetic = selectedCosmetic ?: SelectedCosmetic()
        // Replaces only the slot matching the type, so applying a frame keeps the current level
        // decor and vice versa.
        val newCosmetic = when (cosmeticType) {
            CosmeticType.AvatarFrame -> currentCosmetic.copy(avatarFrame = cosmetic)
            CosmeticType.LevelDecor -> currentCosmetic.copy(levelDecor = cosmetic)
        }
        // The local selection changes first; the remote equip runs afterwards and its failure is
        // only logged, leaving the local choice in place.
        setSelectedCosmetic(newCosmetic)
        checkSupported(cosmeticSource.equipCosmetic(cosmetic.id), currentUser.isCosmeticClaimSupported)
            .subscribe({}, this::e)
            .addTo(disposables)
    }

    @Synchronized
    fun checkEquippedCosmetic() {
        val user = userManager.currentCortexUser

        // For users without cosmetic claims, any stored selection is cleared on each call.
        if (!user.isCosmeticClaimSupported) {
            clearSelectedCosmetic()
            i("checkEquippedCosmetic: not supported")
            return
        }

        // A second call while a request is pending returns at once instead of starting another
        // query.
        if (checkingEquipped) {
            i("checkEquippedCosmetic: Already checking")
            return
        }
        checkingEquipped = true

        checkSupported(cosmeticSource.queryEquippedCosmetic(), currentUser.isCosmeticClaimSupported)
            .map { cosmetic ->
                d("Got remote equipped cosmetic ${cosmetic.slugId}")
                val currentCosmetic = selectedCosmetic ?: SelectedCosmetic()
                // The server's equipped cosmetic replaces only the avatar frame, so a locally
                // chosen level decor survives.
                currentCosmetic.copy(avatarFrame = cosmetic)
            }
            .onErrorResumeNext { ex ->
                d("No remote equipped cosmetic. ${ex.message}")
                val localSelectedCosmetic = selectedCosmetic
                // An AdNotAvailableException is treated as "nothing equipped on the server"; if a
                // frame is chosen locally, it is sent to the server and the local selection is
                // kept as the result.
                if (ex is AdNotAvailableException &&
                    localSelectedCosmetic?.avatarFrame != null &&
                    currentUser.isCosmeticClaimSupported
                ) {
                    d("No server equipped cosmetic but locally cosmetic selected ${localSelectedCosmetic.avatarFrame.slugId}")
                    checkSupported(
                        cosmeticSource.equipCosmetic(localSelectedCosmetic.avatarFrame.id),
                        currentUser.isCosmeticClaimSupported
                    )
                        .map { localSelectedCosmetic }
                } else {
                    // Any other error, or no local frame, passes on and ends in the error handler
                    // below without changing the selection.
                    Single.error<SelectedCosmetic>(ex)
                }
            }
            .doFinally {
                // Runs on success and on error, so a failed check never blocks later checks.
                checkingEquipped = false
            }
            .subscribe({ cosmetic ->
                setSelectedCosmetic(cosmetic)
            }, { e ->
                if (e is AdNotAvailableException) {
                    Timber.i("No equipped cosmetic: ${e.message}")
                } else {
                    Timber.w(e)
                }
            })
            .addTo(disposables)
    }

    fun setSelectedCosmetic(selectedCosmetic: SelectedCosmetic?) {
        val oldSlugId = this.selectedCosmetic?.avatarFrame?.slugId
        val newSlugId = selectedCosmetic?.avatarFrame?.slugId
        v("setSelectedCosmetic: oldSlugId=$oldSlugId newSlugId=$newSlugId")

        // Analytics fire only when a frame is picked that differs from the old one; clearing or
        // keeping the same frame tracks nothing. For example, old "a" to new "b" tracks "b", and
        // "b" to null does not.
        if (newSlugId != oldSlugId && newSlugId != null) {
            v("setSelectedCosmetic: eventSelectedCosmeticChanged")
            analyticsManager.trackCosmeticSelected(newSlugId)
        }

        // Preferences are written before the subject emits, so a subscriber that reads
        // selectedCosmetic sees the new value.
        cortexPref.selectedCosmetic = selectedCosmetic
        selectedSubject.onNext(Optional.ofNullable(selectedCosmetic))
    }

    fun clearSelectedCosmetic() = setSelectedCosmetic(null)

    open fun claimWelcomeGift(cosmetic: Cosmetic): Single<Cosmetic> {
        // Returns a failing Single instead of throwing, so callers handle this like any other
        // claim error.
        if (!cosmetic.isWelcomeGift) {
            return Single.error(WelcomeGiftNotAvailableException("Cosmetic is not a welcome gift"))
        }
        return claimWelcomeGiftById(cosmetic.id)
    }

    fun claimWelcomeGiftById(cosmeticId: String): Single<Cosmetic> {
        // The claimed event is emitted only on success.
        return checkSupported(cosmeticSource.purchaseCosmetic(cosmeticId), currentUser.isCosmeticClaimSupported)
            .doOnSuccess { emitEvent(CosmeticClaimedEvent(it)) }
    }

    fun claimCosmeticById(cosmeticId: String, redemptionCode: String?): Single<Cosmetic> {
        return checkSupported(
            cosmeticSource.redeemCosmetic(cosmeticId, redemptionCode),
            currentUser.isCosmeticClaimSupported
        )
            .doOnSuccess { emitEvent(CosmeticClaimedEvent(it)) }
    }

    fun claimForRewardedVideo(rewardedVideoRecord: RewardedVideoRecord): Single<Pair<Cosmetic, SelectedCosmetic?>> {
        // Fails before any request when the user cannot claim cosmetics.
        if (!userManager.currentCortexUser.isCosmeticClaimSupported) {
            return Single.error(FeatureNotAvailableException("Cosmetic claim not supported"))
        }

        val cosmeticSlugId = rewardedVideoRecord.cosmeticSlugId
            ?: return Single.error(FeatureNotAvailableException("Cosmetic slug ID is empty"))

        v("claimCosmeticForRewardedVideoWatched: Claiming $cosmeticSlugId")
        // Captured before the claim, so the returned pair holds the selection as it was before
        // claimCosmetic applies the newly claimed cosmetic.
        val selectedCosmetic = this.selectedCosmetic
        v("claimCosmeticForRewardedVideoWatched: selectedCosmetic is ${selectedCosmetic?.avatarFrame?.meta?.thumbnailUrl}")
        v("claimCosmeticForRewardedVideoWatched: querying the cosmetic")
        // This outer wrapper uses the view flag, while the inner claim uses the claim flag.
        return checkSupported(
            queryCosmetics(cosmeticSlugId)
                .map<Cosmetic> { it.firstOrNull() ?: throw AppDataNotFoundException("$cosmeticSlugId not found") }
                .flatMap(this::claimCosmetic) // Claim cosmetic
                .flatMap { cosmetic ->
                    rewardedVideoRecord.isClaimed = true
                    // Update the record with claimed status
                    Single.fromCallable {
                        // The record's claimed flag is already set in memory before this save
                        // runs.
                        rewardedVideoRecordModel.saveRecords(rewardedVideoRecord)
                    }.map { Pair(cosmetic, selectedCosmetic) }
                },
            currentUser.isCosmeticViewSupported
        )
    }

    fun claimCosmetic(cosmetic: Cosmetic): Single<Cosmetic> {
        val slugId = cosmetic.slugId
        // An owned cosmetic is returned as is, with no request, analytics, apply or event.
        if (cosmetic.progress.state == CosmeticState.Owned) {
            v("claimCosmeticForRewardedVideoWatched: Already owned")
            return Single.just(cosmetic)
        } else {
            v("claimCosmeticForRewardedVideoWatched: Claiming cosmetic")
            return checkSupported(cosmeticSource.claimCosmeticByRewardedVideo(cosmetic.id), currentUser.isCosmeticClaimSupported)
                .map { claimedCosmetic: Cosmetic ->
                    if (slugId != null) {
                        // Tracks the slug of the cosmetic passed in, not of the one the server
                        // returns.
                        analyticsManager.trackCosmeticClaimed(slugId)
                    }
                    v("claimCosmeticForRewardedVideoWatched: Setting the rewardedVideoRecord. " +
                        "Reselect cosmetic ${claimedCosmetic.slugId}")
                    // Claiming also selects the cosmetic locally and sends the equip call, then
                    // emits the claimed event.
                    applyCosmetic(claimedCosmetic)
                    emitEvent(CosmeticClaimedEvent(claimedCosmetic))
                    claimedCosmetic
                }.onErrorResumeNext { ex ->
                    if (ex is GraphQLException && ex.isGatewayError()) {
                        // Ignore this error and don't rethrow it
                        Single.just(cosmetic)
                    } else {
                        // A gateway GraphQL error becomes success with the unclaimed input
                        // cosmetic, so claimForRewardedVideo still goes on to mark its record
                        // claimed; other errors fail the Single.
                        Single.error<Cosmetic>(ex)
                    }
                }
        }
    }

    /**
     * Needs an avatar URL; the frame is optional, and without a chosen frame only the circular
     * picture is drawn.
     */
    fun renderAsBitmap(bitmapSizePx: Size, leftTopPaddingPx: Point? = null, trimTransparentPixels: Boolean = false): Single<Bitmap> {
        val cosmeticFullAssetUrl = selectedCosmetic?.avatarFrame?.meta?.fullAssetUrl
        val profilePicUrl = userManager.currentCortexUser.secureAvatarUrl
        if (profilePicUrl != null) {
            // When no frame is chosen, an empty Optional stands in for the frame, so the zip below
            // still waits only on the avatar download.
            val cosmeticBitmapSingle: Single<Optional<Bitmap>> = cosmeticFullAssetUrl?.let { cosmeticUrl ->
                remoteSource.downloadBitmap(cosmeticUrl)
                    .map { it.toOptional() }
            }
                ?: Single.just(Optional.empty())

            // Both downloads must succeed; an error from either fails the whole render.
            return Single.zip(
                cosmeticBitmapSingle,
                remoteSource.downloadBitmap(profilePicUrl),
                BiFunction { outBitmap: Optional<Bitmap>, innerBitmap: Bitmap -> Pair(outBitmap, innerBitmap) }
            ).flatMap { (cosmeticBitmap, profilePicBitmap) ->
                Single.fromCallable {
                    Timber.i("renderAsBitmap:sizePx=$bitmapSizePx, leftTopPaddingPx=$leftTopPaddingPx")

                    // The frame is this much larger than the profile picture inside it
                    val frameScale = 1.2396694f

                    // Prepare the outer bitmap
                    val cosmeticBitmapNonNull = cosmeticBitmap.getOrNull()
                    // A fresh ARGB bitmap of the requested size, so areas not painted below stay
                    // transparent.
                    var bitmap = Bitmap.createBitmap(bitmapSizePx.width, bitmapSizePx.height, Bitmap.Config.ARGB_8888)

                    val canvas = Canvas(bitmap)
                    val paint = Paint()
                    // The padding from leftTopPaddingPx is applied to the full-size rect, and the
                    // frame is later drawn into this rect.
                    val outsideRect = Rect(0, 0, bitmapSizePx.width, bitmapSizePx.height)
                        .toRectF().shrink(leftTopPaddingPx?.x?.toFloat() ?: 0f, leftTopPaddingPx?.y?.toFloat() ?: 0f)
                    val insideRect = Rect(0, 0, profilePicBitmap.width, profilePicBitmap.height)
                    // The inner rect is the outer one cut by shrinkRatio, half on each axis pair,
                    // so the picture ends at 1/frameScale of the frame's size; a 200 px outer
                    // width gives an inner width of about 161 px.
                    val shrinkRatio = 1.0f - 1.0f / frameScale
                    val insideRectF = RectF(outsideRect).shrink(outsideRect.width() * shrinkRatio / 2.0f,
                        outsideRect.height() * shrinkRatio / 2.0f
                    )

                    paint.isAntiAlias = true
                    canvas.drawARGB(0, 0, 0, 0)
                    paint.color = Color.BLACK
                    // The radius is half the shorter side, so the circle fits inside insideRectF
                    // even when it is not square.
                    val smallestSize = (min(insideRectF.width(), insideRectF.height()) / 2)
                    canvas.drawCircle(insideRectF.centerX(), insideRectF.centerY(), smallestSize.toFloat(), paint)
                    // With SRC_IN, the picture is kept only where the black circle was drawn,
                    // which clips it to a circle.
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    canvas.drawBitmap(profilePicBitmap, insideRect, insideRectF, paint)

                    // The xfermode is reset so that later draws with this paint use normal
                    // blending.
                    paint.xfermode = null

                    if (cosmeticBitmapNonNull != null) {
                        // The frame is stretched over the whole outer rect and drawn on top of the
                        // clipped picture.
                        canvas.drawBitmap(cosmeticBitmapNonNull, Rect(0, 0, cosmeticBitmapNonNull.width, cosmeticBitmapNonNull.height), outsideRect, null)
                    }

                    if (trimTransparentPixels) {
                        bitmap = bitmap.trimBitmap { argb ->
                            val alpha = (argb shr 24) and 0xFF
                            alpha <= 10
                        }
                    }
                    bitmap
                }
            }
        } else {
            // Fails without any download when the user has no avatar URL.
            return Single.error(Exception("No profile pics"))
        }
    }

    fun checkEquippedOnStart() {
        // A stored selection that has a frame id but no frame object is filled in first; the
        // equipped check then runs only after that query succeeds.
        if (userManager.currentCortexUser.needsFrameMigration()) {
            Timber.i("initialCheckEquippedCosmetic: migrateSelectedCosmeticFields")
            migrateSelectedCosmeticFields()
        } else {
            Timber.i("initialCheckEquippedCosmetic: checkEquippedCosmetic")
            checkEquippedCosmetic()
        }
    }

    /**
     * The claim flag comes from the receiver user, while the selection comes from this
     * repository's preferences.
     */
    private fun CortexUser.needsFrameMigration(): Boolean {
        val cosmetic = selectedCosmetic
        return isCosmeticClaimSupported
            && cosmetic != null
            && cosmetic.avatarFrameCosmeticId != null
            && cosmetic.avatarFrame == null
    }

    private fun migrateSelectedCosmeticFields() {
        queryCosmetics()
            .map { cosmetics ->
                populateSelectedCosmeticSlugIds(cosmetics)
            }
            .doOnSuccess {
                // Runs after the query succeeds whether or not anything was migrated; if the query
                // fails, the equipped check is skipped.
                checkEquippedCosmetic()
            }
            .subscribe({ migrated ->
                Timber.i("migrateSelectedCosmeticFields: migrated=$migrated")
            }, Timber::w)
            .addTo(disposables)
    }

    /**
     * Returns true only when a stored frame id matched a cosmetic's meta id and the filled-in
     * selection was saved; an empty list, no selection or no match all return false.
     */
    private fun populateSelectedCosmeticSlugIds(cosmetics: List<Cosmetic>): Boolean {
        Timber.i("populateSelectedCosmeticSlugIds: cosmetics.size=${cosmetics.size}")
        if (cosmetics.isEmpty()) return false

        val existingSelected = selectedCosmetic ?: return false
        Timber.i("populateSelectedCosmeticSlugIds: existingSelected=$existingSelected")
        val existingAvatarFrame = existingSelected.avatarFrame

        var needsSave = false
        var updated = existingSelected
        if (existingAvatarFrame == null && existingSelected.avatarFrameCosmeticId != null) {
            val serverCosmetic = cosmetics.firstOrNull { it.meta.id == existingSelected.avatarFrameCosmeticId }
            if (serverCosmetic != null) {
                Timber.i("populateSelectedCosmeticSlugIds: frame slug assigned: ${serverCosmetic.slugId}")
                // Only the avatar frame is filled in; the rest of the stored selection is kept by
                // copy.
                updated = existingSelected.copy(
                    avatarFrame = serverCosmetic
                )
                needsSave = true
            }
        }

        if (needsSave) {
            Timber.i("populateSelectedCosmeticSlugIds: saving selected cosmetic")
            setSelectedCosmetic(updated)
        }

        return needsSave
    }

    /**
     * Gated by the view flag; when rewarded video is disabled in config, rewarded-video cosmetics
     * in the result are swapped for their alternate claim type.
     */
    open fun queryCosmetics(slugId: String? = null, isPreview: Boolean? = null): Single<List<Cosmetic>> =
        checkSupported(cosmeticSource.queryCosmetics(slugId, isPreview), currentUser.isCosmeticViewSupported)
            .flatMap {
                mapToAlternateCosmetic(it)
            }

    fun queryBySlugId(slugId: String): Single<Cosmetic> {
        return queryCosmetics(slugId).map {
            // Only the first match is used; an empty result fails with AppDataNotFoundException.
            it.firstOrNull() ?: throw AppDataNotFoundException("$slugId not found")
        }
    }
}

// Short log forms this repository uses, on the logger it implements.
private fun TaggedLogger.v(msg: String) = logVerbose(msg)
private fun TaggedLogger.d(msg: String) = logDebug(msg)
private fun TaggedLogger.i(msg: String) = logInfo(msg)
private fun TaggedLogger.w(msg: String) = logWarning(msg)
/**
 * Logs the throwable with no message, which lets it serve as an error callback in subscribe.
 */
private fun TaggedLogger.e(throwable: Throwable) = logError(null, throwable)
