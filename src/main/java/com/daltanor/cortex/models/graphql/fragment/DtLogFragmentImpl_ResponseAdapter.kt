/*
 * Converts DtLogFragment to and from Apollo JSON one field at a time. fromJson reads the keys of
 * an object the caller has already opened and routes each key by its position in RESPONSE_NAMES to
 * a nullable adapter. toJson writes the same keys but neither opens nor closes an object, so the
 * caller must wrap both calls.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable

import com.daltanor.cortex.models.graphql.type.DtStep
import com.daltanor.cortex.models.graphql.type.adapter.DtStep_ResponseAdapter

object DtLogFragmentImpl_ResponseAdapter {
  object DtLogFragment : Adapter<com.daltanor.cortex.models.graphql.fragment.DtLogFragment> {
    /**
     * Position is the contract with the when branches below: selectName returning 1 means the
     * current key is "deviceId", so reordering this list without the branches would misroute
     * values.
     */
    val RESPONSE_NAMES: List<String> = listOf(
        "googleAdsId",
        "deviceId",
        "userRazerId",
        "dtCampaignId",
        "packageName",
        "meta",
        "step"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.daltanor.cortex.models.graphql.fragment.DtLogFragment {
      // Every local starts null, so a key missing from the response leaves that property null
      // instead of failing.
      var googleAdsId: String? = null
      var deviceId: String? = null
      var userRazerId: String? = null
      var dtCampaignId: String? = null
      var packageName: String? = null
      var meta: Any? = null
      var step: DtStep? = null

      // Loops until selectName returns an index outside 0..6, which the else branch takes as the
      // end of the object and turns into the result.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> googleAdsId = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          1 -> deviceId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> userRazerId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> dtCampaignId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> packageName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // meta takes any JSON value, whether object, list or scalar, with no type check.
          5 -> meta = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          // nullable() turns a JSON null for step into null instead of passing it to the DtStep
          // adapter.
          6 -> step = DtStep_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          else -> return com.daltanor.cortex.models.graphql.fragment.DtLogFragment(
              googleAdsId = googleAdsId,
              deviceId = deviceId,
              userRazerId = userRazerId,
              dtCampaignId = dtCampaignId,
              packageName = packageName,
              meta = meta,
              step = step
          )
        }
      }
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.daltanor.cortex.models.graphql.fragment.DtLogFragment
    ) {
      // Names follow RESPONSE_NAMES order and nulls are written explicitly, so the output always
      // carries all seven keys.
      writer.name("googleAdsId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.googleAdsId)
      writer.name("deviceId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.deviceId)
      writer.name("userRazerId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.userRazerId)
      writer.name("dtCampaignId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.dtCampaignId)
      writer.name("packageName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.packageName)
      writer.name("meta")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.meta)
      writer.name("step")
      DtStep_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.step)
    }
  }
}
