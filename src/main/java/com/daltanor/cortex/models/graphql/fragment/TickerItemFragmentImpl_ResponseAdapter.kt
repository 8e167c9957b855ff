/*
 * Converts between JSON and the TickerItemFragment data class. fromJson works inside an object the
 * caller has already opened. It collects amount, nickname and originType by their index in
 * RESPONSE_NAMES and builds the fragment when names run out. toJson writes the three properties
 * back under the same names.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType
import com.daltanor.cortex.models.graphql.type.adapter.CortexRewardOriginType_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable

object TickerItemFragmentImpl_ResponseAdapter {
  object TickerItemFragment :
      Adapter<com.daltanor.cortex.models.graphql.fragment.TickerItemFragment> {
    /**
     * selectName returns 0, 1 or 2 from this list, and the when branches depend on that exact
     * order.
     */
    val RESPONSE_NAMES: List<String> = listOf("amount", "nickname", "originType")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.daltanor.cortex.models.graphql.fragment.TickerItemFragment {
      var amount: Int? = null
      var nickname: String? = null
      var originType: CortexRewardOriginType? = null

      // Names may arrive in any order. Any key not read leaves its property null, and the else
      // branch stops the loop when no further name matches.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> amount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          1 -> nickname = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // nullable() lets a JSON null pass through as a null originType instead of being handed
          // to the enum adapter.
          2 -> originType = CortexRewardOriginType_ResponseAdapter.nullable()
              .fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.daltanor.cortex.models.graphql.fragment.TickerItemFragment(
        amount = amount,
        nickname = nickname,
        originType = originType
      )
    }

    /**
     * Writes the three pairs without opening or closing an object, so the caller supplies the
     * surrounding braces. Null values still produce their keys, written as JSON null.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.daltanor.cortex.models.graphql.fragment.TickerItemFragment
    ) {
      writer.name("amount")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.amount)
      writer.name("nickname")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.nickname)
      writer.name("originType")
      CortexRewardOriginType_ResponseAdapter.nullable().toJson(writer,
          customScalarAdapters, value.originType)
    }
  }
}
