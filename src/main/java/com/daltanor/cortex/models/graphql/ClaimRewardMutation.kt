/*
 * Defines one GraphQL mutation that claims a reward by uuid, with an optional ad package name.
 * serializeVariables writes both properties through the variables adapter. document() and id()
 * identify the operation, and adapter() parses the reply into Data, whose ClaimReward wraps the
 * reward fields read through RewardFragment. rootField() gives Apollo the selection tree rooted at
 * the Mutation type.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.ClaimRewardMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.ClaimRewardMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.fragment.RewardFragment
import com.daltanor.cortex.models.graphql.selections.ClaimRewardMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation

/**
 * As a data class, two instances with the same uuid and adPackageName compare equal and hash
 * alike.
 */
data class ClaimRewardMutation(
    val uuid: String,
    val adPackageName: String?
) : com.apollographql.apollo3.api.Mutation<ClaimRewardMutation.Data> {

    data class Data(
        val claimReward: ClaimReward?
    ) : com.apollographql.apollo3.api.Mutation.Data

    /**
     * __typename is kept beside the fragment so the concrete type name of the returned reward is
     * available. claimReward is nullable in Data, so callers must handle a null result.
     */
    data class ClaimReward(
        val __typename: String,
        val rewardFragment: RewardFragment
    )
    companion object {
        /**
         * Both ${'$'} and \$ produce a literal dollar sign here, so the text holds $uuid and
         * $adPackageName. uuid is declared non-null (String!), while adPackageName may be sent as
         * null, which matches the Kotlin property types.
         */
        const val OPERATION_DOCUMENT: String =
            "mutation ClaimRewardMutation(${'$'}uuid: String!, \$adPackageName: String) { claimReward(uuid: ${'$'}uuid, adPackageName: ${'$'}adPackageName) { __typename ...rewardFragment } }  fragment rewardFragment on CortexReward { amount createdAt currency origin originType state userRazerId uuid }"

        const val OPERATION_ID: String =
            "6060a3c2b2452ce2ca662fddb66f0bbbbbe0770d7a8ae8ea22b2f1e93f4abd1b"

        const val OPERATION_NAME: String = "ClaimRewardMutation"
    }

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        ClaimRewardMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> = ClaimRewardMutation_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", type = Mutation.type)
        .selections(ClaimRewardMutationSelections.INSTANCE.root)
        .build()

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME
}
