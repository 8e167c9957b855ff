/*
 * Describes the GraphQL query that fetches the available cosmetics, optionally narrowed by a
 * filter, for an Apollo client. The client takes the query text or its id and the name from the
 * companion constants, writes the filter through the variables adapter, and parses the reply
 * through the response adapter into Data. rootField ties the selections to the Query type so that
 * normalized cache entries can be matched. The only state is the filter, so two queries with equal
 * filters compare equal.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.CosmeticsQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.CosmeticsQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.fragment.CosmeticFragment
import com.daltanor.cortex.models.graphql.selections.CosmeticsQuerySelections
import com.daltanor.cortex.models.graphql.type.CosmeticFilterInput
import com.daltanor.cortex.models.graphql.type.Query

data class CosmeticsQuery(
    public val filter: CosmeticFilterInput?,
) : com.apollographql.apollo3.api.Query<CosmeticsQuery.Data> {
    /**
     * A server that stores queries by id can run this hash in place of the full text, so it has to
     * change whenever OPERATION_DOCUMENT changes.
     */
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The adapter is handed this whole object and reads the filter from it.
        CosmeticsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * The selection tree has to describe the same fields as OPERATION_DOCUMENT, or cached records
     * will not line up with parsed results.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder("data", Query.type).selections(CosmeticsQuerySelections.INSTANCE.root).build()

    /**
     * obj() wraps the Data adapter so it reads the response as a JSON object.
     */
    override fun adapter(): Adapter<Data> = CosmeticsQuery_ResponseAdapter.Data.obj()

    companion object {
        public const val OPERATION_ID: String = "30003acb0f6e3a2223b985c8e8593049dc5e103c0e4ca3060a4c1fb917fcb3c9"

        public const val OPERATION_NAME: String = "CosmeticsQuery"

        // The backslashes keep $filter literal in the Kotlin string; each field named in the
        // fragment is what CosmeticFragment is filled from, so a new field needs both the text and
        // that class changed.
        public const val OPERATION_DOCUMENT: String =
                "query CosmeticsQuery(\$filter: CosmeticFilterInput) { availableCosmetics(filter: \$filter) { __typename ...cosmeticFragment } }  fragment cosmeticFragment on Cosmetic { avatarFrameSlug avatarFrameThumbnailUrl avatarFrameUrl claimType createdAt isWelcomeGift lockedUntilAchievementTargetId lockedUntilLevel minBuildVersion orbColorHex ownedAt redeemCode redeemMaxCount silverPrice state title type unlockText unlockedAt uuid zAxis }"
    }

    /**
     * Both the list and each entry may be null, so callers must handle a missing list as well as
     * null items.
     */
    public data class Data(
        public val availableCosmetics: List<AvailableCosmetic?>?,
    ) : com.apollographql.apollo3.api.Query.Data

    public data class AvailableCosmetic(
        public val __typename: String,
        public val cosmeticFragment: CosmeticFragment,
    )
}
