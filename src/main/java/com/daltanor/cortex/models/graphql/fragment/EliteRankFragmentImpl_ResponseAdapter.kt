/*
 * Reads and writes EliteRankFragment as flat JSON fields for Apollo. fromJson assumes the reader
 * is already inside the object. It maps each key selectName matches to a local by list index and
 * builds the data class once no matching key remains. toJson emits all seven keys in list order
 * and leaves the enclosing braces to the caller.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EliteRankFragmentImpl_ResponseAdapter {
  object EliteRankFragment : Adapter<com.daltanor.cortex.models.graphql.fragment.EliteRankFragment> {
    /**
     * The index of each name here must equal the branch number in fromJson. For example,
     * "minLevelRequired" sits at 3 and branch 3 fills minLevelRequired.
     */
    val RESPONSE_NAMES: List<String> = listOf(
        "iconUrl",
        "smallIconUrl",
        "name",
        "minLevelRequired",
        "sessionTrackerXpAmount",
        "bonusDailyLootSilverAmount",
        "silverPerRankReward"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.daltanor.cortex.models.graphql.fragment.EliteRankFragment {
      // Defaults are null, so a field the response leaves out stays null in the result.
      var iconUrl: String? = null
      var smallIconUrl: String? = null
      var name: String? = null
      var minLevelRequired: Int? = null
      var sessionTrackerXpAmount: Int? = null
      var bonusDailyLootSilverAmount: Int? = null
      var silverPerRankReward: Int? = null

      // Each pass handles one key. If a key appears twice, the same branch runs again and the
      // later value wins. Any index outside 0..6 ends the loop with the built object.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> iconUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> smallIconUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The four count fields go through NullableIntAdapter, so a JSON null becomes null, not
          // zero.
          3 -> minLevelRequired = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          4 -> sessionTrackerXpAmount = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          5 -> bonusDailyLootSilverAmount = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          6 -> silverPerRankReward = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          else -> return com.daltanor.cortex.models.graphql.fragment.EliteRankFragment(
              iconUrl = iconUrl,
              smallIconUrl = smallIconUrl,
              name = name,
              minLevelRequired = minLevelRequired,
              sessionTrackerXpAmount = sessionTrackerXpAmount,
              bonusDailyLootSilverAmount = bonusDailyLootSilverAmount,
              silverPerRankReward = silverPerRankReward
          )
        }
      }
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.daltanor.cortex.models.graphql.fragment.EliteRankFragment
    ) {
      // Every field is written even when null, so a round trip through fromJson restores the same
      // seven values.
      writer.name("iconUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.iconUrl)
      writer.name("smallIconUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.smallIconUrl)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("minLevelRequired")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.minLevelRequired)
      writer.name("sessionTrackerXpAmount")
      NullableIntAdapter.toJson(writer, customScalarAdapters,
          value.sessionTrackerXpAmount)
      writer.name("bonusDailyLootSilverAmount")
      NullableIntAdapter.toJson(writer, customScalarAdapters,
          value.bonusDailyLootSilverAmount)
      writer.name("silverPerRankReward")
      // Nothing is written after the last value; closing the object is left to whoever opened it.
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.silverPerRankReward)
    }
  }
}
