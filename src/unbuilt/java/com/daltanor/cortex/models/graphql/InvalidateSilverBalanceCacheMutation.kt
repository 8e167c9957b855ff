package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.InvalidateSilverBalanceCacheMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.Mutation
import y.a_2
import y.b_2
import y.e0_2
import y.i0_2
import y.l_2
import y.u_2

class InvalidateSilverBalanceCacheMutation : e0_2<InvalidateSilverBalanceCacheMutation.Data> {

    data class Data(val silverBalanceCacheInvalidate: SilverBalanceCacheInvalidate?) : i0_2.a_2

    /**
     * success is nullable, so a missing value stays distinct from false.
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
    override fun adapter(): a_2<Data> = b_2.d(InvalidateSilverBalanceCacheMutation_ResponseAdapter.Data, false)
    /**
     * Writes nothing, as the document declares no variables.
     */
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {}

    /**
     * Having no properties, every instance equals every other. Otherwise equality would fall back
     * to identity. equals and hashCode both rest on the class alone, which keeps them consistent.
     */
    override fun equals(other: kotlin.Any?) =
        other != null && other::class == InvalidateSilverBalanceCacheMutation::class

    override fun hashCode() =
        InvalidateSilverBalanceCacheMutation::class.hashCode()

    fun rootField() = l_2.a_2("data", Mutation.type)
        .c(com.daltanor.cortex.models.graphql.selections.InvalidateSilverBalanceCacheMutationSelections.root)
        .b()
}
