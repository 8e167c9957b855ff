package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.RegisterCampaignSessionCheckMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterCampaignSessionCheckMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterCampaignSessionCheckMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import com.daltanor.cortex.models.graphql.type.SessionCheckType
import java.io.IOException
import java.util.Date
import y.a_2
import y.d
import y.e0_2
import y.i0_2
import y.l_2
import y.u_2

/**
 * Nullability follows OPERATION_DOCUMENT. mode and campaignUuid are optional variables there,
 * while sessionStartedAt (DateTime!) and relatedPackageName (String!) are required. Change both
 * sides together.
 */
data class RegisterCampaignSessionCheckMutation(
    val mode: SessionCheckType?,
    val campaignUuid: String?,
    val sessionStartedAt: Date,
    val relatedPackageName: String
) : e0_2<RegisterCampaignSessionCheckMutation.Data> {

    /**
     * Equality and hash use only registerCampaignSessionCheck. A null result hashes to 0, so two
     * empty responses are equal.
     */
    data class Data(val registerCampaignSessionCheck: RegisterCampaignSessionCheck?) : i0_2.a_2 {
        override fun toString(): String = "Data(registerCampaignSessionCheck=$registerCampaignSessionCheck)"
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            return registerCampaignSessionCheck == other.registerCampaignSessionCheck
        }

        override fun hashCode(): Int = registerCampaignSessionCheck?.hashCode() ?: 0
    }

    /**
     * success is nullable. Callers must treat null separately from false.
     */
    data class RegisterCampaignSessionCheck(val success: Boolean?)

    /**
     * The same fixed string is returned whatever the variable values, so every instance shares one
     * id.
     */
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun adapter(): a_2<Data> {
        return RegisterCampaignSessionCheckMutation_ResponseAdapter.Data.d()
    }

    @Throws(IOException::class)
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {
        RegisterCampaignSessionCheckMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    fun rootField(): l_2 = l_2.a_2("data", Mutation.type)
        .c(RegisterCampaignSessionCheckMutationSelections.root)
        .b()

    companion object {
        const val OPERATION_ID: String =
            "7ff3e3105b90f7675d2f7869b083d1fed2f2895cd411b180be1d5a864d180eca"

        // The response property name follows the root field registerCampaignSessionCheck, not the
        // operation name.
        const val OPERATION_DOCUMENT: String =
            "mutation RegisterCampaignSessionCheckMutation(${'$'}mode: SessionCheckType, ${'$'}campaignUuid: ID, ${'$'}sessionStartedAt: DateTime!, ${'$'}relatedPackageName: String!) { registerCampaignSessionCheck(mode: ${'$'}mode, campaignUuid: ${'$'}campaignUuid, sessionStartedAt: ${'$'}sessionStartedAt, relatedPackageName: ${'$'}relatedPackageName) { success } }"

        const val OPERATION_NAME: String = "RegisterCampaignSessionCheckMutation"
    }
}
