/*
 * Reads and writes the ClaimRewardMutation response in two levels: Data takes the single
 * claimReward field and hands its object to ClaimReward, which picks out __typename and then
 * passes the same object to RewardFragmentImpl_ResponseAdapter. The obj(true) wrapper buffers
 * claimReward in memory, which lets ClaimReward rewind and read it a second time. Writing mirrors
 * reading, emitting __typename and then the fragment's fields inside one object.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.ClaimRewardMutation
import com.daltanor.cortex.models.graphql.fragment.RewardFragmentImpl_ResponseAdapter

object ClaimRewardMutation_ResponseAdapter {
  object Data : Adapter<ClaimRewardMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("claimReward")


    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ClaimRewardMutation.Data {
      // Stays null both when claimReward is absent and when it is JSON null, so afterwards the two
      // cases look the same.
      var claimReward: ClaimRewardMutation.ClaimReward? = null
      while(true) {
        // selectName skips fields not in RESPONSE_NAMES and returns -1 once the object has no more
        // fields, which leaves the loop through the else branch.
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> claimReward =
              ClaimReward.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ClaimRewardMutation.Data(
        claimReward = claimReward
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ClaimRewardMutation.Data,
    ) {
      writer.name("claimReward")
      ClaimReward.obj(true).nullable().toJson(writer, customScalarAdapters, value.claimReward)
    }
  }

  object ClaimReward : Adapter<ClaimRewardMutation.ClaimReward> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")


    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ClaimRewardMutation.ClaimReward {
      var __typename: String? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Re-read the buffered object so the fragment adapter sees all of its fields
      reader.rewind()
      // Works only because the object was buffered by obj(true) in Data and rewound just above;
      // the fragment adapter then pulls its own fields from the start of the object.
      val rewardFragment = RewardFragmentImpl_ResponseAdapter.RewardFragment.fromJson(reader,
          customScalarAdapters)

      // The !! throws NullPointerException when the object had no __typename, so that field is
      // required while the fragment fields are left to the fragment adapter.
      return ClaimRewardMutation.ClaimReward(
        __typename = __typename!!,
        rewardFragment = rewardFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ClaimRewardMutation.ClaimReward,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Adds the fragment's fields to the object that already holds __typename instead of nesting
      // them under a new name.
      RewardFragmentImpl_ResponseAdapter.RewardFragment.toJson(writer, customScalarAdapters,
          value.rewardFragment)
    }
  }
}
