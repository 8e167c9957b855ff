/*
 * Maps the LeaderboardEventQuery response. Data reads publicLeaderboardEvents as a nullable list
 * of nullable entries. PublicLeaderboardEvent first reads each entry's __typename, then rewinds
 * and passes the same entry to the LeaderboardEventFragment adapter, which needs the buffering
 * that obj(true) provides. toJson writes __typename and then the fragment's fields into one
 * object.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.LeaderboardEventQuery
import com.daltanor.cortex.models.graphql.fragment.LeaderboardEventFragmentImpl_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object LeaderboardEventQuery_ResponseAdapter {
  // region LeaderboardEventQuery

  object Data : Adapter<LeaderboardEventQuery.Data> {

    val RESPONSE_NAMES: List<String> = listOf("publicLeaderboardEvents")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LeaderboardEventQuery.Data {
      var _publicLeaderboardEvents: List<LeaderboardEventQuery.PublicLeaderboardEvent?>? = null
      while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // Read inside out: the outer nullable() allows a null list, list() reads the array, the
          // inner nullable() allows null entries, and obj(true) buffers each entry object so it
          // can be rewound.
          0 -> _publicLeaderboardEvents = PublicLeaderboardEvent.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return LeaderboardEventQuery.Data(
        publicLeaderboardEvents = _publicLeaderboardEvents
      )
    }
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LeaderboardEventQuery.Data) {
      writer.name("publicLeaderboardEvents")
      PublicLeaderboardEvent.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.publicLeaderboardEvents)
    }
  }

  object PublicLeaderboardEvent : Adapter<LeaderboardEventQuery.PublicLeaderboardEvent> {

    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LeaderboardEventQuery.PublicLeaderboardEvent {
      var _typename: String? = null
      loop@while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }

      // Rewinding returns to the start of the buffered entry so the fragment adapter reads all of
      // its fields again; this depends on the obj(true) buffering in Data.
      reader.rewind()
      val _leaderboardEventFragment = LeaderboardEventFragmentImpl_ResponseAdapter.LeaderboardEventFragment.fromJson(reader, customScalarAdapters)
      return LeaderboardEventQuery.PublicLeaderboardEvent(
        _typename!!, 
        _leaderboardEventFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LeaderboardEventQuery.PublicLeaderboardEvent) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment adapter is called without obj(), so its output goes into the same entry
      // object right after __typename.
      LeaderboardEventFragmentImpl_ResponseAdapter.LeaderboardEventFragment.toJson(writer, customScalarAdapters, value.leaderboardEventFragment)
    }
  }
}
