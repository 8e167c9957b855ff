/*
 * Describes one GraphQL mutation for an Apollo client. The constructor's id is its only variable,
 * and the variables adapter writes it into the request. The response adapter parses the server's
 * reply into Data, whose nullable field holds a nullable success flag. The client takes the
 * document, name and id from the companion constants, and rootField ties the result to the
 * compiled selections.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.AcknowledgeAchievementMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.AcknowledgeAchievementMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.AcknowledgeAchievementMutationSelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.obj

/**
 * Mutation that registers that the user has acknowledged an achievement
 */
data class AcknowledgeAchievementMutation(val id: String) :
        Mutation<AcknowledgeAchievementMutation.Data> {

    override fun id(): String = OPERATION_ID
    override fun document(): String = OPERATION_DOCUMENT
    override fun name(): String = OPERATION_NAME

    /**
     * obj() wraps the generated Data adapter so it reads a JSON object into a Data instance.
     */
    override fun adapter(): Adapter<Data> = AcknowledgeAchievementMutation_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField =
            CompiledField.Builder("data", com.daltanor.cortex.models.graphql.type.Mutation.type)
                    .selections(AcknowledgeAchievementMutationSelections.INSTANCE.root)
                    .build()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The document declares $id as ID!, which matches the non-null String id property.
        AcknowledgeAchievementMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    data class Data(
        val registerAchievementAcknowledged: RegisterAchievementAcknowledged?
    ) : Mutation.Data

    data class RegisterAchievementAcknowledged (
        val success: Boolean?
    )

    companion object {
        const val OPERATION_ID: String =
                "1b5fec0d6dda333e2280070352282529416041936443fc39ae7d85ecc8263df5"
        const val OPERATION_DOCUMENT: String =
                ("mutation AcknowledgeAchievementMutation(" +
                        "\$id: ID!" +
                        ") { registerAchievementAcknowledged(id: \$id) { success } }")
        const val OPERATION_NAME: String = "AcknowledgeAchievementMutation"
    }

}
