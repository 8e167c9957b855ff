/*
 * Defines an Apollo mutation with no variables that asks the server to record the bonus video
 * offer as shown, and reads back a single success flag. Apollo sends the document or its id, calls
 * serializeVariables for the request body, and parses the reply into Data with the generated
 * adapter.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.RegisterDailyVideoShowedMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterDailyVideoShowedMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * Tells the server the daily-loot bonus video offer was shown. The document declares no
 * variables, so this class holds no state and all instances are
 * interchangeable.
 */
class RegisterDailyVideoShowedMutation : com.apollographql.apollo3.api.Mutation<RegisterDailyVideoShowedMutation.Data> {

    /**
     * Every instance hashes to the class's hash, which matches equals treating any two instances
     * as equal.
     */
    override fun hashCode(): Int = RegisterDailyVideoShowedMutation::class.hashCode()

    data class Data(val registerVideoShowing: RegisterVideoShowing?) : com.apollographql.apollo3.api.Mutation.Data

    data class RegisterVideoShowing(val success: Boolean?)

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun adapter(): Adapter<Data> {
        return RegisterDailyVideoShowedMutation_ResponseAdapter.Data.obj()
    }

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    }

    /**
     * Builds the selection tree under the Mutation root from the generated selections; it
     * describes the same fields the response adapter reads.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", Mutation.type)
        .selections(RegisterDailyVideoShowedMutationSelections.INSTANCE.root)
        .build()

    override fun equals(other: Any?): Boolean {
        return other != null && other::class == RegisterDailyVideoShowedMutation::class
    }

    companion object {
        /**
         * Apollo can send this id in place of the document text when the server accepts persisted
         * operations.
         */
        const val OPERATION_ID: String =
            "ca92bb00e3256ee3364cad72b1ba5dd1f7d5fc71dc3f98d55c27efac3366c74a"

        const val OPERATION_DOCUMENT: String =
            "mutation RegisterDailyVideoShowedMutation { registerVideoShowing { success } }"

        const val OPERATION_NAME: String = "RegisterDailyVideoShowedMutation"
    }
}
