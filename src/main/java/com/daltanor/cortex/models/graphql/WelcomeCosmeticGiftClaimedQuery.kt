/*
 * Describes a GraphQL query with no variables that asks the server whether the welcome cosmetic
 * gift has been claimed. It reads back a nullable success flag inside a nullable
 * isCosmeticGiftClaimed object. Apollo writes no variables, sends document() or id(), and parses
 * the reply into Data with adapter(), following the selections from rootField().
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

import com.daltanor.cortex.models.graphql.adapter.WelcomeCosmeticGiftClaimedQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.selections.WelcomeCosmeticGiftClaimedQuerySelections
import com.daltanor.cortex.models.graphql.type.Query

class WelcomeCosmeticGiftClaimedQuery : com.apollographql.apollo3.api.Query<WelcomeCosmeticGiftClaimedQuery.Data> {
    companion object {
        const val OPERATION_DOCUMENT  =
            "query WelcomeCosmeticGiftClaimedQuery { isCosmeticGiftClaimed { success } }"
        const val OPERATION_ID  =
            "022f15e0bfdac6be07a5487a62d0abfd6579d5907fd2a21792adc275ce9f1769"
        const val OPERATION_NAME =
            "WelcomeCosmeticGiftClaimedQuery"
    }

    data class Data(
        val isCosmeticGiftClaimed: IsCosmeticGiftClaimed?
    ) : com.apollographql.apollo3.api.Query.Data

    data class IsCosmeticGiftClaimed(
        val success: Boolean?
    )

    override fun adapter(): Adapter<Data> =
        WelcomeCosmeticGiftClaimedQuery_ResponseAdapter.Data.obj()

    /**
     * The query has no properties, so every instance describes the same request; equality and
     * hashing go by class alone, and two separately created instances compare equal and share a
     * hash code.
     */
    override fun equals(other: Any?): Boolean = other != null && this::class == other::class

    override fun hashCode(): Int = this::class.hashCode()

    /**
     * Writes nothing, because the document declares no variables.
     */
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) = Unit

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    override fun rootField(): CompiledField {
        return CompiledField.Builder(
            name = "data",
            type = Query.type
        ).selections(
            selections = WelcomeCosmeticGiftClaimedQuerySelections.root
        ).build()
    }
}
