/*
 * Describes a GraphQL query for the rewards the user should be notified about. Callers may filter
 * them by a list of origin types, and the currencies EXP and zSilver are fixed in the query text.
 * serializeVariables writes the origin types. adapter() parses each reply row into a typename plus
 * RewardFragment. rootField() hands the matching selection tree to the cache.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.UserRewardsToNotifyQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.UserRewardsToNotifyQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.fragment.RewardFragment
import com.daltanor.cortex.models.graphql.selections.UserRewardsToNotifyQuerySelections
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType
import com.daltanor.cortex.models.graphql.type.Query
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.obj

/**
 * The list may be null, matching `[CortexRewardOriginType]` without `!`. Its elements are non-null
 * here even though the schema type allows null entries.
 */
data class UserRewardsToNotifyQuery(
    val originTypes: List<CortexRewardOriginType>?,
) : com.apollographql.apollo3.api.Query<UserRewardsToNotifyQuery.Data> {
    override fun name(): String = OPERATION_NAME

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun adapter(): Adapter<Data> = UserRewardsToNotifyQuery_ResponseAdapter.Data.obj()

    /**
     * The selections used here must describe the same fields as the document text, so that cached
     * data lines up with parsed data.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder(
                name = "data",
                type = Query.type
            )
            .selections(UserRewardsToNotifyQuerySelections.INSTANCE.root)
            .build()
    }

    /**
     * The variables adapter writes originTypes from this instance, including the case where it is
     * null.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        UserRewardsToNotifyQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    data class Data(
        val userRewardsToNotify: List<UserRewardsToNotify?>?,
    ) : com.apollographql.apollo3.api.Query.Data

    /**
     * The reward fields stay inside RewardFragment, and __typename is always present.
     */
    data class UserRewardsToNotify(
        val __typename: String,
        val rewardFragment: RewardFragment,
    )

    companion object {
        /**
         * Currencies are a literal argument in the text, not a variable, so changing them means
         * editing this string. The fragment definition follows the operation because the operation
         * spreads it.
         */
        const val OPERATION_DOCUMENT: String =
                "query UserRewardsToNotifyQuery(${'$'}originTypes: [CortexRewardOriginType]) { userRewardsToNotify(originTypes: ${'$'}originTypes, currencies: [EXP,zSilver]) { __typename ...rewardFragment } }  fragment rewardFragment on CortexReward { amount createdAt currency origin originType state userRazerId uuid }"

        const val OPERATION_ID: String = "d31dfce94c95d5048e1da84e3da4bd9f5f5a250265cf337cedf3ed9c0ca38486"

        const val OPERATION_NAME: String = "UserRewardsToNotifyQuery"
    }
}
