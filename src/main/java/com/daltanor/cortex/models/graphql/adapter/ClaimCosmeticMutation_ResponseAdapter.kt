/*
 * Maps the ClaimCosmeticMutation result to its model and back. The claimCosmetic object is read
 * twice from one buffered JSON object: first for __typename, then after a rewind by the
 * CosmeticFragment adapter, whose result is stored next to __typename. Data wraps ClaimCosmetic
 * with obj(true) to buffer it and with nullable(), so a null mutation result gives a null
 * claimCosmetic.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.ClaimCosmeticMutation
import com.daltanor.cortex.models.graphql.fragment.CosmeticFragmentImpl_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "RedundantVisibilityModifier", "unused")
object ClaimCosmeticMutation_ResponseAdapter {

  object Data : Adapter<ClaimCosmeticMutation.Data> {
    val RESPONSE_NAMES = listOf("claimCosmetic")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ClaimCosmeticMutation.Data {
      var claimCosmetic: ClaimCosmeticMutation.ClaimCosmetic? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Buffering is required because ClaimCosmetic.fromJson rewinds the reader, and plain
          // obj() would not allow that.
          0 -> claimCosmetic = ClaimCosmetic.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ClaimCosmeticMutation.Data(
        claimCosmetic = claimCosmetic
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ClaimCosmeticMutation.Data) {
      writer.name("claimCosmetic")
      ClaimCosmetic.obj(true).nullable().toJson(writer, customScalarAdapters, value.claimCosmetic)
    }
  }

  object ClaimCosmetic : Adapter<ClaimCosmeticMutation.ClaimCosmetic> {
    val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ClaimCosmeticMutation.ClaimCosmetic {
      var __typename: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The loop has already passed every key of the object. Rewinding lets the fragment adapter
      // read them all again from the start.
      reader.rewind()
      val cosmeticFragment = CosmeticFragmentImpl_ResponseAdapter.CosmeticFragment.fromJson(reader, customScalarAdapters)
      return ClaimCosmeticMutation.ClaimCosmetic(
        __typename = __typename!!,
        cosmeticFragment = cosmeticFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ClaimCosmeticMutation.ClaimCosmetic) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // Writes the fragment's keys into the same object, right after __typename.
      CosmeticFragmentImpl_ResponseAdapter.CosmeticFragment.toJson(writer, customScalarAdapters, value.cosmeticFragment)
    }
  }
}
