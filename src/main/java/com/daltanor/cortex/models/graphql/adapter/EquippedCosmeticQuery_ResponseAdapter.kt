/*
 * Turns the equipped-cosmetic query response into EquippedCosmeticQuery.Data, holding at most one
 * equipped cosmetic, and writes it back. The nested object is read in two passes. EquippedCosmetic
 * takes __typename, rewinds the buffered reader, and hands the whole object to the
 * CosmeticFragment adapter, which reads the cosmetic's own fields. Output mirrors this: __typename
 * first, then the fragment's fields in the same JSON object.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.EquippedCosmeticQuery
import com.daltanor.cortex.models.graphql.fragment.CosmeticFragmentImpl_ResponseAdapter

object EquippedCosmeticQuery_ResponseAdapter {
    object Data : Adapter<EquippedCosmeticQuery.Data> {
        /**
         * The single name at index 0 matches the only branch in fromJson.
         */
        val RESPONSE_NAMES: List<String> = listOf("equippedCosmetic")

        @Suppress("NAME_SHADOWING")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EquippedCosmeticQuery.Data {
            var equippedCosmetic: EquippedCosmeticQuery.EquippedCosmetic? = null

            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj(true) buffers the nested object so that EquippedCosmetic.fromJson can
                    // rewind it. nullable() maps a JSON null to no equipped cosmetic instead of an
                    // error.
                    0 -> equippedCosmetic = EquippedCosmetic.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return EquippedCosmeticQuery.Data(
                equippedCosmetic = equippedCosmetic
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EquippedCosmeticQuery.Data) {
            writer.name("equippedCosmetic")
            // Uses the same buffered, nullable chain as fromJson; a null equippedCosmetic is
            // written as JSON null.
            EquippedCosmetic.obj(true).nullable().toJson(writer, customScalarAdapters, value.equippedCosmetic)
        }
    }

    object EquippedCosmetic : Adapter<EquippedCosmeticQuery.EquippedCosmetic> {
        /**
         * Only __typename is picked out in the first pass; the cosmetic's remaining fields are
         * read by CosmeticFragment after the rewind.
         */
        val RESPONSE_NAMES: List<String> = listOf("__typename")

        @Suppress("NAME_SHADOWING")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EquippedCosmeticQuery.EquippedCosmetic {
            var __typename: String? = null

            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // Resets to the start of the buffered object so CosmeticFragment reads all of its
            // fields, including any this loop skipped. Without obj(true) in Data there would be
            // nothing to rewind to.
            reader.rewind()
            val cosmeticFragment = CosmeticFragmentImpl_ResponseAdapter.CosmeticFragment.fromJson(reader, customScalarAdapters)
            return EquippedCosmeticQuery.EquippedCosmetic(
                __typename = __typename!!,
                cosmeticFragment = cosmeticFragment
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EquippedCosmeticQuery.EquippedCosmetic) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // Writes the fragment's fields into the object already opened for __typename, with no
            // separate field name.
            CosmeticFragmentImpl_ResponseAdapter.CosmeticFragment.toJson(writer, customScalarAdapters, value.cosmeticFragment)
        }
    }
}
