/*
 * Defines one GraphQL mutation that marks a single reward, identified by uuid, as notified and
 * reports whether the server said it succeeded. An Apollo client calls serializeVariables to write
 * uuid into the request and sends document() or id() under name(). It then decodes the reply
 * through adapter() into Data. rootField() gives the client the same selection shape for that
 * reply.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.RegisterRewardNotifiedMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterRewardNotifiedMutation_VariablesAdapter

data class RegisterRewardNotifiedMutation(
    val uuid: String,
) : Mutation<RegisterRewardNotifiedMutation.Data> {
    /**
     * obj() wraps the generated Data adapter so the reply's JSON object is read into Data.
     */
    override fun adapter(): Adapter<Data> = RegisterRewardNotifiedMutation_ResponseAdapter.Data.obj()

    override fun serializeVariables(writer: JsonWriter ,customScalarAdapters: CustomScalarAdapters) {
        RegisterRewardNotifiedMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this);
    }

    override fun document(): String =
            OPERATION_DOCUMENT
    override fun id(): String =
            OPERATION_ID
    override fun name(): String =
            OPERATION_NAME

    override fun rootField(): CompiledField =
        CompiledField.Builder("data", com.daltanor.cortex.models.graphql.type.Mutation.type)
                .selections(com.daltanor.cortex.models.graphql.selections.RegisterRewardNotifiedMutationSelections.INSTANCE.root)
                .build()

    /**
     * Both levels are nullable, so callers must check registerRewardNotified and then success
     * before treating the reward as recorded.
     */
    data class Data(
        val registerRewardNotified: RegisterRewardNotified?,
    ) : Mutation.Data

    data class RegisterRewardNotified(
        val success: Boolean?,
    )

    companion object {
        const val OPERATION_ID: String = "105e1824c8579c845b4dfc7b6d966a7d4baf9501479ea1f8b96268a8441ce172"
        const val OPERATION_NAME: String = "RegisterRewardNotifiedMutation"
        /**
         * ${'$'} yields a literal dollar sign, so the text sent is: mutation
         * RegisterRewardNotifiedMutation($uuid: ID!) { registerRewardNotified(uuid: $uuid) {
         * success } }.
         */
        const val OPERATION_DOCUMENT: String =
                "mutation $OPERATION_NAME(${'$'}uuid: ID!) { registerRewardNotified(uuid: ${'$'}uuid) { success } }"
    }
}
