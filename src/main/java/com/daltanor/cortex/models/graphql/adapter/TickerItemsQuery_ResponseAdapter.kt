/*
 * Converts the JSON response of TickerItemsQuery: Data reads tickerFeed as an optional list of
 * optional items, and TickerFeed reads each item's __typename and then reads the same object again
 * through TickerItemFragmentImpl_ResponseAdapter to fill the fragment. That second read needs a
 * rewindable reader, which is why each element is wrapped with obj(true).
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.TickerItemsQuery
import com.daltanor.cortex.models.graphql.fragment.TickerItemFragment
import com.daltanor.cortex.models.graphql.fragment.TickerItemFragmentImpl_ResponseAdapter

object TickerItemsQuery_ResponseAdapter {
    object Data : Adapter<TickerItemsQuery.Data> {
        val RESPONSE_NAMES = listOf("tickerFeed")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TickerItemsQuery.Data {
            var _tickerFeed: List<TickerItemsQuery.TickerFeed?>? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // The chain applies from the inside out: each element object is buffered and
                    // may be null, then collected into a list that may itself be null. For
                    // example, [null, {...}] gives a list whose first entry is null.
                    0 -> _tickerFeed = TickerFeed.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return TickerItemsQuery.Data(
                tickerFeed = _tickerFeed,
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TickerItemsQuery.Data) {
            writer.name("tickerFeed")
            TickerFeed.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.tickerFeed)
        }
    }

    object TickerFeed : Adapter<TickerItemsQuery.TickerFeed> {
        val RESPONSE_NAMES = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TickerItemsQuery.TickerFeed {
            var __typename: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // rewind moves the reader back to the start of this object, so the fragment adapter
            // sees every key, including those already consumed by the loop above.
            reader.rewind()
            val tickerItemFragment: TickerItemFragment = TickerItemFragmentImpl_ResponseAdapter.TickerItemFragment.fromJson(reader, customScalarAdapters)

            // __typename is required: if the key never appeared, the !! on it throws a
            // NullPointerException.
            return TickerItemsQuery.TickerFeed(
                __typename = __typename!!,
                tickerItemFragment = tickerItemFragment,
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TickerItemsQuery.TickerFeed) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

            // No name is written before this call, so the fragment's fields land in the same
            // object as __typename rather than under a nested key.
            TickerItemFragmentImpl_ResponseAdapter.TickerItemFragment.toJson(writer, customScalarAdapters, value.tickerItemFragment)
        }
    }
}
