/*
 * Exposes cosmetic operations over the GraphQL client: claiming, equipping, listing and reading
 * the equipped item. Each response is converted into the Cosmetic model inside the returned
 * Single. Three claim entry points share the client's claimCosmetic call with different arguments
 * and the same conversion. Failures surface as Single errors: an unsuccessful equip becomes
 * CosmeticEquipException, and a missing equipped cosmetic becomes AppDataNotFoundException.
 */
package app.config3

import api.graphql.GraphQlApiClient
import app.util.getOrNull
import com.daltanor.cortex.exceptions.AppDataNotFoundException
import com.daltanor.cortex.exceptions.CosmeticEquipException
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.graphql.ClaimCosmeticMutation
import com.daltanor.cortex.models.graphql.CosmeticsQuery
import com.daltanor.cortex.models.graphql.EquipCosmeticMutation
import com.daltanor.cortex.models.graphql.EquippedCosmeticQuery
import io.reactivex.Single
import java.util.Optional

class CosmeticRepository constructor(
    private val apiGraphQL: GraphQlApiClient
) {
    fun claimCosmetic(cosmeticId: String): Single<Cosmetic> {
        // Passes a null code and true as the third argument, while claimFreeCosmetic and
        // claimCosmeticWithCode leave the later parameters to the client's defaults.
        return apiGraphQL.claimCosmetic(cosmeticId, null, true)
            .map { it.toClaimedCosmetic() }
    }

    fun equipCosmetic(cosmeticId: String): Single<Boolean> {
        return apiGraphQL.equipCosmetic(cosmeticId)
            .map { it.checkEquipResult() }
    }

    fun claimFreeCosmetic(cosmeticId: String): Single<Cosmetic> {
        return apiGraphQL.claimCosmetic(cosmeticId)
            .map { it.toRedeemedCosmetic() }
    }

    fun getCosmetics(type: String?, owned: Boolean?): Single<List<Cosmetic>> {
        return apiGraphQL.getCosmetics(type, owned)
            .map { it.toSupportedCosmetics() }
    }

    fun getEquippedCosmetic(): Single<Cosmetic> {
        return apiGraphQL.getEquippedCosmetic()
            .map { it.toEquippedCosmetic() }
    }

    fun claimCosmeticWithCode(cosmeticId: String, code: String?): Single<Cosmetic> {
        return apiGraphQL.claimCosmetic(cosmeticId, code)
            .map { it.toCosmeticForClaimWithSlot() }
    }

    private fun ClaimCosmeticMutation.ClaimCosmetic.toClaimedCosmetic(): Cosmetic {
        return Cosmetic(this.cosmeticFragment)
    }

    private fun EquipCosmeticMutation.EquipCosmetic.checkEquipResult(): Boolean {
        // Throwing inside map turns a false or null status into an error of the Single that
        // carries the server message, so subscribers only ever receive true as a success value.
        if (this.status != true) {
            throw CosmeticEquipException(this.message ?: "Unknown error: equipCosmetic")
        }
        return true
    }

    private fun ClaimCosmeticMutation.ClaimCosmetic.toRedeemedCosmetic(): Cosmetic {
        return Cosmetic(this.cosmeticFragment)
    }

    /**
     * Gets the supported cosmetics
     */
    private fun List<CosmeticsQuery.AvailableCosmetic>.toSupportedCosmetics(): List<Cosmetic> {
        // Unsupported cosmetics are filtered out after conversion, so the result can be shorter
        // than the response or empty.
        return map { Cosmetic(it.cosmeticFragment) }.filter { it.isSupported() }
    }

    private fun Optional<EquippedCosmeticQuery.EquippedCosmetic>.toEquippedCosmetic(): Cosmetic {
        // An empty Optional becomes an error instead of a null emission.
        return getOrNull()?.let { Cosmetic(it.cosmeticFragment) }
            ?: throw AppDataNotFoundException("User has no equipped cosmetic")
    }

    private fun ClaimCosmeticMutation.ClaimCosmetic.toCosmeticForClaimWithSlot(): Cosmetic {
        return Cosmetic(this.cosmeticFragment)
    }
}
