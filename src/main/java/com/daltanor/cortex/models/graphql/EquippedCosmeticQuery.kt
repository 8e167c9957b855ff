/*
 * Defines a GraphQL query that takes no arguments and fetches the cosmetic currently equipped.
 * Apollo builds the request from document() and name(), writes no variables, and parses the
 * response's data object through adapter() into Data. The single equippedCosmetic object is
 * nullable. When present, it keeps its __typename next to a CosmeticFragment holding the
 * fragment's fields, such as uuid, title, state and silverPrice. rootField() exposes the selection
 * tree rooted at Query for Apollo's normalized cache.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.EquippedCosmeticQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.fragment.CosmeticFragment
import com.daltanor.cortex.models.graphql.selections.EquippedCosmeticQuerySelections
import com.daltanor.cortex.models.graphql.type.Query
import com.apollographql.apollo3.api.json.JsonWriter

class EquippedCosmeticQuery : com.apollographql.apollo3.api.Query<EquippedCosmeticQuery.Data> {
    override fun adapter(): Adapter<EquippedCosmeticQuery.Data> {
        return EquippedCosmeticQuery_ResponseAdapter.Data.obj()
    }

    /**
     * Equality rests on class alone because the query has no variables, so any two instances
     * match, and null gives false.
     */
    override fun equals(other: Any?): Boolean = if (other != null) {
        other::class == EquippedCosmeticQuery::class
    } else {
        false
    }

    /**
     * The hash is a constant per class, which keeps it consistent with equals().
     */
    override fun hashCode(): Int {
        return EquippedCosmeticQuery::class.hashCode()
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder("data", Query.type)
            .selections(EquippedCosmeticQuerySelections.INSTANCE.root)
            .build()
    }

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    /**
     * This is empty because the document declares no variables.
     */
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
    }

    /**
     * This is null when the response holds null or no value for equippedCosmetic, so callers must
     * check it before reading the fragment.
     */
    data class Data(
        val equippedCosmetic: EquippedCosmetic?
    ) : com.apollographql.apollo3.api.Query.Data

    data class EquippedCosmetic(
        val __typename: String,
        val cosmeticFragment: CosmeticFragment
    )

    companion object {
        /**
         * The fragment definition follows the query and is applied inside equippedCosmetic through
         * ...cosmeticFragment. Editing its field list here changes only the request text, not the
         * CosmeticFragment type or its parsing.
         */
        const val OPERATION_DOCUMENT: String = "query EquippedCosmeticQuery { equippedCosmetic { __typename ...cosmeticFragment } }  fragment cosmeticFragment on Cosmetic { avatarFrameSlug avatarFrameThumbnailUrl avatarFrameUrl claimType createdAt isWelcomeGift lockedUntilAchievementTargetId lockedUntilLevel minBuildVersion orbColorHex ownedAt redeemCode redeemMaxCount silverPrice state title type unlockText unlockedAt uuid zAxis }"

        const val OPERATION_ID: String =
            "b9319ee75f948fc00bf0b528157b7f424c1cf47945d40bba9188024b8d563813"

        const val OPERATION_NAME: String = "EquippedCosmeticQuery"
    }
}
