/*
 * Describes the GraphQL mutation that creates a share from a single ShareInput and returns its
 * URL. An Apollo client sends the text or its id under the constant name, writes the input through
 * the variables adapter and parses the reply into Data through the response adapter. rootField
 * anchors the selections on the Mutation type. Unlike the fragment-based operations, the reply
 * carries only one scalar field.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.CreateShareMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.CreateShareMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.CreateShareMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import com.daltanor.cortex.models.graphql.type.ShareInput

data class CreateShareMutation(
    public val input: ShareInput,
) : com.apollographql.apollo3.api.Mutation<CreateShareMutation.Data> {
    /**
     * The hash stands in for the text on servers that resolve operations by id, so it must track
     * OPERATION_DOCUMENT.
     */
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The adapter takes this object and writes its input as the one variable.
        CreateShareMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Selections must match the single shareUrl field in the text.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder("data", Mutation.type).selections(CreateShareMutationSelections.INSTANCE.root).build()

    override fun adapter(): Adapter<Data> = CreateShareMutation_ResponseAdapter.Data.obj()

    companion object {
        public const val OPERATION_ID: String = "dfbc8fa27c69cff4fb1697042165deefc7f1700011ec083b3d7f911de2cf1f23"

        public const val OPERATION_NAME: String = "CreateShareMutation"

        // Only shareUrl is requested, with no fragment or __typename, so CreateShare holds that
        // field alone.
        public const val OPERATION_DOCUMENT: String =
                "mutation CreateShareMutation(\$input: ShareInput!) { createShare(input: \$input) { shareUrl } }"
    }

    /**
     * Null when the reply carries no createShare object.
     */
    public data class Data(
        public val createShare: CreateShare?,
    ) : com.apollographql.apollo3.api.Mutation.Data

    /**
     * Even when createShare is present, the URL itself may be null and needs a check before use.
     */
    public data class CreateShare(
        public val shareUrl: String?,
    )
}
