/*
 * Defines one GraphQL mutation that marks a batch of rewards, given as a list of uuids, as
 * notified in a single request. serializeVariables writes the list, and the client sends the
 * document or its id under name(). adapter() decodes the reply into Data, whose single success
 * flag covers the whole batch. rootField() gives the selection shape of that reply.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.RegisterRewardsNotifiedMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterRewardsNotifiedMutation_VariablesAdapter

/**
 * The schema type [ID]! requires the list but allows null entries, whereas this class accepts
 * neither a null list nor null elements.
 */
data class RegisterRewardsNotifiedMutation(
    val uuids: List<String>,
) : Mutation<RegisterRewardsNotifiedMutation.Data> {
    override fun adapter(): Adapter<Data> = RegisterRewardsNotifiedMutation_ResponseAdapter.Data.obj()

    override fun serializeVariables(writer: JsonWriter ,customScalarAdapters: CustomScalarAdapters) {
        RegisterRewardsNotifiedMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this);
    }

    override fun document(): String =
            OPERATION_DOCUMENT
    override fun id(): String =
            OPERATION_ID
    override fun name(): String =
            OPERATION_NAME

    override fun rootField(): CompiledField =
        CompiledField.Builder("data", com.daltanor.cortex.models.graphql.type.Mutation.type)
                .selections(com.daltanor.cortex.models.graphql.selections.RegisterRewardsNotifiedMutationSelections.INSTANCE.root)
                .build()

    /**
     * The response field keeps the name registerRewardNotified to match the field selected in the
     * document. Both it and its success flag may be null.
     */
    data class Data(
        val registerRewardNotified: RegisterRewardNotified?,
    ) : Mutation.Data

    data class RegisterRewardNotified(
        val success: Boolean?,
    )

    companion object {
        const val OPERATION_ID: String = "044db3758930af5a08244883587752f3e8171cc3d9ffaaee81b6ab5dbf4ab8a3"
        const val OPERATION_NAME: String = "RegisterRewardsNotifiedMutation"
        const val OPERATION_DOCUMENT: String =
                "mutation $OPERATION_NAME(${'$'}uuids: [ID]!) { registerRewardNotified(uuids: ${'$'}uuids) { success } }"
    }
}
