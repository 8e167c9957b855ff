/*
 * Describes a GraphQL query with no variables that fetches the ticker feed and reads each entry
 * through the shared tickerItemFragment. Apollo sends OPERATION_DOCUMENT, which carries the
 * fragment definition after the query. It decodes the data object through adapter() into Data, and
 * rootField() supplies the selection tree rooted at Query.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.TickerItemsQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.fragment.TickerItemFragment
import com.daltanor.cortex.models.graphql.selections.TickerItemsQuerySelections
import com.daltanor.cortex.models.graphql.type.Query

class TickerItemsQuery : com.apollographql.apollo3.api.Query<TickerItemsQuery.Data> {
    override fun adapter(): Adapter<Data> = TickerItemsQuery_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder(
        "data",
        Query.type
    ).selections(TickerItemsQuerySelections.INSTANCE.root).build()

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    // The query takes no variables, so nothing is written.
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    }

    /**
     * With no state, all instances compare equal, and hashCode() depends only on the class.
     */
    override fun equals(other: Any?): Boolean = other != null && other::class == this::class

    override fun hashCode(): Int = this::class.hashCode()

    /**
     * Both the list and each element are nullable, so callers must handle a null feed and null
     * entries separately.
     */
    data class Data(
        val tickerFeed: List<TickerFeed?>?
    ) : com.apollographql.apollo3.api.Query.Data

    /**
     * The amount, nickname and originType fields are read through tickerItemFragment rather than
     * held directly, and __typename is kept next to it.
     */
    data class TickerFeed(
        val __typename: String,
        val tickerItemFragment: TickerItemFragment
    )

    companion object {
        /**
         * The fragment definition has to stay in this string because the query spreads it by name.
         */
        const val OPERATION_DOCUMENT: String =
            "query TickerItemsQuery { tickerFeed { __typename ...tickerItemFragment } }  fragment tickerItemFragment on TickerItem { amount nickname originType }"
        const val OPERATION_ID: String =
            "3c1882786fd8e2c2224dc16d1d5319d9e48e4813fd627a144955ae6b8ca68656"
        const val OPERATION_NAME: String = "TickerItemsQuery"
    }
}
