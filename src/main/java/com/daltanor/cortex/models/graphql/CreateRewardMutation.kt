/*
 * Describes the GraphQL mutation that asks the server to create a reward, given a required origin
 * type and an optional origin string. An Apollo client sends the text or its id with the name from
 * the companion constants, writes both arguments through the variables adapter, and parses the
 * reply through the response adapter into Data. rootField anchors the selections on the Mutation
 * type. The instance holds only the two arguments and does nothing on its own until a client
 * executes it.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.CreateRewardMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.CreateRewardMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.fragment.RewardFragment
import com.daltanor.cortex.models.graphql.selections.CreateRewardMutationSelections
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType
import com.daltanor.cortex.models.graphql.type.Mutation

data class CreateRewardMutation(
    public val origin: String?,
    public val originType: CortexRewardOriginType,
) : com.apollographql.apollo3.api.Mutation<CreateRewardMutation.Data> {
    /**
     * Returns the hash that stands for the mutation text on servers that look operations up by id;
     * it has to move together with OPERATION_DOCUMENT.
     */
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The adapter reads origin and originType from this object to write the variables.
        CreateRewardMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * The root uses Mutation.type, not Query.type, and its selections must match the fields in the
     * text.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder("data", Mutation.type).selections(CreateRewardMutationSelections.INSTANCE.root).build()

    override fun adapter(): Adapter<Data> = CreateRewardMutation_ResponseAdapter.Data.obj()

    companion object {
        public const val OPERATION_ID: String = "c3ec345b2853ee74d591f2887176406db876663f333479dbaf5b8406fe690597"

        public const val OPERATION_NAME: String = "CreateRewardMutation"

        // The reward fields listed in rewardFragment are the ones RewardFragment is built from, so
        // the text and that class change together.
        public const val OPERATION_DOCUMENT: String =
                "mutation CreateRewardMutation(\$origin: String, \$originType: CortexRewardOriginType!) { createReward(origin: \$origin, originType: \$originType) { __typename ...rewardFragment } }  fragment rewardFragment on CortexReward { amount createdAt currency origin originType state userRazerId uuid }"
    }

    /**
     * A null createReward means the reply held no reward object, so check it before reading the
     * fragment.
     */
    public data class Data(
        public val createReward: CreateReward?,
    ) : com.apollographql.apollo3.api.Mutation.Data

    /**
     * __typename is selected alongside the fragment spread, which is why it sits next to the
     * fragment here.
     */
    public data class CreateReward(
        public val __typename: String,
        public val rewardFragment: RewardFragment,
    )
}
