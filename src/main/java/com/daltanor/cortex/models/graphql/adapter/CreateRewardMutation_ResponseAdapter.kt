/*
 * Converts the JSON response of the create-reward mutation into CreateRewardMutation.Data and
 * back. Data reads the single createReward field and hands its object to CreateReward.
 * CreateReward first picks out __typename, then rewinds and lets the reward fragment adapter read
 * the same object again, so both end up in one CreateReward value. Writing follows the same path,
 * with __typename written before the fragment fields.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

import com.daltanor.cortex.models.graphql.CreateRewardMutation
import com.daltanor.cortex.models.graphql.fragment.RewardFragmentImpl_ResponseAdapter

@Suppress("DEPRECATION", "DeprecatedCallableAddReplaceWith", "UNUSED_PARAMETER")
object CreateRewardMutation_ResponseAdapter {
  object Data : Adapter<CreateRewardMutation.Data> {
    /**
     * Positions in this list are the indices selectName returns, so case 0 below means
     * createReward.
     */
    val RESPONSE_NAMES = listOf<String>("createReward")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        CreateRewardMutation.Data {
      var _createReward: CreateRewardMutation.CreateReward? = null
      loop@ while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) asks for a buffered object reader, which is what lets CreateReward rewind,
          // and nullable() turns a JSON null into a null createReward.
          0 -> _createReward = CreateReward.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // If createReward never appears, Data is built with createReward left null.
      return CreateRewardMutation.Data(createReward = _createReward)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: CreateRewardMutation.Data,
    ) {
      writer.name("createReward")
      CreateReward.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.createReward)
    }
  }

  object CreateReward : Adapter<CreateRewardMutation.CreateReward> {
    val RESPONSE_NAMES = listOf<String>("__typename")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        CreateRewardMutation.CreateReward {
      var __typename: String? = null
      loop@ while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Go back to the start of the object so the fragment adapter can read it as well
      reader.rewind()
      val fragment = RewardFragmentImpl_ResponseAdapter.RewardFragment.fromJson(reader, customScalarAdapters)
      // A missing __typename leaves the variable null, and the !! then throws
      // NullPointerException.
      return CreateRewardMutation.CreateReward(__typename = __typename!!, rewardFragment = fragment)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: CreateRewardMutation.CreateReward,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Called without obj(), so the fragment's fields go into the same JSON object that already
      // holds __typename.
      RewardFragmentImpl_ResponseAdapter.RewardFragment.toJson(writer, customScalarAdapters, value.rewardFragment)
    }
  }
}
