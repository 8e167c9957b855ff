/*
 * Describes a GraphQL query for the Apollo Kotlin runtime that takes no arguments and fetches the
 * names of the public permitted events. The runtime reads name(), document() and id() to form the
 * request and parses the reply into Data through adapter(), while rootField() gives the selection
 * tree rooted at the Query type.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.PermittedEventsQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.selections.PermittedEventsQuerySelections
import com.daltanor.cortex.models.graphql.type.Query

class PermittedEventsQuery : com.apollographql.apollo3.api.Query<PermittedEventsQuery.Data> {
    override fun id(): String {
        return OPERATION_ID
    }

    override fun name(): String {
        return OPERATION_NAME
    }

    override fun document(): String {
        return OPERATION_DOCUMENT
    }

    // This query takes no variables.
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    }

    override fun adapter(): Adapter<Data> {
        return PermittedEventsQuery_ResponseAdapter.Data.obj()
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder(
            "data",
            Query.type
        ).selections(PermittedEventsQuerySelections.INSTANCE.root)
            .build()
    }

    /**
     * The list, each event in it and each event's name may all be null, so callers must check all
     * three levels.
     */
    data class Data(
        val publicPermittedEvents: List<PublicPermittedEvent?>?
    ) : com.apollographql.apollo3.api.Query.Data

    data class PublicPermittedEvent(
        val name: String?
    )


    companion object {
        const val OPERATION_ID: String =
            "39c792dca676afb0a91feab657bd9c66b918bd0781f4d862378813f652e30fc5"
        const val OPERATION_NAME: String = "PermittedEventsQuery"
        /**
         * The document selects only name, which is the single field that PublicPermittedEvent
         * holds.
         */
        const val OPERATION_DOCUMENT: String =
            "query PermittedEventsQuery { publicPermittedEvents { name } }"
    }

    /**
     * The class holds no state, so any two instances compare equal and share the class's hash
     * code.
     */
    override fun equals(other: Any?) = other != null && other::class == this::class

    override fun hashCode() = this::class.hashCode()
}
