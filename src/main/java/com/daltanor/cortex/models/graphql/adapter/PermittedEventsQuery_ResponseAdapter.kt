/*
 * Reads and writes the response data of PermittedEventsQuery. Data.fromJson passes each element of
 * the publicPermittedEvents array to PublicPermittedEvent, which reads only the name field, and
 * toJson follows the same path in reverse. Null is accepted at every level: the list, each element
 * and each name may be absent or null.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.PermittedEventsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

public object PermittedEventsQuery_ResponseAdapter {

  public object Data : Adapter<PermittedEventsQuery.Data> {
    /**
     * selectName returns the position of the matched name in this list, so the single entry
     * corresponds to case 0 below.
     */
    public val RESPONSE_NAMES: List<String> = listOf("publicPermittedEvents")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        PermittedEventsQuery.Data {
      var _publicPermittedEvents: List<PermittedEventsQuery.PublicPermittedEvent?>? = null
      while (true) {
        // Fields are read until selectName returns anything other than 0, and a field that never
        // appears stays null. For example, {"publicPermittedEvents":[{"name":"a"},null]} gives a
        // list holding one event named a and one null entry.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _publicPermittedEvents =
              PublicPermittedEvent.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      return PermittedEventsQuery.Data(
        publicPermittedEvents = _publicPermittedEvents
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: PermittedEventsQuery.Data,
    ) {
      writer.name("publicPermittedEvents")
      // This adapter chain must match the one in fromJson so that the written JSON can be read
      // back.
      PublicPermittedEvent.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.publicPermittedEvents)
    }
  }

  public object PublicPermittedEvent : Adapter<PermittedEventsQuery.PublicPermittedEvent> {
    public val RESPONSE_NAMES: List<String> = listOf("name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        PermittedEventsQuery.PublicPermittedEvent {
      var _name: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      return PermittedEventsQuery.PublicPermittedEvent(
        name = _name
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: PermittedEventsQuery.PublicPermittedEvent,
    ) {
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }
}
