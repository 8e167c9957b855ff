/*
 * Converts between JSON and the P2pLogFragment data class. fromJson reads from a reader that is
 * already inside a JSON object, keeps each recognised value in a local nullable variable, and
 * builds the fragment once no more names match. toJson writes the same eight names back in a fixed
 * order. RESPONSE_NAMES ties the two directions together, because its positions are the numbers
 * the when branches in fromJson match on.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.P2PStep
import com.daltanor.cortex.models.graphql.type.adapter.P2PStep_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable

object P2pLogFragmentImpl_ResponseAdapter {
  object P2pLogFragment : Adapter<com.daltanor.cortex.models.graphql.fragment.P2pLogFragment> {
    /**
     * Order matters here: selectName returns a name's position in this list, so moving an entry
     * without renumbering the when branches would put values into the wrong properties.
     */
    val RESPONSE_NAMES: List<String> = listOf("googleAdsId", "deviceId", "userRazerId",
        "campaignId", "packageName", "meta", "step", "partnerKey")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.daltanor.cortex.models.graphql.fragment.P2pLogFragment {
      // Every local starts as null, so a key missing from the JSON leaves that property null in
      // the result instead of causing an error.
      var googleAdsId: String? = null
      var deviceId: String? = null
      var userRazerId: String? = null
      var campaignId: String? = null
      var packageName: String? = null
      var meta: Any? = null
      var step: P2PStep? = null
      var partnerKey: String? = null

      // Keys may arrive in any order, and a key seen twice keeps its later value. The else branch
      // ends the loop once selectName reports no further matching name.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> googleAdsId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> deviceId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> userRazerId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> campaignId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> packageName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // meta keeps whatever untyped JSON value the server sent; no schema type is applied to
          // it.
          5 -> meta = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          // nullable() wraps the enum adapter so a JSON null becomes a null step rather than
          // reaching the enum adapter itself.
          6 -> step = P2PStep_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          7 -> partnerKey = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.daltanor.cortex.models.graphql.fragment.P2pLogFragment(
        googleAdsId = googleAdsId,
        deviceId = deviceId,
        userRazerId = userRazerId,
        campaignId = campaignId,
        packageName = packageName,
        meta = meta,
        step = step,
        partnerKey = partnerKey
      )
    }

    /**
     * Writes only name/value pairs, so the caller must open the enclosing JSON object before this
     * call and close it afterwards. Null properties are still written as JSON null, which means
     * all eight keys appear in every output.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.daltanor.cortex.models.graphql.fragment.P2pLogFragment
    ) {
      writer.name("googleAdsId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.googleAdsId)
      writer.name("deviceId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.deviceId)
      writer.name("userRazerId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.userRazerId)
      writer.name("campaignId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.campaignId)
      writer.name("packageName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.packageName)
      writer.name("meta")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.meta)
      writer.name("step")
      P2PStep_ResponseAdapter.nullable().toJson(writer, customScalarAdapters,
          value.step)
      writer.name("partnerKey")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.partnerKey)
    }
  }
}
