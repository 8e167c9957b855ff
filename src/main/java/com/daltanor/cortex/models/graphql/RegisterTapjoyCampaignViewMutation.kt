/*
 * Defines one GraphQL mutation that records a view of a Tapjoy campaign, sending the campaign's
 * uuid and the moment viewing started. serializeVariables writes both values, and the client sends
 * the document or id under name(). adapter() turns the reply into Data, which holds an optional
 * message and an optional success flag. rootField() supplies the selection shape of that reply.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.RegisterTapjoyCampaignViewMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterTapjoyCampaignViewMutation_VariablesAdapter
import java.util.Date

data class RegisterTapjoyCampaignViewMutation(
    val campaignUuid: String,
    val startedAt: Date,
) : Mutation<RegisterTapjoyCampaignViewMutation.Data> {
    override fun adapter(): Adapter<Data> = RegisterTapjoyCampaignViewMutation_ResponseAdapter.Data.obj()

    override fun serializeVariables(writer: JsonWriter ,customScalarAdapters: CustomScalarAdapters) {
        // startedAt is a java.util.Date while the document declares DateTime!, so writing it
        // depends on the custom scalar adapters passed along here.
        RegisterTapjoyCampaignViewMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this);
    }

    override fun document(): String =
            OPERATION_DOCUMENT
    override fun id(): String =
            OPERATION_ID
    override fun name(): String =
            OPERATION_NAME

    override fun rootField(): CompiledField =
        CompiledField.Builder("data", com.daltanor.cortex.models.graphql.type.Mutation.type)
                .selections(com.daltanor.cortex.models.graphql.selections.RegisterTapjoyCampaignViewMutationSelections.INSTANCE.root)
                .build()

    data class Data(
        val registerTapjoyCampaignView: RegisterTapjoyCampaignView?,
    ) : Mutation.Data

    /**
     * Both fields are nullable, so check them before relying on the outcome.
     */
    data class RegisterTapjoyCampaignView(
        val message: String?,
        val success: Boolean?,
    )

    companion object {
        const val OPERATION_ID: String = "f0058b7f199550da3dd7b64ab3dfba2b2cca199ca15025fd28bd09875fb76397"
        /**
         * This name is sent exactly as written, starting with a lowercase letter, and is
         * interpolated into OPERATION_DOCUMENT below.
         */
        const val OPERATION_NAME: String = "registerTapjoyCampaignViewMutation"
        const val OPERATION_DOCUMENT: String =
                "mutation $OPERATION_NAME(${'$'}campaignUuid: String!, ${'$'}startedAt: DateTime!) { registerTapjoyCampaignView(campaignUuid: ${'$'}campaignUuid, startedAt: ${'$'}startedAt) { message success } }"
    }
}
