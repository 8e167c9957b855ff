/*
 * Describes a GraphQL mutation with no variables whose reply holds one optional success flag, for
 * use with the Apollo runtime. The runtime sends the document or id, then parses the reply into
 * Data through the response adapter, matching fields by rootField's selection tree.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.InvalidateSilverBalanceCacheMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.Mutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

class InvalidateSilverBalanceCacheMutation : com.apollographql.apollo3.api.Mutation<InvalidateSilverBalanceCacheMutation.Data> {

    data class Data(val silverBalanceCacheInvalidate: SilverBalanceCacheInvalidate?) : com.apollographql.apollo3.api.Mutation.Data

    /**
     * The wrapper object and success may each be null, so a missing result differs from false.
     */
    data class SilverBalanceCacheInvalidate(val success: Boolean?)

    companion object {
        const val OPERATION_ID = "e8c4851ca5aa71ced55e66170b9812b7f9144667fd3ec6d188591893d2a5b96f"
        const val OPERATION_DOCUMENT = "mutation InvalidateSilverBalanceCacheMutation { silverBalanceCacheInvalidate { success } }"
        const val OPERATION_NAME = "InvalidateSilverBalanceCacheMutation"
    }

    override fun name() = OPERATION_NAME
    override fun id() = OPERATION_ID
    override fun document() = OPERATION_DOCUMENT
    override fun adapter(): Adapter<Data> = InvalidateSilverBalanceCacheMutation_ResponseAdapter.Data.obj(false)
    /**
     * The mutation declares no variables, so nothing is written to the writer.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {}

    /**
     * The class holds no state, so any two instances count as equal by comparing runtime classes
     * rather than identity, and hashCode returns the class hash to stay consistent with that.
     */
    override fun equals(other: kotlin.Any?) =
        other != null && other::class == InvalidateSilverBalanceCacheMutation::class

    override fun hashCode() =
        InvalidateSilverBalanceCacheMutation::class.hashCode()

    override fun rootField() = CompiledField.Builder("data", Mutation.type)
        .selections(com.daltanor.cortex.models.graphql.selections.InvalidateSilverBalanceCacheMutationSelections.INSTANCE.root)
        .build()
}
