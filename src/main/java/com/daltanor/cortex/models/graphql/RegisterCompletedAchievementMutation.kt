/*
 * Describes a GraphQL mutation that takes one required achievement id and reads back a nullable
 * success flag from the registerAchievementNotified field. The client sends document() with the id
 * written by serializeVariables(), then parses the reply with adapter() into Data. The Kotlin
 * class name differs from the server field name. Only OPERATION_DOCUMENT and the adapters decide
 * what is actually sent and read.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.RegisterCompletedAchievementMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterCompletedAchievementMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterCompletedAchievementMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import java.io.IOException
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * id is non-null because the document declares it as ID!. It is carried as a String.
 */
data class RegisterCompletedAchievementMutation(val id: String) : com.apollographql.apollo3.api.Mutation<RegisterCompletedAchievementMutation.Data> {

    /**
     * Data holds null when the server returns no object for the field. equals and hashCode then
     * treat two null results as equal, hashing to 0.
     */
    data class Data(val registerAchievementNotified: RegisterAchievementNotified?) : com.apollographql.apollo3.api.Mutation.Data {
        override fun toString(): String = "Data(registerAchievementNotified=$registerAchievementNotified)"
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            return registerAchievementNotified == other.registerAchievementNotified
        }

        override fun hashCode(): Int = registerAchievementNotified?.hashCode() ?: 0
    }

    data class RegisterAchievementNotified(val success: Boolean?)

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    /**
     * obj() wraps the Data adapter so the reply is read as a JSON object rather than a bare value.
     */
    override fun adapter(): Adapter<Data> {
        return RegisterCompletedAchievementMutation_ResponseAdapter.Data.obj()
    }

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        RegisterCompletedAchievementMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", Mutation.type)
        .selections(RegisterCompletedAchievementMutationSelections.INSTANCE.root)
        .build()

    companion object {
        // Returned by id() and kept beside the document text, so both describe the same operation.
        const val OPERATION_ID: String =
            "d1982f258bc0e9e07046dbd232601e4b78161663f58eacdb86db74051cdcb745"

        const val OPERATION_DOCUMENT: String =
            "mutation RegisterCompletedAchievementMutation(${'$'}id: ID!) { registerAchievementNotified(id: ${'$'}id) { success } }"

        const val OPERATION_NAME: String = "RegisterCompletedAchievementMutation"
    }
}
