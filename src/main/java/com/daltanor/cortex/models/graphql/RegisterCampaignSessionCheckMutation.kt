/*
 * Describes one GraphQL mutation that reports a campaign session check and reads back a single
 * nullable success flag. An Apollo client calls document() and serializeVariables() to build the
 * request, using the four constructor properties as variables. It then uses adapter() to parse the
 * JSON reply into Data. rootField() gives the same selection as a tree under a field named data,
 * typed by Mutation.type.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.RegisterCampaignSessionCheckMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterCampaignSessionCheckMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterCampaignSessionCheckMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import com.daltanor.cortex.models.graphql.type.SessionCheckType
import java.io.IOException
import java.util.Date
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * The two nullable properties match the optional variables in the document. sessionStartedAt and
 * relatedPackageName match the required DateTime! and String! variables, so callers must always
 * supply those two.
 */
data class RegisterCampaignSessionCheckMutation(
    val mode: SessionCheckType?,
    val campaignUuid: String?,
    val sessionStartedAt: Date,
    val relatedPackageName: String
) : com.apollographql.apollo3.api.Mutation<RegisterCampaignSessionCheckMutation.Data> {

    /**
     * The explicit equals and hashCode compare only the one field. A null result hashes to 0, so
     * two replies with no registerCampaignSessionCheck object are equal.
     */
    data class Data(val registerCampaignSessionCheck: RegisterCampaignSessionCheck?) : com.apollographql.apollo3.api.Mutation.Data {
        override fun toString(): String = "Data(registerCampaignSessionCheck=$registerCampaignSessionCheck)"
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            return registerCampaignSessionCheck == other.registerCampaignSessionCheck
        }

        override fun hashCode(): Int = registerCampaignSessionCheck?.hashCode() ?: 0
    }

    data class RegisterCampaignSessionCheck(val success: Boolean?)

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun adapter(): Adapter<Data> {
        return RegisterCampaignSessionCheckMutation_ResponseAdapter.Data.obj()
    }

    /**
     * customScalarAdapters is passed on so the variables adapter can encode sessionStartedAt, a
     * Date, as the DateTime scalar named in the document.
     */
    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        RegisterCampaignSessionCheckMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", Mutation.type)
        .selections(RegisterCampaignSessionCheckMutationSelections.INSTANCE.root)
        .build()

    companion object {
        const val OPERATION_ID: String =
            "7ff3e3105b90f7675d2f7869b083d1fed2f2895cd411b180be1d5a864d180eca"

        // The variable names here must stay in step with the names the variables adapter writes.
        // Otherwise the values sent will not bind to these variables.
        const val OPERATION_DOCUMENT: String =
            "mutation RegisterCampaignSessionCheckMutation(${'$'}mode: SessionCheckType, ${'$'}campaignUuid: ID, ${'$'}sessionStartedAt: DateTime!, ${'$'}relatedPackageName: String!) { registerCampaignSessionCheck(mode: ${'$'}mode, campaignUuid: ${'$'}campaignUuid, sessionStartedAt: ${'$'}sessionStartedAt, relatedPackageName: ${'$'}relatedPackageName) { success } }"

        const val OPERATION_NAME: String = "RegisterCampaignSessionCheckMutation"
    }
}
