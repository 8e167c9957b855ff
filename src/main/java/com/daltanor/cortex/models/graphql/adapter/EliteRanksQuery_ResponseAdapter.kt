/*
 * Parses the elite ranks query response into EliteRanksQuery.Data, whose single field is a
 * nullable list of nullable rank entries. Each entry is read in two passes. First PublicEliteRank
 * reads __typename, then it rewinds so the EliteRankFragment adapter can read the same object from
 * its start. toJson follows the same shape: it writes __typename, then lets the fragment adapter
 * add its fields to the same object.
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
import com.daltanor.cortex.models.graphql.EliteRanksQuery
import com.daltanor.cortex.models.graphql.fragment.EliteRankFragmentImpl_ResponseAdapter

object EliteRanksQuery_ResponseAdapter {
    object Data : Adapter<EliteRanksQuery.Data> {
        val RESPONSE_NAMES: List<String> = listOf("publicEliteRanks")

        @Suppress("NAME_SHADOWING")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EliteRanksQuery.Data {
            var publicEliteRanks: List<EliteRanksQuery.PublicEliteRank?>? = null

            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // From the inside out: obj(true) buffers each element so its reader can
                    // rewind, nullable() allows a null element, list() reads the JSON array, and
                    // the outer nullable() allows a null list. For example, [{...}, null] gives a
                    // two-element list whose second entry is null.
                    0 -> publicEliteRanks = PublicEliteRank.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return EliteRanksQuery.Data(
                publicEliteRanks = publicEliteRanks
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EliteRanksQuery.Data) {
            writer.name("publicEliteRanks")
            // Uses the same chain as fromJson: a null list is written as JSON null, and each
            // non-null element goes through PublicEliteRank.toJson.
            PublicEliteRank.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.publicEliteRanks)
        }
    }

    object PublicEliteRank : Adapter<EliteRanksQuery.PublicEliteRank> {
        /**
         * Only __typename is matched in the first pass; the element's other fields are read by the
         * fragment adapter after the rewind.
         */
        val RESPONSE_NAMES: List<String> = listOf("__typename")

        @Suppress("NAME_SHADOWING")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EliteRanksQuery.PublicEliteRank {
            var __typename: String? = null

            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // Returns to the start of the buffered object so the fragment sees all of its fields.
            // This depends on Data wrapping this adapter with obj(true).
            reader.rewind()
            val eliteRankFragment = EliteRankFragmentImpl_ResponseAdapter.EliteRankFragment.fromJson(reader, customScalarAdapters)
            return EliteRanksQuery.PublicEliteRank(
                __typename = __typename!!,
                eliteRankFragment = eliteRankFragment
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EliteRanksQuery.PublicEliteRank) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // No field name comes before this call; the fragment writes its own fields straight
            // into the current object, after __typename.
            EliteRankFragmentImpl_ResponseAdapter.EliteRankFragment.toJson(writer, customScalarAdapters, value.eliteRankFragment)
        }
    }
}
