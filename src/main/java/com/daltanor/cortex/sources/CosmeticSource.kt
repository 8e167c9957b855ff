/*
 * Wraps the GraphQL client's cosmetic calls in RxJava Singles and turns each response fragment
 * into a Cosmetic model or a Boolean. Some server-side failures become errors in the Single. A
 * missing equipped cosmetic raises AppDataNotFoundException, and an equip status that is not true
 * raises CosmeticEquipException. Purchase, rewarded-video claim and redeem all go through the same
 * claimCosmetic call and differ only in the extra arguments passed. No state is held beyond the
 * injected client.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.exceptions.AppDataNotFoundException
import com.daltanor.cortex.exceptions.CosmeticEquipException
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.network.ApiGraphQL
import com.daltanor.cortex.utils.getOrNull

import io.reactivex.Single

class CosmeticSource(private val apiGraphQL: ApiGraphQL) {

    @JvmOverloads
    fun queryCosmetics(
        paginationToken: String? = null,
        limit: Boolean? = null
    ): Single<List<Cosmetic>> {
        // Unsupported cosmetics are dropped after mapping, so the emitted list can be shorter than
        // the response, and an empty response yields an empty list.
        return apiGraphQL.getCosmetics(paginationToken, limit)
            .map { cosmetics ->
                cosmetics
                    .map { Cosmetic(it.cosmeticFragment) }
                    .filter { it.isSupported() }
            }
    }

    fun queryEquippedCosmetic(): Single<Cosmetic> {
        return apiGraphQL.getEquippedCosmetic().map {
            // If getOrNull or the fragment yields null, the Single fails with
            // AppDataNotFoundException instead of emitting a value.
            return@map it.getOrNull()
                ?.cosmeticFragment
                ?.let { response ->
                    Cosmetic(response)
                }
                ?: throw AppDataNotFoundException("User has no equipped cosmetic")
        }
    }

    fun equipCosmetic(cosmeticId: String): Single<Boolean> {
        return apiGraphQL.equipCosmetic(cosmeticId).map {
            // Comparing to true means a null status is also treated as failure; the server message
            // is used when present.
            return@map if (it.status == true) {
                true
            } else {
                throw CosmeticEquipException(it.message ?: "Unknown error: equipCosmetic")
            }
        }
    }

    fun unequipCosmetic(): Single<Boolean> {
        return apiGraphQL.unequipCosmetic().map {
            // Unlike equipCosmetic, a false or null success flag emits false rather than an error.
            return@map it.success == true
        }
    }

    fun purchaseCosmetic(cosmeticId: String): Single<Cosmetic> {
        return apiGraphQL.claimCosmetic(cosmeticId).map {
            return@map it.cosmeticFragment.let { response ->
                Cosmetic(response)
            }
        }
    }

    fun claimCosmeticByRewardedVideo(cosmeticId: String): Single<Cosmetic> {
        return apiGraphQL.claimCosmetic(cosmeticId, null, true).map {
            return@map it.cosmeticFragment.let { response ->
                Cosmetic(response)
            }
        }
    }

    fun isWelcomeCosmeticGiftClaimed(): Single<Boolean> {
        return apiGraphQL.isWelcomeCosmeticGiftClaimed().map { it.success == true }
    }

    fun redeemCosmetic(cosmeticId: String, rewardClaimId: String?): Single<Cosmetic> {
        return apiGraphQL.claimCosmetic(cosmeticId, rewardClaimId).map {
            return@map it.cosmeticFragment.let { response ->
                Cosmetic(response)
            }
        }
    }
}
