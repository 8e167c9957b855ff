/*
 * Converts between JSON and the RewardFragment data class. fromJson assumes the reader is already
 * inside the reward's JSON object and never opens or closes it. It matches each name against
 * RESPONSE_NAMES and stores the value through a scalar or enum adapter. It then builds the data
 * class from whatever was found. toJson writes all eight properties back under the same names and
 * in list order. The caller must wrap that output in an object.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.CortexRewardCurrency
import com.daltanor.cortex.models.graphql.type.CortexRewardState
import com.daltanor.cortex.models.graphql.type.RewardOriginType
import com.daltanor.cortex.models.graphql.type.adapter.CortexRewardCurrency_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.CortexRewardState_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.RewardOriginType_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable

object RewardFragmentImpl_ResponseAdapter {
  object RewardFragment : Adapter<com.daltanor.cortex.models.graphql.fragment.RewardFragment> {
    /**
     * Positions in this list are the indices fromJson branches on. For example, "state" sits at
     * index 5 and must stay paired with the branch that fills state.
     */
    val RESPONSE_NAMES: List<String> = listOf("amount", "createdAt", "currency", "origin",
        "originType", "state", "userRazerId", "uuid")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.daltanor.cortex.models.graphql.fragment.RewardFragment {
      // These locals stay null unless their key is read, so a partial response still yields a
      // RewardFragment with the absent fields null.
      var amount: Int? = null
      var createdAt: String? = null
      var currency: CortexRewardCurrency? = null
      var origin: String? = null
      var originType: RewardOriginType? = null
      var state: CortexRewardState? = null
      var userRazerId: String? = null
      var uuid: String? = null

      // The loop consumes names until selectName returns a value outside 0..7, which the else
      // branch turns into a break. A repeated key overwrites the earlier value.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // NullableIntAdapter maps a JSON null to a null amount instead of failing.
          0 -> amount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // createdAt is kept as the raw string from the server; no date parsing happens here.
          1 -> createdAt = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Each enum adapter is wrapped with nullable() so a JSON null yields a null property;
          // non-null text is passed on to the enum adapter for conversion.
          2 -> currency = CortexRewardCurrency_ResponseAdapter.nullable()
              .fromJson(reader, customScalarAdapters)
          3 -> origin = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> originType = RewardOriginType_ResponseAdapter.nullable()
              .fromJson(reader, customScalarAdapters)
          5 -> state = CortexRewardState_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          6 -> userRazerId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> uuid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Named arguments bind each local to its property explicitly, so a change in the
      // constructor's parameter order cannot swap values.
      return com.daltanor.cortex.models.graphql.fragment.RewardFragment(
        amount = amount,
        createdAt = createdAt,
        currency = currency,
        origin = origin,
        originType = originType,
        state = state,
        userRazerId = userRazerId,
        uuid = uuid
      )
    }

    /**
     * The caller must have begun the JSON object, because only names and values are written here.
     * Nulls are emitted as JSON null, so every key is always present.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.daltanor.cortex.models.graphql.fragment.RewardFragment
    ) {
      // Properties are written in the same order as RESPONSE_NAMES, which keeps the output layout
      // stable.
      writer.name("amount")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.amount)
      writer.name("createdAt")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.createdAt)
      writer.name("currency")
      CortexRewardCurrency_ResponseAdapter.nullable().toJson(writer,
          customScalarAdapters, value.currency)
      writer.name("origin")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.origin)
      writer.name("originType")
      RewardOriginType_ResponseAdapter.nullable().toJson(writer,
          customScalarAdapters, value.originType)
      writer.name("state")
      CortexRewardState_ResponseAdapter.nullable().toJson(writer,
          customScalarAdapters, value.state)
      writer.name("userRazerId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.userRazerId)
      writer.name("uuid")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.uuid)
    }
  }
}
