/*
 * Fakes welcome-gift claiming on top of CosmeticRepository by storing a per-slug purchase flag in
 * preferences. Cosmetics whose flag is set are reported as Owned. queryCosmetics takes the real
 * cosmetics from the source, optionally narrows them to one fake welcome gift, and applies the
 * stored flags before maybeTransformToAlternateCosmetic. claimWelcomeGift writes the flag that
 * later queries read, and both the claim and the guest lookup add a three-second wait.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.db.DatabaseHelper
import com.daltanor.cortex.exceptions.CosmeticAlreadyClaimedException
import com.daltanor.cortex.exceptions.WelcomeGiftNotAvailableException
import com.daltanor.cortex.exceptions.checkSupported
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.CosmeticState
import com.daltanor.cortex.sources.CosmeticSource
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.RemoteSource
import com.daltanor.cortex.utils.now

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class MockCosmeticRepository(
    analyticsManager: AnalyticsManager,
    userManager: CortexUserManager,
    cosmeticSource: CosmeticSource,
    cortexPref: CortexPreferences,
    databaseHelper: DatabaseHelper,
    remoteConfigSource: RemoteConfigSource,
    remoteSource: RemoteSource
) : CosmeticRepository(
    analyticsManager,
    userManager,
    cosmeticSource,
    cortexPref,
    databaseHelper,
    remoteConfigSource,
    remoteSource
) {

    /**
     * The key is "mock_" plus the slug; a null slug gives "mock_null", so all cosmetics without a
     * slug share one flag. The default is false.
     */
    private fun isMockPurchased(cosmetic: Cosmetic) = cortexPref.getBoolean(
        "mock_${cosmetic.slugId}",
        false
    )

    private fun setMockPurchased(cosmetic: Cosmetic, value: Boolean) {
        cortexPref.setBoolean("mock_${cosmetic.slugId}", value)
    }

    override fun claimWelcomeGift(cosmetic: Cosmetic): Single<Cosmetic> {
        // A non-gift fails at once, without the wait or the flag write.
        if (!cosmetic.isWelcomeGift) {
            return Single.error(
                WelcomeGiftNotAvailableException(
                    "Cosmetic is not a welcome gift"
                )
            )
        }
        // The sleep and the preference write run only on subscription, on the io scheduler, not on
        // the caller's thread.
        return Single.fromCallable {
            Thread.sleep(3_000L)
            setMockPurchased(cosmetic, true)
            // Returns an Owned copy stamped with the current time. The input cosmetic is
            // unchanged.
            cosmetic.copy(progress = cosmetic.progress.copy(CosmeticState.Owned, now()))
        }.subscribeOn(Schedulers.io())
    }

    override fun getUnclaimedWelcomeGiftForGuest(): Single<Cosmetic> {
        // Single.delay delays only success by default, so query errors arrive without the wait.
        return queryCosmetics(isWelcomeGiftOnly = true)
            .delay(3, TimeUnit.SECONDS)
            .map { cosmetics -> cosmetics.firstOrNull() ?: throw WelcomeGiftNotAvailableException() }
            .map { cosmetic ->
                when (cosmetic.state) {
                    // Because the query applies stored flags, a gift already claimed reads as
                    // Owned and fails with CosmeticAlreadyClaimedException. States other than
                    // Available and Owned count as not available.
                    CosmeticState.Available -> cosmetic
                    CosmeticState.Owned -> throw CosmeticAlreadyClaimedException()
                    else -> throw WelcomeGiftNotAvailableException()
                }
            }
    }

    /**
     * A null isWelcomeGiftOnly is treated like false.
     */
    override fun queryCosmetics(slugId: String?, isWelcomeGiftOnly: Boolean?): Single<List<Cosmetic>> {
        return cosmeticSource.queryCosmetics(slugId)
            .checkSupported(user.isCosmeticViewSupported)
            .map { response ->
                if (isWelcomeGiftOnly == true) {
                    // Mock welcome gift: the first cosmetic whose slug contains "rose"
                    response.firstOrNull { it.slugId?.contains("rose") == true }
                        ?.let {
                            // The result has at most one element. For slugs "tulip", "rose_red"
                            // and "rosebud", only "rose_red" is kept, with only its meta flag
                            // changed.
                            listOf(
                                it.copy(
                                    meta = it.meta.copy(isWelcomeGift = true)
                                )
                            )
                        }
                        ?: emptyList()
                } else {
                    response
                }
            }
            .map { response ->
                val list = response.toMutableList()
                // Works on a mutable copy, so the source's list is not modified. Each cosmetic
                // costs one preference read.
                list.replaceAll {
                    if (isMockPurchased(it)) {
                        it.copy(
                            progress = it.progress.copy(
                                CosmeticState.Owned,
                                now()
                            )
                        )
                    } else {
                        it
                    }
                }
                list
            }
            .flatMap { maybeTransformToAlternateCosmetic(it) }
    }
}
