/*
 * Reads and writes the CosmeticsQuery response: Data takes availableCosmetics, a JSON array whose
 * elements go one by one to AvailableCosmetic. Each element is buffered by obj(true), so
 * AvailableCosmetic can read __typename, rewind, and let CosmeticFragmentImpl_ResponseAdapter read
 * the whole element again. The list may be null and so may any element. toJson walks the same
 * path, writing __typename and then the fragment's fields into each element object.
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
import com.daltanor.cortex.models.graphql.CosmeticsQuery
import com.daltanor.cortex.models.graphql.fragment.CosmeticFragmentImpl_ResponseAdapter

object CosmeticsQuery_ResponseAdapter {
  object Data : Adapter<CosmeticsQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("availableCosmetics")


    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        CosmeticsQuery.Data {
      // Both the list and its entries may be null.
      var availableCosmetics: List<CosmeticsQuery.AvailableCosmetic?>? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // From the inside out: obj(true) buffers one element, nullable admits a null element,
          // list reads the array, and the outer nullable admits a null field. For example, [null,
          // {…}] yields two entries with the first null, and a JSON null yields no list.
          0 -> availableCosmetics = AvailableCosmetic.obj(
              true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CosmeticsQuery.Data(
        availableCosmetics = availableCosmetics
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: CosmeticsQuery.Data,
    ) {
      writer.name("availableCosmetics")
      // The same chain writes a null list as JSON null and null entries as null array items.
      AvailableCosmetic.obj(
          true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.availableCosmetics)
    }
  }

  object AvailableCosmetic : Adapter<CosmeticsQuery.AvailableCosmetic> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")


    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        CosmeticsQuery.AvailableCosmetic {
      var __typename: String? = null
      // Fields other than __typename are skipped by selectName, which returns -1 at the end of the
      // element.
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Re-read the buffered object so the fragment adapter sees all of its fields
      reader.rewind()
      // Possible only because Data buffered the element; the rewind above returns the reader to
      // its start for the fragment adapter.
      val cosmeticFragment = CosmeticFragmentImpl_ResponseAdapter.CosmeticFragment.fromJson(reader,
          customScalarAdapters)

      // Any element without __typename makes the !! throw NullPointerException and aborts the
      // whole parse.
      return CosmeticsQuery.AvailableCosmetic(
        __typename = __typename!!,
        cosmeticFragment = cosmeticFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: CosmeticsQuery.AvailableCosmetic,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Adds the fragment's fields to the element object that already holds __typename.
      CosmeticFragmentImpl_ResponseAdapter.CosmeticFragment.toJson(writer, customScalarAdapters,
          value.cosmeticFragment)
    }
  }
}
