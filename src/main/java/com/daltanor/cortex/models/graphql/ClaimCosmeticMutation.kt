/*
 * Builds a GraphQL mutation that claims one cosmetic by its uuid, optionally with a redeem code
 * and a flag saying a video was watched. It returns the claimed cosmetic through a named fragment.
 * The Apollo runtime writes the three constructor values as variables, sends the document text or
 * its identifier, and decodes the reply into Data. Data holds a nullable ClaimCosmetic that pairs
 * __typename with a parsed CosmeticFragment. rootField roots the selections at the Mutation type.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.ClaimCosmeticMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.ClaimCosmeticMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.fragment.CosmeticFragment
import com.daltanor.cortex.models.graphql.selections.ClaimCosmeticMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation

data class ClaimCosmeticMutation(
    val uuid: String,
    val redeemCode: String?,
    val isVideoWatched: Boolean?,
) : com.apollographql.apollo3.api.Mutation<ClaimCosmeticMutation.Data> {
    companion object {
        const val OPERATION_DOCUMENT =
            "mutation ClaimCosmeticMutation(${'$'}uuid: ID!, ${'$'}redeemCode: String, ${'$'}isVideoWatched: Boolean) { claimCosmetic(uuid: ${'$'}uuid, redeemCode: ${'$'}redeemCode, isVideoWatched: ${'$'}isVideoWatched) { __typename ...cosmeticFragment } }  fragment cosmeticFragment on Cosmetic { avatarFrameSlug avatarFrameThumbnailUrl avatarFrameUrl claimType createdAt isWelcomeGift lockedUntilAchievementTargetId lockedUntilLevel minBuildVersion orbColorHex ownedAt redeemCode redeemMaxCount silverPrice state title type unlockText unlockedAt uuid zAxis }"
        const val OPERATION_ID = "3989fb81bed2418c6226566c8dc85cca6096f01f401e09a8f81256af991af960"
        const val OPERATION_NAME: String = "ClaimCosmeticMutation"
    }

    /**
     * claimCosmetic is nullable, so callers must handle a reply that holds no claimed cosmetic.
     */
    data class Data(val claimCosmetic: ClaimCosmetic?) : com.apollographql.apollo3.api.Mutation.Data

    /**
     * The cosmetic's fields are reached through cosmeticFragment, not copied onto this class.
     */
    data class ClaimCosmetic(val __typename: String, val cosmeticFragment: CosmeticFragment)

    override fun adapter(): Adapter<Data> {
        return ClaimCosmeticMutation_ResponseAdapter.Data.obj()
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder("data", Mutation.type).selections(ClaimCosmeticMutationSelections.INSTANCE.root).build()
    }

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        ClaimCosmeticMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME
}
